/*
 * Draws a patient trend screen onto a Canvas and filters the list of patient PDFs shown by the
 * adapter. drawTrends first reads the shared AppVars date buffer to set the time-axis range. It
 * then picks channel headings from BrCo2Mode and TempCh and rebuilds the trendCentre label table
 * that every later step indexes. Labels are placed from the barLimits records, reference lines use
 * scale limits parsed from the table, and a tick ruler and header complete the frame. Horizontal
 * positions scale with lastY and vertical ones with lastX, while layoutMode chooses between two
 * placement sets. resetTrendBuffers reallocates the shared buffers that drawTrends reads.
 */
package melsato.tele_icu.MainCode;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import melsato.tele_icu.Adapters.AdapterPdf;
import melsato.tele_icu.Interfaces.PdfPosition;
import melsato.tele_icu.ModelPatterns.ModelPdf;
import melsato.tele_icu.ModelPatterns.ModelTimeSelector;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.TimerTask;

public class Trends extends AppCompatActivity implements View.OnClickListener, PdfPosition{
    /**
     * Pixel multiplier applied in drawTrends to font sizes, text nudges, ruler offsets and header
     * offsets.
     */
    public static float displayScale;
    public static int[] trendColor;
    /**
     * A label with no named heading color takes trendColor[trendColorInd[column]], so
     * trendColorInd maps a column or row index to a palette slot.
     */
    public static int[] trendColorInd;
    /**
     * Each entry is a fraction of lastY added to leftMargin to place one ruler tick; entry i is
     * labelled 35-(i+1)*5, so entry 0 reads -30 and entry 6 reads 0.
     */
    public static final float[] tickFractions;
    public static final String logTag; //Debug tag

    public static String HR_SCALE_UL;
    public static String HR_SCALE_LL;
    public static String SPO2_SCALE_UL;
    public static String SPO2_SCALE_LL;
    public static String IBP_LBL;
    public static String SDM_SCALE_UL;
    public static String SDM_SCALE_LL;
    public static String BR_SCALE_UL;
    public static String BR_SCALE_LL;
    public static String TEMP_SCALE_UL;
    public static String TEMP_SCALE_LL;
    public static String DATE_SCALE_UL;
    public static String DATE_SCALE_LL;

    public static String BR_Head;
    public static String ET_Head;
    public static String I_Head;

    public static String T1_Head;
    public static String T2_Head;

    /**
     * Expressed as a fraction of lastY; the trace runs from lastY*leftMargin to
     * lastY*(leftMargin+trendWd), and the centred and right-edge label modes and the arrow icons
     * use that span.
     */
    public static float trendWd; //the width of a parameter trace
    /**
     * Holds 24 labels, five rows of upper limit, headings and lower limit, then the date range.
     * Indices 0/2, 3/5, 6/11, 12/16 and 17/20 are parsed as integers for the reference lines, so
     * they must hold whole-number strings.
     */
    public static String[] trendCentre;
    /**
     * Same slot layout as trendCentre, but the limits and dates come from the AppVars copies kept
     * for PDF output.
     */
    public static String[] trendCentrepdf;
    /**
     * Top of each row as a fraction of lastX; entry 4 also anchors the time ruler and the unit
     * text on every reference line.
     */
    public static float[] trendScaleFactors;
    /**
     * Height of one trend row as a fraction of lastX.
     */
    public static float rowScale;
    public static float leftMargin; //the start point of trend values (x- screen axis)
    /**
     * Left edge of each column as a fraction of lastY.
     */
    public static final float[] columnOffsets;

    /**
     * Together with chartLeft, this bounds drawX for the cursor read-out.
     */
    public int maxDrawX;
    public Paint iconPaint;
    public Paint greyLargeTextPaint;
    public Bitmap pdfTrendIconBitmap;
    public Paint accentPaint;
    public int blueColor;
    public int brColor;
    public Bitmap fastForwardBitmap;
    public int temp1Color;
    public Bitmap fastRewindBitmap;
    public int brColorAlt;
    public int temp2Color;
    public LinearLayoutManager layoutManager;
    public RecyclerView recyclerView;
    public int color2;
    public Bitmap trendBitmap;
    public int color3;
    public int pageIndex;
    public Bitmap cacheBitmap;
    public int drawX;
    public TextView memSpGbText;
    /**
     * In drawTrends lastY scales every horizontal position and lastX every vertical one.
     */
    public int lastX;
    public int lastY;
    /**
     * A value of 1 selects the first placement set in drawTrends; any other value nudges text
     * right or down and moves scale numbers to the left of each column.
     */
    public int layoutMode;
    public TextView statusText;
    public Paint textPaint;
    public SessionManagment sessionManager;
    public Paint scalePaint;
    public AdapterPdf adapterPdf;
    public Paint axisPaint2;
    public int chartLeft;
    public Paint fillPaint2;
    public final int[][] colorsB = {{40, 60, 80}, {100, 100, 100}};
    /**
     * Indexed by column: entries c and c+1 give the half-open range of barLimits records for
     * column c, so there must be one more entry than the highest column in channelOrder.
     */
    public final int[] ampValues;
    /**
     * Flat records of five ints per label: trendCentre index, x offset in half-percent of lastY, y
     * offset in percent of the scaled row height, font size before displayScale, and justification
     * code.
     */
    public final int[] barLimits;
    public ArrayList<ModelPdf> modelPdfList;
    /**
     * Columns in draw order; entries from the sixth on reuse the position factors of the slot
     * before them.
     */
    public int[] channelOrder;
    public TimerTask refreshTask;
    public int sampleCount;
    public DateFormat dateFormat;
    public float[] bufferOffsets;
    public int sampleCount2;
    public float scaleFactor;

    public void upateTempUnite()
    {
    }

    public void drawFunctionStEcg()
    {
    }


    public void filterPdfs(String k){
        ArrayList<ModelPdf> filteredList = new ArrayList<>();

        // Name and patient id are lowercased before the contains test, while k is used as passed;
        // an empty k keeps every entry.
        for (ModelPdf pdf : modelPdfList){
            if (pdf.getpName().toLowerCase().contains(k) || pdf.getPtId().toLowerCase().contains(k)){
                filteredList.add(pdf);
            }
        }
        // The adapter gets a new list and modelPdfList stays whole, so each call filters from the
        // full set.
        adapterPdf.updateList(filteredList);
    }

    public void resetTrendBuffers() {
        AppVars.TrendBuffer    = new int    [101920];
        // Date and parameter slots are windowSize+100 long, which leaves room beyond the
        // windowSize-1 slot that drawTrends scans back from.
        AppVars.tempTrendDate = new String [(int)AppVars.windowSize + 100];
        AppVars.tempTrendPara = new int [20][(int)AppVars.windowSize + 100];  // 20 trend parameters
        // Both full flags and both write indices are cleared together, so the next sample lands in
        // slot 0 of an empty window.
        AppVars.isArrayFull = false;
        AppVars.isPArrayFull = false;
        PResolver.trendIndex = 0;
        AppVars.TrendFifoWrite = 0;
    }


    /*  *************Trends images ***************/
    public final void drawTrends(Canvas canvas) {
        int trendXPoint2;
        int trendYPoint2;
        int k1, fontSize, paramColor;
        float txtWidth;

        // Slot 0 gives the upper date label. If slot 0 is still null this block is skipped, and
        // trendCentre keeps whatever an earlier call built.
        int startTrendDateInd = 0;
        ModelTimeSelector tempTime = new ModelTimeSelector();

        if (AppVars.tempTrendDate[startTrendDateInd] != null) {
            DATE_SCALE_UL = "" + AppVars.tempTrendDate[startTrendDateInd];
            Log.e(logTag, "DateOfTrend--> UL" + DATE_SCALE_UL);
            tempTime.setDateUL(DATE_SCALE_UL);
            AppVars.DATE_SCALE_UL_pdf = "" + AppVars.tempTrendDate[startTrendDateInd];

            // last date slot that holds a time stamp not starting with "00"
            float winsize = AppVars.windowSize;
            int startInd = (int) winsize-1;
            int startInd2 = (int) winsize-1;
            // Searches back from windowSize-1 toward slot 1. With windowSize 60 and slots 0..41
            // filled, slots 59..42 are skipped and startInd2 becomes 41.
            for(int i = startInd; i > 0; i--){
                // substring(0,2) needs at least two characters in each non-null slot visited.
                if((AppVars.tempTrendDate[i] != null) && (!AppVars.tempTrendDate[i].substring(0,2).equals("00"))){
                    startInd2 = i;
                    break;
                }
            }

            // If no slot qualifies, the label comes from slot windowSize-1 as it stands, and a
            // null there prints as "null".
            DATE_SCALE_LL = "" + AppVars.tempTrendDate[startInd2];
            AppVars.DATE_SCALE_LL_pdf = "" + AppVars.tempTrendDate[startInd2];

            switch (AppVars.BrCo2Mode) {
                case 0:
                    BR_Head = "BR";
                    ET_Head = "";
                    I_Head = "";
                    AppVars.strBrpdf = "BR";
                    AppVars.strEtco2pdf = "";
                    AppVars.strIco2pdf = "";
                    break;
                default:
                    BR_Head = "BR";
                    ET_Head = "ET";
                    I_Head = "I";
                    AppVars.strBrpdf = "BR";
                    AppVars.strEtco2pdf = "ET";
                    AppVars.strIco2pdf = "I";
                    break;
            }

            // Case 2 sets both screen headings but leaves the AppVars PDF strings as they were;
            // other TempCh values change nothing.
            switch (AppVars.TempCh) {
                case 0:
                    T1_Head = "T1";
                    T2_Head = "";
                    AppVars.strT1pdf = "T1";
                    AppVars.strT2pdf = "";
                    break;
                case 1:
                    T1_Head = "";
                    T2_Head = "T2";
                    AppVars.strT1pdf = "";
                    AppVars.strT2pdf = "T2";
                    break;
                case 2:
                    T1_Head = "T1";
                    T2_Head = "T2";
                    break;
            }

            // Slot order must match the barLimits indices and the reference-line indices below, so
            // inserting a label shifts every consumer.
            trendCentre = new String[]{HR_SCALE_UL, "Hr", HR_SCALE_LL, SPO2_SCALE_UL, "Spo2", SPO2_SCALE_LL, SDM_SCALE_UL, IBP_LBL, "S", "M",
                    "D", SDM_SCALE_LL, BR_SCALE_UL, BR_Head, ET_Head, I_Head, BR_SCALE_LL, TEMP_SCALE_UL, T1_Head, T2_Head, TEMP_SCALE_LL, DATE_SCALE_UL, "MINUTES", DATE_SCALE_LL};
            trendCentrepdf = new String[]{AppVars.HR_SCALE_UL_pdf, "Hr", AppVars.HR_SCALE_LL_pdf, AppVars.SPO2_SCALE_UL_pdf, "Spo2", AppVars.SPO2_SCALE_LL_pdf, AppVars.SDM_SCALE_UL_pdf, AppVars.IBP_LBL_pdf,
                    "S", "M", "D", AppVars.SDM_SCALE_LL_pdf, AppVars.BR_SCALE_UL_pdf, BR_Head, ET_Head, I_Head, AppVars.BR_SCALE_LL_pdf, AppVars.TEMP_SCALE_UL_pdf, T1_Head, T2_Head, AppVars.TEMP_SCALE_LL_pdf, AppVars.DATE_SCALE_UL_pdf, "MINUTES", AppVars.DATE_SCALE_LL_pdf};
        }

        // Outer loop walks columns in channelOrder; inner loop draws every label record assigned
        // to that column.
        for (int i = 0; i < channelOrder.length; i++) {
            for (int j = ampValues[channelOrder[i]]; j < ampValues[channelOrder[i] + 1]; j++) { //j is the bar order
                int columnIndex = channelOrder[i];
                String displayText = ""; //Trend text
                int colorValue;
                // Named headings get fixed colors; limits, dates and unnamed labels use the column
                // palette. A null slot draws empty text.
                if (trendCentre[barLimits[j * 5]] != null) {
                    if (trendCentre[barLimits[j * 5]].equalsIgnoreCase("D")) {
                        colorValue = color2;
                    } else if (trendCentre[barLimits[j * 5]].equalsIgnoreCase("M")) {
                        colorValue = color3;
                    } else if (trendCentre[barLimits[j * 5]].equalsIgnoreCase("ET")) {
                        colorValue = brColor;
                    } else if (trendCentre[barLimits[j * 5]].equalsIgnoreCase("I")) {
                        colorValue = brColorAlt;
                    } else if (trendCentre[barLimits[j * 5]].equalsIgnoreCase("BR")) {
                        colorValue = blueColor;
                    } else if (trendCentre[barLimits[j * 5]].equalsIgnoreCase("T1")) {
                        colorValue = temp1Color;
                    } else if (trendCentre[barLimits[j * 5]].equalsIgnoreCase("T2")) {
                        colorValue = temp2Color;
                    } else {
                        colorValue = trendColor[trendColorInd[columnIndex]];
                    }
                    displayText = trendCentre[barLimits[j * 5]];

                } else {
                    colorValue = trendColor[trendColorInd[columnIndex]];
                }

                // columns from the sixth on use the offsets one slot back
                if (i >= 5) {
                    k1 = i - 1;
                } else {
                    k1 = i;
                }

                // Integer division here: lastY 1000, columnOffsets 0.1 and offset 40 give 100 +
                // 40000/200 = 300.
                trendXPoint2 = (int) (lastY * columnOffsets[k1] + (lastY * barLimits[j * 5 + 1]) / (2 * 100));
                // The row height lastX*rowScale is shrunk by 0.02 of lastX before taking the
                // percent offset.
                trendYPoint2 = (int) (lastX * trendScaleFactors[k1] + (lastX * barLimits[j * 5 + 2] * (rowScale - 0.02f)) / 100);

                fontSize = (int) (barLimits[j * 5 + 3] * displayScale);
                textPaint.setTextSize(fontSize);

                txtWidth = textPaint.measureText(displayText); //Length of string to be displayed
                textPaint.setColor(colorValue);

                // Code 1 ends the text at x and code 2 halves (x - width). Codes 5 to 7 use the
                // trace span: 5 centres on lastY*(leftMargin+trendWd/2), 6 starts at the right end
                // of the span, and 7 ends there. Any other code keeps x as the left edge.
                switch (barLimits[j * 5 + 4]) {
                    case 1:
                        trendXPoint2 = (int) (trendXPoint2 - txtWidth); /* right justify */
                        break;
                    case 2:
                        trendXPoint2 = (int) (trendXPoint2 - txtWidth) / 2;
                        break;
                    case 5:
                        trendXPoint2 = (int) ((int) ((lastY - lastY * (1 - trendWd)) / 2 + leftMargin * lastY) - txtWidth / 2); /* center justify1 */
                        break;
                    case 6:
                        trendXPoint2 = (int) (lastY * (leftMargin + trendWd)); /* Left justify2 */
                        break;
                    case 7:
                        trendXPoint2 = (int) (lastY * (leftMargin + trendWd));
                        trendXPoint2 = (int) (trendXPoint2 - txtWidth); /* right justify2 */
                        break;
                }

                // The baseline is pushed down by fontSize, so the top of the text sits near the
                // computed y.
                if (layoutMode == 1) {
                    canvas.drawText("" + displayText, trendXPoint2, trendYPoint2 + fontSize, textPaint);
                } else {
                    canvas.drawText("" + displayText, trendXPoint2 + 2 * displayScale, trendYPoint2 + fontSize, textPaint);
                }

            }
        }

        // cursor values only while the cursor is inside its range
        if (drawX >= chartLeft && drawX <= maxDrawX) {
            drawCursorAndValues(canvas);
        }

        // Ruler ticks and numbers reuse textPaint with whatever size and color the last label left
        // on it.
        for (int i8 = 0; i8 < tickFractions.length; i8++){
            int tickX0 = (int)(lastY * (leftMargin + tickFractions[i8]));
            int tickVal = 35 - (i8 + 1) * 5;
            String tickText = "";
            // Only the zero tick has no minus sign; for example 35-(0+1)*5 = 30 prints as -30.
            if (tickVal == 0) {
                tickText = "" + tickVal;
            } else{
                tickText = "-" + tickVal;
            }

            int lbl = (int) textPaint.measureText(tickText);

            //Ruler bar plotting
            canvas.drawText("|", tickX0, lastX * trendScaleFactors[4] + rowScale * lastX + 6 * displayScale, textPaint);

            //Ruler number plotting
            canvas.drawText("" + tickText, tickX0 - (lbl / 2), lastX * trendScaleFactors[4] + rowScale * lastX + 16 * displayScale, textPaint);

        }

        //Drawing of the reference lines of the 5 trend columns
        for (int g = 0; g < 5; g++) {
            // Each row is split into five bands, and p runs 1..4, so four inner lines are drawn
            // and the row edges are not redrawn.
            int interv = 5;
            // Example: lastX 1000 and rowScale 0.15 give bands 30 px apart, so lines sit 30, 60,
            // 90 and 120 px below the row top.
            int trendLineDist = (int)((lastX * rowScale) / interv);
            int maxTrendValue = 0, minTrendValue = 0, del1 = 0;

            if (g == 0) {
                // Integer.parseInt throws NumberFormatException if a limit string is null or not a
                // whole number.
                maxTrendValue = (int) Integer.parseInt(trendCentre[0]);
                minTrendValue = (int) Integer.parseInt(trendCentre[2]);
            } else if (g == 1) {
                maxTrendValue = (int) Integer.parseInt(trendCentre[3]);
                minTrendValue = (int) Integer.parseInt(trendCentre[5]);
            } else if (g == 2) {
                maxTrendValue = (int) Integer.parseInt(trendCentre[6]);
                minTrendValue = (int) Integer.parseInt(trendCentre[11]);
            } else if (g == 3) {
                maxTrendValue = (int) Integer.parseInt(trendCentre[12]);
                minTrendValue = (int) Integer.parseInt(trendCentre[16]);
            } else if (g == 4) {
                maxTrendValue = (int) Integer.parseInt(trendCentre[17]);
                minTrendValue = (int) Integer.parseInt(trendCentre[20]);
            }
            // Integer steps: limits 200 and 0 give del1 40 and labels 160, 120, 80 and 40; any
            // remainder of the range is dropped.
            del1 = (maxTrendValue - minTrendValue) / interv;
            for (int p = 1; p < interv; p++) {
                paramColor = trendColor[trendColorInd[g]];
                //Horizontal line color . Paint
                if (layoutMode == 1) {
                    scalePaint.setColor(paramColor);
                    scalePaint.setTextSize(7 * displayScale);
                    canvas.drawText("" + (maxTrendValue - del1 * (p)), lastY * columnOffsets[g] + trendWd * lastY + 5, lastX * trendScaleFactors[g] + trendLineDist * p + 5, scalePaint);

                    String x = sessionManager.getTempUnit() ;
                    // The temperature unit text is placed at row 4's height for every g, so each
                    // column writes it at the same rows.
                    canvas.drawText(x, lastY * columnOffsets[g] + trendWd * lastY + 40, lastX * trendScaleFactors[4] + trendLineDist * p + 5, scalePaint);

                    //Horizontal line .. Paint
                    canvas.drawLine((lastY * columnOffsets[g]), lastX * trendScaleFactors[g] + trendLineDist * p, (lastY * columnOffsets[g]) + lastY * trendWd - 1, lastX * trendScaleFactors[g] + trendLineDist * p, accentPaint);
                } else {
                    scalePaint.setColor(paramColor);
                    scalePaint.setTextSize(7 * displayScale);
                    canvas.drawText("" + (maxTrendValue - del1 * (p)), lastY * columnOffsets[g] - 14 * displayScale, lastX * trendScaleFactors[g] + trendLineDist * p + 8, scalePaint);

                    String x = sessionManager.getTempUnit() ;
                    canvas.drawText(x, lastY * columnOffsets[g] + trendWd * lastY + 8, lastX * trendScaleFactors[4] + trendLineDist * p + 8, scalePaint);

                    //Horizontal line .. Paint
                    canvas.drawLine((lastY * columnOffsets[g]), lastX * trendScaleFactors[g] + trendLineDist * p + 5, (lastY * columnOffsets[g]) + lastY * trendWd - 1, lastX * trendScaleFactors[g] + trendLineDist * p + 5, accentPaint);

                }
            }
        }

        // The header differs by layout only in its vertical offsets: 15 against 10 scaled pixels
        // for the text, and 0.92 against 0.89 of lastX for the arrow icons.
        if (layoutMode == 1) {
            // The icon and serial line appear only when isRecobro is set and FromTrendDataAct is
            // not; otherwise, when isRecobro is false, the viewer name is shown.
            if (AppVars.isRecobro) {
                if (!AppVars.FromTrendDataAct) {
                    canvas.drawBitmap(pdfTrendIconBitmap, leftMargin + 5 * displayScale, 1 * displayScale + lastX * 0.0f, iconPaint);
                    canvas.drawText("Device: Recobro " + AppVars.DEVICE_SERIAL, lastY * (leftMargin * 0.5f) * displayScale, 0 * lastX + 15 * displayScale, greyLargeTextPaint);
                }
            } else {
                canvas.drawText("Viewer:  Recobro " + AppVars.viewerDevName, lastY * (leftMargin * 0.5f) * displayScale, 0 * lastX + 15 * displayScale, greyLargeTextPaint);
            }
            // The rewind icon starts at the left edge of the trace, and the forward icon ends at
            // its right edge by subtracting its own width.
            canvas.drawBitmap(fastRewindBitmap, (int) (leftMargin * lastY), 0.92f * lastX, fillPaint2);
            canvas.drawBitmap(fastForwardBitmap, (int) ((leftMargin + trendWd) * lastY - fastForwardBitmap.getWidth()), 0.92f * lastX, axisPaint2);
        } else {
            if (AppVars.isRecobro) {
                if (!AppVars.FromTrendDataAct) {
                    canvas.drawBitmap(pdfTrendIconBitmap, leftMargin + 5 * displayScale, 1 * displayScale + lastX * 0.0f, iconPaint);
                    canvas.drawText("Device: Recobro " + AppVars.DEVICE_SERIAL, lastY * (leftMargin * 0.5f) * displayScale, 0 * lastX + 10 * displayScale, greyLargeTextPaint);
                }
            } else {
                canvas.drawText("Viewer: Recobro " + AppVars.viewerDevName, lastY * (leftMargin * 0.5f) * displayScale, 0 * lastX + 10 * displayScale, greyLargeTextPaint);
            }
            canvas.drawBitmap(fastRewindBitmap, (int) (leftMargin * lastY), 0.89f * lastX, fillPaint2);
            canvas.drawBitmap(fastForwardBitmap, (int) ((leftMargin + trendWd) * lastY - fastForwardBitmap.getWidth()), 0.89f * lastX, axisPaint2);
        }
    }
}

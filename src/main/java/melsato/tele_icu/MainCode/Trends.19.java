/*
 * Builds a one-page trend report PDF on a background thread from the trend arrays in AppVars. The
 * report has five stacked chart boxes with channel labels, right-hand value scales, a minute axis,
 * a patient header and a footer, and each sample column is drawn as short vertical marks. The file
 * is then written to a per-patient folder on external storage. The Activity fields hold the
 * paints, the label-layout tables, the patient models and the page counters that the inner task
 * reads and updates. onPreExecute resets the ready flags and shows progress, doInBackground draws
 * and saves the page, and onPostExecute hands the result to the viewer.
 */
package melsato.tele_icu.MainCode;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.pdf.PdfDocument;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import melsato.tele_icu.Interfaces.PdfPosition;
import melsato.tele_icu.ModelPatterns.ModelPdf;

import com.crashlytics.android.Crashlytics;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimerTask;

/**
 * Implements PdfPosition and View.OnClickListener. Most of its public fields are shared state for
 * the PDF task below, which reads them through Trends.this and the static accessor methods.
 */
public class Trends extends AppCompatActivity implements View.OnClickListener, PdfPosition {

    /**
     * Per-channel index into the six-colour array built in doInBackground, read with the channel
     * number taken from channelOrder.
     */
    public static int[] trendColorInd;
    /**
     * Per-chart index into the same six-colour array, used to colour the right-hand scale labels
     * of chart k.
     */
    public static int[] trendColorIndPdf;
    public static final float[] tickFractions;
    public static String BR_Head;
    public static String ET_Head;
    public static String I_Head;
    public static String T1_Head;
    public static String T2_Head;
    /**
     * Used in two ways in one run. It first supplies label texts, indexed by the first field of
     * each ecgWaveData record. It is then rebuilt so that fixed slots hold the upper and lower
     * scale limits of each chart, and those slots are parsed as integers.
     */
    public static String[] trendCentrepdf;
    public static float[] trendScaleFactors;
    public Paint textPaint;
    public Paint footerPaint;
    public Paint borderPaint;
    public Paint headerPaint;
    public Paint bgPaint;
    public Paint fillPaint;
    public Paint fillPaint2;
    public Context context;
    public Paint borderPaint3;
    public Paint blackTraceTextPaint;
    public Paint axisPaint;
    public SessionExpiredDialog sessionExpiredDialog;
    public Paint dividerPaint;
    public Bitmap logoBitmap;
    public Paint gridPaint;
    public PdfDocument mPdfDocument;
    public ColorFilter colorFilter;
    public HashMap<String, Float> dataMap;
    public Bitmap cacheBitmap;
    public LinearLayoutManager layoutManager;
    public RecyclerView recyclerView;
    public int mPagePosition;
    public Bitmap frontBitmap;
    public int lastSelectedPosition;
    public Bitmap trendBitmap;
    public boolean flagSelectAll;
    public int mPageNo;
    public TextView headerText;
    public boolean mSaveReady;
    public String yLabelText;
    public File trendDir;
    public int labelOffsetX;
    public File currentPageDir;
    public Canvas currentCanvas;
    public File patientDir;
    public Canvas backCanvas;
    public File pdfFile;
    public Paint borderPaint4;
    public TextView statusText;
    public Paint scalePaint;
    public Paint dimPaint;
    public Paint bitmapPaint;
    public int pageCount;
    public Paint wavePaint;
    public Paint axisPaint2;
    public final int[][] colorsB = new int[][]{
            {40, 60, 80},
            {100, 100, 100}
    };
    /**
     * Consecutive entries bound each channel's label records: channel i owns records ampValues[i]
     * up to, but not including, ampValues[i + 1], so it needs one more entry than the number of
     * channels.
     */
    public final int[] ampValues;
    /**
     * Flat table of label records, five ints each: index into trendCentrepdf, horizontal offset,
     * vertical offset, text size and alignment code. Record k starts at k * 5.
     */
    public final int[] ecgWaveData;
    /**
     * Gives the vertical offset (field k * 5 + 2) of label record k when pdfMod is not 0; in
     * portrait mode ecgWaveData supplies it instead.
     */
    public final int[] barValues;
    public final int[] trendOffsets;
    public boolean mPdfReady;
    public ArrayList<ModelPdf> pdfModels;
    public ArrayList<ModelPdf> generatedPdfs;
    /**
     * For each chart, the first row of AppVars.tempTrendPara that holds its samples; multi-trace
     * charts read rows relative to this one.
     */
    public List<Integer> modeList;
    /**
     * One slot per drawn trace: slots 0 to 4 belong to the single-trace charts, and slots from 5
     * up are reused by the extra traces of a chart.
     */
    public float[] lastY;
    /**
     * Order in which channels are visited when their labels are drawn; its position j also picks
     * the chart box, with positions 5 and above shifted down by one.
     */
    public int[] channelOrder;
    public TimerTask refreshTask;
    /**
     * On chart 2, any sample equal to this value is zeroed before it is mapped to a height.
     */
    public int nibpValue;
    /**
     * Canvas of the single PDF page. It is valid only between startPage and finishPage.
     */
    public Canvas mPageCanvas;
    /**
     * Incremented once per generated page and printed in the footer, so it keeps counting across
     * runs unless it is reset elsewhere.
     */
    public int pageNumber;
    /**
     * Distance from the right page edge at which the version text starts in the footer.
     */
    public int drawOffsetY;
    public DateFormat dateFormat;
    /**
     * Selects the pdfModels entry that supplies the header details and the output folder and file
     * names.
     */
    public int patientIndex;
    /**
     * One pass of the axis-and-grid drawing runs for each entry.
     */
    public float[] bufferOffsets;
    /**
     * Decremented by 5 on every pass over bufferOffsets.
     */
    public int labelValue;
    public int screenHeight;
    public float screenDensity;
    public long memAvailMB;

    /**
     * Raw AsyncTask that produces the PDF. The pre and post hooks run on the UI thread, while
     * drawing and file writing run in doInBackground off the UI thread.
     */
    public class CreateCurrentPdfFile extends AsyncTask {

        /**
         * Draws the whole page in a fixed order: boxes, date range, channel labels, minute axis
         * with grid and scales, patient header, traces, footer. It then finishes the page, writes
         * it to storage and closes the document. The returned object is not read by onPostExecute.
         */
        @Override
        @SuppressLint("NewApi")
        @TargetApi(19)
        public Object doInBackground(Object[] objects) {
            // Box layout as fractions of the page. Box x starts at 0.15 + 0.15x of the height and
            // is 0.14 high, so a 0.01 gap separates boxes. All boxes start at 0.09 of the width
            // and are 0.82 wide, so a 600-wide page gives boxes from 54 to 546.
            RectF[] pageRects = new RectF[5];
            float[] topY = {0.15f, 0.30f, 0.45f, 0.60f, 0.75f};
            float[] heights = {0.14f, 0.14f, 0.14f, 0.14f, 0.14f};
            float[] leftX = {0.09f, 0.09f, 0.09f, 0.09f, 0.09f};
            float[] widths = {0.82f, 0.82f, 0.82f, 0.82f, 0.82f};
            float xAxisLabel;
            // Six theme colours read from the Activity. They are indexed by trendColorInd, by
            // trendColorIndPdf and, for trace colours, directly by the chart number 0 to 4.
            int color[] = {Trends.getZoomLevel(Trends.this), Trends.getSweepIndex(Trends.this),
                    Trends.getWaveIndex(Trends.this), Trends.getLeadIndex(Trends.this),
                    Trends.getGainIndex(Trends.this), Trends.getSpeedIndex(Trends.this)};

            mPdfDocument = new PdfDocument();
            // Page size comes from AppVars. The third builder argument is the page number that
            // getPageNumber returns on the next line.
            PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(AppVars.MaxWidthPdf, AppVars.MaxHeightPdf, 0).create();

            final int pageNo = pageInfo.getPageNumber();
            Log.e(Trends.getLogTag(), "PageNumberOf" + pageNo);
            PdfDocument.Page page = mPdfDocument.startPage(pageInfo);
            mPageCanvas = page.getCanvas();
            // Views may only be touched on the UI thread, so the status text is posted there
            // rather than set from the background thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Trends.getStatusText(Trends.this).setText("Total Page- " + 1 + "/" + pageNo);
                }
            });
//////////////////////////////////////////////ICU Trends////////////////////////////////////////////////////////////////////////////////
            for (int x = 0; x < 5; x++) {
                // Converts each box's fractions into absolute page units; every later coordinate
                // is measured from these rectangles.
                pageRects[x] = new RectF(leftX[x] * AppVars.MaxWidthPdf, topY[x] * AppVars.MaxHeightPdf, (leftX[x] + widths[x]) * AppVars.MaxWidthPdf, (topY[x] + heights[x]) * AppVars.MaxHeightPdf);
            }
            // STROKE makes drawRect outline each box instead of filling it.
            axisPaint.setStyle(Paint.Style.STROKE);
            for (int x = 0; x < 5; x++) {
                mPageCanvas.drawRect(pageRects[x].left, pageRects[x].top, pageRects[x].right, pageRects[x].bottom, axisPaint);
            }
            // x LABEL
            if (AppVars.tempTrendDate[0] != null) {
                // The start-of-range label is always slot 0. The end label comes from scanning
                // backwards from the last window slot for the first entry that is non-null and
                // does not start with "00". For example, with windowSize 10 and slots 9 to 7 null,
                // the end label is slot 6. Slot 0 itself is never tested by the scan.
                AppVars.DATE_SCALE_UL_pdf = "" + AppVars.tempTrendDate[0];
                AppVars.strStartDatepdf = AppVars.DATE_SCALE_UL_pdf;
                int x = (int) AppVars.windowSize - 1;
                while (x > 0) {
                    if (AppVars.tempTrendDate[x] != null && !AppVars.tempTrendDate[x].substring(0, 2).equals("00")) {
                        break;
                    }
                    x--;
                }
                // no usable date found: fall back to the last slot of the window
                if (x <= 0) {
                    x = (int) AppVars.windowSize - 1;
                }
                AppVars.DATE_SCALE_LL_pdf = "" + AppVars.tempTrendDate[x];
                AppVars.strEndDatePdf = AppVars.DATE_SCALE_LL_pdf;
            }

            // Channel labels and scale texts
            for (int j = 0; j < channelOrder.length; j++) {
                int i = channelOrder[j];
                // Draws every label record that belongs to channel i.
                for (int k = ampValues[i]; k < ampValues[i + 1]; k++) {
                    int colour, inx;
                    String text = trendCentrepdf[ecgWaveData[k * 5 + 0]];
                    if (text != null) {
                        // Known label texts get fixed colours from the Activity accessors. Any
                        // other text, or a null text (which is drawn as an empty string), uses the
                        // channel's theme colour.
                        if (text.equalsIgnoreCase("D")) {
                            colour = Trends.getGainLevel(Trends.this);
                        } else if (text.equalsIgnoreCase("M")) {
                            colour = Trends.getSpeedLevel(Trends.this);
                        } else if (text.equalsIgnoreCase("ET")) {
                            colour = Trends.getWaveIndex(Trends.this);
                        } else if (text.equalsIgnoreCase("I")) {
                            colour = Trends.getZoomLevel(Trends.this);
                        } else if (text.equalsIgnoreCase("BR")) {
                            colour = Trends.getLeadIndex(Trends.this);
                        } else if (text.equalsIgnoreCase("T1")) {
                            colour = Trends.getGainIndex(Trends.this);
                        } else if (text.equalsIgnoreCase("T2")) {
                            colour = Trends.getOffsetLevel(Trends.this);
                        } else {
                            colour = color[trendColorInd[i]];
                        }
                    } else {
                        colour = color[trendColorInd[i]];
                        text = "";
                    }
                    // Only five boxes exist, so position 5 maps to box 4. With six channels, the
                    // last two positions both place their labels relative to the bottom chart.
                    if (j >= 5) {
                        inx = j - 1;
                    } else {
                        inx = j;
                    }
                    // Despite its name, pdfY is the horizontal position: the record's x offset
                    // plus the box's left edge.
                    int pdfY = (int) (ecgWaveData[k * 5 + 1] + (leftX[inx] * AppVars.MaxWidthPdf));
                    // Vertical anchor: the record's y offset, plus 0.12% of the page height, plus
                    // the box top. Landscape (pdfMod not 0) reads the offset from barValues and
                    // portrait reads it from ecgWaveData.
                    int pdfY1 = (int) (barValues[k * 5 + 2] + AppVars.MaxHeightPdf * 0.12f / 100 + (topY[inx] * AppVars.MaxHeightPdf));
                    if (AppVars.pdfMod == 0) {
                        pdfY1 = (int) (ecgWaveData[k * 5 + 2] + AppVars.MaxHeightPdf * 0.12f / 100 + (topY[inx] * AppVars.MaxHeightPdf));
                    }
                    float textSize = ecgWaveData[k * 5 + 3];
                    int textHorizontalAlignment = ecgWaveData[k * 5 + 4];
                    // Size and colour are set on the shared dividerPaint before measureText,
                    // because the measured width depends on the text size.
                    dividerPaint.setTextSize(textSize);
                    float textWidth = dividerPaint.measureText(text);
                    dividerPaint.setColor(colour);
                    if (textHorizontalAlignment == 1) // text ends at the anchor
                    {
                        pdfY -= textWidth;
                    } else if (textHorizontalAlignment == 2) {
                        pdfY = (int) (pdfY - textWidth) / 2;

                    } else if (textHorizontalAlignment == 5) // centred on the page
                    {
                        // Centre of the chart area: (W - 0.18W) / 2 + 0.09W equals W / 2. For W =
                        // 600 and a 40-wide text, the text starts at 280.
                        float pdfX3 = (int) ((AppVars.MaxWidthPdf - AppVars.MaxWidthPdf * 0.18f) / 2 + AppVars.MaxWidthPdf * 0.09f);
                        pdfY = (int) (pdfX3 - textWidth / 2);
                    } else {
                        // Any other code moves the anchor right by the box width, so the text
                        // starts at the box's right edge.
                        pdfY += (int) (AppVars.MaxWidthPdf * widths[inx]);
                    }

                    // drawText takes a baseline, so adding textSize puts the top of the text
                    // roughly at the anchor.
                    mPageCanvas.drawText(text, pdfY, pdfY1 + textSize, dividerPaint);
                }
            }
            Log.e(Trends.getLogTag(), "HR_PDF createPDf_HR_SCALE_UL_pdf--> " + AppVars.HR_SCALE_UL_pdf + " HR_SCALE_LL_pdf-> " + AppVars.HR_SCALE_LL_pdf);
            // Rebuilt after the labels are drawn, so the label pass used the previous contents.
            // The grid code below relies on these fixed slots for upper and lower scale limits: 0
            // and 2, 3 and 5, 6 and 11, 12 and 16, 17 and 20.
            trendCentrepdf = new String[]{AppVars.HR_SCALE_UL_pdf, "Hr", AppVars.HR_SCALE_LL_pdf, AppVars.SPO2_SCALE_UL_pdf, "Spo2", AppVars.SPO2_SCALE_LL_pdf,
                    AppVars.SDM_SCALE_UL_pdf, AppVars.IBP_LBL_pdf, "S", "M", "D", AppVars.SDM_SCALE_LL_pdf,
                    AppVars.BR_SCALE_UL_pdf, BR_Head, ET_Head, I_Head, AppVars.BR_SCALE_LL_pdf,
                    /*TEMP Channel*/AppVars.TEMP_SCALE_UL_pdf, T1_Head, T2_Head, AppVars.TEMP_SCALE_LL_pdf,
                    /*Date Channel*/AppVars.DATE_SCALE_UL_pdf, "MINUTES", AppVars.DATE_SCALE_LL_pdf};

            ////////////////// Time axis labels and value scales ///////////////////////////
            for (int j = 0; j < bufferOffsets.length; j++) {
                // labelValue steps down by 5 on each pass. A result of 0 gives "0", and any other
                // value gets a leading minus sign, so 10 becomes 5, which becomes "-5".
                labelOffsetX = (int) ((0.09f + bufferOffsets[j]) * AppVars.MaxWidthPdf);
                labelValue = labelValue - 5;
                if (labelValue == 0) {
                    yLabelText = "" + labelValue;
                } else {
                    yLabelText = "-" + labelValue;
                }
                // Horizontal spacing between minute marks is one sixth of the chart width.
                float labelXOffset = (0.82f * AppVars.MaxWidthPdf) / 6.0f;
                for (int i = 0; i <= labelXOffset; i++) {
                    xAxisLabel = i;
                    // Mark i is labelled i * 5 minutes. It sits i spacings to the right of the
                    // chart's left edge, and its text is 23 units and its tick 10 units below the
                    // bottom box.
                    String text = String.valueOf(i * 5);
                    // Minute labels below the last chart
                    mPageCanvas.drawText(text, (0.09f * AppVars.MaxWidthPdf) + xAxisLabel * labelXOffset - 4, AppVars.MaxHeightPdf * topY[4] + (AppVars.MaxHeightPdf * 0.14f) + 23, textPaint);
                    // Minute tick marks
                    mPageCanvas.drawLine((0.09f * AppVars.MaxWidthPdf) + xAxisLabel * labelXOffset, AppVars.MaxHeightPdf * topY[4] + (AppVars.MaxHeightPdf * 0.14f), (0.09f * AppVars.MaxWidthPdf) + xAxisLabel * labelXOffset, AppVars.MaxHeightPdf * topY[4] + (AppVars.MaxHeightPdf * 0.14f) + 10, axisPaint);
                }
                // Grid Lines for the graph pdf
                for (int k = 0; k < 5; k++) {
                    // Each box is split into five horizontal bands, so the loop below draws four
                    // inner grid lines, at bands 1 to 4.
                    int fiVeHCross = (int) ((AppVars.MaxHeightPdf * 0.14f) / 5);
                    int HCross = (int) ((0.82f * AppVars.MaxWidthPdf) / 6);
                    //Set Scale Value
                    int Scale = 0;
                    int PartScale = 0;
                    int ScaleRemain = 0;
                    if (k == 0) {
                        Scale = Integer.parseInt(trendCentrepdf[0]);
                        PartScale = (Integer.parseInt(trendCentrepdf[0]) - Integer.parseInt(trendCentrepdf[2]));
                        ScaleRemain = PartScale / 5;
                    } else if (k == 1) {
                        Scale = Integer.parseInt(trendCentrepdf[3]);
                        PartScale = (Integer.parseInt(trendCentrepdf[3]) - Integer.parseInt(trendCentrepdf[5]));
                        ScaleRemain = PartScale / 5;
                    } else if (k == 2) {
                        Scale = Integer.parseInt(trendCentrepdf[6]);
                        PartScale = (Integer.parseInt(trendCentrepdf[6]) - Integer.parseInt(trendCentrepdf[11]));
                        ScaleRemain = PartScale / 5;
                    } else if (k == 3) {
                        Scale = Integer.parseInt(trendCentrepdf[12]);
                        PartScale = (Integer.parseInt(trendCentrepdf[12]) - Integer.parseInt(trendCentrepdf[16]));
                        ScaleRemain = PartScale / 5;
                    } else if (k == 4) {
                        Scale = Integer.parseInt(trendCentrepdf[17]);
                        PartScale = (Integer.parseInt(trendCentrepdf[17]) - Integer.parseInt(trendCentrepdf[20]));
                        ScaleRemain = PartScale / 5;

                    }
                    for (int x = 1; x < 5; x++) {
                        // Scale labels on the right of the chart
                        int colour = color[trendColorIndPdf[k]];
                        scalePaint.setColor(colour);
                        scalePaint.setTextSize(3.0f * Trends.getGraphScaleX());
                        // A dash tick sits at the right edge of the box, and the value is drawn 5
                        // units further right at the same grid line.
                        mPageCanvas.drawText("-", pageRects[k].left + 0.82f * AppVars.MaxWidthPdf, pageRects[k].top + x * fiVeHCross + 5, scalePaint);

                        mPageCanvas.drawText(String.valueOf(Scale - ScaleRemain * x), pageRects[k].left + 0.82f * AppVars.MaxWidthPdf + 5, pageRects[k].top + x * fiVeHCross, scalePaint);
                        currentCanvas.drawText(Trends.getSessionManager(Trends.this).getTempUnit(), pageRects[k].left + 0.82f * AppVars.MaxWidthPdf + 23, pageRects[4].top + x * fiVeHCross, scalePaint);
                        // The horizontal line stops 1 unit short of the right edge of the box.
                        mPageCanvas.drawLine(pageRects[k].left, pageRects[k].top + x * fiVeHCross, pageRects[k].left + 0.82f * AppVars.MaxWidthPdf - 1, pageRects[k].top + x * fiVeHCross, gridPaint);// horizontal grid line
                        for (int y = 1; y < HCross; y++) {
                            // vertical grid lines
                            mPageCanvas.drawLine(pageRects[k].left + y * HCross, pageRects[k].top + x, pageRects[k].left + y * HCross, pageRects[k].top + (x + (AppVars.MaxHeightPdf * 0.14f - 4)), gridPaint);
                        }
                    }
                }
            }

            // Header strings are stored in AppVars, so they stay there after the task ends.
            AppVars.strHspNamePdf = pdfModels.get(patientIndex).getHospitalName();
            AppVars.strPtNamePdf = "Name: " + pdfModels.get(patientIndex).getpName();
            AppVars.strPtIdpdf = "ID: " + pdfModels.get(patientIndex).getPtId();

            String pDob = pdfModels.get(patientIndex).getpAge();
            AppVars.strAgePtPdf = "Age/Sex: " + pDob + "/" + pdfModels.get(patientIndex).getpSex();

            ///////////////////////////////////////////////////////////////////////////////////////////////////////
            pageNumber++;
            // pdfMod 0 is the portrait layout, with a frame up to 590 by 840. The else branch is
            // landscape, up to 837 by 590. Both draw the hospital name in the top strip, ID, name,
            // age/sex and date in the second strip, and the logo to the left of the divider at x =
            // 80.
            if (AppVars.pdfMod == 0) {
                // HEADER
                mPageCanvas.drawLine(5, 5, 590, 5, borderPaint);//TOP
                mPageCanvas.drawLine(5, 840, 590, 840, borderPaint);//BOTTOM
                mPageCanvas.drawLine(5, 5, 5, 840, borderPaint); //LEFT
                mPageCanvas.drawLine(590, 5, 590, 840, borderPaint);//RIGHT
                mPageCanvas.drawLine(80, 5, 80, 50, borderPaint);
                mPageCanvas.drawLine(80, 25, 590, 25, borderPaint);

                mPageCanvas.drawText(AppVars.strHspNamePdf, 255, 20, headerPaint);
                mPageCanvas.drawText(AppVars.strPtIdpdf, 85, 40, textPaint);
                mPageCanvas.drawText(AppVars.strPtNamePdf, 150, 40, textPaint);
                mPageCanvas.drawText(AppVars.strAgePtPdf, 290, 40, textPaint);
                Date date = Calendar.getInstance().getTime();
                // The pattern is formatted with the default locale, so the month abbreviation
                // follows the device language.
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy");
                String strDate = "Date:" + dateFormat.format(date);
                mPageCanvas.drawText(strDate, 480, 40, textPaint);
                mPageCanvas.drawBitmap(logoBitmap, 10, 20, textPaint);
                mPageCanvas.drawLine(5, 50, 590, 50, borderPaint);
            }
            ///////Landscape Mode Print Trend PDF//////////////
            else {
                // HEADER
                mPageCanvas.drawLine(5, 5, 837, 5, borderPaint);//TOP
                mPageCanvas.drawLine(5, 590, 837, 590, borderPaint);//BOTTOM
                mPageCanvas.drawLine(5, 5, 5, 590, borderPaint); //LEFT
                mPageCanvas.drawLine(837, 5, 837, 590, borderPaint);//RIGHT
                mPageCanvas.drawLine(80, 5, 80, 50, borderPaint);
                mPageCanvas.drawLine(80, 25, 837, 25, borderPaint);


                mPageCanvas.drawText(AppVars.strHspNamePdf, 450, 20, headerPaint);
                mPageCanvas.drawText(AppVars.strPtIdpdf, 85, 40, textPaint);
                mPageCanvas.drawText(AppVars.strPtNamePdf, 250, 40, textPaint);
                mPageCanvas.drawText(AppVars.strAgePtPdf, 475, 40, textPaint);
                Date date = Calendar.getInstance().getTime();
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy");
                String strDate = "Date: " + dateFormat.format(date);
                mPageCanvas.drawText(strDate, 680, 40, textPaint);
                mPageCanvas.drawBitmap(logoBitmap, 10, 20, textPaint);
                mPageCanvas.drawLine(5, 50, 837, 50, borderPaint);
            }

            // One column is drawn per window sample. The horizontal step per column is 691 /
            // windowSize in landscape or 580 / windowSize in portrait; for example, a window of 10
            // gives 58 units per column in portrait.
            int noofRows = (int) AppVars.windowSize;
            float checkBoxWidth = 691 / AppVars.windowSize;
            if (AppVars.pdfMod == 0) {
                checkBoxWidth = 580 / AppVars.windowSize;
            }
            float sampleIncrement = 0;
            int echo = 0;
            for (int i = 0; i < pageRects.length; i++) {
                // Seeds each chart's sample height from column 0. The value minus the chart's
                // lower range is clamped at 0 below and at the range's second value above. The
                // result is scaled by box height / (max - min) and capped at the box height, so a
                // value of 100 on a 0 to 200 range gives half the box height.
                sampleIncrement = AppVars.tempTrendPara[modeList.get(i)][0];
                float delta = sampleIncrement - Trends.getGridRanges(Trends.this)[i][0];
                if (delta < 0) {
                    delta = 0;
                } else if (delta > Trends.getGridRanges(Trends.this)[i][1]) {
                    delta = Trends.getGridRanges(Trends.this)[i][1];
                }
                Trends.getSampleTimes(Trends.this)[i] = (AppVars.MaxHeightPdf * 0.14f * delta / (Trends.getGridRanges(Trends.this)[i][1] - Trends.getGridRanges(Trends.this)[i][0]));
                if (Trends.getSampleTimes(Trends.this)[i] > AppVars.MaxHeightPdf * 0.14f) Trends.getSampleTimes(Trends.this)[i] = AppVars.MaxHeightPdf * 0.14f;
            }

            float posX = pageRects[0].left;

            // Outer loop over sample columns, inner loop over the five charts, so every chart is
            // drawn at the same posX before it advances.
            for (int i = 0; i < noofRows; i++) {

                for (int j = 0; j < pageRects.length; j++) {

                    // number of traces drawn for this channel
                    if (j == 2) {
                        echo = 3;
                    } else if (j == 3) {
                        if (Trends.getSessionManager(Trends.this).getBREtco2() != 0) {
                            if (Trends.getSessionManager(Trends.this).getBREtco2() == 1) {
                                echo = 3;
                            }
                        } else {
                            echo = 1;
                        }
                    } else if (j == 4) {
                        if (Trends.getSessionManager(Trends.this).getTemp() == 2) {
                            echo = 2;
                        } else {
                            echo = 1;
                        }
                    } else {
                        echo = 1;
                    }
                    for (int m = 0; m < echo; m++) {

                        if (j == 2) {

                            // Chart 2's traces are read four rows apart, starting at its modeList
                            // row. Samples equal to nibpValue or 301 are zeroed before the range
                            // mapping.
                            sampleIncrement = AppVars.tempTrendPara[modeList.get(j) + (m * 4)][i];
                            if (sampleIncrement == nibpValue) {
                                sampleIncrement = 0;
                            }
                            if (sampleIncrement == 301) {
                                sampleIncrement = 0;
                            }
                            dataMap = new HashMap<String, Float>();
                            if (m == 1) {
                                // The first trace takes the chart's theme colour, and the second
                                // and third take the gain-level and speed-level colours.
                                blackTraceTextPaint.setColor(Trends.getGainLevel(Trends.this));
                            } else if (m == 2) {
                                blackTraceTextPaint.setColor(Trends.getSpeedLevel(Trends.this));
                            } else {
                                blackTraceTextPaint.setColor(color[j]);
                            }
                        } else if (j == 3) {
                            // When getBREtco2 is 0, chart 3 draws one trace from its modeList row.
                            // Otherwise it draws three traces from the row before it, the row
                            // itself and the row after it. A value of 255 is treated as 0, and on
                            // the first trace a raw 0 also stays 0.
                            if (Trends.getSessionManager(Trends.this).getBREtco2() == 0) {

                                if (m == 0) {
                                    sampleIncrement = AppVars.tempTrendPara[modeList.get(j)][i];
                                    if (sampleIncrement == 0 || sampleIncrement == 255) {
                                        sampleIncrement = 0;
                                    }
                                    blackTraceTextPaint.setColor(color[j]);

                                }
                                Log.e(Trends.getLogTag(), "Br--> crr" + sampleIncrement);
                            } else {
                                if (m == 0) {
                                    sampleIncrement = AppVars.tempTrendPara[modeList.get(j) - 1][i];
                                    if (sampleIncrement == 0 || sampleIncrement == 255) {
                                        sampleIncrement = 0;
                                    }
                                    blackTraceTextPaint.setColor(Trends.getLeadIndex(Trends.this));
                                    Log.e(Trends.getLogTag(), "Br--> crr" + sampleIncrement);
                                } else if (m == 1) {
                                    sampleIncrement = AppVars.tempTrendPara[modeList.get(j) + 0][i];
                                    if (sampleIncrement == 255) {
                                        sampleIncrement = 0;
                                    }
                                    blackTraceTextPaint.setColor(Trends.getWaveIndex(Trends.this));
                                } else if (m == 2) {
                                    sampleIncrement = AppVars.tempTrendPara[modeList.get(j) + 1][i];
                                    if (sampleIncrement == 255) {
                                        sampleIncrement = 0;
                                    }
                                    blackTraceTextPaint.setColor(Trends.getZoomLevel(Trends.this));
                                } else {
                                    sampleIncrement = 0;
                                }
                            }
                        } else if (j == 4) {
                            // With getTemp 2, chart 4 draws its own row in the theme colour and
                            // the next row in the offset-level colour. With getTemp 1 it draws a
                            // single row in the offset-level colour, and otherwise a single row in
                            // the theme colour.
                            if (Trends.getSessionManager(Trends.this).getTemp() == 2) {
                                if (m == 0) {
                                    sampleIncrement = AppVars.tempTrendPara[modeList.get(j)][i];
                                    if (sampleIncrement == 0) {
                                        sampleIncrement = 0;
                                    }
                                    blackTraceTextPaint.setColor(color[j]);
                                } else {
                                    sampleIncrement = AppVars.tempTrendPara[modeList.get(j) + 1][i];
                                    if (sampleIncrement == 0) {
                                        sampleIncrement = 0;
                                    }
                                    blackTraceTextPaint.setColor(Trends.getOffsetLevel(Trends.this));
                                }
                            } else if (Trends.getSessionManager(Trends.this).getTemp() == 1) {
                                sampleIncrement = AppVars.tempTrendPara[modeList.get(j)][i];
                                if (sampleIncrement == 0) {
                                    sampleIncrement = 0;
                                }
                                blackTraceTextPaint.setColor(Trends.getOffsetLevel(Trends.this));
                            } else if (Trends.getSessionManager(Trends.this).getTemp() == 2) {
                                sampleIncrement = AppVars.tempTrendPara[modeList.get(j)][i];
                                if (sampleIncrement == 0) {
                                    sampleIncrement = 0;
                                }
                                blackTraceTextPaint.setColor(Trends.getGainIndex(Trends.this));
                            } else {
                                sampleIncrement = AppVars.tempTrendPara[modeList.get(j)][i];
                                if (sampleIncrement == 0) {
                                    sampleIncrement = 0;
                                }
                                blackTraceTextPaint.setColor(color[j]);
                            }
                        } else {
                            // Charts 0 and 1 always draw one trace, straight from their modeList
                            // row.
                            sampleIncrement = AppVars.tempTrendPara[modeList.get(j)][i];
                            blackTraceTextPaint.setColor(color[j]);
                        }
                        // Same clamp-and-scale mapping as the seeding loop, using the range of
                        // chart j.
                        float delta = sampleIncrement - Trends.getGridRanges(Trends.this)[j][0];
                        if (delta < 0) {
                            delta = 0;
                        } else if (delta > Trends.getGridRanges(Trends.this)[j][1]) {
                            delta = Trends.getGridRanges(Trends.this)[j][1];
                        }
                        // extra traces of a channel use the slots after the five channel slots
                        int ptr;
                        if (echo > 1) {
                            // The expression reduces to 5 + m, so the slot depends only on the
                            // trace number: a chart's third trace always uses slot 7, whichever
                            // multi-trace chart is being drawn.
                            ptr = pageRects.length - j + m + j;
                        } else {
                            ptr = j;
                        }
                        Trends.getSampleTimes(Trends.this)[ptr] = (AppVars.MaxHeightPdf * 0.14f * delta / (Trends.getGridRanges(Trends.this)[j][1] - Trends.getGridRanges(Trends.this)[j][0]));
                        if (Trends.getSampleTimes(Trends.this)[ptr] > 0.14f * AppVars.MaxHeightPdf) Trends.getSampleTimes(Trends.this)[ptr] = 0.14f * AppVars.MaxHeightPdf;
                        RectF bar = pageRects[j];

                        // lastY is set equal to the new height just before the comparison, so diff
                        // is always -1. Each column is therefore a 1-unit vertical mark, for
                        // example from bottom - 29 to bottom - 30 for a height of 30.
                        lastY[ptr] = Trends.getSampleTimes(Trends.this)[ptr];
                        int diff = lastY[ptr] == Trends.getSampleTimes(Trends.this)[ptr] ? -1 : 1;
                        // A height of 0 draws nothing, so zeroed or below-range samples leave a
                        // gap in the trace.
                        if (Trends.getSampleTimes(Trends.this)[ptr] != 0) {
                            mPageCanvas.drawLine(posX, bar.bottom - (lastY[ptr] + diff), posX, bar.bottom - Trends.getSampleTimes(Trends.this)[ptr], blackTraceTextPaint);
                        }
                    }
                }
                // posX stops advancing once it passes the right edge of the first box, so any
                // remaining columns are drawn at that last position.
                if (posX <= pageRects[0].width() + pageRects[0].left) {
                    posX = posX + (checkBoxWidth);
                }
            }
            ///////////////////////////////////////////////////////////////////////////////////////////////////////

            Log.e(Trends.getLogTag(), "NIBPValue " + nibpValue);

            // Cleared after every page is drawn, whatever its value was before.
            AppVars.isArrayFull = false;
            // The footer holds the start and end labels found earlier, a "Minutes" caption, the
            // version text, the device serial and the page number. Portrait and landscape differ
            // only in positions.
            if (AppVars.pdfMod == 0) {
                mPageCanvas.drawText(AppVars.strStartDatepdf, 55, 800, textPaint);
                mPageCanvas.drawText(AppVars.strEndDatePdf, 470, 800, textPaint);
                mPageCanvas.drawText(AppVars.APP_PDF_VER, AppVars.MaxWidthPdf - drawOffsetY, 835, footerPaint);
                mPageCanvas.drawText("Device: Recobro " + AppVars.DEVICE_SERIAL, 8, 835, footerPaint);
                mPageCanvas.drawText("Page: " + pageNumber, AppVars.MaxWidthPdf / 2, 835, footerPaint);
                mPageCanvas.drawText("Minutes", AppVars.MaxWidthPdf / 2, 800, footerPaint);
            } else {
                mPageCanvas.drawText(AppVars.strStartDatepdf, 55, 570, textPaint);
                mPageCanvas.drawText(AppVars.strEndDatePdf, 690, 570, textPaint);
                mPageCanvas.drawText("Minutes", AppVars.MaxWidthPdf / 2, 567, footerPaint);
                mPageCanvas.drawText(AppVars.APP_PDF_VER, AppVars.MaxWidthPdf - drawOffsetY, 589, footerPaint);
                mPageCanvas.drawText("Page: " + pageNumber, AppVars.MaxWidthPdf / 2, 589, footerPaint);
                mPageCanvas.drawText("Device: Recobro " + AppVars.DEVICE_SERIAL, 8, 589, footerPaint);
            }
            Log.e(Trends.getLogTag(), "StringDate-->" + AppVars.strStartDatepdf + " String 2NDate-->" + AppVars.strEndDatePdf);
            // The page must be finished before writeTo, and mPageCanvas must not be drawn on after
            // this point.
            mPdfDocument.finishPage(page);
            /////////////////////////Save the PDF to external storage

            trendDir = new File(Environment.getExternalStorageDirectory(), "/trend_File");
            // mkdir creates one level only, so trend_File, Current Page and the patient folder are
            // created in that order. Their return values are not checked.
            if (!trendDir.exists()) {
                trendDir.mkdir();
            }
            currentPageDir = new File(trendDir + "/Current Page");
            if (!currentPageDir.exists()) {
                currentPageDir.mkdir();
            }
            // The patient folder name joins the patient name and ID with no separator between
            // them.
            String pDirName = currentPageDir.getAbsolutePath() + "/" + pdfModels.get(patientIndex).getpName() + pdfModels.get(patientIndex).getPtId();
            patientDir = new File(pDirName);
            if (!patientDir.exists()) {
                patientDir.mkdir();
            }
            // The name depends only on print mode, patient name and ID. A later run for the same
            // patient and mode writes to the same file, replacing it.
            pdfFile = new File(patientDir + "/" + AppVars.PrintMode + "_" + pdfModels.get(patientIndex).getpName() + "_" + pdfModels.get(patientIndex).getPtId() + "_trend.pdf");
            if (!pdfFile.exists()) {
                try {
                    // A failure here is only printed; writeTo below is still attempted.
                    pdfFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // Stores the saved file's path in the session manager, so the PDF can be opened from
            // there afterwards.
            Trends.getSessionManager(Trends.this).setPath(pdfFile.getAbsolutePath());
            Log.e(Trends.getLogTag(), "SETPath->" + pdfFile + " savefile-->" + patientDir);
            // Adds pageCount entries to generatedPdfs, all pointing at the same file.
            for (int i = 0; i < pageCount; i++) {
                ModelPdf modelSetPdfFile = new ModelPdf();
                modelSetPdfFile.setTrendFilePath(pdfFile);
                generatedPdfs.add(modelSetPdfFile);
            }
            try {
                // A write failure is reported to Crashlytics and to the log, and the task still
                // completes normally.
                mPdfDocument.writeTo(new FileOutputStream(pdfFile));
            } catch (IOException e) {
                Crashlytics.logException(e);
                Log.e(Trends.getLogTag(), "error " + e.toString());
            }
            // Closing releases the document's resources, so the returned reference cannot be
            // written again.
            mPdfDocument.close();

            return mPdfDocument;

        }

        /**
         * Runs on the UI thread after the file is saved. It sets the redraw flag, starts the PDF
         * converter unless the session-expired dialog is showing, and opens the PDF directly if
         * the bottom sheet was left open.
         */
        @Override
        public void onPostExecute(Object o) {
            super.onPostExecute(o);
            Trends.setRedraw(Trends.this, true);
            if (!Trends.getSessionExpiredDialog(Trends.this).isShowing()) {
                Trends.this.callShowPdfConverter();
            }
            if (Trends.getBottomSheet(Trends.this).isShowing()) {
                Trends.getBottomSheet(Trends.this).dismiss();
                Trends.this.openPdf();
            }
        }

        /**
         * Runs on the UI thread before doInBackground. It clears pdfReady, sets saveReady and
         * dismisses any session-expired dialog. A progress dialog is shown only when the bottom
         * sheet is not open, which mirrors the bottom-sheet check in onPostExecute.
         */
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            Trends.setPdfReady(Trends.this, false);
            Trends.setSaveReady(Trends.this, true);
            if (Trends.getSessionExpiredDialog(Trends.this).isShowing()) {
                Trends.getSessionExpiredDialog(Trends.this).dismiss();
            }
            if (!Trends.getBottomSheet(Trends.this).isShowing()) {
                Trends.this.showProgressDialogPdf();
            }
        }
    }

    /**
     * Declares only two counters, both starting at zero.
     */
    public class CreatePdfFile extends AsyncTask {
        public int totalPage = 0;
        public int pageIndex = 0;
    }
}

/*
 * Renders stored ECG trend records into a multi-page PDF from a background task. doInBackground
 * reads one file of fixed-size records into dataBuffer and draws a dotted grid onto a bitmap. For
 * each record it copies a 48-byte header, plots the chosen wave as vertical strokes along rows,
 * writes the vitals when a row fills, and overlays an averaged complex and patient details. Ten
 * rows fill a page, after which a new page starts and its grid is redrawn. Drawing state lives in
 * activity fields, so bandPaint, labelPaint, wavePaint, blueDotPaint, headerBuffer and pdfModels
 * must be ready before the task runs.
 */
package melsato.tele_icu.MainCode;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.pdf.PdfDocument;
import android.os.AsyncTask;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import melsato.tele_icu.Interfaces.PdfPosition;
import melsato.tele_icu.ModelPatterns.ModelEcgItemsPdf;
import melsato.tele_icu.ModelPatterns.ModelPdf;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Activity that owns the fields read and written by the inner PDF task; the task reaches its other
 * state through static accessors that take the activity as their first argument.
 */
public class Trends extends AppCompatActivity implements View.OnClickListener, PdfPosition {
    /**
     * Patient records; the entry at patientIndex supplies the hospital, name, ID, age and sex
     * printed on every page.
     */
    public ArrayList<ModelPdf> pdfModels;
    public Bitmap trendBitmap;
    public boolean hasData;
    public Paint textPaint, labelPaint, bandPaint, blueDotPaint, gridPaint, axisPaint, dividerPaint, wavePaint;
    public int color2;
    /**
     * Whole trend file as read in one call; record n starts at byte n * AppVars.TOTAL_BUFFER_SIZE.
     */
    public byte[] dataBuffer;
    /**
     * Scratch copy of the current record's first 48 bytes. It is written without being allocated
     * here, so it must already hold at least 48 bytes.
     */
    public byte[] headerBuffer;
    public int availableBytes2;
    /**
     * sampleCount is the number of whole records in dataBuffer, and the main loop runs once per
     * record.
     */
    public int dataCount, sampleCount, sampleCount2;
    public int patientIndex;
    public long elapsedMillis;
    public PdfDocument.Page currentPage;

    public Canvas pageCanvas2;
    /**
     * Grid inset, set to scale factor times 5, used as the top, bottom and side margin of every
     * grid line.
     */
    public float elapsedFraction;
    public PdfDocument pdfDocument2;
    public ColorFilter colorFilter;
    public final int[][] colorsB = {{40, 60, 80}, {100, 100, 100}};
    public final int[][] colorsD = {{0, 10, 33}, {50, 45, 41}};
    public final int[] barLimits;
    public LinearLayoutManager layoutManager;
    public RecyclerView recyclerView;
    public Bitmap dropDownBitmap;
    public TextView statusText;
    public LinearLayout contentLayout;

    /**
     * Builds the whole PDF off the UI thread and returns the PdfDocument as its result.
     */
    public class createEcgNibpDetail extends AsyncTask {

        @Override
        @RequiresApi(api = 19)
        public Object doInBackground(Object[] params) {
            Log.e(getLogTag(), "MaxEidthPdf--> MaxHeight-->" + AppVars.MaxHeightPdf + " Width-->" + AppVars.MaxWidthPdf);
            // A new document for each run; pageCanvas2 first targets the ECG bitmap so the first
            // grid is drawn into that bitmap rather than onto a page.
            pdfDocument2 = new PdfDocument();
            pageCanvas2 = new Canvas(Trends.getEcgBitmap(Trends.this));

            Log.e(getLogTag(), "EcgPdfFile--> FileName MaxWidthPdf-->" + AppVars.MaxWidthPdf + " MaxHeightPdf-->" + AppVars.MaxHeightPdf+" pageNumberEcgStPdf-->"+AppVars.pageNumberEcgStPdf);
            int stGetLavelPos = ((ModelEcgItemsPdf) Trends.getEcgItems(Trends.this).get(Trends.getSessionManager(Trends.this).getWavePosition())).getWaveNumber();
            Log.e(getLogTag(), "GetSetLavelPos" + stGetLavelPos);
            // Row pitch: each ECG row has its baseline at halfheight * mv1. With mv1 running 1 to
            // 10, ten rows fit before a page break.
            int halfheight = AppVars.MaxHeightPdf / 11;
            int fullwidth = AppVars.MaxWidthPdf;
            elapsedFraction = (float) (Trends.getScaleFactor(Trends.this) * 5.0);
            int margin = (int) Trends.getScaleFactor(Trends.this) * 25; // Left margin for each line
            double stecgPixelPerVal = ((ModelEcgItemsPdf) Trends.getSpo2Items(Trends.this).get(Trends.getSessionManager(Trends.this).getStEcgAmptPs())).getStecgPixelPerVal();
            // Read the stored trend data
            try {
                // The file is read with a single read sized by available(). Failures are only
                // logged, and drawing then goes on with whatever sampleCount and dataBuffer
                // already hold.
                Trends.setInputStream(Trends.this, new FileInputStream(new File(AppCons.trendPath + "/ecgAllData.dat")));
                availableBytes2 = Trends.getRespStream(Trends.this).available();
                dataBuffer = new byte[availableBytes2];
                Trends.getRespStream(Trends.this).read(dataBuffer, 0, dataBuffer.length);
                Trends.setErrorCode(Trends.this, dataBuffer.length);
                // Any partial record at the end is dropped by integer division, e.g. 10.5 records'
                // worth of bytes gives 10.
                sampleCount = dataBuffer.length / AppVars.TOTAL_BUFFER_SIZE;
                Log.e(getLogTag(), "FilePath--> dataLength-->" + Trends.getRefreshLevel(Trends.this) + " samples-->" + sampleCount);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            float f = (float) (Trends.getScaleFactor(Trends.this) * 8.0);

            int timerClick1Sec = 0;
            int g = 0;
            // Vertical grid pass, stepping one scale unit per column. The first four columns of
            // each group of five get dots, and the fifth gets a full-height line.
            int axisPos2 = (int) (elapsedFraction + Trends.getScaleFactor(Trends.this));
            for (; axisPos2 < AppVars.MaxWidthPdf - (float) (elapsedFraction + Trends.getScaleFactor(Trends.this)); axisPos2 = (int) (axisPos2 + Trends.getScaleFactor(Trends.this))) {

                // timerClick1Sec counts columns within a group of five. g counts full lines and is
                // not reset here, so every full line after the fourth uses the bright shade.
                if (++timerClick1Sec <= 4) {

                    bandPaint.setColor(Color.rgb(0, 64, 0));

                    for (int i3 = (int) (f + Trends.getScaleFactor(Trends.this)); i3 < AppVars.MaxHeightPdf - elapsedFraction; i3 = (int) (i3 + Trends.getScaleFactor(Trends.this))) {
                        // A zero-length line draws a single dot at each scale step down the
                        // column.
                        pageCanvas2.drawLine(axisPos2, i3, axisPos2, i3, bandPaint);
                    }
                } else {
                    ++g;
                    if (g > 4) {
                        bandPaint.setColor(Color.rgb(0, 255, 0));
                    } else {
                        bandPaint.setColor(Color.rgb(0, 128, 0));
                    }

                    pageCanvas2.drawLine(axisPos2, f, axisPos2, AppVars.MaxHeightPdf - elapsedFraction, bandPaint);
                    timerClick1Sec = 0;
                }
            }
            // Horizontal grid lines every five scale units. Every fifth line is bright green and
            // restarts the count, giving major and minor lines.
            int axisPos = (int) (f + Trends.getScaleFactor(Trends.this) * 5.0);

            for (int avgBuffer2 = 0; axisPos < AppVars.MaxHeightPdf - elapsedFraction; axisPos = (int) (axisPos + Trends.getScaleFactor(Trends.this) * 5.0)) {
                if (++avgBuffer2 > 4) {
                    bandPaint.setColor(Color.rgb(0, 255, 0));

                    avgBuffer2 = 0;
                } else {
                    bandPaint.setColor(Color.rgb(0, 128, 0));
                }
                pageCanvas2.drawLine(elapsedFraction, axisPos, AppVars.MaxWidthPdf - (float) (elapsedFraction + Trends.getScaleFactor(Trends.this)), axisPos, bandPaint);
            }


            // First page, numbered 1. pageCanvas2 now targets the page, so later drawing lands in
            // the PDF.
            PdfDocument.PageInfo pdfPage2 = new PdfDocument.PageInfo.Builder(AppVars.MaxWidthPdf, AppVars.MaxHeightPdf, 1).create();
            currentPage = pdfDocument2.startPage(pdfPage2);
            pageCanvas2 = currentPage.getCanvas();
            // reachedEoh makes the next record redraw the grid directly on a newly started page,
            // since only the first grid lives in the bitmap.
            boolean reachedEoh = false;
            int mv1 = 1;
            int pageCount = 1;
            int ecgXOffset = 0;
            int xPos = 0;
            Log.e(getLogTag(), "ReachWhenPageIncrease--> " + reachedEoh);

            int heartRate, bloodOxy;

            int sysPres, diaPres, mapVal, bpXPos; //NIBP
            // Running horizontal position in pixels. It is kept across records, so one row can
            // hold samples from several records.
            double floatingPointEcgWavePixel = 0;

            //Draw ECG wave in columns
            for (int totalSampleSize = 0; totalSampleSize < sampleCount; ++totalSampleSize) {
                // A new page was started: draw its grid again
                if (reachedEoh) {
                    // Same vertical dot and line pattern as the first grid pass. timerClick1Sec
                    // and g carry over their earlier counts, so the grouping continues rather than
                    // restarting.
                    int currentYi = (int) (elapsedFraction + Trends.getScaleFactor(Trends.this));

                    while (currentYi < AppVars.MaxWidthPdf - (float) (elapsedFraction + Trends.getScaleFactor(Trends.this))) {
                        ++timerClick1Sec;
                        if (timerClick1Sec <= 4) {
                            bandPaint.setColor(Color.rgb(0, 64, 0));

                            for (int dotY = (int) (f + Trends.getScaleFactor(Trends.this)); dotY < AppVars.MaxHeightPdf - elapsedFraction; dotY = (int) (dotY + Trends.getScaleFactor(Trends.this))) {
                                pageCanvas2.drawLine(currentYi, dotY, currentYi, dotY, bandPaint);
                            }
                        } else {
                            ++g;
                            if (g > 4) {
                                bandPaint.setColor(Color.rgb(0, 255, 0));
                            } else {
                                bandPaint.setColor(Color.rgb(0, 128, 0));
                            }

                            pageCanvas2.drawLine(currentYi, f, currentYi, AppVars.MaxHeightPdf - elapsedFraction, bandPaint);
                            timerClick1Sec = 0;
                        }
                        currentYi = (int) (currentYi + Trends.getScaleFactor(Trends.this));
                    }

                    // Same horizontal major and minor lines as the first grid pass, with a fresh
                    // counter.
                    int lineY = (int) (f + Trends.getScaleFactor(Trends.this) * 5.0);
                    int lineCount = 0;

                    for (; lineY < AppVars.MaxHeightPdf - elapsedFraction; lineY = (int) (lineY + Trends.getScaleFactor(Trends.this) * 5.0)) {
                        if (++lineCount > 4) {
                            bandPaint.setColor(Color.rgb(0, 255, 0));
                            lineCount = 0;
                        } else {
                            bandPaint.setColor(Color.rgb(0, 128, 0));
                        }

                        pageCanvas2.drawLine(elapsedFraction, lineY, AppVars.MaxWidthPdf - (float) (elapsedFraction + Trends.getScaleFactor(Trends.this)), lineY, bandPaint);
                    }

                    Log.e(getLogTag(), "ReachWhenPageIncrease--> " + true);
                }

                /*****
                 * Filling header buffer
                 */
                for (int i = 0; i < 48; ++i) {
                    // Copies the record's first 48 bytes. The ECG samples begin at record offset
                    // 2288 and the averaged complex at offset 48.
                    headerBuffer[i] = dataBuffer[i + totalSampleSize * AppVars.TOTAL_BUFFER_SIZE];
                }

                /** Parse the header buffer into date, time and vital values */
                int filledHeader = headerBuffer[0] & 255;
                // Header multi-byte values are big-endian. For example, bytes 0x01 and 0x02 at
                // offsets 2 and 3 give year = 1 << 8 | 2 = 258.
                int temp, year;

                temp = headerBuffer[1] & 255;
                year = (headerBuffer[2] & 255) << 8 | headerBuffer[3] & 255;

                int minute = headerBuffer[5] & 255;
                int hour = headerBuffer[4] & 255;

                // Pressures are big-endian 16-bit values in bytes 10-13. MAP and SpO2 are single
                // unsigned bytes, and heart rate is bytes 7-8.
                sysPres = (headerBuffer[10] & 255) << 8 | headerBuffer[11] & 255;
                diaPres = (headerBuffer[12] & 255) << 8 | headerBuffer[13] & 255;
                mapVal = headerBuffer[14] & 255;

                heartRate = (headerBuffer[7] & 255) << 8 | headerBuffer[8] & 255;
                bloodOxy = headerBuffer[9] & 255;

                // Left edge of the vitals column, e.g. width 2000 gives 1500. Labels, values and
                // the averaged complex are all placed relative to it.
                bpXPos = AppVars.MaxWidthPdf / 2 + 500;
                int maxEcgBufferSize = AppCons.ECG_BUFFER_SIZE_PF;
                int endIndex = maxEcgBufferSize + 2288;
                int wavePosition = Trends.getSessionManager(Trends.this).getWavePosition();
                //Create data for ecg
                for (int ecgIndex = 2288; ecgIndex < endIndex; ecgIndex += AppCons.ECG_PER_SAMPLE_PF) {
                    // Little-endian signed 16-bit value: the low byte is masked, but the high byte
                    // keeps its sign. For example, 0x10 then 0xFF gives 16 + (-1 << 8) = -240.
                    int gain = (dataBuffer[ecgIndex + totalSampleSize * AppVars.TOTAL_BUFFER_SIZE + wavePosition * 2] & 255) + (dataBuffer[ecgIndex + 1 + totalSampleSize * AppVars.TOTAL_BUFFER_SIZE + wavePosition * 2] << 8);

                    // Scales the raw value by the selected amplitude and page scale. The int cast
                    // truncates toward zero.
                    int yPos = (int) (gain * stecgPixelPerVal * Trends.getScaleFactor(Trends.this) / 146.4);

                    // keep a flat segment visible as a one-pixel line
                    int step = xPos == yPos ? 1 : 0;


                    // Draws a vertical stroke from the previous value to this one at the same x,
                    // so the trace is built from stacked strokes rather than sloped segments.
                    pageCanvas2.drawLine((ecgXOffset + margin), (xPos + (halfheight * mv1)), (ecgXOffset + margin), (yPos + (halfheight * mv1) + step), wavePaint);
                    int label1X = 90;
                    // Each sample advances 0.25 px, so four samples share one pixel column before
                    // ecgXOffset moves.
                    floatingPointEcgWavePixel += 0.25d;
                    ecgXOffset = (int) floatingPointEcgWavePixel;
                    // Row wrap point, e.g. width 2000 gives 1270 px, which is 5080 samples. On
                    // wrap, this record's vitals are written beside the finished row, and the next
                    // row starts at x 0.
                    if (ecgXOffset >= AppVars.MaxWidthPdf / 2 + 270) {
                        // Column headings and the box lines around the vitals area are drawn only
                        // once per page, above the first row.
                        if (mv1 == 1) {
                            pageCanvas2.drawText("ST", bpXPos + label1X, (halfheight * mv1) - 70, labelPaint);
                            pageCanvas2.drawText("HR", bpXPos + label1X + 160, (halfheight * mv1) - 70, labelPaint);
                            pageCanvas2.drawText("O2", bpXPos + label1X + 280, (halfheight * mv1) - 70, labelPaint);
                            pageCanvas2.drawText("Sys/Dia (Map)", bpXPos + label1X + 410, (halfheight * mv1) - 70, labelPaint);
                            pageCanvas2.drawText("Time/Date", margin - 120, (halfheight * mv1) - 70, labelPaint);
                            pageCanvas2.drawLine(bpXPos + label1X - 85, (halfheight * mv1) - 68, bpXPos + label1X - 85, AppVars.MaxHeightPdf - (elapsedFraction - 10), wavePaint);
                            pageCanvas2.drawLine(bpXPos + label1X - 85, (halfheight * mv1) - 68, AppVars.MaxWidthPdf - 40, (halfheight * mv1) - 68, wavePaint);
                            pageCanvas2.drawLine(AppVars.MaxWidthPdf - 40, (halfheight * mv1) - 68, AppVars.MaxWidthPdf - 40, AppVars.MaxHeightPdf - (elapsedFraction - 10), wavePaint);

                        }

                        Log.e(getLogTag(), "EcgO2-->" + bloodOxy);
                        // A zero SpO2 byte is printed as "--" instead of 0.
                        if (bloodOxy == 0) {
                            pageCanvas2.drawText("--", bpXPos + label1X + 280, (halfheight * mv1) - 10, labelPaint);
                        } else {
                            pageCanvas2.drawText(bloodOxy + "", bpXPos + label1X + 280, (halfheight * mv1) - 10, labelPaint);
                        }
                        pageCanvas2.drawText(heartRate + "", bpXPos + label1X + 160, (halfheight * mv1) - 10, labelPaint);
                        pageCanvas2.drawText(sysPres + "/" + diaPres + " (" + mapVal + ")", bpXPos + label1X + 420, (halfheight * mv1) - 10, labelPaint);
                        pageCanvas2.drawText(hour + ":" + minute, margin - 120, (halfheight * mv1) - 10, labelPaint);
                        pageCanvas2.drawText(filledHeader + "/" + temp + "/" + year, margin - 120, (halfheight * mv1) + 20, labelPaint);

                        // Moves to the next row; when mv1 passes 10 the page is closed after this
                        // record.
                        mv1++;
                        floatingPointEcgWavePixel = 0;
                        ecgXOffset = 0;
                    }
                    xPos = yPos;
                }

                // Draw the ST average complex of the selected wave
                int yPos = 0;
                // Draws the averaged complex one pixel per point beside the current row, starting
                // at k = 2. Each wave's block is 2 * AVG_COMP_SIZE bytes after offset 48, in the
                // same little-endian signed format.
                for (int k = 2; k < AppCons.AVG_COMP_SIZE; k++) {
                    int gain = ((dataBuffer[k * 2 + 48 + totalSampleSize * AppVars.TOTAL_BUFFER_SIZE + wavePosition * 2 * AppCons.AVG_COMP_SIZE]) & 255) + ((dataBuffer[(k * 2) + 1 + 48 + totalSampleSize * AppVars.TOTAL_BUFFER_SIZE + wavePosition * 2 * AppCons.AVG_COMP_SIZE]) << 8);

                    int ypos2 = (int) (gain * stecgPixelPerVal * Trends.getScaleFactor(Trends.this) / 146.4);

                    Log.e(getLogTag(), "FetchStBufferVal--> d0_data-->" + gain);
                    // Draw line
                    pageCanvas2.drawLine(bpXPos + 20 + k * 1, yPos + (halfheight * mv1) - 10, bpXPos + 20 + k * 1, ypos2 + (halfheight * mv1) - 10, wavePaint);
                    yPos = ypos2;
                }
                // Only rows 1 to 9 clear the flag, so a page started by the previous record still
                // gets its grid drawn before this point on the next pass.
                if (mv1 < 10) {
                    reachedEoh = false;
                }
                // Re-read each record so the amplitude printed in the header matches the current
                // selection.
                stecgPixelPerVal = ((ModelEcgItemsPdf) Trends.getSpo2Items(Trends.this).get(Trends.getSessionManager(Trends.this).getStEcgAmptPs())).getStecgPixelPerVal();
                labelPaint.setTextSize(20f);
                blueDotPaint.setTextSize(30f);

                // Stamps the ECG bitmap, which holds the first grid, at (10, 20) on the current
                // page for every record.
                pageCanvas2.drawBitmap(Trends.getEcgBitmap(Trends.this), 10f, 20f, labelPaint);

                // Patient fields are copied into AppVars before drawing, so those shared values
                // also reflect the last patient rendered.
                AppVars.strHspNamePdf = pdfModels.get(patientIndex).getHospitalName();
                AppVars.strPtNamePdf = "Name: " + pdfModels.get(patientIndex).getpName();
                AppVars.strPtIdpdf = "ID: " + pdfModels.get(patientIndex).getPtId();
                AppVars.strAgePtPdf = pdfModels.get(patientIndex).getpAge() + "/" + pdfModels.get(patientIndex).getpSex();

                pageCanvas2.drawText(AppVars.strHspNamePdf, (AppVars.MaxWidthPdf / 2), 25f, blueDotPaint);
                pageCanvas2.drawText(AppVars.strPtIdpdf, 90f, 50f, labelPaint);
                pageCanvas2.drawText(AppVars.strPtNamePdf, 360f, 50f, labelPaint);
                pageCanvas2.drawText(AppVars.strAgePtPdf, 630f, 50f, labelPaint);

                pageCanvas2.drawText("Speed:- " + ((ModelEcgItemsPdf) Trends.getPdfBytes(Trends.this).get(Trends.getSessionManager(Trends.this).getSeedPos())).getSweepSPeed(), 900f, 50f, labelPaint);
                pageCanvas2.drawText("Wave:- " + ((ModelEcgItemsPdf) Trends.getEcgItems(Trends.this).get(Trends.getSessionManager(Trends.this).getWavePosition())).getWaveName(), 1170f, 50f, labelPaint);
                pageCanvas2.drawText("Amplitude:- " + stecgPixelPerVal + " mm/mv", 1440f, 50f, labelPaint);

                Log.e(getLogTag(), " StrValOfEcg--> strHspNamePdf-->" + AppVars.strHspNamePdf + " \nstrPtIdpdf-->" + AppVars.strPtIdpdf + "\n strPtNamePdf-->" + AppVars.strPtNamePdf + " \nstrAgePtPdf-->" + AppVars.strAgePtPdf);
                // The printed date is the time of rendering, not the date in the record header.
                Date c = Calendar.getInstance().getTime();
                String formattedDate = new SimpleDateFormat("dd-MMM-yyyy").format(c);
                String strDate = "Date: " + formattedDate;
                pageCanvas2.drawText(strDate, AppVars.MaxWidthPdf - 230, 50f, labelPaint);


                pageCanvas2.drawText("Example Corp(App Version-1.10)", (AppVars.MaxWidthPdf - 400), AppVars.MaxHeightPdf - 8, labelPaint);
                pageCanvas2.drawText("Note:-", 30f, AppVars.MaxHeightPdf - 8, labelPaint);


                pageCanvas2.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                // Page break after the tenth row: the page is finished, the bitmap is recycled and
                // replaced, and the next page is numbered pageCount.
                if (mv1 > 10) {
                    pdfDocument2.finishPage(currentPage);

                    if (Trends.getEcgBitmap(Trends.this) != null) {
                        Trends.getEcgBitmap(Trends.this).recycle();
                        Trends.setCursorBitmap(Trends.this, (Bitmap) null);
                    }

                    pageCount++;
                    // Replacement bitmap built with the height and width arguments in that order,
                    // at ARGB_8888.
                    Trends.setCursorBitmap(Trends.this, Bitmap.createBitmap(AppVars.MaxHeightPdf, AppVars.MaxWidthPdf, Bitmap.Config.ARGB_8888));

                    PdfDocument.PageInfo pdfPage = new PdfDocument.PageInfo.Builder(AppVars.MaxWidthPdf, AppVars.MaxHeightPdf, pageCount).create();
                    currentPage = pdfDocument2.startPage(pdfPage);
                    pageCanvas2 = currentPage.getCanvas();
                    Log.e(getLogTag(), "WindEcgValue-->" + 1);
                    // Resets to row 1 and asks the next record to redraw the grid on the new page.
                    reachedEoh = true;
                    mv1 = 1;
                }
            }
            finishNibpEcgDetail();
            // Returns the document built on this run, after finishNibpEcgDetail().
            return pdfDocument2;
        }
    }
}

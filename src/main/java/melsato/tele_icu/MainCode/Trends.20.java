/*
 * Renders a patient's stored trend recording into a multi-page PDF from a background task owned by
 * the Trends activity. onPreExecute sets flags and shows a progress sheet on the UI thread.
 * doInBackground reads the patient's td.dat sample rows and date.dat timestamp text, then draws
 * one page per trend window. Each page gets five stacked plot bands, scale labels, a header and a
 * footer, and the PDF file is rewritten after each page. onPostExecute dismisses the sheet and
 * opens the result. The activity's fields hold the paints, layout tables and buffers the task
 * shares: rawParams and pdftempTrendPara carry sample values from the file to the traces,
 * pdfModels.get(patientCount) supplies paths and patient details, and page progress reaches the
 * views through runOnUiThread because drawing runs off the main thread.
 */
package melsato.tele_icu.MainCode;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.pdf.PdfDocument;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.support.annotation.RequiresApi;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import melsato.tele_icu.Interfaces.PdfPosition;
import melsato.tele_icu.ModelPatterns.ModelPdf;

import com.crashlytics.android.Crashlytics;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Activity that owns the trend PDF state; the fields below are shared between the activity and its
 * CreatePdfFile task, so the task reads and mutates them directly rather than through parameters.
 */
public class Trends extends AppCompatActivity implements View.OnClickListener, PdfPosition {
    public static float scaleFactor;
    public static int[] trendColorInd;
    public static int[] trendColorIndPdf;
    public static final float[] tickFractions;
    /**
     * BR_Head, ET_Head, I_Head, T1_Head and T2_Head are placed into trendCentrepdf at indices 13,
     * 14, 15, 18 and 19 when the label table is rebuilt for each page.
     */
    public static String BR_Head;
    public static String ET_Head;
    public static String I_Head;
    public static String T1_Head;
    public static String T2_Head;
    /**
     * Label text table shared statically; label records in ecgWaveData pick an entry by index, and
     * the scale loop parses the upper and lower limits at indices 0/2, 3/5, 6/11, 12/16 and 17/20
     * as integers.
     */
    public static String[] trendCentrepdf;
    /**
     * Per-page sample grid indexed [row][column]; the task clears 20 rows for every column of the
     * draw height before each page, and trace drawing reads rows starting at trendsPara.get(band).
     */
    public static int[][] pdftempTrendPara;
    public static float[] trendScales;
    public Paint textPaint;
    public Paint footerPaint;
    public Paint titlePaint;
    public Paint valuePaint;
    public Paint borderPaint;
    public Paint linePaint;
    public Paint headerPaint;
    public Paint markerPaint;
    public Paint labelPaint;
    public Paint tracePaint;
    public Paint valueTextPaint;
    public Paint smallTextPaint;
    public Paint boldTextPaint;
    public Paint lightTextPaint;
    public Paint captionPaint;
    public Paint noteTextPaint;
    public Paint scaleLinePaint;
    public Context context;
    public Paint wavePaint;
    /**
     * Paint whose colour is reassigned before every trace segment, so each segment takes the
     * colour chosen just before it is drawn.
     */
    public Paint blackTraceTextPaint;
    /**
     * Stroke paint for the five band outlines and the time-axis ticks; its style is set to STROKE
     * before the outlines are drawn.
     */
    public Paint axisPaint;
    public PdfProgressSheet progressDialog;
    /**
     * Reused for every band label: its text size and colour are overwritten per label record, so
     * any earlier setting does not survive a page render.
     */
    public Paint dividerPaint;
    public Bitmap logoBitmap;
    public Paint gridPaint;
    /**
     * Recreated at the start of each render and closed at the end of doInBackground, so a document
     * is only valid during one task run.
     */
    public PdfDocument pdfDocument;
    public ColorFilter colorFilter;
    public LinearLayout pdfLayout;
    public SearchView searchView;
    public int listOffset;
    public LinearLayoutManager layoutManager;
    public RecyclerView recyclerView;
    public int listCount;
    public Bitmap trendBitmap;
    public int itemIndex;
    public Bitmap scaledBitmap;
    public boolean dataLoaded;
    public TextView headerText;
    public TextView footerText;
    public int scrollPosition;
    public boolean pdfPending;
    public String yAxisLabel;
    public File trendDir;
    public int labelX;
    public File currentPageDir;
    public Canvas trendCanvas;
    public File patientDir;
    public Canvas scaleCanvas;
    public File pdfFile;
    public Paint fillPaint;
    public Paint strokePaint;
    public TextView statusText;
    public boolean searchActive;
    public Dialog loadingDialog;
    /**
     * Colour and size are set per scale label inside the grid loop, with size derived from
     * getGraphScaleX().
     */
    public Paint scalePaint;
    public Paint highlightPaint;
    public Paint borderPaint4;
    /**
     * Number of identical ModelPdf entries appended to generatedPdfs for every finished page.
     */
    public int pdfEntryCount;
    public Paint legendPaint;
    public Paint shadowPaint;
    public Paint outlinePaint;
    public final int[][] levelTable = {{40, 60, 80}, {100, 100, 100}};
    public final int[][] offsetTable = {{0, 10, 33}, {50, 45, 41}};
    public final int[][] limitTable = {{30, 50, 91}, {122, 113, 105}};
    public final int[] ampValues;
    /**
     * Label records of five ints each: text index into trendCentrepdf, x offset, y offset, text
     * size and alignment code.
     */
    public final int[] ecgWaveData;
    /**
     * Read only at offset k*5+2 as the label y offset when pdfMod is not 0.
     */
    public final int[] barValues;
    public final int[] labelValues;
    public boolean isRunning;
    /**
     * Patient records; the entry at patientCount supplies the data folder path, the hospital name,
     * the name, the ID, the age and the sex used on every page.
     */
    public ArrayList<ModelPdf> pdfModels;
    public ArrayList<ModelPdf> generatedPdfs;
    /**
     * Maps band index 0 to 4 to its base row in pdftempTrendPara; multi-trace bands read rows at
     * fixed offsets from that base.
     */
    public List<Integer> trendsPara;
    /**
     * Holds the last drawn height per trace slot; slots 5, 6 and 7 are used by bands with more
     * than one trace, so the array needs at least eight entries.
     */
    public float[] lastTrendHeights;
    /**
     * Holds one 56-byte sample row as unsigned values 0 to 255, filled just before
     * extractTrendPara1 is called for a draw column.
     */
    public int[] rawParams;
    /**
     * Order in which label channels are drawn; each entry j selects records ampValues[j] up to
     * ampValues[j+1], so ampValues must be one longer than the largest channel number.
     */
    public int[] channelOrder;
    public Timer timer;
    public TimerTask timerTask;
    /**
     * Sample value that the band 2 traces treat like 0, so it is not plotted.
     */
    public int nibpValue;
    public Canvas pageCanvas;
    /**
     * Page counter printed in the footer; incremented once per page and reset to 0 in
     * onPostExecute so the next run starts at page 1.
     */
    public int pageCount;
    /**
     * Distance from the right page edge at which the version footer text starts.
     */
    public int drawOffset;
    public DateFormat dateFormat;
    /**
     * Index into pdfModels of the patient currently being rendered.
     */
    public int patientCount;
    public int availableBytes2;
    /**
     * Fractions of the page width for x-axis labels; each is shifted by the 0.12 left margin
     * before scaling.
     */
    public float[] bufferLabels;
    /**
     * Decremented by 5 for each entry of bufferLabels; for example, 15 becomes 10 and gives the
     * label "-10", while reaching 0 gives "0".
     */
    public int labelValue;
    public int trendIndex;
    public float trendScale;
    public boolean pdfSaved;

    /**
     * Background task that builds the trend PDF; AsyncTask calls onPreExecute and onPostExecute on
     * the UI thread and doInBackground on a worker thread, so view updates inside doInBackground
     * go through runOnUiThread.
     */
    public class CreatePdfFile extends AsyncTask {
        /**
         * Page total for the current run, computed in doInBackground and read by the UI runnable
         * to show progress and detect the last page.
         */
        public int totalPage = 0;

        /**
         * Loop counter kept as a field; it holds the index of the page being drawn while the loop
         * runs.
         */
        public int pageIndex = 0;

        /**
         * Runs on the UI thread after all pages are written; the result argument is only passed to
         * super.
         */
        @Override
        public void onPostExecute(Object o) {
            super.onPostExecute(o);
            // Clears the running flag and the page count first, so a later run begins with a fresh
            // state even if opening the file fails.
            setRedraw(Trends.this, true);
            AppVars.RecobroCheckRunningPdf = false;
            pageCount = 0;
            Log.e(getLogTag(), "RechHere-->" + AppVars.RecobroCheckRunningPdf);
            // The converter view is shown when the session-expired dialog is hidden, or when it is
            // showing but the last page has already set checkDialogOpen.
            if (getSessionExpiredDialog(Trends.this).isShowing() == false) {
                callShowPdfConverter();
            } else if (AppVars.checkDialogOpen == true) {
                callShowPdfConverter();
            }
            // openPdf runs in both branches; the bottom sheet is only dismissed first when it is
            // still visible.
            if (getBottomSheet(Trends.this).isShowing()) {
                getBottomSheet(Trends.this).dismiss();
                openPdf();
            } else {
                openPdf();
            }

        }

        /**
         * PdfDocument needs API 19, hence the KITKAT annotations on this method.
         */
        @TargetApi(Build.VERSION_CODES.KITKAT)
        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        @Override
        public Object doInBackground(Object[] objects) {
            // One rectangle per plot band; five bands are stacked down the page.
            RectF[] rectFS;
            rectFS = new RectF[5];
            // Page fractions per band: x holds each band's top, y its height, left its left edge
            // and width its width. With a page 1000 units square, band 0 spans 120 to 940 across
            // and 150 to 290 down, and each next band starts 150 lower, leaving a 10-unit gap.
            float[] x = {0.15f, 0.30f, 0.45f, 0.60f, 0.75f};
            float[] y = {0.14f, 0.14f, 0.14f, 0.14f, 0.14f};
            float[] left = {0.12f, 0.12f, 0.12f, 0.12f, 0.12f};
            float[] width = {0.82f, 0.82f, 0.82f, 0.82f, 0.82f};

            // Six colours indexed by trendColorInd and trendColorIndPdf for labels, and read
            // directly by band index 0 to 4 for single traces.
            int[] colorLevel = new int[]{getZoomLevel(Trends.this), getSweepIndex(Trends.this), getWaveIndex(Trends.this), getLeadIndex(Trends.this), getGainIndex(Trends.this), getSpeedIndex(Trends.this)};
            // The canvas starts bound to the chart bitmap but is replaced by each page's canvas
            // once pages start.
            pageCanvas = new Canvas(getChartBitmap(Trends.this));
            // A new document per run; pages are added to it one at a time and the whole document
            // is rewritten to the file after each page.
            pdfDocument = new PdfDocument();
            String trendPdfPath = AppCons.trendPdfDataPath;
            File myFile4;

            myFile4 = new File(trendPdfPath);

            try {
                Log.e(getLogTag(), "FilePath-->" + pdfModels.get(patientCount).getpPath());
                // td.dat holds the binary sample rows and date.dat the timestamp text; date.dat is
                // opened twice, once to measure its size and once through the reader that collects
                // its lines.
                setInputStream(Trends.this, new FileInputStream(new File(pdfModels.get(patientCount).getpPath() + "/" + "td.dat")));
                setFileInputStream(Trends.this, new FileInputStream(new File(pdfModels.get(patientCount).getpPath() + "/" + "date.dat")));
                Log.e(getLogTag(), "trendPdfData-->" + pdfModels.get(patientCount).getpPath());
                setDataStream(Trends.this, new FileInputStream(new File(pdfModels.get(patientCount).getpPath() + "/" + "date.dat")));
                setStreamReader(Trends.this, new InputStreamReader(getDateStream(Trends.this)));
                setBufferedReader(Trends.this, new BufferedReader(getStreamReader(Trends.this)));
                // available() is taken as the full file size, and the whole file is read in one
                // read call into the array from getEcgBytes, whose length bounds the read.
                availableBytes2 = getInputStream(Trends.this).available();
                setReadBuffer(Trends.this, new byte[availableBytes2]);
                getInputStream(Trends.this).read(getEcgBytes(Trends.this), 0, getEcgBytes(Trends.this).length);
                setErrorCode(Trends.this, getEcgBytes(Trends.this).length);
                setStringBuffer(Trends.this, new StringBuffer());
                String dateLine;
                // The size of date.dat sets the length of a separate byte buffer; the text itself
                // is collected through the buffered reader below.
                setTimeoutCount(Trends.this, getFileInputStream(Trends.this).available());
                setWriteBuffer(Trends.this, new byte[getTimeoutCount(Trends.this)]);
                setPlotWidth(Trends.this, getWriteBuffer(Trends.this).length);
                // Lines are appended without separators, so the date entries lie back to back as
                // 17-character records, and the offsets computed per page count characters across
                // line breaks.
                while ((dateLine = getBufferedReader(Trends.this).readLine()) != null) {
                    getLogBuffer(Trends.this).append(dateLine);
                }
                Log.e(getLogTag(), "DateLength-->" + getLogBuffer(Trends.this).length() + " Date_Length-->" + getSpo2Count(Trends.this));
                // All three file streams are closed before any page is drawn; from here on the
                // task works only on the in-memory buffers.
                getDateStream(Trends.this).close();
                getInputStream(Trends.this).close();
                getFileInputStream(Trends.this).close();
                // 56 bytes per sample row, so this is the number of rows in td.dat.
                setPlotHeight(Trends.this, getRefreshLevel(Trends.this) / 56);                    //For pdf trend 1 sample and 1 row size=56.
                setLeftOffset(Trends.this, getBpCount(Trends.this) / 3600 + 1);
                // The top offset depends on the layout: 488 when pdfMod is 0, the layout whose
                // border is taller than wide, and 690 otherwise.
                setTopOffset(Trends.this, 690);
                if (AppVars.pdfMod == 0) {
                    setTopOffset(Trends.this, 488);
                }
                // The configured window is copied as a float so the page arithmetic below uses
                // float division.
                AppVars.TrendWindowTime = (float) AppVars.TrendSetTime;
                // Each page covers TrendWindowTime*3600 rows of 56 bytes; for example, with a
                // window of 1 and 403200 as the refresh level, 403200 / 201600 = 2.0, plus 1,
                // gives 3 pages.
                totalPage = (int) ((getRefreshLevel(Trends.this) / (AppVars.TrendWindowTime * 3600 * 56)) + 1);
                Log.e(getLogTag(), "TrendTimeSet-->" + AppVars.TrendWindowTime + " RealTimeChk-->" + AppVars.TrendSetTime);
                // Rows skipped per draw column; a window of 1 over 691 columns gives 3600 / 691 ≈
                // 5.21 rows per column.
                float drawGapTime = AppVars.TrendWindowTime * 3600 / getDrawHeight(Trends.this);
                Log.e(getLogTag(), "PageNumberOf totalPage-->" + totalPage);

                // Each pass reads one window of samples and two timestamps, draws a full page and
                // then rewrites the file.
                for (pageIndex = 0; pageIndex < totalPage; pageIndex++) {
                    // Clears the grid so columns not reached on this page, when the data ends
                    // early, do not keep values from the previous page.
                    for (int i = 0; i < 20; i++)
                        for (int j = 0; j < getDrawHeight(Trends.this); j++) {
                            pdftempTrendPara[i][j] = 0;
                        }
                    // Cancellation is only checked at the start of a page; the pages already
                    // finished stay in the document, which is still closed and returned.
                    if (isCancelled()) {
                        break;
                    }
                    // Character offset of the page's first date entry: the page index times
                    // TrendWindowTime*360 entries of 17 characters each, one tenth as many entries
                    // as sample rows per page.
                    int start = (int) ((pageIndex) * AppVars.TrendWindowTime * 360 * 17);
                    // each field is two ASCII digits of the date log entry
                    int time[] = new int[10];
                    // Each field is decoded from two ASCII digits by subtracting 48, the code of
                    // '0'. Characters 9–10, 12–13 and 15–16 give the time parts; characters 0–1,
                    // 3–4 and 6–7 give the date parts. Fields are printed without zero padding, so
                    // "07" shows as 7.
                    time[0] = (getLogBuffer(Trends.this).substring(start + 9, start + 10).getBytes())[0] - 48;
                    time[0] = 10 * time[0] + (getLogBuffer(Trends.this).substring(start + 10, start + 11).getBytes())[0] - 48;
                    time[1] = (getLogBuffer(Trends.this).substring(start + 12, start + 13).getBytes())[0] - 48;
                    time[1] = 10 * time[1] + (getLogBuffer(Trends.this).substring(start + 13, start + 14).getBytes())[0] - 48;
                    time[2] = (getLogBuffer(Trends.this).substring(start + 15, start + 16).getBytes())[0] - 48;
                    time[2] = 10 * time[2] + (getLogBuffer(Trends.this).substring(start + 16, start + 17).getBytes())[0] - 48;
                    time[3] = (getLogBuffer(Trends.this).substring(start, start + 1).getBytes())[0] - 48;
                    time[3] = 10 * time[3] + (getLogBuffer(Trends.this).substring(start + 1, start + 2).getBytes())[0] - 48;
                    time[4] = (getLogBuffer(Trends.this).substring(start + 3, start + 4).getBytes())[0] - 48;
                    time[4] = 10 * time[4] + (getLogBuffer(Trends.this).substring(start + 4, start + 5).getBytes())[0] - 48;
                    time[5] = (getLogBuffer(Trends.this).substring(start + 6, start + 7).getBytes())[0] - 48;
                    time[5] = 10 * time[5] + (getLogBuffer(Trends.this).substring(start + 7, start + 8).getBytes())[0] - 48;
                    String startDate, startTime;
                    startTime = "" + time[0] + ":" + time[1] + ":" + time[2];
                    startDate = "" + time[3] + "/" + time[4] + "/" + time[5];
                    Log.e(getLogTag(), "startdateLog-->" + startDate + "   " + startTime);
                    // Offset of the entry that starts the next page, used as this page's end
                    // timestamp.
                    int end = (int) ((pageIndex + 1) * AppVars.TrendWindowTime * 360 * 17);
                    // When the page runs past the date text, the end falls back to the last full
                    // 17-character entry before the getSpo2Count limit.
                    if (end > getSpo2Count(Trends.this)) {
                        end = getSpo2Count(Trends.this) - 17;
                    }
                    time[0] = (getLogBuffer(Trends.this).substring(end + 9, end + 10).getBytes())[0] - 48;
                    time[0] = 10 * time[0] + (getLogBuffer(Trends.this).substring(end + 10, end + 11).getBytes())[0] - 48;
                    time[1] = (getLogBuffer(Trends.this).substring(end + 12, end + 13).getBytes())[0] - 48;
                    time[1] = 10 * time[1] + (getLogBuffer(Trends.this).substring(end + 13, end + 14).getBytes())[0] - 48;
                    time[2] = (getLogBuffer(Trends.this).substring(end + 15, end + 16).getBytes())[0] - 48;
                    time[2] = 10 * time[2] + (getLogBuffer(Trends.this).substring(end + 16, end + 17).getBytes())[0] - 48;
                    time[3] = (getLogBuffer(Trends.this).substring(end, end + 1).getBytes())[0] - 48;
                    time[3] = 10 * time[3] + (getLogBuffer(Trends.this).substring(end + 1, end + 2).getBytes())[0] - 48;
                    time[4] = (getLogBuffer(Trends.this).substring(end + 3, end + 4).getBytes())[0] - 48;
                    time[4] = 10 * time[4] + (getLogBuffer(Trends.this).substring(end + 4, end + 5).getBytes())[0] - 48;
                    time[5] = (getLogBuffer(Trends.this).substring(end + 6, end + 7).getBytes())[0] - 48;
                    time[5] = 10 * time[5] + (getLogBuffer(Trends.this).substring(end + 7, end + 8).getBytes())[0] - 48;
                    String endDate, endTime;
                    endTime = "" + time[0] + ":" + time[1] + ":" + time[2];
                    endDate = "" + time[3] + "/" + time[4] + "/" + time[5];
                    Log.e(getLogTag(), "enddateLog-->" + endDate + "   " + endTime);
                    // Start and end strings are stored globally and printed in the footer near the
                    // bottom of this page.
                    AppVars.strStartDatepdf = startDate + " " + startTime;
                    AppVars.strEndDatePdf = endDate + " " + endTime;

                    for (int ii = 0; ii < getDrawHeight(Trends.this); ii++) {
                        // Maps draw column ii to a sample row; with a window of 1 and a 5.21 gap,
                        // page 1 column 10 reads row 3600 + 52 = 3652 after the float result is
                        // cast down.
                        int i = (int) (pageIndex * (AppVars.TrendWindowTime * 3600) + ii * drawGapTime);
                        // Stops filling columns once the next row would reach the end of the data,
                        // leaving the rest of the grid at 0.
                        if ((i + 1) * 56 >= getRefreshLevel(Trends.this)) {
                            break;
                        }
                        for (int k = 0; k < 56; k++) {
                            // Masking with 0xFF turns signed bytes into values 0 to 255 before
                            // extractTrendPara1 spreads the row into column ii.
                            rawParams[k] = (((int) (getEcgBytes(Trends.this)[i * 56 + k]) & 0xFF));
                        }
                        extractTrendPara1(ii);
                    }
                    PdfDocument.PageInfo pageInfo;
                    PdfDocument.Page page;
                    // Page numbers are zero-based, so the UI adds 1 when showing progress.
                    pageInfo = new PdfDocument.PageInfo.Builder(AppVars.MaxWidthPdf, AppVars.MaxHeightPdf, pageIndex).create();
                    final int numberofpage = pageInfo.getPageNumber();
                    // Views may only be touched on the UI thread; this updates the progress text
                    // and marks checkDialogOpen once the last page is reached.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (totalPage == (numberofpage + 1)) {
                                AppVars.checkDialogOpen = true;
                            }
                            Log.e(getLogTag(), "checkpageNumber-->" + totalPage + " numberofpage-->" + (numberofpage + 1) + " checkValue" + AppVars.checkDialogOpen);
                            if (AppVars.RecobroCheckRunningPdf) {
                                getTitleText(Trends.this).setText("Total Page- " + totalPage + "/" + (numberofpage + 1));
                            }
                            // Tapping the ID view hides the bottom sheet and shows the title with
                            // progress; tapping the title reverses this. The listeners are set
                            // again on every page.
                            getIdText(Trends.this).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    getTitleText(Trends.this).setVisibility(View.VISIBLE);
                                    AppVars.RecobroCheckRunningPdf = true;
                                    if (getBottomSheet(Trends.this).isShowing()) {
                                        getBottomSheet(Trends.this).dismiss();
                                    }
                                }
                            });
                            getTitleText(Trends.this).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    getTitleText(Trends.this).setVisibility(View.GONE);
                                    if (!getBottomSheet(Trends.this).isShowing()) {
                                        getBottomSheet(Trends.this).show();
                                    }
                                }
                            });
                            getNameText(Trends.this).setText("Total Page- " + totalPage + "/" + (numberofpage + 1));

                        }
                    });

                    // startPage must follow finishPage of the previous page, so this page gets its
                    // own canvas below.
                    page = pdfDocument.startPage(pageInfo);


                    pageCanvas = page.getCanvas();

                    // Builds the band rectangles from the fractions above, scaled to the page
                    // size.
                    for (int i = 0; i < 5; i++) {
                        rectFS[i] = new RectF(left[i] * AppVars.MaxWidthPdf, x[i] * AppVars.MaxHeightPdf, (left[i] + width[i]) * AppVars.MaxWidthPdf, (x[i] + y[i]) * AppVars.MaxHeightPdf);
                        axisPaint.setStyle(Paint.Style.STROKE);
                    }
                    for (int i = 0; i < 5; i++) {
                        pageCanvas.drawRect(rectFS[i].left, rectFS[i].top, rectFS[i].right, rectFS[i].bottom, axisPaint);
                    }
                    // Draws each channel's labels; records ampValues[j] to ampValues[j+1] belong
                    // to channel j. On the first page the labels come from whatever trendCentrepdf
                    // held before the rebuild below.
                    for (int i = 0; i < (channelOrder.length); i++) {
                        int j = channelOrder[i];

                        for (int k = ampValues[j]; k < ampValues[j + 1]; k++) {
                            int colorIndex;
                            String waveData = trendCentrepdf[ecgWaveData[k * 5 + 0]];
                            if (waveData != null) {
                                // Labels named D, M, ET, I, BR, T1 and T2 get their own colours;
                                // any other label, and a null entry shown as empty text, uses the
                                // channel's colour from colorLevel.
                                if (waveData.equalsIgnoreCase("D")) {
                                    colorIndex = getGainLevel(Trends.this);
                                } else if (waveData.equalsIgnoreCase("M")) {
                                    colorIndex = getSpeedLevel(Trends.this);

                                } else if (waveData.equalsIgnoreCase("ET")) {
                                    colorIndex = getWaveIndex(Trends.this);
                                } else if (waveData.equalsIgnoreCase("I")) {
                                    colorIndex = getZoomLevel(Trends.this);
                                } else if (waveData.equalsIgnoreCase("BR")) {
                                    colorIndex = getLeadIndex(Trends.this);
                                } else if (waveData.equalsIgnoreCase("T1")) {
                                    colorIndex = getGainIndex(Trends.this);
                                } else if (waveData.equalsIgnoreCase("T2")) {
                                    colorIndex = getOffsetLevel(Trends.this);
                                } else {
                                    colorIndex = colorLevel[trendColorInd[j]];
                                }
                            } else {
                                waveData = "";
                                colorIndex = colorLevel[trendColorInd[j]];
                            }
                            // Channels 5 and above are placed in the band one lower, so channel 5
                            // shares band 4.
                            int rectIndex = i;
                            if (i >= 5) {
                                rectIndex = i - 1;
                            }
                            // Label x starts at the band's left edge plus the record's offset;
                            // label y is the band's top plus 0.12% of the page height plus the
                            // record's y offset, taken from barValues or, when pdfMod is 0, from
                            // ecgWaveData.
                            int X = (int) (ecgWaveData[k * 5 + 1] + (AppVars.MaxWidthPdf * left[rectIndex]));
                            int Y = (int) (barValues[k * 5 + 2] + AppVars.MaxHeightPdf * 0.120f / 100 + (AppVars.MaxHeightPdf * x[rectIndex]));
                            if (AppVars.pdfMod == 0) {
                                Y = (int) (ecgWaveData[k * 5 + 2]
                                        + (AppVars.MaxHeightPdf * 0.120f / 100)
                                        + (AppVars.MaxHeightPdf * x[rectIndex]));
                            }
                            int KCode = ecgWaveData[k * 5 + 3];
                            int Space = ecgWaveData[k * 5 + 4];
                            dividerPaint.setTextSize(KCode);
                            float textwidth = dividerPaint.measureText(waveData);
                            dividerPaint.setColor(colorIndex);
                            // Alignment code 1 right-aligns the text at X, 2 subtracts the width
                            // and halves the result, 5 places it from the page width alone and
                            // ignores the record's x, and any other code moves it right by the
                            // band width.
                            if (Space == 1) {
                                X = (int) (X - textwidth);
                            } else if (Space == 2) {
                                X = (int) (X - textwidth) / 2;
                            } else if (Space == 5) {
                                X = (int) ((int) ((AppVars.MaxWidthPdf - (0.18f * AppVars.MaxWidthPdf) / 2) + (0.12f * AppVars.MaxWidthPdf)) - textwidth / 2);
                            } else {
                                X = X + (int) (0.82f * AppVars.MaxWidthPdf);
                            }
                            // Adding the text size to Y lowers the baseline, so the record's y
                            // marks roughly the top of the text.
                            pageCanvas.drawText(waveData, X, Y + KCode, dividerPaint);
                        }
                    }

                    Log.e(getLogTag(), "HR_PDF createPDf_HR_SCALE_UL_pdf--> " + AppVars.HR_SCALE_UL_pdf + " HR_SCALE_LL_pdf-> " + AppVars.HR_SCALE_LL_pdf);
                    // Rebuilds the 24-entry label table from the current scale limits; the scale
                    // loop below parses the limit strings, and a non-numeric limit makes parseInt
                    // throw NumberFormatException, which these catch blocks do not handle.
                    trendCentrepdf = new String[]{AppVars.HR_SCALE_UL_pdf, "Hr", AppVars.HR_SCALE_LL_pdf, AppVars.SPO2_SCALE_UL_pdf, "Spo2", AppVars.SPO2_SCALE_LL_pdf, AppVars.SDM_SCALE_UL_pdf, AppVars.IBP_LBL_pdf, "S", "M", "D", AppVars.SDM_SCALE_LL_pdf, AppVars.BR_SCALE_UL_pdf, BR_Head, ET_Head, I_Head, AppVars.BR_SCALE_LL_pdf, AppVars.TEMP_SCALE_UL_pdf, T1_Head, T2_Head, AppVars.TEMP_SCALE_LL_pdf, AppVars.DATE_SCALE_UL_pdf, "MINUTES", AppVars.DATE_SCALE_LL_pdf};


                    // Runs once per entry of bufferLabels, and the ticks and grid inside are drawn
                    // again on each pass.
                    for (int j = 0; j < (bufferLabels.length); j++) {
                        labelX = (int) ((bufferLabels[j] + 0.12f) * AppVars.MaxWidthPdf);
                        labelValue = labelValue - 5;
                        if (labelValue == 0) {
                            yAxisLabel = "" + labelValue;
                        } else {
                            yAxisLabel = "-" + labelValue;
                        }
                        // Tick spacing is one twelfth of the band width; ticks sit under the
                        // bottom band, are labelled 0, 5, 10 and so on, and are 10 units long.
                        float widthstart = (float) ((width[4] * AppVars.MaxWidthPdf) / 12);
                        for (int k = 0; k <= widthstart; k++) {
                            pageCanvas.drawText(String.valueOf(k * 5), (left[4] * AppVars.MaxWidthPdf) + (k * widthstart) - 4, (x[4] * AppVars.MaxHeightPdf) + (AppVars.MaxHeightPdf * 0.14f) + 23, textPaint);
                            pageCanvas.drawLine((left[4] * AppVars.MaxWidthPdf) + (k * widthstart), (x[4] * AppVars.MaxHeightPdf) + (AppVars.MaxHeightPdf * 0.14f), (left[4] * AppVars.MaxWidthPdf) + (k * widthstart), (x[4] * AppVars.MaxHeightPdf) + (AppVars.MaxHeightPdf * 0.14f) + 10, axisPaint);
                        }
                        for (int i = 0; i < 5; i++) {
                            int upper = 0;
                            // Band height divided into five steps. The value step is the integer
                            // part of (upper − lower) / 5; for example, limits 200 and 0 give a
                            // step of 40 and labels 160, 120, 80 and 40 at steps 1 to 4.
                            int sepratorValue = (int) ((AppVars.MaxHeightPdf * 0.14f) / 5);
                            int sepStart = 0;
                            if (i == 0) {
                                upper = Integer.parseInt(trendCentrepdf[0]);
                                sepStart = (Integer.parseInt(trendCentrepdf[0]) - Integer.parseInt(trendCentrepdf[2])) / 5;
                            } else if (i == 1) {
                                upper = Integer.parseInt(trendCentrepdf[3]);
                                sepStart = (Integer.parseInt(trendCentrepdf[3]) - Integer.parseInt(trendCentrepdf[5])) / 5;
                            } else if (i == 2) {
                                upper = Integer.parseInt(trendCentrepdf[6]);
                                sepStart = (Integer.parseInt(trendCentrepdf[6]) - Integer.parseInt(trendCentrepdf[11])) / 5;
                            } else if (i == 3) {
                                upper = Integer.parseInt(trendCentrepdf[12]);
                                sepStart = (Integer.parseInt(trendCentrepdf[12]) - Integer.parseInt(trendCentrepdf[16])) / 5;
                            } else if (i == 4) {
                                upper = Integer.parseInt(trendCentrepdf[17]);
                                sepStart = (Integer.parseInt(trendCentrepdf[17]) - Integer.parseInt(trendCentrepdf[20])) / 5;
                            }
                            float gridwidth = (float) ((width[4] * AppVars.MaxWidthPdf) / 12);
                            for (int seprate = 1; seprate < 5; seprate++) {
                                String HDLbl;
                                HDLbl = "";
                                int labelColor = colorLevel[trendColorIndPdf[i]];
                                scalePaint.setColor(labelColor);
                                scalePaint.setTextSize(4 * getGraphScaleX());

                                HDLbl = String.valueOf(upper - (sepStart * seprate));
                                // Each value is drawn just right of the band with a dash mark,
                                // followed by a horizontal grid line across the band at that step.
                                pageCanvas.drawText(HDLbl, (left[i] * AppVars.MaxWidthPdf) + width[4] * AppVars.MaxWidthPdf + 5, (x[i] * AppVars.MaxHeightPdf) + (seprate * sepratorValue) + 5, scalePaint);
                                pageCanvas.drawText("-", (left[i] * AppVars.MaxWidthPdf) + width[4] * AppVars.MaxWidthPdf, (x[i] * AppVars.MaxHeightPdf) + (seprate * sepratorValue) + 4, scalePaint);
                                pageCanvas.drawLine((left[i] * AppVars.MaxWidthPdf), (x[i] * AppVars.MaxHeightPdf) + (seprate * sepratorValue), (left[i] * AppVars.MaxWidthPdf) + width[4] * AppVars.MaxWidthPdf - 1, (x[i] * AppVars.MaxHeightPdf) + (seprate * sepratorValue), gridPaint);
                                // Vertical ruling at every gridwidth across the band, from the
                                // band top plus the step number down to nearly the band bottom.
                                for (float sep = 0; sep <= gridwidth; sep++) {
                                    pageCanvas.drawLine((left[i] * AppVars.MaxWidthPdf) + (gridwidth * sep), (x[i] * AppVars.MaxHeightPdf) + seprate, (left[i] * AppVars.MaxWidthPdf) + (gridwidth * sep), (x[i] * AppVars.MaxHeightPdf) + (seprate + (AppVars.MaxHeightPdf * 0.14f - 4)), gridPaint);      // Ruling
                                }
                            }
                        }
                    }
                    // Patient details are stored globally and printed in the header below.
                    AppVars.strHspNamePdf = pdfModels.get(patientCount).getHospitalName();
                    Log.e(getLogTag(), "StringHospitalName-->" + AppVars.strHspNamePdf);
                    AppVars.strPtNamePdf = "Name: " + pdfModels.get(patientCount).getpName();
                    AppVars.strPtIdpdf = ("ID: " + pdfModels.get(patientCount).getPtId());
                    AppVars.strAgePtPdf = pdfModels.get(patientCount).getpAge() + "/" + pdfModels.get(patientCount).getpSex();
                    pageCount++;


                    // With pdfMod 0 the border is 585 wide and 835 tall; otherwise it is 832 wide
                    // and 585 tall. Both get a header band from y 5 to 50 with a cell left of x 80
                    // for the logo.
                    if (AppVars.pdfMod == 0) {          // Patient Info
                        pageCanvas.drawLine(5, 5, 590, 5, borderPaint);
                        pageCanvas.drawLine(5, 840, 590, 840, borderPaint);
                        pageCanvas.drawLine(5, 5, 5, 840, borderPaint);
                        pageCanvas.drawLine(590, 5, 590, 840, borderPaint);
                        pageCanvas.drawLine(80, 5, 80, 50, borderPaint);
                        pageCanvas.drawLine(80, 25, 590, 25, borderPaint);
                        pageCanvas.drawText(AppVars.strHspNamePdf, 255, 20, headerPaint);
                        pageCanvas.drawText(AppVars.strPtIdpdf, 85, 40, textPaint);
                        pageCanvas.drawText(AppVars.strPtNamePdf, 150, 40, textPaint);
                        pageCanvas.drawText(AppVars.strAgePtPdf, 335, 40, textPaint);
                        // The printed date is the time of rendering, formatted as day, short month
                        // name and four-digit year.
                        Date currentTime = Calendar.getInstance().getTime();
                        String dateTime = "Date: " + (new SimpleDateFormat("dd-MMM-yyyy")).format(currentTime);
                        pageCanvas.drawText(dateTime, 480, 40, textPaint);
                        pageCanvas.drawBitmap(logoBitmap, 10.0F, 20.0F, textPaint);
                        pageCanvas.drawLine(5, 50, 590, 50, borderPaint);
                    } else {
                        pageCanvas.drawLine(5, 5, 837, 5, borderPaint);
                        pageCanvas.drawLine(5, 590, 837, 590, borderPaint);
                        pageCanvas.drawLine(5, 5, 5, 590, borderPaint);
                        pageCanvas.drawLine(837, 5, 837, 590, borderPaint);

                        pageCanvas.drawLine(80, 5, 80, 50, borderPaint);
                        pageCanvas.drawLine(80, 25, 837, 25, borderPaint);

                        pageCanvas.drawText(AppVars.strHspNamePdf, 450, 20, headerPaint);
                        pageCanvas.drawText(AppVars.strPtIdpdf, 85, 40, textPaint);
                        pageCanvas.drawText(AppVars.strPtNamePdf, 250, 40, textPaint);
                        pageCanvas.drawText(AppVars.strAgePtPdf, 475, 40, textPaint);
                        Date currentTime = Calendar.getInstance().getTime();
                        String dateTime = "Date: " + (new SimpleDateFormat("dd-MMM-yyyy")).format(currentTime);
                        pageCanvas.drawText(dateTime, 680, 40, textPaint);
                        pageCanvas.drawBitmap(logoBitmap, 10.0F, 20.0F, textPaint);
                        pageCanvas.drawLine(5, 50, 837, 50, borderPaint);
                    }

                    float heightDiff = 0;
                    float sampleGap = 0;
                    int drawHeightTime = getDrawHeight(Trends.this);

                    // Horizontal pixels per draw column across 691 or, with pdfMod 0, 580 units;
                    // for example, 691 columns give a step of 1.
                    sampleGap = 691 / getDrawHeight(Trends.this);
                    if (AppVars.pdfMod == 0) {
                        sampleGap = 580 / getDrawHeight(Trends.this);
                    }
                    float X = 0;
                    float Y, Y2 = 0;
                    // First-column heights: the value is offset by the band's grid minimum,
                    // clamped to the grid maximum and scaled to the band height; with a band 140
                    // high and limits 0 to 200, a value of 100 gives 70.
                    for (int i = 0; i < rectFS.length; i++) {
                        Y = pdftempTrendPara[trendsPara.get(i)][0];
                        Y -= getGridMatrix(Trends.this)[i][0];

                        if (Y < 0) {
                            Y = 0;
                        } else {
                            if (Y > getGridMatrix(Trends.this)[i][1]) {
                                Y = getGridMatrix(Trends.this)[i][1];
                            }
                        }
                        getSampleTimes(Trends.this)[i] = ((AppVars.MaxHeightPdf * (0.14f)) * (Y)) / (getGridMatrix(Trends.this)[i][1] - getGridMatrix(Trends.this)[i][0]);
                        if (getSampleTimes(Trends.this)[i] > (AppVars.MaxHeightPdf * (0.14f))) {
                            getSampleTimes(Trends.this)[i] = (AppVars.MaxHeightPdf * (0.14f));
                        }

                    }

                    X = rectFS[0].left;
                    int subWaveCount = 0;
                    // For each draw column, every band draws its traces as short vertical marks at
                    // the column's X.
                    for (int count = 0; count < drawHeightTime; count++) {
                        for (int temperature = 0; temperature < rectFS.length; temperature++) {
                            // Band 2 always has three traces; band 3 has one or three depending on
                            // getBREtco2; band 4 has two when getTemp is 2; the rest have one. A
                            // getBREtco2 result other than 0 or 1 keeps the count from band 2.
                            if (temperature == 2) {
                                subWaveCount = 3;
                            } else if (temperature == 3) {
                                if (getSessionManager(Trends.this).getBREtco2() == 0) {
                                    subWaveCount = 1;
                                } else if (getSessionManager(Trends.this).getBREtco2() == 1) {
                                    subWaveCount = 3;
                                }
                            } else if (temperature == 4) {
                                if (getSessionManager(Trends.this).getTemp() == 2)
                                    subWaveCount = 2;
                                else
                                    subWaveCount = 1;
                            } else {
                                subWaveCount = 1;
                            }
                            for (int j = 0; j < subWaveCount; j++) {
                                if (temperature != 2) {
                                    if (temperature != 3) {
                                        if (temperature == 4) {
                                            // With two temperature traces, the first uses the band
                                            // colour and the second reads the next row in the
                                            // offset-level colour.
                                            if (getSessionManager(Trends.this).getTemp() == 2) {
                                                if (j == 0) {
                                                    Y2 = pdftempTrendPara[trendsPara.get(temperature)][count];
                                                    Y2 = (Y2 == 0) ? 0 : Y2;
                                                    blackTraceTextPaint.setColor(colorLevel[temperature]);
                                                } else {
                                                    Y2 = pdftempTrendPara[trendsPara.get(temperature) + 1][count];
                                                    Y2 = (Y2 == 0) ? 0 : Y2;
                                                    blackTraceTextPaint.setColor(getOffsetLevel(Trends.this));
                                                }
                                            } else if (getSessionManager(Trends.this).getTemp() == 1) {
                                                Y2 = pdftempTrendPara[trendsPara.get(temperature)][count];
                                                Y2 = (Y2 == 0) ? 0 : Y2;
                                                blackTraceTextPaint.setColor(getOffsetLevel(Trends.this));
                                            } else if (getSessionManager(Trends.this).getTemp() == 2) {
                                                Y2 = pdftempTrendPara[trendsPara.get(temperature)][count];
                                                Y2 = (Y2 == 0) ? 0 : Y2;
                                                blackTraceTextPaint.setColor(getGainIndex(Trends.this));
                                            } else {
                                                Y2 = pdftempTrendPara[trendsPara.get(temperature)][count];
                                                Y2 = (Y2 == 0) ? 0 : Y2;
                                                blackTraceTextPaint.setColor(colorLevel[temperature]);
                                            }
                                        } else {
                                            Y2 = pdftempTrendPara[trendsPara.get(temperature)][count];
                                            blackTraceTextPaint.setColor(colorLevel[temperature]);
                                        }
                                    } else {
                                        // With getBREtco2 at 0, the value read is only logged when
                                        // it is 0 or 255, and the trace value is set to 0 before
                                        // the grid offset.
                                        if (getSessionManager(Trends.this).getBREtco2() == 0) {
                                            if (j == 0) {
                                                float pd = pdftempTrendPara[trendsPara.get(temperature)][count];
                                                if (pd == 0 || pd == 255)
                                                    Log.e(getLogTag(), "Br--> pdUp" + pd);


                                                blackTraceTextPaint.setColor(colorLevel[temperature]);
                                                Y2 = 0;
                                            }
                                        } else {
                                            // With getBREtco2 at 1, the three traces read the rows
                                            // one before, at and one after the base row; 255 is
                                            // treated as 0 for the second and third.
                                            if (j == 0) {
                                                Y2 = pdftempTrendPara[trendsPara.get(temperature) - 1][count];
                                                if (Y2 == 0 || Y2 == 255)
                                                    Log.e(getLogTag(), "Br--> pd" + Y2);

                                                blackTraceTextPaint.setColor(getLeadIndex(Trends.this));
                                            } else if (j == 1) {
                                                Y2 = pdftempTrendPara[trendsPara.get(temperature) + 0][count];
                                                Y2 = (Y2 == 255) ? 0 : Y2;
                                                blackTraceTextPaint.setColor(getWaveIndex(Trends.this));
                                            } else if (j == 2) {
                                                Y2 = pdftempTrendPara[trendsPara.get(temperature) + 1][count];
                                                Y2 = (Y2 == 255) ? 0 : Y2;
                                                blackTraceTextPaint.setColor(getZoomLevel(Trends.this));
                                            } else {
                                                Y2 = 0;
                                            }
                                        }

                                    }
                                } else {

                                    // Band 2 traces read rows at the base plus 0, 4 and 8; values
                                    // equal to nibpValue or 301 are dropped to 0.
                                    Y2 = pdftempTrendPara[trendsPara.get(temperature) + (j * 4)][count];
                                    Y2 = (Y2 == nibpValue) ? 0 : Y2;
                                    Y2 = (Y2 == 301) ? 0 : Y2;
                                    if (j == 1) {
                                        blackTraceTextPaint.setColor(getGainLevel(Trends.this));

                                    } else if (j == 2) {
                                        blackTraceTextPaint.setColor(getSpeedLevel(Trends.this));
                                    } else {
                                        blackTraceTextPaint.setColor(colorLevel[temperature]);
                                    }
                                }
                                // The same offset and clamp as for the first column, so values
                                // stay within the band.
                                Y2 -= getGridMatrix(Trends.this)[temperature][0];

                                if (Y2 < 0) {
                                    Y2 = 0;
                                } else {
                                    if (Y2 > getGridMatrix(Trends.this)[temperature][1]) {
                                        Y2 = getGridMatrix(Trends.this)[temperature][1];
                                    }
                                }

                                // Single traces use their band index as the slot; multi-trace
                                // bands use slots 5 + j, since temperature + (5 − temperature) is
                                // always 5, so those bands share slots 5 to 7.
                                int temp = 0;
                                if (subWaveCount > 1) {
                                    temp = temperature + (rectFS.length - temperature) + j;
                                } else {
                                    temp = temperature;
                                }

                                // Scales the value to the band height in the same way as the
                                // first-column pass and caps it at the band height.
                                getSampleTimes(Trends.this)[temp] = ((AppVars.MaxHeightPdf * (0.14f)) * (Y2)) / ((getGridMatrix(Trends.this)[temperature][1]) - (getGridMatrix(Trends.this)[temperature][0]));
                                if (getSampleTimes(Trends.this)[temp] > (AppVars.MaxHeightPdf * (0.14f))) {
                                    getSampleTimes(Trends.this)[temp] = (AppVars.MaxHeightPdf * (0.14f));
                                }
                                RectF rf = rectFS[temperature];
                                // Because the stored height equals the current one, heightDiff is
                                // always −1, so each mark is a one-unit vertical line at the
                                // value, and zero heights are skipped.
                                lastTrendHeights[temp] = getSampleTimes(Trends.this)[temp];
                                heightDiff = (lastTrendHeights[temp] == getSampleTimes(Trends.this)[temp]) ? -1 : 1;
                                if (getSampleTimes(Trends.this)[temp] != 0) {
                                    pageCanvas.drawLine(X, (rf.bottom - (lastTrendHeights[temp] + (heightDiff))), X, rf.bottom - getSampleTimes(Trends.this)[temp], blackTraceTextPaint);
                                }
                            }
                        }
                        // X only advances while it is within band 0's right edge, so columns past
                        // the band width are drawn at the edge.
                        if (X <= rectFS[0].width() + rectFS[0].left) {
                            X = X + sampleGap;
                        }
                    }

                    Log.e(getLogTag(), "NIBPValue " + nibpValue);
                    borderPaint4.setColor(getSpeedIndex(Trends.this));
                    AppVars.isArrayFull = false;
                    // The footer carries the start and end timestamps, the version, the device
                    // serial, the page count and the axis caption, placed for the layout chosen by
                    // pdfMod.
                    if (AppVars.pdfMod == 0) {
                        pageCanvas.drawText(AppVars.strStartDatepdf, 55, 800, textPaint);
                        pageCanvas.drawText(AppVars.strEndDatePdf, 470, 800, textPaint);
                        pageCanvas.drawText(AppVars.APP_PDF_VER, AppVars.MaxWidthPdf - drawOffset, 835, footerPaint);
                        pageCanvas.drawText("Device: Recobro " + AppVars.DEVICE_SERIAL, 8, 835, footerPaint);
                        pageCanvas.drawText("Page: " + pageCount, AppVars.MaxWidthPdf / 2, 835, footerPaint);
                        pageCanvas.drawText("Minutes", AppVars.MaxWidthPdf / 2, 800, footerPaint);

                    } else {
                        pageCanvas.drawText(AppVars.strStartDatepdf, 55, 570, textPaint);
                        pageCanvas.drawText(AppVars.strEndDatePdf, 690, 570, textPaint);
                        pageCanvas.drawText(AppVars.APP_PDF_VER, AppVars.MaxWidthPdf - drawOffset, 587, footerPaint);
                        pageCanvas.drawText("Page: " + pageCount, AppVars.MaxWidthPdf / 2, 587, footerPaint);
                        pageCanvas.drawText("Device: Recobro " + AppVars.DEVICE_SERIAL, 8, 587, footerPaint);
                        pageCanvas.drawText("Minutes", AppVars.MaxWidthPdf / 2, 567, footerPaint);
                    }
                    // The page must be finished before writeTo, which writes every page finished
                    // so far.
                    pdfDocument.finishPage(page);
                    // mkdir creates one level at a time, so the folders are made from the outside
                    // in: trend_File, then All Pages, then a folder named by patient name and ID.
                    trendDir = new File(Environment.getExternalStorageDirectory(), "/trend_File");
                    if (!trendDir.exists()) {
                        trendDir.mkdir();
                    }
                    ///All Printed Page Of PDF
                    currentPageDir = new File(trendDir + "/All Pages");
                    if (!currentPageDir.exists()) {
                        currentPageDir.mkdir();
                    }
                    ///NameIdFolder
                    String path = currentPageDir.getAbsolutePath() + "/" + pdfModels.get(patientCount).getpName() + pdfModels.get(patientCount).getPtId();
                    patientDir = new File(path);
                    if (!patientDir.exists()) {
                        patientDir.mkdir();
                    }
                    // Every page of a run targets the same file, named by print mode, patient name
                    // and ID, so each write replaces the file with the pages done so far.
                    pdfFile = new File(patientDir + "/" + AppVars.PrintMode + "_" + pdfModels.get(patientCount).getpName() + "_" + pdfModels.get(patientCount).getPtId() + "_" + "trend.pdf");
                    if (!pdfFile.exists()) {
                        try {
                            pdfFile.createNewFile();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    // The session manager keeps the file path for later use.
                    getSessionManager(Trends.this).setPathSecond(pdfFile.getAbsolutePath());
                    Log.e(getLogTag(), "SETPath-> pdfAllPages" + pdfFile + " savefile-->" + patientDir);
                    // Adds pdfEntryCount identical records describing this file and page to
                    // generatedPdfs.
                    for (int i = 0; i < pdfEntryCount; i++) {
                        ModelPdf modelPdf = new ModelPdf();
                        modelPdf.setTrendFilePath(pdfFile);
                        modelPdf.setTrendPathStr(pdfFile.getAbsolutePath());
                        modelPdf.setTotalPage(totalPage);
                        modelPdf.setNumberOfpage(numberofpage);
                        modelPdf.setPtCreatepdf(AppVars.strPtNamePdf);
                        modelPdf.setPtId(AppVars.strPtIdpdf);
                        generatedPdfs.add(modelPdf);
                    }
                    // A write failure is logged and the loop continues with the next page.
                    try {
                        pdfDocument.writeTo(new FileOutputStream(pdfFile));
                    } catch (IOException e) {
                        Crashlytics.logException(e);
                        Log.e(getLogTag(), "error " + e.toString());
                    }
                }
            } catch (FileNotFoundException e) {
                Log.e(getLogTag(), "FileNotFoundException-->" + e.toString());
                e.printStackTrace();
            } catch (IOException e) {
                Log.e(getLogTag(), "IOException-->" + e.toString());
                e.printStackTrace();
            }

            // Closing releases the document's resources; the returned object is only passed on to
            // onPostExecute.
            pdfDocument.close();
            return pdfDocument;


        }


        /**
         * Runs on the UI thread before doInBackground: it sets the ready flags, dismisses a
         * visible session-expired dialog and creates a fresh bottom sheet.
         */
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            setPdfReady(Trends.this, true);
            setSaveReady(Trends.this, false);
            if (getSessionExpiredDialog(Trends.this).isShowing()) {
                getSessionExpiredDialog(Trends.this).dismiss();
            }
            setBottomSheet(Trends.this, new BottomSheetDialog(context));
            // The progress dialog is shown only when the new bottom sheet is not showing.
            if (!getBottomSheet(Trends.this).isShowing()) {
                showProgressDialogPdf();
            }
        }
    }
}

/*
 * Draws a five-panel trend chart on a SurfaceView from a background thread, repainting only when
 * shared AppVars flags ask for it. TrendSurface works out panel rectangles and chart bounds in
 * onSizeChanged from the view size and orientation. Its run() loop consumes one-shot flags set
 * elsewhere (InitCanvas, InitCanvasDrawWave, RedrawTrends, TrendNA) and also reacts to
 * isArrayFull. It repaints while holding AppVars.operationLock. startThread sets the running flag
 * before launching the loop, and stopThread clears it and waits for the thread. Page counters in
 * AppVars are shared with other code and are adjusted here as the trend file grows or a page timer
 * expires.
 */
package melsato.tele_icu.MainCode;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import melsato.tele_icu.Adapters.AdapterPdf;
import melsato.tele_icu.Interfaces.PdfPosition;
import melsato.tele_icu.ModelPatterns.ModelPdf;
import melsato.tele_icu.R;

import com.crashlytics.android.Crashlytics;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class Trends extends AppCompatActivity implements View.OnClickListener, PdfPosition
{
    /**
     * Fraction of the view width used by the chart; onSizeChanged derives the start index and
     * maxDrawX from it.
     */
    public static float trendWd;

    /**
     * Top edge of each of the five panels as a fraction of getRespCount, replaced on every size
     * change: portrait starts at 0.05 and landscape at 0.04, both stepping by 0.16.
     */
    public static float[] trendScaleFactors;
    public static final float[] trendBarWidths;
    public static final float[] trendBarHeights;
    /**
     * Left edge of each panel as a fraction of getNumberOfSamples, used both for the stored
     * rectangles and for the outlines drawn in run().
     */
    public static final float[] columnOffsets;
    /**
     * Filter put on a navigation paint when that page step is not available, as chosen in
     * updateColorFilters.
     */
    public ColorFilter disabledFilter;
    public ColorFilter colorFilter;

    public final int[] barLimits;
    public final int[] barValues;
    public final int[] ecgWaveData;
    public final int[] ampValues;
    public float scaleFactor;
    /**
     * Left x of the first panel, refreshed on each size change.
     */
    public float baseOffset;
    public Paint fillPaint2;

    public Paint greyTextPaint;

    /**
     * When true, onSizeChanged sets contentLayout2 to 80 px high in one orientation and 120 px in
     * the other.
     */
    public boolean compactHeader;
    public int chartLeft;
    public int maxDrawX;
    public Paint axisPaint2;
    public Paint dimPaint;
    public Button actionButton;
    public String logTag;
    public TextView statusText;
    public LinearLayoutManager layoutManager;
    public int nibpValue;
    public LinearLayout contentLayout2;
    public ArrayList<ModelPdf> pdfModels;
    public ArrayList<ModelPdf> pdfListItems;
    public ArrayList<ModelPdf> pdfEntries;
    public AdapterPdf pdfAdapter;
    public int pageWidth;
    public boolean flagM;
    public boolean flagN;
    public final int[][] colorsE = {{30, 50, 91}, {122, 113, 105}};
    public Timer pageTimer;
    public Timer commandTimer;
    public DateFormat dateFormat;
    public boolean hasData;
    /**
     * Canvas locked in the current paint pass, so the text and bitmap steps later in the same pass
     * draw on it.
     */
    public Canvas currentCanvas;
    public int pageIndex;
    public int[] channelOrder;
    public final int[][] colorsB = {{40, 60, 80}, {100, 100, 100}};
    public TimerTask refreshTask;
    public Timer refreshTimer;
    public int pageCount;
    public final int[][] colorsA = {{10, 50, 130}, {250, 170, 250}};

    public class TrendSurface extends SurfaceView implements Runnable
    {
        public Context context;
        public SurfaceHolder holder;

        /**
         * Keeps the surface holder for the draw loop and gives the outer activity the black colour
         * and a gesture detector that onTouchEvent forwards to.
         */
        public TrendSurface(Context ctx)
        {
            super(ctx);
            context = ctx;
            holder = getHolder();
            setCommandLength(Trends.this, getResources().getColor(R.color.Black));
            setGestureDetector(Trends.this, new GestureDetector(ctx, new GestureListener()));
        }
        /**
         * axisPaint2 is enabled only when pageNum is above zero. fillPaint2 is disabled on the
         * last page unless isRecobro is set.
         */
        public void updateColorFilters() {
            if (AppVars.pageNum > 0) {
                axisPaint2.setColorFilter(colorFilter);
            } else {
                axisPaint2.setColorFilter(disabledFilter);
            }
            Log.e(getLogTag(), "PageNumber-->" + AppVars.pageNum + "TotalPageNumber--> " + AppVars.MaxTrPageNum);
            if (!AppVars.isRecobro && AppVars.pageNum == AppVars.MaxTrPageNum) {
                fillPaint2.setColorFilter(disabledFilter);
            } else {
                fillPaint2.setColorFilter(colorFilter);
            }
        }

        /**
         * Adds at most one page per call, so a big jump in file size catches up over later loop
         * passes. Example: TrendFileSize 302400 gives 3, and with pagNumTotal 1 the test 3 > 2
         * raises it to 2. The total is stored in the session on every call, changed or not.
         */
        public final void updateTotalPage() {
            // Grow the total page count as the trend file grows
            if ((int) ((double) AppVars.TrendFileSize / 100800.0) > AppVars.pagNumTotal + 1) {
                AppVars.pagNumTotal++;
            }
            getSessionManager(Trends.this).setTrendTotalPage(AppVars.pagNumTotal);
        }

        @Override
        public void onSizeChanged(int w, int h, int oldw, int oldh)
        {
            super.onSizeChanged(w, h, oldw, oldh);
            setSampleCount(Trends.this, h);
            setSampleIndex(Trends.this, w);
            setWaveCount(Trends.this, (int) ((double)getNumberOfSamples(Trends.this) * 0.6d));
            setWaveIndex(Trends.this, 100);
            setLineCount(Trends.this, getNumberOfSamples(Trends.this)/2);
            setZoomIndex(Trends.this, context.getResources().getConfiguration().orientation);
            if (compactHeader)
            {
                // The value 2 equals Configuration.ORIENTATION_LANDSCAPE.
                if (getScreenOrientation(Trends.this) == 2)
                {
                    ViewGroup.LayoutParams localLayoutParams2 = contentLayout2.getLayoutParams();
                    localLayoutParams2.height = 80;
                    contentLayout2.setLayoutParams(localLayoutParams2);
                }
                else
                {
                    ViewGroup.LayoutParams localLayoutParams3 = contentLayout2.getLayoutParams();
                    localLayoutParams3.height = 120;
                    contentLayout2.setLayoutParams(localLayoutParams3);
                }
            }
            if (getScreenOrientation(Trends.this) == 1)
            {
                // Equals 3 × Y / 1920. For example, Y = 960 gives 1.5 in portrait, and the
                // landscape branch with 4 gives 2.0.
                setGraphScaleX(3.0f / (1920.0f / getGraphScaleY()));
                scaleByFactor(0.15f);
                trendScaleFactors = new float[]{0.05f, 0.21f, 0.37f, 0.53f, 0.69f};
            }
            else
            {
                setGraphScaleX( 4.0f / (1920.0f / getGraphScaleY()));
                scaleByFactor(0.14f);
                trendScaleFactors = new float[]{0.04f, 0.2f, 0.36f, 0.52f, 0.68f};
            }
            // While trend data is being sent, both timers are cancelled and purged so that no
            // scheduled task runs against the resized view.
            if(isTrendSending()){
                if(pageTimer != null) {
                    pageTimer.cancel();
                    pageTimer.purge();
                    Log.e(getLogTag(), "1time_kill");

                }
                if(commandTimer != null) {
                    commandTimer.cancel();
                    commandTimer.purge();
                    Log.e(getLogTag(), "2time_kill");
                }
            }
            Log.e(getLogTag(), "isTime_onsize"+isTrendSending());
            // Example: a graph scale X of 1.5 gives a speed scale of 18.
            scaleBySpeed(getGraphScaleX() * 12.0f);
            for (int j = 0; j < 5; j++)
            {
                // Each panel spans columnOffsets to columnOffsets + width along the x axis and
                // trendScaleFactors to trendScaleFactors + height along the y axis, scaled by the
                // sample count and getRespCount. For example, portrait panel 0 with a count of
                // 1000 has its top at y = 50.
                getRectArray(Trends.this)[j] = new RectF(columnOffsets[j] * (float) getNumberOfSamples(Trends.this), trendScaleFactors[j] *(float) getRespCount(Trends.this), (columnOffsets[j] + trendBarWidths[j]) *(float) getNumberOfSamples(Trends.this), (trendScaleFactors[j] + trendBarHeights[j]) *(float) getRespCount(Trends.this));
            }
            baseOffset = getRectArray(Trends.this)[0].left;
            // (N − (1 − trendWd)·N) / 2 reduces to trendWd·N / 2, and the left margin is then
            // added. Example: N = 1000, trendWd 0.8 and ratio 0.05 give 400 + 50 = 450.
            setStartIndex(Trends.this, (int) (((float) getNumberOfSamples(Trends.this) - (1.0f - trendWd) * (float) getNumberOfSamples(Trends.this)) / 2.0f + getLeftMarginRatio() * (float) getNumberOfSamples(Trends.this)));
            setTrendCount(Trends.this, (int) ((float) getRespCount(Trends.this) * trendScaleFactors[0]));
            // Lead index is the top of the fifth panel plus getGraphHeightRatio of the vertical
            // count.
            setLeadIndex(Trends.this, (int) ((float) getRespCount(Trends.this) * trendScaleFactors[4] + (float) getRespCount(Trends.this) * getGraphHeightRatio()));
            chartLeft = (int) ((float) getNumberOfSamples(Trends.this) * getLeftMarginRatio());
            // With the same numbers, chartLeft is 50 and maxDrawX is 800 + 50 = 850.
            maxDrawX = (int) ((float) getNumberOfSamples(Trends.this) * trendWd) + chartLeft;
        }

        /**
         * The running flag is set before the thread starts so that run() does not exit at once.
         * InitCanvas and InitTrend force a full paint on the first pass with a valid surface.
         */
        public void startThread()
        {
            setRunning(Trends.this, true);
            AppVars.InitCanvas = 1;
            AppVars.InitTrend = 1;
            setLoadThread(Trends.this, new Thread(this));
            getDrawThread(Trends.this).start();
        }

        /**
         * Clears the running flag so the loop ends. It then retries join until it returns without
         * an exception, so the caller blocks until drawing has stopped.
         */
        public void stopThread()
        {
            setRunning(Trends.this, false);
            int flag = 1;
            while (flag != 0) {
                try {
                    getDrawThread(Trends.this).join();
                    flag = 0;
                } catch (Exception e) {
                    Crashlytics.logException(e);
                    Crashlytics.logException(e);
                    Log.e(getLogTag() + " InterruptedException ", e.toString());
                }
            }
        }

        /**
         * Polls continuously and does work only while the surface is valid; each pass is driven
         * entirely by AppVars flags.
         */
        @Override
        public void run()
        {
            Canvas canvas = null;
            while (isRunning(Trends.this)) {
                if (holder.getSurface().isValid()){
                    updateTotalPage();
                    // On timeout with the view visible, pageNum drops and rises again, so it stays
                    // the same and pagNumTotal falls by one if pageNum was positive. When not
                    // visible, both rise by one: pageNum 3 becomes 4.
                    if (AppVars.timerTimeout) {
                        if (isVisible(Trends.this)) {
                            if (AppVars.pageNum > 0) {
                                AppVars.pagNumTotal--;
                            }
                            AppVars.pageNum--;
                        } else {
                            AppVars.pagNumTotal++;
                        }
                        AppVars.pageNum++;
                        AppVars.showLoading = false;
                    }
                    // Counts loop passes and wraps to 0 after 6500.
                    AppVars.TimeSecond++;
                    if (AppVars.TimeSecond > 6500) {
                        AppVars.TimeSecond = 0;
                        if (AppVars.reCallLoadTrend == 1) {
                            AppVars.reCallLoadTrend = 0;
                            for (int h = 0; h < 180; h++) ;
                        }
                    }
                    // A change in showLoading since the last pass forces a repaint so that the
                    // waiting text appears or disappears.
                    if (AppVars.showLoading != AppVars.pShowLoading) {
                        AppVars.InitCanvas = 1;
                    }
                    if (AppVars.GestureEvent > 0) {
                        AppVars.GestureEvent = 0;
                        AppVars.InitCanvas = 1;
                    }
                    // Missing trend data schedules a full repaint and a wave redraw, and disables
                    // fillPaint2.
                    if (AppVars.TrendNA > 0) {
                        AppVars.TrendNA = 0;
                        AppVars.InitCanvas = 1;
                        hasData = false;
                        AppVars.InitCanvasDrawWave = 1;
                        fillPaint2.setColorFilter(disabledFilter);
                    }
                    if (AppVars.RedrawTrends) {
                        AppVars.RedrawTrends = false;
                        Log.e(getLogTag(), " onRun Redraw");

                        AppVars.InitCanvas = 1;

                        hasData = false;
                        AppVars.InitCanvasDrawWave = 1;
                        updateColorFilters();
                    }
                    // This flag is not cleared here, so every pass schedules a repaint while it
                    // stays true. The trend timer starts only once, because InitTrendTimer is
                    // reset. The command timer stops unless isRecobro is set.
                    if (AppVars.isArrayFull) {
                        AppVars.InitCanvas = 1;
                        AppVars.isPArrayFull = true;
                        hasData = false;
                        AppVars.InitCanvasDrawWave = 1;
                        if (AppVars.InitTrendTimer > 0) {
                            AppVars.InitTrendTimer = 0;
                            setTimer();
                        }
                        if (!AppVars.isRecobro) {
                            if (commandTimer != null) {
                                commandTimer.cancel();
                                commandTimer.purge();
                            }
                        }
                    }
                    // The canvas is locked before operationLock is taken. Both are released
                    // together at the end of the same pass, because InitCanvas is still positive
                    // there.
                    if (AppVars.InitCanvas > 0) {
                        canvas = holder.lockCanvas();
                        AppVars.operationLock.lock();
                        canvas.drawColor(getPdfPageIndex(Trends.this));
                        dimPaint.setStyle(Paint.Style.STROKE);
                        currentCanvas = canvas;
                        int i = 0;
                        while (true) {
                            // Draws the five panel outlines, each inset by 1 px on the left and on
                            // the right.
                            if (i >= 5) {
                                break;
                            }
                            canvas.drawRect(((float) getNumberOfSamples(Trends.this) * columnOffsets[i]) + 1.0f, ((float) getRespCount(Trends.this)) * trendScaleFactors[i], (((float) getNumberOfSamples(Trends.this)) * (columnOffsets[i] + trendBarWidths[i])) - 1.0f, ((float) getRespCount(Trends.this)) * (trendScaleFactors[i] + trendBarHeights[i]), dimPaint);
                            i++;
                        }

                        drawGraph(Trends.this, canvas);

                    }
                    // Clears its flag so the waves are drawn once per request, then marks the PDF
                    // ready and ends any loading or timeout state.
                    if (AppVars.InitCanvasDrawWave > 0) {
                        AppVars.InitCanvasDrawWave = 0;
                        drawCanvas(Trends.this,canvas);
                        AppVars.showLoading = false;
                        AppVars.timerTimeout = false;
                        setPdfReady(true);
                    }
                    // Stores the current loading state so that the next pass can detect a change.
                    AppVars.pShowLoading = AppVars.showLoading;
                    // Centres the message horizontally: with 1000 samples and a text width of 250,
                    // x = 375. The y position uses integer division of the vertical count. Then
                    // the trend bitmap is drawn at the origin, the canvas is posted, and the lock
                    // is released last.
                    if (AppVars.InitCanvas > 0) {
                        AppVars.InitCanvas = 0;
                        if (!AppVars.showLoading) {
                            hasData = false;
                        } else {
                            String msg;
                            if (AppVars.FromTrendDataAct) {
                                msg = "OffLine Mode";
                                greyTextPaint.setColor(getSpeedIndex(Trends.this));
                            } else {
                                msg = "Please Wait...";
                                greyTextPaint.setColor(getSpeedIndex(Trends.this));
                            }
                            greyTextPaint.setTextSize(35.0f);
                            float f = greyTextPaint.measureText(msg);
                            currentCanvas.drawText(msg, ((float) getNumberOfSamples(Trends.this) - f) / 2.0f, getRespCount(Trends.this) / 2, greyTextPaint);
                            updateColorFilters();
                        }
                        currentCanvas.drawBitmap(getTrendBitmap(Trends.this), 0.0f, 0.0f, null);
                        holder.unlockCanvasAndPost(canvas);
                        AppVars.operationLock.unlock();
                    }
                }
            }
        }

        /**
         * Every touch goes to the gesture detector built in the constructor.
         */
        @Override
        public boolean onTouchEvent(MotionEvent event)
        {
            return getGestureDetector(Trends.this).onTouchEvent(event);
        }
    }
}

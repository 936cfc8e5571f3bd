/*
 * Handles touch gestures on an activity's trend chart and builds a dialog for picking the
 * temperature channel. A GestureListener turns horizontal scrolls inside a vertical band into a
 * clamped chart position. A strong rightward fling closes the activity and stops its timers. A
 * double tap on the left or right page control loads another trend page, through resolver or
 * through sendTrendData. Paging state lives in static AppVars fields (pageNum, pagNumTotal,
 * numberCountPages, showLoading), which the double-tap handler rewrites and then calls
 * allocateTrendBuffers before requesting the new page. The dialog keeps its three check boxes
 * mutually exclusive and mirrors the choice into AppVars.TempCh.
 */
package melsato.tele_icu.MainCode;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import melsato.tele_icu.Adapters.AdapterPdf;
import melsato.tele_icu.Interfaces.PdfPosition;
import melsato.tele_icu.R;

import com.crashlytics.android.Crashlytics;
import java.text.DateFormat;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

// Temperature settings dialog and gesture handling (double tap, fling and scroll) for the trend graph.
public class Trends extends AppCompatActivity implements View.OnClickListener, PdfPosition {

    /**
     * Chooses which box the temperature dialog checks first: "T1", "T2" or "T1/T2". It must be
     * non-null before the dialog opens, because equals is called on it.
     */
    public static String LBL_Temp;

    /**
     * Added to columnOffsets[0] and multiplied by the sample count to place the right edge of the
     * forward control in onDoubleTap.
     */
    public static float trendWd;

    /**
     * Element 0, times the sample count, gives the left edge of the rewind control and the base of
     * the forward control's position.
     */
    public static final float[] columnOffsets;

    /**
     * Upper bound for the chart position that onScroll clamps to.
     */
    public int maxDrawX;
    /**
     * Requests a page in the isRecobro branch of onDoubleTap, after the buffers are reallocated.
     */
    public PResolver resolver;
    public float densityValue;
    public Context context;
    public Button actionButton;

    /**
     * Applied to axisPaint2 whenever pageNum is not 0 after a double tap.
     */
    public ColorFilter colorFilter;

    /**
     * Applied to axisPaint2 whenever pageNum is 0 after a double tap.
     */
    public ColorFilter disabledFilter;
    public SearchView searchView;
    public int pageIndex;
    public LinearLayoutManager layoutManager;
    public RecyclerView recyclerView;
    public int pageCount;
    public Button closeButton;
    public Button cancelButton;
    public int markerX;
    public int dataCount;
    public AdapterPdf pdfAdapter;
    /**
     * Its colour filter switches between colorFilter and disabledFilter according to the current
     * page.
     */
    public Paint axisPaint2;
    /**
     * Lower bound for the chart position that onScroll clamps to.
     */
    public int chartLeft;

    public final int[][] colorsB = {
            {40, 60, 80}, {100, 100, 100}
    };

    public final int[][] colorsC = {
            {0, 0, 0}, {120, 60, 40}
    };

    public final int[][] colorsD = {
            {0, 10, 33}, {50, 45, 41}
    };

    public final int[][] colorsE = {
            {30, 50, 91}, {122, 113, 105}
    };

    public final int[] ampValues;
    public final int[] ecgWaveData;
    public final int[] barValues;
    public final int[] barLimits;

    public boolean refreshReady;
    public List<Integer> modeCodes;
    public String labelText;
    public boolean hasData;

    /**
     * Cancelled and purged by the closing fling before the activity finishes.
     */
    public Timer commandTimer;
    /**
     * Cancelled on a forward double tap that leaves pageNum non-zero; setTimer runs instead when
     * pageNum becomes 0.
     */
    public Timer pageTimer;
    /**
     * Purged and cancelled by the closing fling.
     */
    public Timer refreshTimer;
    public TimerTask refreshTask;
    public TimerTask refreshTimerTask;
    public int sampleIndex;

    public Canvas pageCanvas;
    public Canvas drawCanvas;
    public DateFormat dateFormat;

    public int markerPos;
    public float scaleFactor;

    /**
     * Receives the chart's gestures and writes the resulting position, page and flags back into
     * the activity and AppVars.
     */
    public class GestureListener extends GestureDetector.SimpleOnGestureListener {
        /**
         * Starts at -1 and is only read here, so the check checkedIndex < 5 in onDoubleTap always
         * passes.
         */
        public int checkedIndex = -1;

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            float res;
            int densityDpi = context.getResources()
                    .getDisplayMetrics().densityDpi;
            Log.e(getLogTag(), "MaxDrawX-->" + maxDrawX);
            // The result is only logged: with maxDrawX 1440 and chartLeft 0 it gives 4.0.
            res = (float) (maxDrawX - chartLeft) / 360;

            Log.e(getLogTag(), "res--> " + res + " MaxX--> " + maxDrawX+" MinX--> "+chartLeft);
            // Only gestures that start inside this vertical band move the chart; others do nothing
            // but are still consumed by returning true.
            if (e1.getY() > getK3Value(Trends.this) && e1.getY() < getL3Value(Trends.this)) {
                hasData = false;
                AppVars.GestureEvent = 1;
                float touchStartX = e1.getX(), touchEndX = e2.getX();
                // Android's distanceX is the previous x minus the current x, so a drag to the
                // right subtracts a negative value. For example, position 500 with distanceX -12
                // gives d = 512.
                int d = getJ3Value(Trends.this) - Math.round(distanceX);
                // Rightward drag: a position already past maxDrawX snaps back. Otherwise d is
                // accepted only inside the drag span widened by one step on each side, e.g. start
                // 300, end 520, step 12 gives 288..532, which accepts 512.
                if (touchStartX < touchEndX) {
                    int left = Math.round(touchStartX) - Math.abs(Math.round(distanceX));
                    int right = Math.round(touchEndX) + Math.abs(Math.round(distanceX));
                    if (getJ3Value(Trends.this) > maxDrawX) {
                        setStartIndex(Trends.this, maxDrawX);
                    } else if (d > left && d < right) {
                        setStartIndex(Trends.this, d);
                    }
                } else if (touchStartX > touchEndX) {
                    int left = Math.round(touchEndX) - Math.abs(Math.round(distanceX));
                    int right = Math.round(touchStartX) + Math.abs(Math.round(distanceX));
                    if (getJ3Value(Trends.this) < chartLeft) {
                        setStartIndex(Trends.this, chartLeft);
                    } else if (d > left && d < right) {
                        setStartIndex(Trends.this, d);
                    }
                }
                // This last clamp runs whichever branch was taken, so the position always ends
                // within chartLeft..maxDrawX.
                if (getJ3Value(Trends.this) > maxDrawX) {
                    setStartIndex(Trends.this, maxDrawX);
                }
                if (getJ3Value(Trends.this) < chartLeft) {
                    setStartIndex(Trends.this, chartLeft);
                }
            }
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // While PDF work is flagged the fling is refused with a message; returning false
            // leaves it unhandled.
            if (AppVars.RecobroCheckRunningPdf) {
                Toast.makeText(context, "Pdf Work in process, please wait until the current program is finished ", Toast.LENGTH_LONG).show();
                return false;
            }

            try {
                float diffY = e2.getY() - e1.getY();
                float diffX = e2.getX() - e1.getX();

                Log.e(getLogTag(), " onFlingIN " + isRunning(Trends.this));

                // The fling must be mostly horizontal, cover more pixels than getMaxSamplesPerPage
                // returns, and be faster than getScreenWidth returns per second.
                if (Math.abs(diffX) > Math.abs(diffY)) {
                    if (Math.abs(diffX) > (getMaxSamplesPerPage(Trends.this)) && Math.abs(velocityX) > getScreenWidth(Trends.this)) {
                        if (diffX > 0) {
                            Log.e(getLogTag(), " onFling " + isRunning(Trends.this));
                            // The timers are stopped and the retry count reset, so no scheduled
                            // work keeps running for the activity being finished.
                            if (commandTimer != null) {
                                commandTimer.cancel();
                                commandTimer.purge();
                            }
                            setRetryCount(Trends.this, 0);
                            finish();
                            if (Trends.this.refreshTimer != null) {
                                Trends.this.refreshTimer.purge();
                                Trends.this.refreshTimer.cancel();
                            }
                            new CreatePdfFile().cancel(true);
                            new CreateCurrentPdfFile().cancel(true);
                            finish();

                        } else {
                            // A leftward fling only logs.
                            Log.e(getLogTag(), " onFling_else" + isRunning(Trends.this));
                        }
                    }
                }
            } catch (Exception exception) {
                // Any exception while closing is reported to Crashlytics, and the gesture counts
                // as unhandled.
                Crashlytics.logException(exception);
                exception.printStackTrace();
                return false;
            }

            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // The tap point is stored first, even when the page controls are then skipped.
            setOffsetX(Trends.this, e.getX());
            setOffsetY(Trends.this, e.getY());
            AppVars.GestureEvent = 1;
            boolean isDblTap = false;
            // When the samples beyond maxDrawX exceed getRangeScale, the tap only records the
            // offsets and flags the gesture; paging and the filter update are skipped.
            if ((getNumberOfSamples(Trends.this) - maxDrawX) > getRangeScale(Trends.this) && checkedIndex < 5) {
                isDblTap = true;
            }
            if (!isDblTap) {
                AppVars.GestureEvent = 1;
                // Both control rectangles start at 92% of getRespCount and are sized by their
                // bitmaps. With 1000 samples, columnOffsets[0] 0.05 and trendWd 0.9, the forward
                // one ends at x 950 and, for a 40-pixel bitmap, starts at 910.
                RectF forwardAxisPaint = new RectF((int) (getNumberOfSamples(Trends.this) * (columnOffsets[0] + trendWd)) - getC5Bitmap(Trends.this).getWidth(), (int) (getRespCount(Trends.this) * 0.92F), (int) (getNumberOfSamples(Trends.this) * (columnOffsets[0] + trendWd)), (int) (getRespCount(Trends.this) * 0.92F + getC5Bitmap(Trends.this).getHeight()));
                RectF rewindSpo2AxisPaint = new RectF((int) (getNumberOfSamples(Trends.this) * columnOffsets[0]), (int) (getRespCount(Trends.this) * 0.92F), (int) (getNumberOfSamples(Trends.this) * columnOffsets[0] + getB5Bitmap(Trends.this).getWidth()), (int) (getRespCount(Trends.this) * 0.92F + getB5Bitmap(Trends.this).getHeight()));
                // The hit test uses the values from getRangeScale and getI3Offset as the point,
                // not the coordinates of e.
                if (rewindSpo2AxisPaint.contains(getRangeScale(Trends.this), getI3Offset(Trends.this))) {
                    if(AppVars.isRecobro) {
                        Log.e(getLogTag(), "Viewer--> PagNumTotal--> isRecobro-->" + AppVars.pagNumTotal);
                        // With TrendFileSize 201600, a is 2.0, so when nothing is loading the page
                        // becomes pagNumTotal + 1. Below 1, or while loading, it stays at
                        // pagNumTotal.
                        float a = (float) (AppVars.TrendFileSize / 100800.0);

                        Log.e(getLogTag(), "size->isRecobro totalPage" + a + " PagNumb" + AppVars.pageNum + " pagNumTotal-->" + AppVars.pagNumTotal);
                        if (a >= 1 && !AppVars.showLoading) {

                            AppVars.pageNum = AppVars.pagNumTotal+1;
                            AppVars.numberCountPages = AppVars.pageNum;

                        } else {
                            AppVars.pageNum = AppVars.pagNumTotal;
                            AppVars.numberCountPages = AppVars.pageNum;
                        }
                        Log.e(getLogTag(), "Viewer--> NumberPageCount--> pageNum-->" + AppVars.pageNum + " numberCountPages-->" + AppVars.numberCountPages + " PageNumTotal-->" + AppVars.pagNumTotal);
                        allocateTrendBuffers();

                        resolver.getRecobroTrend(AppVars.pageNum,false);
                        AppVars.TrendNA = 1;
                    }
                    else {
                        // Here a is only logged; the page choice depends on MaxTrPageNum,
                        // showLoading and isTrendSending.
                        float a = (float) (AppVars.TrendFileSize / 100800.0);
                        Log.e(getLogTag(), "Viewer--> PagNumTotal-->" + AppVars.pagNumTotal + " a" + a);
                        if (AppVars.pageNum < AppVars.MaxTrPageNum && !AppVars.showLoading){
                            AppVars.pageNum =AppVars.pagNumTotal;
                            Log.e(getLogTag(), "Viewer--> rewind-->"+ AppVars.pageNum +" pagNumTotal-->"+AppVars.pagNumTotal+" showLoading-->"+AppVars.showLoading);

                            // A request goes out only for a page above 0 while nothing is loading
                            // and isTrendSending holds. Otherwise pageNum keeps pagNumTotal and no
                            // buffers are reallocated.
                            if (AppVars.pageNum > 0 && !AppVars.showLoading && Trends.isTrendSending()) {
                                AppVars.pageNum = AppVars.pagNumTotal;
                                AppVars.numberCountPages = AppVars.pageNum;
                                AppVars.TrendNA = 1;

                                allocateTrendBuffers();
                                sendTrendData();
                                Toast.makeText(context, "Data not found", Toast.LENGTH_SHORT).show();

                            }
                            }
                    }

                    Log.e(getLogTag(), "Viewer--> PageNumber--> Double Up " + AppVars.pageNum + " TrendMax--> " + AppVars.MaxTrPageNum);

                } else if (forwardAxisPaint.contains(getRangeScale(Trends.this), getI3Offset(Trends.this))) {
                    // Forward jumps straight to page 0, and only from a later page while nothing
                    // is loading.
                    if (AppVars.isRecobro) {
                        if (AppVars.pageNum > 0 && !AppVars.showLoading ) {
                            AppVars.pageNum = 0;
                            AppVars.numberCountPages = AppVars.pageNum;


                            allocateTrendBuffers();
                            resolver.getRecobroTrend(AppVars.pageNum,false);
                        }
                    } else {

                        Log.e(getLogTag(), "Viewer--> forword-->"+ AppVars.pageNum +" showLoading-->"+AppVars.showLoading);



                        if (AppVars.pageNum > 0 && !AppVars.showLoading && Trends.isTrendSending()) {
                            AppVars.pageNum = 0;
                            AppVars.numberCountPages = AppVars.pageNum;
                            // Leaving the trend through forward also resets MaxTrPageNum to 126.
                            AppVars.MaxTrPageNum = 126;

                            allocateTrendBuffers();
                            sendTrendData();
                        }
                    }


                    Log.e(getLogTag(), "Viewer--> PageNumber--> Double Dn " + AppVars.pageNum + " TrendMax--> " + AppVars.MaxTrPageNum);
                    // Reaching page 0 starts the timer through setTimer; any other page cancels
                    // pageTimer instead.
                    if (AppVars.pageNum == 0) {
                        axisPaint2.setColorFilter(disabledFilter);
                        setTimer();

                    } else if (Trends.this.pageTimer != null) {
                        pageTimer.cancel();
                        pageTimer.purge();
                    }
                }
                // Runs after every handled tap, hit or not, so the axis filter always matches the
                // current pageNum.
                if (AppVars.pageNum == 0) {
                    axisPaint2.setColorFilter(disabledFilter);
                } else
                    axisPaint2.setColorFilter(colorFilter);
            }
            return true;
        }

        public final void showTempSettingsDialog() {
            // Each call replaces the stored dialog with a new one, so the lookups below always
            // refer to the dialog about to be shown.
            setDialogP(Trends.this, new Dialog(context, R.style.custom_dialog));
            getPendingDialog(Trends.this).setContentView(R.layout.dialog_ibp);
            getPendingDialog(Trends.this).setTitle("Temperature Settings");

            getPendingDialog(Trends.this).setCancelable(true);

            CardView card3 = (CardView) getPendingDialog(Trends.this).findViewById(R.id.cardNibp);
            closeButton = (Button) getPendingDialog(Trends.this).findViewById(R.id.btn_scale_dialog_update);
            cancelButton = (Button) getPendingDialog(Trends.this).findViewById(R.id.btn_scale_dialog_cancel);


            LinearLayout LL3 = (LinearLayout) getPendingDialog(Trends.this).findViewById(R.id.lin3);
            // The third row of the shared layout is hidden because only three choices are offered.
            LL3.setVisibility(View.GONE);

            setHrLabel(Trends.this, (TextView) getPendingDialog(Trends.this).findViewById(R.id.tv1));
            setSpo2Label(Trends.this, (TextView) getPendingDialog(Trends.this).findViewById(R.id.tv2));
            setIbpLabel(Trends.this, (TextView) getPendingDialog(Trends.this).findViewById(R.id.tv3));
            getStatusText(Trends.this).setText("T1/T2");
            getSubtitleText(Trends.this).setText("T1");
            getDetailText(Trends.this).setText("T2");
            setLineCheckBox(Trends.this, (CheckBox) getPendingDialog(Trends.this).findViewById(R.id.chk_ibp1));
            setPdfCheckBox(Trends.this, (CheckBox) getPendingDialog(Trends.this).findViewById(R.id.chk_ibp2));
            setNibpCheckBox(Trends.this, (CheckBox) getPendingDialog(Trends.this).findViewById(R.id.chk_nibp));
            // Preselection runs before the listeners are attached, so it does not fire them. Any
            // other label value leaves the boxes and AppVars.TempCh unchanged.
            if (LBL_Temp.equals("T1")) {
                getIbpCheckBox(Trends.this).setChecked(true);
                getNiBpCheckBox(Trends.this).setChecked(false);
                getTempCheckBox2(Trends.this).setChecked(false);
                AppVars.TempCh = 0;
                textTemp1();
            } else if (LBL_Temp.equals("T2")) {
                getIbpCheckBox(Trends.this).setChecked(false);
                getTempCheckBox2(Trends.this).setChecked(false);
                getNiBpCheckBox(Trends.this).setChecked(true);
                AppVars.TempCh = 1;
                textTemp2();
            } else if (LBL_Temp.equals("T1/T2")) {
                getNiBpCheckBox(Trends.this).setChecked(false);
                getIbpCheckBox(Trends.this).setChecked(false);
                getTempCheckBox2(Trends.this).setChecked(true);
                AppVars.TempCh = 2;
                textTemp12();
            }

            // Checking one box clears the other two, whose listeners then receive false and change
            // nothing. Unchecking the only checked box leaves none selected, and TempCh keeps its
            // last value.
            getIbpCheckBox(Trends.this).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    getIbpCheckBox(Trends.this).setChecked(isChecked);
                    if (isChecked) {

                        AppVars.TempCh = 0;
                        getNiBpCheckBox(Trends.this).setChecked(false);
                        getTempCheckBox2(Trends.this).setChecked(false);
                        // The T1 and T1/T2 choices are stored through setTEMP as soon as they are
                        // checked.
                        getSessionManager(Trends.this).setTEMP(AppVars.TempCh);
                        textTemp1();
                    }
                }
            });

            getNiBpCheckBox(Trends.this).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    getNiBpCheckBox(Trends.this).setChecked(isChecked);
                    if (isChecked) {
                        AppVars.TempCh = 1;

                        getIbpCheckBox(Trends.this).setChecked(false);
                        getTempCheckBox2(Trends.this).setChecked(false);
                        textTemp2();
                    }
                }
            });

            getTempCheckBox2(Trends.this).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    getTempCheckBox2(Trends.this).setChecked(isChecked);
                    if (isChecked) {
                        AppVars.TempCh = 2;

                        getSessionManager(Trends.this).setTEMP(AppVars.TempCh);
                        getNiBpCheckBox(Trends.this).setChecked(false);
                        getIbpCheckBox(Trends.this).setChecked(false);
                        textTemp12();
                    }
                }
            });

            // Both buttons are handled by the activity's own onClick.
            closeButton.setOnClickListener(Trends.this);
            cancelButton.setOnClickListener(Trends.this);

            int color2 = getPendingDialog(Trends.this).getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
            // The title divider does not exist in every dialog theme
            View titleDivider = getPendingDialog(Trends.this).findViewById(color2);
            if (titleDivider != null) {
                // The divider is made transparent so no line shows under the dialog title.
                titleDivider.setBackgroundColor(getResources().getColor(R.color.transparent));
            }
            getPendingDialog(Trends.this).show();
        }
    }
}

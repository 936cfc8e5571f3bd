/*
 * Shows patient trend graphs and turns taps on them into actions. The nested gesture listener
 * tests each tap against five stacked wave rows, using per-row scale factors, bar heights, column
 * offsets and widths. A hit can open a scale dialog for that row, run a row-specific action, or,
 * when nothing was handled, page the trend data up or down. Paging changes the shared static
 * counters in AppVars (pageNum, numberCountPages, MaxTrPageNum) and calls allocateTrendBuffers. It
 * then asks for the new page through resolver in Recobro mode, or through sendTrendData otherwise.
 * The scale dialog rebuilds scaleModels from three-column preset tables and ticks the preset that
 * equals the stored PDF limits.
 */
package melsato.tele_icu.MainCode;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;
import melsato.tele_icu.Adapters.ListAdapterScale;
import melsato.tele_icu.Interfaces.PdfPosition;
import melsato.tele_icu.ModelPatterns.ModelPdf;
import melsato.tele_icu.ModelPatterns.ModelScales;
import melsato.tele_icu.R;
import java.io.File;
import java.io.FileOutputStream;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

public class Trends extends AppCompatActivity implements View.OnClickListener, PdfPosition {

    public String dataPath;
    public int waveCount;
    public Context context;
    public ListAdapterScale scaleAdapter; //--Custom Adapter--//
    public Paint axisPaint2;
    public TextView dateTextView;
    public DateFormat dateFormat;
    public Button actionButton, actionButton2;
    public RecyclerView recyclerView;
    public Bitmap trendBitmap;
    public ColorFilter colorFilter, disabledFilter;
    public LinearLayoutManager layoutManager ;
    public PdfProgressSheet progressDialog;
    public ListView scaleListView;  // --Settings List --//
    /**
     * pageTimer is cancelled and purged whenever paging leaves page 0.
     */
    public Timer refreshTimer, pageTimer;
    public TimerTask refreshTimerTask, refreshTask;
    public Canvas drawCanvas;
    public int pageWidth, color2;
    public float scaleFactor;
    public ArrayList<ModelScales> scaleModels; // Scales Data
    public File pdfFile, trendDir, patientDir;
    public ArrayList<ModelPdf> pdfModels,pdfListItems,generatedPdfs;
    public FileOutputStream pdfOutputStream;
    public PResolver resolver;
    public int nibpValue;
    public String currentPagePath, reportPath;
    public File currentPageDir;
    public int maxDrawX,trendIndex2, pageIndex;
    public boolean touchFlag,refreshFlag,loadFlag;

    /**
     * Fraction of the sample count that gives the graph's right edge; the page-down hot area is
     * anchored at (columnOffsets[0] + trendWd) times the sample count.
     */
    public static float trendWd;
    /**
     * Scale limits are kept as text and compared with "" + an int preset, so "50" matches only the
     * exact digits, with no spaces or decimals.
     */
    public static String HR_SCALE_UL;
    public static String HR_SCALE_LL;
    public static String SPO2_SCALE_UL;
    public static String SPO2_SCALE_LL;
    public static String SDM_SCALE_UL;
    public static String SDM_SCALE_LL;
    public static String BR_SCALE_UL;
    public static String BR_SCALE_LL;
    public static String TEMP_SCALE_UL;
    public static String TEMP_SCALE_LL;
    public static String DATE_SCALE_UL;
    public static String DATE_SCALE_LL;

    /**
     * These four arrays are indexed by wave row 0 to 4 (HR, SPO2, BP, ETCO2, Temp in the dialog
     * titles) and give each row's placement as fractions of the graph size.
     */
    public static final float trendBarHeights[];
    public static final float trendBarWidths[];
    public static final float columnOffsets[];
    public static float trendScaleFactors[];

    /**
     * Preset scale pairs: row 0 holds lower limits and row 1 upper limits, and each column is one
     * preset. HR and BP use this table, so preset 1 is 50 to 170.
     */
    public final int[][] colorsA = {
            {10, 50, 130},
            {250, 170, 250}};

    /**
     * SPO2 presets, read by column just like colorsA.
     */
    public final int[][] colorsB = {
            {40, 60, 80},
            {100, 100, 100}
    };

    /**
     * Presets for the row titled ETCO2, whose limits live in the BR_SCALE fields.
     */
    public final int[][] colorsC = {
            {0, 0, 0},
            {120, 60, 40}
    };

    /**
     * Temperature presets, used when the session's unit is not exactly "℉".
     */
    public final int[][] colorsD = {
            {0, 10, 33},
            {50, 45, 41}
    };

    /**
     * Temperature presets, used when the session's unit is "℉".
     */
    public final int[][] colorsE = {
            {30, 50, 91},
            {122, 113, 105}
    };

    public final int[] barValues;
    public final int[] ecgWaveData;
    public final int barLimits[];

    /* Custom gesture listener for identifying taps on the trend graph */
    public class GestureListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * Holds the loop index after each row scan. A value below 5 after the second scan means a
         * scale dialog was opened there.
         */
        public int checkedIndex = -1;

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // The tap position is stored on the activity before any of the row tests below run.
            setOffsetX(Trends.this, e.getX());
            setOffsetY(Trends.this, e.getY());
            // a tap right of a wave row opens the scale settings of that wave
            for (checkedIndex = 0; checkedIndex < 5; ++checkedIndex) {
                // Row bounds scale fractions into pixels. With factor 0.2, height 0.15 and
                // getRespCount 1000, the row spans y 200 to 350. With offset 0.05, width 0.8 and
                // 1200 samples, the column's right edge is 0.85 × 1200 − 1 = 1019.
                float rowTop = trendScaleFactors[checkedIndex] * getRespCount(Trends.this);
                float rowBottom = (trendScaleFactors[checkedIndex] + trendBarHeights[checkedIndex]) * getRespCount(Trends.this);
                float columnRight = (columnOffsets[checkedIndex] + trendBarWidths[checkedIndex]) * getNumberOfSamples(Trends.this) - 1.0F;
                // The tap must be right of the row's column and strictly inside its vertical band,
                // so taps on a boundary hit no row.
                if (getRangeScale(Trends.this) > columnRight && getTapY(Trends.this) > rowTop && getTapY(Trends.this) < rowBottom) {
                    setTrendHeight(Trends.this, checkedIndex);
                    // A scale dialog that is already showing blocks a second one. The loop breaks
                    // only after a dialog opens, so while one is showing the later rows are still
                    // tested.
                    if (!getScaleDialog(Trends.this).isShowing()) {
                        if (checkedIndex == 0) {
                            showScaleDialog(checkedIndex, "HR Wave Settings");
                        } else if (checkedIndex == 1) {
                            showScaleDialog(checkedIndex, "SPO2 Wave Settings");
                        } else if (checkedIndex == 2) {
                            showScaleDialog(checkedIndex, "BP Wave Settings");
                        } else if (checkedIndex == 3) {
                            showScaleDialog(checkedIndex, "ETCO2 Wave Settings");
                        } else if (checkedIndex == 4) {
                            showScaleDialog(checkedIndex, "Temp Wave Settings");
                        }
                        break;
                    }
                }
            }

            // Taps at or beyond this x skip the row scan and count as unhandled, which sends them
            // to the paging checks.
            int limitX = getNumberOfSamples(Trends.this) - maxDrawX;
            boolean handled;
            if (getRangeScale(Trends.this) < limitX) {
                for (checkedIndex = 0; checkedIndex < 5; ++checkedIndex) {
                    float rowTop = trendScaleFactors[checkedIndex] * getRespCount(Trends.this);
                    float rowBottom = (trendScaleFactors[checkedIndex] + trendBarHeights[checkedIndex]) * getRespCount(Trends.this);
                    float columnRight = (columnOffsets[checkedIndex] + trendBarWidths[checkedIndex]) * getNumberOfSamples(Trends.this) - 1.0F;
                    if (getRangeScale(Trends.this) > columnRight && getTapY(Trends.this) > rowTop && getTapY(Trends.this) < rowBottom) {
                        setTrendHeight(Trends.this, checkedIndex);
                        if (!getScaleDialog(Trends.this).isShowing()) {
                            if (checkedIndex == 0) {
                                showScaleDialog(checkedIndex, "HR Wave Settings");
                            } else if (checkedIndex == 1) {
                                showScaleDialog(checkedIndex, "SPO2 Wave Settings");
                            } else if (checkedIndex == 2) {
                                showScaleDialog(checkedIndex, "BP Wave Settings");
                            } else if (checkedIndex == 3) {
                                showScaleDialog(checkedIndex, "ETCO2 Wave Settings");
                            } else if (checkedIndex == 4) {
                                showScaleDialog(checkedIndex, "TEMP Wave Settings");
                            }
                            break;
                        }
                    }

                    float labelTop = trendScaleFactors[checkedIndex] * getRespCount(Trends.this);
                    float labelBottom = (trendScaleFactors[checkedIndex] + trendBarHeights[checkedIndex]) * getRespCount(Trends.this);
                    // Only for row 0 in Recobro mode: a tap above the scaled top of the row starts
                    // PDF work. That needs storage permission, no PDF job already running, and no
                    // session-expired dialog on screen; each failed condition shows its own toast.
                    if (getTapY(Trends.this) < getGraphScaleX() * labelTop && checkedIndex == 0 && AppVars.isRecobro) {
                        if (isStoragePermissionGranted()) {
                            if (!AppVars.RecobroCheckRunningPdf) {
                                if (!getSessionExpiredDialog(Trends.this).isShowing()) {
                                    attachContext(Trends.this, context);
                                }
                            } else {
                                Toast.makeText(context, "Pdf Work in process, please wait until the current program is finished ", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(context, "Please Allow Storage Permission", Toast.LENGTH_LONG).show();
                        }
                    }

                    // Any tap inside a row's vertical band, whatever its x, runs that row's
                    // action: BP clears the buffers, ETCO2 and Temp open their dialogs. HR and
                    // SPO2 have no action here.
                    if (getTapY(Trends.this) > labelTop && getTapY(Trends.this) < labelBottom) {
                        if (checkedIndex == 2) {
                            allocateTrendBuffers();
                        } else if (checkedIndex == 3) {
                            showEtco2Dialog();
                        } else if (checkedIndex == 4) {
                            showTempSettingsDialog();
                        }
                    }
                }

                // handled depends only on the second scan. The first scan can open a dialog and
                // still let the tap fall through to paging.
                handled = checkedIndex < 5;
            } else {
                handled = false;
            }

            if (!handled) {
                // Every unhandled tap sets the shared gesture flag, whether or not it lands on a
                // page button.
                AppVars.GestureEvent = 1;
                // The page-up area starts at the graph's left edge at 92% of the height and is the
                // size of the page-up bitmap. The page-down area ends at the graph's right edge
                // and reaches left by the page-down bitmap's width.
                RectF upRect = new RectF((int) (columnOffsets[0] * getNumberOfSamples(Trends.this)), (int) (getRespCount(Trends.this) * 0.92F), (int) (columnOffsets[0] * getNumberOfSamples(Trends.this) + getPageUpBitmap(Trends.this).getWidth()), (int) (getRespCount(Trends.this) * 0.92F + getPageUpBitmap(Trends.this).getHeight()));
                RectF downRect = new RectF((int) ((columnOffsets[0] + trendWd) * getNumberOfSamples(Trends.this)) - getPageDownBitmap(Trends.this).getWidth(), (int) (getRespCount(Trends.this) * 0.92F), (int) ((columnOffsets[0] + trendWd) * getNumberOfSamples(Trends.this)), (int) (getRespCount(Trends.this) * 0.92F + getPageDownBitmap(Trends.this).getHeight()));
                if (upRect.contains(getRangeScale(Trends.this), getTapY(Trends.this))) {
                    if (AppVars.isRecobro) {
                        // In Recobro mode the page limit comes from the file size. With
                        // TrendFileSize 302400 the quotient is 3.0, so page 1 may advance to 2,
                        // but page 2 may not, because 3 is not greater than 3.
                        if ((float) ((double) AppVars.TrendFileSize / 100800.0D) > (float) (AppVars.pageNum + 1) && !AppVars.showLoading) {
                            // The page counter changes before the request, so the request is made
                            // for the new page.
                            ++AppVars.pageNum;
                            AppVars.numberCountPages = AppVars.pageNum;
                            allocateTrendBuffers();
                            resolver.getRecobroTrend(AppVars.pageNum, false);
                        } else {
                            AppVars.TrendNA = 1;
                            Toast.makeText(context, "Data not found", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Log.e(getLogTag(), "PagNumTotal--> onSingleTap-->" + AppVars.pagNumTotal);
                        // Outside Recobro mode, MaxTrPageNum caps paging up. When isTrendSending
                        // returns false nothing changes and no message appears.
                        if (AppVars.pageNum < AppVars.MaxTrPageNum && !AppVars.showLoading) {
                            if (isTrendSending()) {
                                ++AppVars.pageNum;
                                AppVars.numberCountPages = AppVars.pageNum;
                                allocateTrendBuffers();
                                sendTrendData();
                            }
                        } else {
                            // While loading, a refused page-up stays silent.
                            if (!AppVars.showLoading) {
                                AppVars.TrendNA = 1;
                                Toast.makeText(context, "Data not found", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                    Log.e(getLogTag(), "PageNumber--> Up " + AppVars.pageNum + " TrendMax--> " + AppVars.MaxTrPageNum);
                } else if (downRect.contains(getRangeScale(Trends.this), getTapY(Trends.this))) {
                    if (AppVars.isRecobro) {
                        // Paging down stops at page 0 in both modes, and in Recobro mode there is
                        // no message at the floor.
                        if (AppVars.pageNum > 0 && !AppVars.showLoading) {
                            --AppVars.pageNum;
                            AppVars.numberCountPages = AppVars.pageNum;
                            allocateTrendBuffers();
                            resolver.getRecobroTrend(AppVars.pageNum, false);
                        }
                    } else {
                        if (AppVars.pageNum > 0 && !AppVars.showLoading && isTrendSending()) {
                            --AppVars.pageNum;
                            AppVars.numberCountPages = AppVars.pageNum;
                            // Each non-Recobro page-down sets the upper page cap back to 126.
                            AppVars.MaxTrPageNum = 126;
                            allocateTrendBuffers();
                            sendTrendData();
                        }
                    }
                    Log.e(getLogTag(), "PageNumber--> Dn " + AppVars.pageNum + " TrendMax--> " + AppVars.MaxTrPageNum);
                    // Reaching page 0 dims the button paint and starts setTimer; any other page
                    // stops pageTimer. The null check covers the case where the timer was never
                    // created.
                    if (AppVars.pageNum == 0) {
                        axisPaint2.setColorFilter(disabledFilter);
                        setTimer();
                    } else {
                        if (pageTimer != null) {
                            pageTimer.cancel();
                            pageTimer.purge();
                        }
                    }
                }
                // The filter is applied again after either branch, so it also matches the page
                // when the tap missed both buttons.
                if (AppVars.pageNum == 0) {
                    axisPaint2.setColorFilter(disabledFilter);
                } else {

                    axisPaint2.setColorFilter(colorFilter);
                }
            }

            // Every single tap is reported as consumed.
            return true;
        }

        @Override
        public boolean onDown(MotionEvent event) {
            // Returning true from onDown is required; if it returned false, GestureDetector would
            // drop the rest of the gesture and onSingleTapConfirmed would never fire.
            return true;
        }


        public void showTimeTrendData() {
            // A new time dialog is built on every call and saved on the activity, and its labels
            // are looked up from that dialog's layout.
            setTimeDialog(Trends.this, new Dialog(context, R.style.custom_dialog));
            getTimeDialog(Trends.this).setContentView(R.layout.time_trend_dialog);
            getTimeDialog(Trends.this).setTitle("Time Selector");
            getTimeDialog(Trends.this).setCancelable(true);
            setTimePicker(Trends.this, (TimePicker) getTimeDialog(Trends.this).findViewById(R.id.time_trend_picker));
            setTitleLabel(Trends.this, (TextView) getTimeDialog(Trends.this).findViewById(R.id.txtDate));
            setTimeStampLabel(Trends.this, (TextView) getTimeDialog(Trends.this).findViewById(R.id.txtDate1));
            setDateLabel(Trends.this, (TextView) getTimeDialog(Trends.this).findViewById(R.id.txtDate2));
            setCo2Label(Trends.this, (TextView) getTimeDialog(Trends.this).findViewById(R.id.txtDate3));
            setTempLabel(Trends.this, (TextView) getTimeDialog(Trends.this).findViewById(R.id.txtStartDate));
            setBrLabel(Trends.this, (TextView)getTimeDialog(Trends.this).findViewById(R.id.txtEndDate));

            // Labels show the DATE_SCALE limits and the stored trend day, and three of them are
            // coloured with the value from getPageIndex.
            getAgeText(Trends.this).setText(DATE_SCALE_UL);
            getBedText(Trends.this).setText(DATE_SCALE_LL);
            getHoursText(Trends.this).setTextColor(getPageIndex(Trends.this));
            getDaysText(Trends.this).setTextColor(getPageIndex(Trends.this));
            getDateText(Trends.this).setTextColor(getPageIndex(Trends.this));
            getSexText(Trends.this).setText(""+AppVars.TR_DAY);
            Calendar.getInstance().get(Calendar.YEAR);
            Log.e(getLogTag(), "TrendSetTime--> day-->" + AppVars.TR_DAY + " month-->" + AppVars.TR_MONTH + " year-->" + AppVars.TR_YEAR + " hour-->" + AppVars.TR_HOUR + " minutes-->" + AppVars.TR_MIN);

            // The picker opens at the stored trend hour and minute in 24-hour view.
            getTimePicker(Trends.this).setHour(AppVars.TR_HOUR);
            getTimePicker(Trends.this).setMinute(AppVars.TR_MIN);
            getTimePicker(Trends.this).setIs24HourView(true);
            getTimePicker(Trends.this).setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
                @Override
                public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                    // Only the hour is compared. Picking a later hour than the stored one warns
                    // that there is no data, and the choice is not saved here.
                    if (hourOfDay > AppVars.TR_HOUR) {
                        Toast.makeText(getTimeDialog(Trends.this).getContext(), "Data Not Found", Toast.LENGTH_LONG).show();
                    }
                    Log.e(getLogTag(), "TimeChanged-->" + hourOfDay + " minute-->" + minute);
                }
            });
            getTimeDialog(Trends.this).show();

        }

        /**
         * @param tod       Id for Indicate the Position of WaveDilog Settings
         * @param titleName Title Name
         */

        public final void showScaleDialog(int tod, String titleName) {

            // A new dialog replaces the one getScaleDialog returns, and the tap handler's
            // isShowing guard reads that one.
            setScaleDialog(Trends.this, new Dialog(context, R.style.custom_dialog));
            getScaleDialog(Trends.this).setContentView(R.layout.custom_dialog_scales);
            getScaleDialog(Trends.this).setTitle(titleName);
            getScaleDialog(Trends.this).setCancelable(true);
            actionButton = (Button) getScaleDialog(Trends.this).findViewById(R.id.btn_scale_dialog_update);
            actionButton2 = (Button) getScaleDialog(Trends.this).findViewById(R.id.btn_scale_dialog_cancel);

            scaleListView = (ListView) getScaleDialog(Trends.this).findViewById(R.id.lv_waves);

            scaleListView.setOnItemClickListener(itemClickListener);
            // Both dialog buttons send their clicks to this activity's onClick.
            actionButton.setOnClickListener(Trends.this);
            actionButton2.setOnClickListener(Trends.this);

            /** The Following code is to create the top bar of the Dialog from this application in a custom manner */

            int dividerId = getScaleDialog(Trends.this).getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
            View divider = getScaleDialog(Trends.this).findViewById(dividerId);
            divider.setBackgroundColor(getResources().getColor(R.color.transparent));

            getScaleDialog(Trends.this).show();   // to show dialog

            String lowerTime = null, upperTime = null;

            // The shared list is cleared first, so reopening the dialog does not add rows twice;
            // each call adds exactly three presets, one per table column.
            scaleModels.clear();
            for (int index = 0; index < 3; ++index) {
                boolean checked;
                int lowerVal;
                int upperVal;
                // tod selects the preset table and sets two shared flags. getCheckValue is false
                // only for BP (tod 2), and isTempClick is true only in the last branch, which
                // takes tod 4 and any other value.
                if (tod == 0) {
                    AppVars.getCheckValue = true;
                    AppVars.isTempClick = false;
                    lowerVal = colorsA[0][index];
                    upperVal = colorsA[1][index];
                    if (HR_SCALE_LL.equals("" + lowerVal)) {
                        HR_SCALE_UL.equals("" + upperVal);
                    }

                    // A preset is ticked when both stored PDF limits equal it as text. If
                    // HR_SCALE_LL_pdf is "50" and HR_SCALE_UL_pdf is "170", only preset 1 is
                    // ticked.
                    checked = AppVars.HR_SCALE_LL_pdf.equals("" + lowerVal) && AppVars.HR_SCALE_UL_pdf.equals("" + upperVal);
                } else if (tod == 2) {
                    AppVars.getCheckValue = false;
                    AppVars.isTempClick = false;
                    lowerVal = colorsA[0][index];
                    upperVal = colorsA[1][index];
                    if (SDM_SCALE_LL.equals("" + lowerVal)) {
                        SDM_SCALE_UL.equals("" + upperVal);
                    }

                    checked = AppVars.SDM_SCALE_LL_pdf.equals("" + lowerVal) && AppVars.SDM_SCALE_UL_pdf.equals("" + upperVal);
                } else if (tod == 1) {
                    AppVars.getCheckValue = true;
                    AppVars.isTempClick = false;
                    lowerVal = colorsB[0][index];
                    upperVal = colorsB[1][index];
                    if (SPO2_SCALE_LL.equals("" + lowerVal)) {
                        SPO2_SCALE_UL.equals("" + upperVal);
                    }

                    checked = AppVars.SPO2_SCALE_LL_pdf.equals("" + lowerVal) && AppVars.SPO2_SCALE_UL_pdf.equals("" + upperVal);
                } else if (tod == 3) {
                    AppVars.getCheckValue = true;
                    AppVars.isTempClick = false;
                    lowerVal = colorsC[0][index];
                    upperVal = colorsC[1][index];
                    if (BR_SCALE_LL.equals("" + lowerVal)) {
                        BR_SCALE_UL.equals("" + upperVal);
                    }

                    checked = AppVars.BR_SCALE_LL_pdf.equals("" + lowerVal) && AppVars.BR_SCALE_UL_pdf.equals("" + upperVal);
                } else {
                    AppVars.getCheckValue = true;
                    AppVars.isTempClick = true;
                    // Only the exact "℉" string selects the Fahrenheit presets; any other unit
                    // gets colorsD.
                    if (getSessionManager(Trends.this).getTempUnit().equals("℉")) {
                        lowerVal = colorsE[0][index];
                        upperVal = colorsE[1][index];
                    } else {
                        lowerVal = colorsD[0][index];
                        upperVal = colorsD[1][index];
                    }

                    if (TEMP_SCALE_LL.equals("" + lowerVal)) {
                        TEMP_SCALE_UL.equals("" + upperVal);
                    }

                    checked = AppVars.TEMP_SCALE_LL_pdf.equals("" + lowerVal) && AppVars.TEMP_SCALE_UL_pdf.equals("" + upperVal);
                }

                ModelScales modelScales = new ModelScales();
                modelScales.setLowerVal("" + lowerVal);
                modelScales.setUpperVal("" + upperVal);
                modelScales.setLowarTmVal(lowerTime + "");
                modelScales.setUpperTmVal(upperTime + "");
                modelScales.setChecked(checked); // Scales Boolean

                // Every wave gets the units text "mmhg", and the session's temperature unit is
                // stored separately on each model.
                modelScales.setUnits("mmhg"); // Scales Units
                modelScales.setTempunit(getSessionManager(Trends.this).getTempUnit()); // Scales Units
                scaleModels.add(modelScales);
            }

            // A new adapter is bound on each call over the list that was just refilled.
            scaleAdapter = new ListAdapterScale(context, scaleModels);
            scaleListView.setAdapter(scaleAdapter);

            /** The Following code is to create the top bar of the Dialog from this application in a custom manner */

            int dibId = getScaleDialog(Trends.this).getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
            View didiv = getScaleDialog(Trends.this).findViewById(dibId);
            didiv.setBackgroundColor(getResources().getColor(R.color.transparent));

            getScaleDialog(Trends.this).show();   // to show dialog
        }

    }

}

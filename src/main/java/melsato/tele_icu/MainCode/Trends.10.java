/*
 * Draws patient trend charts and reads values back from them. drawTrendLines walks the sample
 * columns of the shared AppVars.tempTrendPara table, scales each value between its row's scale
 * limits and draws vertical segments on backCanvas, moving the shared x position baseOffset one
 * step per column. drawCursorAndValues turns the cursor's x position into a sample column and
 * writes the readings for that column to the value TextViews on the UI thread. modeCodes gives
 * each chart row its first table index, and the IBP, BR/CO2 and temperature rows read nearby
 * indices for their extra curves. resetTrendBuffers reallocates the shared tables before new data
 * is read, and updateTrendLabels rebuilds the label arrays used by the chart and its PDF layout.
 */
package melsato.tele_icu.MainCode;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.GestureDetector;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import melsato.tele_icu.Adapters.ListAdapterScale;
import melsato.tele_icu.Interfaces.PdfPosition;
import melsato.tele_icu.ModelPatterns.ModelScales;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Array;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Chart state lives in instance fields, while colours, labels, scales and trendActive are static
 * and shared by every instance.
 */
public class Trends extends AppCompatActivity implements View.OnClickListener, PdfPosition {
    /**
     * Colour for each chart row, indexed like trendRects; updateTrendLabels overwrites entry 4,
     * the temperature row.
     */
    public static int[] trendColor;
    public static final String logTag;
    public static String LBL_Temp;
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
    public static String BR_Head_pdf;
    public static String ET_Head_pdf;
    public static String I_Head_pdf;
    public static String T1_Head;
    public static String T2_Head;
    public static String T1_Head_pdf;
    public static String T2_Head_pdf;
    /**
     * Label layout built by updateTrendLabels: for each row, the upper scale limit, then one or
     * more curve labels, then the lower scale limit.
     */
    public static String[] trendCentre;
    /**
     * Same layout as trendCentre, built from the PDF variants, with "Minutes" in the time group.
     */
    public static String[] trendCentrepdf;
    public static float[] trendScales;
    public static boolean trendActive;
    public static float scaleFactor;
    public TextView tempText3;
    public InputStream inputStream;
    public InputStream secondInputStream;
    /**
     * X coordinate of the next sample column; drawTrendLines advances it and never resets it, so
     * the value carries over from one call to the next.
     */
    public float baseOffset;
    public String hrValue;
    public InputStreamReader streamReader;
    public String spo2Value;
    public TextView tempText1;
    public BufferedReader bufferedReader;
    public String sysValue;
    public byte[] readBuffer;
    public String diaValue;
    public byte[] writeBuffer;
    public String meanValue;
    public String temp1Value;
    public String temp2Value;
    public CheckBox scaleCheckBox;
    public String brValue;
    public TextView tempLabelText;
    public String etco2Value;
    public StringBuffer logBuffer;
    public String ico2Value;
    public String startDateValue;
    public String cursorDateValue;
    public TextView tempText2;
    public int brColor;
    public BottomSheetDialog bottomSheet;
    public int etco2Color;
    public int tempAltColor;
    public Button button1;
    public int ico2Color;
    public Bitmap dropDownBitmap;
    public Button button2;
    public int tempColor;
    public Button button3;
    public LinearLayoutManager layoutManager;
    public RecyclerView recyclerView;
    public int diaColor;
    public Bitmap trendBitmap;
    public Button button4;
    public GestureDetector gestureDetector;
    public int lineColor;
    public Button button5;
    public int meanColor;
    public Bitmap cursorBitmap;
    public Button button6;
    public int selectedScale;
    public Bitmap cacheBitmap;
    public ListView savedListView;
    /**
     * Cursor x position in canvas pixels; drawCursorAndValues turns its distance from
     * trendRects[0].left into a sample column.
     */
    public int drawX;
    public ListAdapterScale listAdapter;
    public int drawY;
    /**
     * The cursor line runs from drawY down to this y at x = drawX.
     */
    public int cursorBottomY;
    /**
     * Height of one chart row before scaling; a full-scale curve is rowHeight * scaleFactor pixels
     * tall.
     */
    public int rowHeight;
    public Drawable backgroundDrawable;
    public Canvas backCanvas;
    public TextView infoText;
    public SessionManagment sessionManager;
    public Paint bitmapPaint;
    public Paint borderPaint4;
    public final int[][] colorsB = {{40, 60, 80}, {100, 100, 100}};
    public final int[][] colorsC = {{0, 0, 0}, {120, 60, 40}};
    public final int[][] colorsE = {{30, 50, 91}, {122, 113, 105}};
    /**
     * Maps a chart row to the first tempTrendPara index it reads; every derived index (-1, +1, +4,
     * +8) must stay below 20, the table's row count.
     */
    public List<Integer> modeCodes;
    /**
     * Previous height for each slot of pointHeights, with the same slot layout.
     */
    public float[] lastTrendHeights;
    /**
     * Text shown wherever a reading is zero or equal to a skipped marker value.
     */
    public String noValueText;
    /**
     * Set true at the end of the UI update in drawCursorAndValues; while it is true, that method
     * only redraws the cursor and leaves the value views unchanged.
     */
    public boolean hasData;
    public int[] rawParams;
    public int[] scaleParams;
    public ArrayList<ModelScales> savedScales;
    /**
     * IBP samples equal to this value are plotted as zero.
     */
    public int nibpValue;
    public DateFormat dateFormat;
    public float rowScale;
    /**
     * Heights for the current sample: slots 0 to trendRects.length-1 are single-curve rows, and
     * slots from trendRects.length upward hold the curves of multi-channel rows, so the array
     * needs at least trendRects.length + 3 entries.
     */
    public float[] pointHeights;
    /**
     * Per row, {lower, upper} scale limits used to clamp and scale samples.
     */
    public int[][] scaleLimits;
    /**
     * One rectangle per chart row; trendRects[0] also sets the horizontal range for the drawing
     * step and for the cursor.
     */
    public RectF[] trendRects;
    public Thread drawThread;

    /**
     * Like the other static setters here, it stores the value in the given instance and returns
     * it, so the call can be used as an expression.
     */
    public static CheckBox setScaleCheckBox(Trends trends, CheckBox box) {
        trends.scaleCheckBox = box;
        return box;
    }

    public static Bitmap setCacheBitmap(Trends trends, Bitmap bitmap) {
        trends.cacheBitmap = bitmap;
        return bitmap;
    }

    // Draws every trend row sample by sample onto the back canvas
    public final void drawTrendLines(Canvas canvas) {
        prepareTrendOffsets();
        // Number of sample columns across the chart; a zero window draws no columns and uses a
        // step of 1 so nothing is divided by zero.
        int windowSize = (int) AppVars.windowSize;
        float step = windowSize > 0 ? this.trendRects[0].width() / windowSize : 1.0F;
        float value = 0.0F;
        // Sets each row's starting height from sample column 0 before the main loop runs.
        for (int row = 0; row < this.trendRects.length; row++) {
            value = AppVars.tempTrendPara[modeCodes.get(row).intValue()][0];
            float shifted = value - scaleLimits[row][0];
            // The shifted value is floored at 0 and capped at the row's upper limit value (not at
            // the span); the height is then capped again below.
            float clamped = shifted < 0.0F ? 0.0F : shifted > scaleLimits[row][1] ? scaleLimits[row][1] : shifted;
            // Example: rowHeight 100, scaleFactor 1, limits {50, 150}, value 120 gives shifted 70
            // and a height of 100*70/100 = 70 pixels.
            pointHeights[row] = rowHeight * scaleFactor * clamped / (scaleLimits[row][1] - scaleLimits[row][0]);
            if (pointHeights[row] > rowHeight * scaleFactor) {
                pointHeights[row] = scaleFactor * rowHeight;
            }
        }
        int channels = 0;
        // Every row is drawn for one sample column before baseOffset moves to the next column.
        for (int sample = 0; sample < windowSize; sample++) {
            for (int row = 0; row < this.trendRects.length; row++) {
                // Number of curves drawn in this row
                if (row == 2) {
                    channels = 3;
                } else if (row == 3) {
                    if (sessionManager.getBREtco2() != 0) {
                        if (sessionManager.getBREtco2() == 1) {
                            channels = 3;
                        }
                    } else {
                        channels = 1;
                    }
                } else if (row == 4 && sessionManager.getTemp() == 2) {
                    channels = 2;
                } else {
                    channels = 1;
                }
                for (int channel = 0; channel < channels; channel++) {
                    if (row == 2) {
                        // IBP rows lie four apart in the trend table
                        value = AppVars.tempTrendPara[modeCodes.get(row).intValue() + channel * 4][sample];
                        // Samples equal to nibpValue or 301 are set to zero, which gives a zero
                        // height, so no segment is drawn for them.
                        if (value == this.nibpValue) {
                            value = 0.0F;
                        }
                        if (value == 301.0F) {
                            value = 0.0F;
                        }
                        // Systolic uses the row colour, channel 1 (diastolic, base+4) uses
                        // diaColor and channel 2 (mean, base+8) uses meanColor.
                        if (channel == 1) {
                            borderPaint4.setColor(diaColor);
                        } else if (channel == 2) {
                            borderPaint4.setColor(meanColor);
                        } else {
                            borderPaint4.setColor(trendColor[row]);
                        }
                    } else if (row == 3) {
                        // With BREtco2 set to 0, only the BR curve is drawn, read from the row's
                        // base index.
                        if (sessionManager.getBREtco2() == 0) {
                            if (channel == 0) {
                                value = AppVars.tempTrendPara[modeCodes.get(row).intValue()][sample];
                                if (value == 0.0F || value == 255.0F) {
                                    value = 0.0F;
                                }
                                borderPaint4.setColor(trendColor[row]);
                            }
                        } else if (channel == 0) {
                            // With CO2 curves on, BR is read one index before the base, EtCO2 at
                            // the base and ICO2 one after, each in its own colour.
                            value = AppVars.tempTrendPara[modeCodes.get(row).intValue() - 1][sample];
                            if (value == 0.0F || value == 255.0F) {
                                value = 0.0F;
                            }
                            borderPaint4.setColor(brColor);
                        } else if (channel == 1) {
                            value = AppVars.tempTrendPara[modeCodes.get(row).intValue() + 0][sample];
                            if (value == 255.0F) {
                                value = 0.0F;
                            }
                            borderPaint4.setColor(etco2Color);
                        } else if (channel == 2) {
                            value = AppVars.tempTrendPara[modeCodes.get(row).intValue() + 1][sample];
                            if (value == 255.0F) {
                                value = 0.0F;
                            }
                            borderPaint4.setColor(ico2Color);
                        } else {
                            value = 0.0F;
                        }
                    } else if (row == 4) {
                        // Two temperature curves: the base index in the row colour and base+1 in
                        // tempColor.
                        if (sessionManager.getTemp() == 2) {
                            if (channel == 0) {
                                value = AppVars.tempTrendPara[modeCodes.get(row).intValue()][sample];
                                if (value == 0.0F) {
                                    value = 0.0F;
                                }
                                borderPaint4.setColor(trendColor[row]);
                            } else {
                                value = AppVars.tempTrendPara[modeCodes.get(row).intValue() + 1][sample];
                                if (value == 0.0F) {
                                    value = 0.0F;
                                }
                                borderPaint4.setColor(tempColor);
                            }
                        } else if (sessionManager.getTemp() == 1) {
                            value = AppVars.tempTrendPara[modeCodes.get(row).intValue()][sample];
                            Log.e(logTag, "TempValue-->" + value);
                            if (value == 0.0F) {
                                value = 0.0F;
                            }
                            borderPaint4.setColor(tempColor);
                        } else if (sessionManager.getTemp() == 2) {
                            value = AppVars.tempTrendPara[modeCodes.get(row).intValue()][sample];
                            if (value == 0.0F) {
                                value = 0.0F;
                            }
                            borderPaint4.setColor(tempAltColor);
                        } else {
                            value = AppVars.tempTrendPara[modeCodes.get(row).intValue()][sample];
                            if (value == 0.0F) {
                                value = 0.0F;
                            }
                            borderPaint4.setColor(trendColor[row]);
                        }
                    } else {
                        value = AppVars.tempTrendPara[modeCodes.get(row).intValue()][sample];
                        borderPaint4.setColor(trendColor[row]);
                    }
                    // Same clamping as in the seeding loop above, now applied to the current
                    // sample.
                    float shifted = value - scaleLimits[row][0];
                    if (shifted < 0.0F) {
                        shifted = 0.0F;
                    } else if (shifted > scaleLimits[row][1]) {
                        shifted = scaleLimits[row][1];
                    }
                    int slot;
                    if (channels > 1) {
                        // This simplifies to trendRects.length + channel, so all multi-channel
                        // rows share the same extra slots; for example, with 6 rectangles channels
                        // 0 to 2 use slots 6, 7 and 8.
                        slot = this.trendRects.length - row + channel + row;
                    } else {
                        slot = row;
                    }
                    // Example: limits {0, 200}, rowHeight 80, scaleFactor 1.5, value 100 gives a
                    // height of 120*100/200 = 60 pixels.
                    pointHeights[slot] = rowHeight * scaleFactor * shifted / (scaleLimits[row][1] - scaleLimits[row][0]);
                    if (pointHeights[slot] > rowHeight * scaleFactor) {
                        pointHeights[slot] = scaleFactor * rowHeight;
                    }
                    RectF rect = this.trendRects[row];
                    lastTrendHeights[slot] = pointHeights[slot];
                    int gap = lastTrendHeights[slot] == pointHeights[slot] ? -1 : 1;
                    // Zero heights are skipped, so missing readings leave gaps instead of lines
                    // along the row's bottom edge.
                    if (pointHeights[slot] != 0.0F) {
                        // Each segment is vertical at x = baseOffset and ends pointHeights[slot]
                        // pixels above the bottom of the row's rectangle.
                        backCanvas.drawLine(baseOffset, rect.bottom - (lastTrendHeights[slot] + gap), baseOffset, rect.bottom - pointHeights[slot], borderPaint4);
                    }
                }
            }
            // baseOffset stops moving once it passes the right edge (left + width) of
            // trendRects[0], so any further columns land on that edge; for example, width 600 and
            // windowSize 300 give a 2-pixel step.
            if (baseOffset <= trendRects[0].width() + this.trendRects[0].left) {
                baseOffset += step;
            }
        }
        Log.e(logTag, "NIBPValue " + this.nibpValue);
        // Puts the paint back to lineColor, which drawCursorAndValues then uses for the cursor
        // line.
        borderPaint4.setColor(lineColor);
        // Clears the shared full flag once the whole window has been drawn.
        AppVars.isArrayFull = false;
    }

    public static Bitmap setCursorBitmap(Trends trends, Bitmap bitmap) {
        trends.cursorBitmap = bitmap;
        return bitmap;
    }

    public static InputStream setSecondInputStream(Trends trends, InputStream stream) {
        trends.secondInputStream = stream;
        return stream;
    }

    /**
     * Static, so the flag is shared by every instance and by any code that reads
     * Trends.trendActive.
     */
    public static boolean setTrendActive(boolean active) {
        Trends.trendActive = active;
        return active;
    }

    public static byte[] setWriteBuffer(Trends trends, byte[] bs) {
        trends.writeBuffer = bs;
        return bs;
    }

    public static BottomSheetDialog setBottomSheet(Trends trends, BottomSheetDialog dialog) {
        trends.bottomSheet = dialog;
        return dialog;
    }

    public void resetTrendBuffers() {
        // Replaces the shared buffers with new zero-filled arrays, so every sample reads as zero
        // (no reading) until new data is written.
        AppVars.TrendBuffer = new int[101920];
        AppVars.tempTrendDate = new String[(int) AppVars.windowSize + 100];
        int[] dimensions = {20, (int) AppVars.windowSize + 100};
        // Creates int[20][windowSize + 100]: 20 parameter rows, each with 100 columns more than
        // the visible window.
        AppVars.tempTrendPara = (int[][]) Array.newInstance(int.class, dimensions);
        // Both full flags and the loading flag are reset so that the next data starts a fresh
        // fill.
        AppVars.isArrayFull = false;
        AppVars.isPArrayFull = false;
        AppVars.showLoading = true;
        // Reading starts again at index 0 of the new buffer.
        PResolver.trendReadIndex = 0;
        clearTrendBitmap();
        // The write position is reset last, after the bitmap is cleared.
        AppVars.TrendFifoWrite = 0;
    }

    public static InputStream setInputStream(Trends trends, InputStream stream) {
        trends.inputStream = stream;
        return stream;
    }

    public static InputStreamReader setStreamReader(Trends trends, InputStreamReader reader) {
        trends.streamReader = reader;
        return reader;
    }

    public static BufferedReader setBufferedReader(Trends trends, BufferedReader reader) {
        trends.bufferedReader = reader;
        return reader;
    }

    public static byte[] setReadBuffer(Trends trends, byte[] bs) {
        trends.readBuffer = bs;
        return bs;
    }

    public static StringBuffer setLogBuffer(Trends trends, StringBuffer buffer) {
        trends.logBuffer = buffer;
        return buffer;
    }

    /**
     * Forwards to the instance method of the same name on the given object.
     */
    public static void setupWithContext(Trends trends, Context context) {
        trends.setupWithContext(context);
    }

    public static SessionManagment setSessionManager(Trends trends, SessionManagment sessionManager) {
        trends.sessionManager = sessionManager;
        return sessionManager;
    }

    public static GestureDetector setGestureDetector(Trends trends, GestureDetector detector) {
        trends.gestureDetector = detector;
        return detector;
    }

    public static Thread setDrawThread(Trends trends, Thread thread) {
        trends.drawThread = thread;
        return thread;
    }

    // Draws the cursor line and shows the trend values under it
    public final void drawCursorAndValues(Canvas canvas) {
        // Pixels per sample column, matching the step that drawTrendLines uses.
        float step = trendRects[0].width() / AppVars.windowSize;
        // A stored trend length of 176 is drawn against 176 columns; any other length is drawn
        // against 180.
        int fullSize = PResolver.trendSize == 176L ? 176 : 180;
        long trendSize = PResolver.trendSize;
        int index;
        // A short, non-empty trend is drawn against the right end of the window, so the cursor
        // column must be shifted left by the number of empty columns.
        if (trendSize < 181L && trendSize != 0L) {
            // A short trend is drawn aligned to the right end of the window
            float ratio = AppVars.windowSize / fullSize;
            // Example: windowSize 360, trendSize 90, fullSize 180 give a ratio of 2 and 180 drawn
            // samples.
            int samples = Math.round(PResolver.trendSize * ratio);
            float offset = (int) (this.drawX - trendRects[0].left) / step;
            float windowSize = AppVars.windowSize;
            // Continuing the example with step 2: a cursor 600 pixels from the left edge is at
            // column 300, so index = 300 - (360 - 180) = 120.
            index = (int) (offset - ((int) windowSize - samples));
            // A cursor over the empty left part gives a negative index, which is replaced by
            // windowSize; with the table's windowSize + 100 columns, that index still passes the
            // length check below.
            if (index < 0) {
                index = (int) windowSize;
            }
        } else {
            index = (int) ((int) (this.drawX - trendRects[0].left) / step);
        }
        // The UI update runs only when no values have been shown yet and the column lies inside
        // the table.
        if (!hasData && AppVars.tempTrendPara[1].length > index) {
            // A final copy of the column, so the Runnable can capture it.
            final int position = index;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    int temperatureRaw = AppVars.tempTrendPara[modeCodes.get(4).intValue()][position];
                    // HR comes from table row 1 and SpO2 from row 2; a zero reading shows
                    // noValueText.
                    if (AppVars.tempTrendPara[1][position] == 0) {
                        hrValue = noValueText;
                    } else {
                        hrValue = "" + AppVars.tempTrendPara[1][position];
                    }
                    // Systolic, diastolic and mean are read at base, base+4 and base+8; a zero
                    // systolic blanks all three, and the mean is always shown in parentheses.
                    if (AppVars.tempTrendPara[modeCodes.get(2).intValue()][position] == 0) {
                        diaValue = sysValue = noValueText;
                        meanValue = "(" + noValueText + ")";
                    } else {
                        sysValue = "" + AppVars.tempTrendPara[modeCodes.get(2).intValue() + 0][position];
                        diaValue = "" + AppVars.tempTrendPara[modeCodes.get(2).intValue() + 4][position];
                        meanValue = "(" + AppVars.tempTrendPara[modeCodes.get(2).intValue() + 8][position] + ")";
                    }
                    if (AppVars.tempTrendPara[2][position] == 0) {
                        spo2Value = noValueText;
                    } else {
                        spo2Value = "" + AppVars.tempTrendPara[2][position];
                    }
                    // A zero at the BR/CO2 base index blanks BR, EtCO2 and ICO2 together.
                    if (AppVars.tempTrendPara[modeCodes.get(3).intValue()][position] == 0) {
                        String empty = noValueText;
                        brValue = empty;
                        etco2Value = empty;
                        ico2Value = empty;
                    } else if (AppVars.BrCo2Mode == 0) {
                        int br = AppVars.tempTrendPara[modeCodes.get(3).intValue()][position];
                        if (br != 0 && br != 255) {
                            brValue = "" + br;
                        } else {
                            brValue = noValueText;
                        }
                        int etco2 = AppVars.tempTrendPara[modeCodes.get(3).intValue() + 1][position];
                        if (etco2 == 255) {
                            etco2Value = noValueText;
                        } else {
                            etco2Value = "" + etco2;
                        }
                        int ico2 = AppVars.tempTrendPara[modeCodes.get(3).intValue() + 2][position];
                        if (ico2 == 255) {
                            ico2Value = noValueText;
                        } else {
                            ico2Value = "" + ico2;
                        }
                    } else {
                        // In other modes, the header reads "(BR)", BR comes from one index before
                        // the base and is shown in parentheses, and EtCO2 and ICO2 are read at
                        // base and base+1.
                        Trends.getBrHeaderView(Trends.this).setText("(BR)");
                        int br = AppVars.tempTrendPara[modeCodes.get(3).intValue() - 1][position];
                        if (br != 0 && br != 255) {
                            brValue = "(" + br + ")";
                        } else {
                            brValue = "(" + noValueText + ")";
                        }
                        int etco2 = AppVars.tempTrendPara[modeCodes.get(3).intValue() + 0][position];
                        if (etco2 == 255) {
                            etco2Value = noValueText;
                        } else {
                            etco2Value = "" + etco2;
                        }
                        int ico2 = AppVars.tempTrendPara[modeCodes.get(3).intValue() + 1][position];
                        if (ico2 == 255) {
                            ico2Value = noValueText;
                        } else {
                            ico2Value = "" + ico2;
                        }
                    }
                    String[] dates = AppVars.tempTrendDate;
                    // Dates that start with "00" show noValueText; a non-null date must have at
                    // least two characters, or substring throws.
                    if (dates[0] != null && dates[0].substring(0, 2).equals("00")) {
                        startDateValue = noValueText;
                    } else {
                        startDateValue = "" + AppVars.tempTrendDate[0];
                    }
                    String[] cursorDates = AppVars.tempTrendDate;
                    if (cursorDates[position] != null && cursorDates[position].substring(0, 2).equals("00")) {
                        cursorDateValue = noValueText;
                    } else {
                        cursorDateValue = "" + AppVars.tempTrendDate[position];
                    }
                    // Temperature values are stored in tenths of a degree
                    int tempChannel = AppVars.TempCh;
                    // TempCh 0 fills only temp1, 1 puts the base reading into temp2, 2 fills both
                    // from base and base+1, and any other value leaves both strings as they were.
                    if (tempChannel != 0) {
                        if (tempChannel != 1) {
                            if (tempChannel == 2) {
                                float firstTemp = AppVars.tempTrendPara[modeCodes.get(4).intValue()][position];
                                if (firstTemp == 0.0F) {
                                    temp1Value = noValueText;
                                } else {
                                    // Example: a raw value of 372 is shown as "37.2".
                                    temp1Value = "" + firstTemp / 10.0F;
                                }
                                float secondTemp = AppVars.tempTrendPara[modeCodes.get(4).intValue() + 1][position];
                                if (secondTemp == 0.0F) {
                                    temp2Value = noValueText;
                                } else {
                                    temp2Value = "" + secondTemp / 10.0F;
                                }
                            }
                        } else {
                            float firstTemp = AppVars.tempTrendPara[modeCodes.get(4).intValue()][position];
                            if (firstTemp == 0.0F) {
                                temp2Value = noValueText;
                            } else {
                                temp2Value = "" + firstTemp / 10.0F;
                            }
                        }
                    } else {
                        float firstTemp = AppVars.tempTrendPara[modeCodes.get(4).intValue()][position];
                        if (firstTemp == 0.0F) {
                            temp1Value = noValueText;
                        } else {
                            temp1Value = "" + firstTemp / 10.0F;
                        }
                    }
                    // All views are refreshed together, including values that kept their earlier
                    // text because the current branch did not set them.
                    Trends.getHrValueView(Trends.this).setText(hrValue);
                    Trends.getSysValueView(Trends.this).setText(sysValue);
                    Trends.getDiaValueView(Trends.this).setText(diaValue);
                    Trends.getMeanValueView(Trends.this).setText(meanValue);
                    Trends.getSpo2ValueView(Trends.this).setText(spo2Value);
                    Trends.getBrValueView(Trends.this).setText(brValue);
                    Trends.getEtco2ValueView(Trends.this).setText(etco2Value);
                    Trends.getIco2ValueView(Trends.this).setText(ico2Value);
                    Trends.getTemp1ValueView(Trends.this).setText(temp1Value);
                    Trends.getTemp2ValueView(Trends.this).setText(temp2Value);
                    // The date view is updated only once the first date slot has been filled.
                    if (AppVars.tempTrendDate[0] != null) {
                        Trends.getDateValueView(Trends.this).setText(cursorDateValue);
                    }
                    // Marks the values as shown, so later calls skip this update.
                    hasData = true;
                }
            });
        }
        // Vertical cursor line at drawX, drawn with the current colour of borderPaint4.
        canvas.drawLine(drawX, drawY, drawX, cursorBottomY, borderPaint4);
        // The drop-down bitmap is centred on the top end of the cursor line.
        canvas.drawBitmap(dropDownBitmap, this.drawX - dropDownBitmap.getWidth() / 2, drawY - dropDownBitmap.getHeight() / 2, bitmapPaint);
    }

    public void updateTrendLabels() {
        // Each chained assignment also stores the colour into trendColor[4], so the row colour
        // ends up as tempAltColor after the last two lines.
        tempText1.setTextColor(trendColor[4] = tempColor);
        tempText2.setTextColor(trendColor[4] = tempColor);
        tempLabelText.setText(LBL_Temp);
        tempLabelText.setTextColor(trendColor[4] = tempAltColor);
        tempText3.setTextColor(trendColor[4] = tempAltColor);
        // 24 entries in groups: HR 3, SpO2 3, IBP 6 (limits, label, S, M, D), BR/CO2 5,
        // temperature 4 and time 3; code that reads this array depends on this order.
        trendCentre = new String[]{HR_SCALE_UL, "Hr", HR_SCALE_LL, SPO2_SCALE_UL, "Spo2", SPO2_SCALE_LL, SDM_SCALE_UL,
                IBP_LBL, "S", "M", "D", SDM_SCALE_LL, BR_SCALE_UL, BR_Head, ET_Head, I_Head, BR_SCALE_LL, TEMP_SCALE_UL,
                T1_Head, T2_Head, TEMP_SCALE_LL, DATE_SCALE_UL, "TIME", DATE_SCALE_LL};
        // Same grouping and length as trendCentre, using the PDF limit strings and headers.
        trendCentrepdf = new String[]{AppVars.HR_SCALE_UL_pdf, "Hr", AppVars.HR_SCALE_LL_pdf, AppVars.SPO2_SCALE_UL_pdf,
                "Spo2", AppVars.SPO2_SCALE_LL_pdf, AppVars.SDM_SCALE_UL_pdf, AppVars.IBP_LBL_pdf, "S", "M", "D",
                AppVars.SDM_SCALE_LL_pdf, AppVars.BR_SCALE_UL_pdf, BR_Head_pdf, ET_Head_pdf, I_Head_pdf,
                AppVars.BR_SCALE_LL_pdf, AppVars.TEMP_SCALE_UL_pdf, T1_Head_pdf, T2_Head_pdf, AppVars.TEMP_SCALE_LL_pdf,
                AppVars.DATE_SCALE_UL_pdf, "Minutes", AppVars.DATE_SCALE_LL_pdf};
    }
}

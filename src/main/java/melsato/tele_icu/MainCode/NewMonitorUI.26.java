package melsato.tele_icu.MainCode;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.IBinder;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import melsato.tele_icu.ModelPatterns.ModelSets;
import melsato.tele_icu.R;
import java.util.ArrayList;

public class NewMonitorUI extends AppCompatActivity implements View.OnClickListener
{

    //Layout variables

    public static long stTime;
    public static int defaultWidth;
    public static int defaultHeight;

    /**
     * Indexed by wave index. Indices 0–8 put the baseline at half the wave height and indices 9–11
     * put it at the full height.
     */
    public static final int[] waveDivisors = {2, 2, 2, 2, 2, 2, 2, 2, 2, 1, 1, 1};
    public static int[] WaveInd;
    public static int[] WaveBaselines;
    public static float[] colLeft;
    public static float[] colWidth;
    public static float[] colTop;
    public static float[] colHeight;
    public static float[] waveTops;

    public static float[] baseX;
    public static float[] waveHeights;

    // UI elements
    public LinearLayout bottomLayout;

    public Spinner unitSpinner;
    public ArrayList<ModelSets> modelSets, altModelSets;

    public Button applyScaleAltButton, pauseButtonA,
            helpButton,
            menuButtonA,
            rightButton,
            closeAdDialogButton;

    public Paint paint,fillPaint;
    public final int[][] scaleTable = {{0, 0, 0, 0, -10, 0, 0, 0, 0}, {40, 60, 80, 100, 10, 100, 150, 200, 300}};
    public final int[] lineOffsets = {0, 4, 6, 10, 14, 18, 25, 30, 32, 34, 36};
    public Dialog alarmDialog, alertDialog;

    public final IBinder binder = new MyBinderNew();
    public int blinkPhase = 0;
    public int blinkState = 1;
    public int blinkMask = 15;
    public int blinkMaskB = 17;
    public int alarmIndex = 0;
    public int blinkStateB = 1;
    public int baseLineX, baseLineY, baseLineZ;

    public class EcgSurfaceView extends SurfaceView
            implements Runnable, SurfaceHolder.Callback {

        public int frameCount = 0, drawCount = 0;
        public Context context;
        public SurfaceHolder holder;

        public EcgSurfaceView(Context context) {
            super(context);
            NewMonitorUI.setBackColor(NewMonitorUI.this, getResources().getColor(R.color.Black));
            this.context = context;
            this.holder = getHolder();

            defaultWidth = 200;
            defaultHeight = 300;

            NewMonitorUI.setGestureDetector(NewMonitorUI.this, new GestureDetector(context, new GestureListener()));
        }

        public static SurfaceHolder holderOf(EcgSurfaceView view) {
            return view.holder;
        }

        public static Context contextOf(EcgSurfaceView view) {
            return view.context;
        }

        public static int nextDrawCount(EcgSurfaceView view) {
            // Returns the count from before the increment.
            return view.drawCount++;
        }

        public static int frameCountOf(EcgSurfaceView view) {
            return view.frameCount;
        }

        public static int nextFrameCount(EcgSurfaceView view) {
            // Returns the count from before the increment.
            return view.frameCount++;
        }

        @Override
        public void onSizeChanged(int pixelWidth, int pixelHeight,
                                     int oldW, int oldH) {

            super.onSizeChanged(pixelWidth, pixelHeight, oldW, oldH);

            NewMonitorUI.setHeightMax(NewMonitorUI.this, pixelHeight);
            NewMonitorUI.setWidthMax(NewMonitorUI.this, pixelWidth);

            long currTime = System.currentTimeMillis();
            // The start time resets on every size change, including rotation.
            stTime = currTime;
            int orientation = context.getResources().getConfiguration().orientation;
            NewMonitorUI.setOrientation(NewMonitorUI.this, orientation);
            NewMonitorUI.setYScale(NewMonitorUI.this, (float) getResources().getDisplayMetrics().heightPixels);
            NewMonitorUI.setLineSpacing(NewMonitorUI.this, (float) getResources().getDisplayMetrics().widthPixels);
            // Everything below is scaled from getTotalWidth and getTotalHeight, which are read
            // after this call.
            NewMonitorUI.updateSurfaceSize(NewMonitorUI.this);

            // For example, a total width of 1080 with baseX[0] = 0.5 gives 1080 * 0.5 / 2 = 270.
            NewMonitorUI.setWidth(NewMonitorUI.this,
                    (int) (NewMonitorUI.getTotalWidth(NewMonitorUI.this) * baseX[0] / 2.0f));
            NewMonitorUI.setHeight(NewMonitorUI.this, NewMonitorUI.getTotalHeight(NewMonitorUI.this) / 2);

            Log.e(NewMonitorUI.getLogTag()+" heightMax h ",""+ pixelHeight);
            Log.e(NewMonitorUI.getLogTag()+" widthMax w ",""+ pixelWidth);

            Log.e(NewMonitorUI.getLogTag()," width = "+ NewMonitorUI.getTotalWidth(NewMonitorUI.this)
                    +" height = "+NewMonitorUI.getTotalHeight(NewMonitorUI.this));
            int lastLineY = 0;

            // Wave index 10 shares the baseline of the last wave with index 9
            for (int i = 0; i < 5; i++) {
                if (WaveInd[i] == 9) {
                    // A wave with index 9 records its baseline in lastLineY, so a later wave with
                    // index 10 reuses it. lastLineY starts at 0 on every call, so an index-10 wave
                    // with no index-9 wave before it in this loop gets baseline 0.
                    lastLineY = (int) ((waveTops[i] + waveHeights[i] / waveDivisors[WaveInd[i]])
                            * NewMonitorUI.getTotalHeight(NewMonitorUI.this));
                }
                if (WaveInd[i] == 10) {
                    WaveBaselines[i] = lastLineY;
                } else {
                    // The wave height is divided by waveDivisors[WaveInd[i]], so every WaveInd
                    // value must lie in 0..11. For example, with top 0.1, height 0.2, divisor 2
                    // and total height 1000, the baseline is (0.1 + 0.1) * 1000 = 200.
                    WaveBaselines[i] = (int) ((waveTops[i] + waveHeights[i] / waveDivisors[WaveInd[i]])
                            * NewMonitorUI.getTotalHeight(NewMonitorUI.this));
                }

            }

            // All three baselines get the same value, taken from the first wave's height.
            baseLineX = (int) (waveHeights[0] * NewMonitorUI.getTotalHeight(NewMonitorUI.this));
            baseLineY = (int) (waveHeights[0] * NewMonitorUI.getTotalHeight(NewMonitorUI.this));
            baseLineZ = (int) (waveHeights[0] * NewMonitorUI.getTotalHeight(NewMonitorUI.this));

            // The col arrays and the rect array need at least AppCons.TOTAL_PARA entries. Their
            // values are fractions of the surface size. For example, colLeft 0.25 and colWidth 0.5
            // on an 800-pixel width give left 200 and right 600.
            for (int i = 0; i < AppCons.TOTAL_PARA; i++) {
                NewMonitorUI.getRects(NewMonitorUI.this)[i] = new RectF(colLeft[i] * NewMonitorUI.getTotalWidth(NewMonitorUI.this),
                        colTop[i] * NewMonitorUI.getTotalHeight(NewMonitorUI.this),
                        (colLeft[i] + colWidth[i]) * NewMonitorUI.getTotalWidth(NewMonitorUI.this),
                        (colTop[i] + colHeight[i]) * NewMonitorUI.getTotalHeight(NewMonitorUI.this));
            }

            refreshWaves();
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Every touch on the surface goes to the detector stored on the activity, which is set
            // in the constructor.
            return NewMonitorUI.getGestureDetector(NewMonitorUI.this).onTouchEvent(event);

        }

    }
    public class GestureStEcgListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent event) {
            // GestureDetector only delivers the scroll and fling events that follow if the down
            // event is consumed.
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return super.onDoubleTap(e);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            return super.onSingleTapConfirmed(e);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,float velocityY) {
            return super.onFling(e1, e2, velocityX, velocityY);
        }

        // Moves the two ST measurement lines with the scroll, kept within their draw ranges
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                                float distanceY) {

                // This runs before the ranges below are computed from AppVars.xoffSet and
                // AppVars.xoffsetmulplyValue.
                xoffMultiValueSettings();
                Log.e(NewMonitorUI.getLogTag(), " ValueMesueare--> xoofset" +AppVars.xoffSet+" xmulply-->"+AppVars.xoffsetmulplyValue);

                // Each line may only move within its own range. For example, with multiplier 2 and
                // offset 10, the first line stays within 82..130 and the second within 150..290.
                AppVars.minDrawX=(AppVars.xoffsetmulplyValue*36)+AppVars.xoffSet;
                AppVars.maxDrawX=(AppVars.xoffsetmulplyValue*60)+AppVars.xoffSet;

                AppVars.minDrawXsecnd=(AppVars.xoffsetmulplyValue*70)+AppVars.xoffSet;
                AppVars.maxDrawXsecnd=(AppVars.xoffsetmulplyValue*140)+AppVars.xoffSet;


                float x1 = e1.getX();
                float x2 = e2.getX();

            //first
            if(AppVars.lineXStEcg<AppVars.minDrawX)
             {
                    AppVars.lineXStEcg = AppVars.minDrawX ;

                }
            if(AppVars.lineXStEcg>AppVars.maxDrawX)
            {
                AppVars.lineXStEcg = AppVars.maxDrawX;

            }

                ////Second
                if(AppVars.lineScondStX<AppVars.minDrawXsecnd)
                {
                    AppVars.lineScondStX= AppVars.minDrawXsecnd;

                }
                if(AppVars.lineScondStX>AppVars.maxDrawXsecnd)
                {
                    AppVars.lineScondStX = AppVars.maxDrawXsecnd;

                }



                // The lines shift by -distanceX. distanceX is the previous x minus the current x,
                // so the lines follow the finger.
                int lineXStGmTemp=AppVars.lineXStEcg-Math.round(distanceX);
                int lineScnd2XStGmTemp =AppVars.lineScondStX-Math.round(distanceX);

                if (x1<x2)
                {
                    // A line moves only if its new position lies strictly between the leftmost
                    // touch x minus |distanceX| and the rightmost touch x plus |distanceX|. Each
                    // line is checked on its own. When x1 equals x2, neither line moves.
                    int minlimit = Math.round(x1) - Math.abs(Math.round(distanceX));
                    int maxlimit =  Math.round(x2) + Math.abs(Math.round(distanceX));
                    if ((lineXStGmTemp)> minlimit&&(lineXStGmTemp)<maxlimit)
                    {

                        AppVars.lineXStEcg =lineXStGmTemp;
                    }

                    if ((lineScnd2XStGmTemp)> minlimit&&(lineScnd2XStGmTemp)<maxlimit)
                    {

                        AppVars.lineScondStX =lineScnd2XStGmTemp;
                    }

                }

                else if(x1>x2)
                {
                    int minlimit = Math.round(x2)-Math.abs(Math.round(distanceX));
                    int maxlimit =  Math.round(x1)+Math.abs(Math.round(distanceX));
                    if ((lineXStGmTemp)> minlimit&&(lineXStGmTemp)<maxlimit)
                    {

                        AppVars.lineXStEcg =lineXStGmTemp;
                    }

                    if ((lineScnd2XStGmTemp)> minlimit&&(lineScnd2XStGmTemp)<maxlimit)
                    {

                        AppVars.lineScondStX =lineScnd2XStGmTemp;
                    }

                }
            //Maximum
            if(AppVars.lineXStEcg>AppVars.maxDrawX)
            {
                AppVars.lineXStEcg = AppVars.maxDrawX;

            }
            //Minimum
            if(AppVars.lineXStEcg<AppVars.minDrawX)
                {
                    AppVars.lineXStEcg = AppVars.minDrawX ;

                }

            //Second
            //Maximum
            if(AppVars.lineScondStX>AppVars.maxDrawXsecnd)
            {
                AppVars.lineScondStX = AppVars.maxDrawXsecnd;

            }
            //Minimum
            if(AppVars.lineScondStX<AppVars.minDrawXsecnd)
            {
                AppVars.lineScondStX= AppVars.minDrawXsecnd;

            }

            // This flag is set on every scroll, including one where neither line moved.
            AppCons.onScrollWorking=true;

            Log.e(NewMonitorUI.getLogTag(), "ReachHere--> lineX-->" +AppVars.lineXStEcg+" lineY-->"+AppVars.lineYStEcg+"\n maxDraw"+AppVars.maxDrawX+" \n minDrawx"+AppVars.minDrawX);


            return true;
        }

    }

}

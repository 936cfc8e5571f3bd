package melsato.tele_icu.MainCode;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.IBinder;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import melsato.tele_icu.ModelPatterns.ModelSets;
import melsato.tele_icu.R;
import com.crashlytics.android.Crashlytics;
import java.util.ArrayList;

@SuppressWarnings("FieldCanBeLocal")
public class NewMonitorUI extends AppCompatActivity implements View.OnClickListener {
    public ArrayList<ModelSets> primaryModelSets;
    public boolean stateFlag;
    public ArrayList<ModelSets> secondaryModelSets;
    public Button firstButton;
    public Button secondButton;
    public Button thirdButton;
    public Button fourthButton;
    public Button fifthButton;
    public Button sixthButton;
    public Dialog mainDialog;
    public Paint paint;
    public Dialog secondaryDialog;
    // Lower limits in the first row, upper limits in the second
    public final int[][] rangeLimits = {{0, 0, 0, 0, -10, 0, 0, 0, 0}, {40, 60, 80, 100, 10, 100, 150, 200, 300}};
    public final int[] stepValues = {0, 4, 6, 10, 14, 18, 25, 30, 32, 34, 36};
    public final IBinder binder = new MyBinderNew();
    public boolean isRunning = false;
    public int counter = 0;
    public float scaleValue;

    public class EcgSurfaceView extends SurfaceView implements Runnable, SurfaceHolder.Callback
    {
        public int count = 0;
        public Context context;
        public SurfaceHolder holder;

        public EcgSurfaceView(Context context)
        {
            super(context);
            this.context = context;
            holder = this.getHolder();
            // Without this registration the surface callbacks in this class would never be called.
            holder.addCallback(this);
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            NewMonitorUI.setDrawing(NewMonitorUI.this, false);
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            NewMonitorUI.setWaveActive(NewMonitorUI.this, false);
            NewMonitorUI.setDrawing(NewMonitorUI.this, true);
        }

        public void resumeSurface(){
            Log.e(NewMonitorUI.getTag(),"OnResumeSurfaceView" );
            Log.e(NewMonitorUI.getTag(),"CheckDialogRun-->" + NewMonitorUI.this.isRunning );
            NewMonitorUI.setWaveActive(NewMonitorUI.this, true);
            // A Java Thread cannot be started twice, so every resume creates a new one.
            NewMonitorUI.setWaveThread(NewMonitorUI.this, new Thread(this));
            NewMonitorUI.getWaveThread(NewMonitorUI.this).start();
        }

        public void pauseSurface(){
            final String _INTERRUPTED_EXCEPTION = NewMonitorUI.getTag() + " InterruptedException ";
            Log.e(NewMonitorUI.getTag(),"OnPauseSurfaceView" );
            Log.e(NewMonitorUI.getTag(),"CheckDialogRun-->" + NewMonitorUI.this.isRunning );
            Log.e(NewMonitorUI.getTag(), "Thread-->NewMoniter onPause");
            // The flag is cleared before the join, so it is already false while this waits for the
            // thread to finish.
            NewMonitorUI.setWaveActive(NewMonitorUI.this, false);

            // Keep waiting until the drawing thread has finished
            boolean retry = true;
            // Errors from join are logged and the join is retried, so this returns only after the
            // wave thread has ended.
            while(retry) {
                try {
                    NewMonitorUI.getWaveThread(NewMonitorUI.this).join();
                    retry = false;
                }
                catch (Exception e) {
                    Crashlytics.logException(e);
                    Log.e(_INTERRUPTED_EXCEPTION, e.toString());
                }
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {}
    }

    public class StEcgSurfaceView extends SurfaceView implements
            SurfaceHolder.Callback
    {
        public Runnable drawRunnable = new Runnable() {
            @Override
            public void run() {
                // The repost below runs even when this check fails, so the loop keeps polling
                // every 50 ms until stopDrawing removes it.
                if (NewMonitorUI.isBDrawing(NewMonitorUI.this) && holder != null && holder.getSurface().isValid())
                {
                    try {
                        // lockCanvas can return null, for example when the surface is not ready;
                        // that frame is then skipped and nothing is posted.
                        NewMonitorUI.setStCanvas(NewMonitorUI.this, holder.lockCanvas());
                        // The lock is held while the frame is drawn and posted, and the finally
                        // block releases it even if drawing throws.
                        AppVars.operationLock.lock();
                        if (NewMonitorUI.getStCanvas(NewMonitorUI.this) != null) {
                            // Clearing to the background first keeps the previous frame's pixels
                            // from showing through.
                            NewMonitorUI.getStCanvas(NewMonitorUI.this).drawColor(NewMonitorUI.getStBColor(NewMonitorUI.this));
                            DrawStecgWave();
                            // The bitmap is drawn last at 0,0, so it covers the wave wherever the
                            // two overlap.
                            NewMonitorUI.getStCanvas(NewMonitorUI.this)
                                    .drawBitmap(NewMonitorUI.getStBwaveBitmap(NewMonitorUI.this), 0.0F, 0.0F, null);
                            holder.unlockCanvasAndPost(NewMonitorUI.getStCanvas(NewMonitorUI.this));
                        }
                    } finally {
                        AppVars.operationLock.unlock();
                    }
                }
                // Redraw every 50 ms
                NewMonitorUI.getHandler(NewMonitorUI.this).postDelayed(drawRunnable, 50L);
            }
        };
        public SurfaceHolder holder;

        public StEcgSurfaceView(Context context)
        {
            super(context);
            NewMonitorUI.setStBColor(NewMonitorUI.this, getResources().getColor(R.color.Black));
            holder = this.getHolder();

            NewMonitorUI.setDetector(NewMonitorUI.this,
                    new GestureDetector(NewMonitorUI.this.getApplicationContext(), new GestureStEcgListener()));
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            NewMonitorUI.setStDrawing(NewMonitorUI.this, false);
        }

        @Override
        public void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            // The size is stored before xoffMultiValueSettings runs, so that call sees the new
            // dimensions.
            AppVars.heightStMax = h;
            AppVars.widthStMax = w;
            xoffMultiValueSettings();
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            NewMonitorUI.setBDrawing(NewMonitorUI.this, false);
            NewMonitorUI.setStDrawing(NewMonitorUI.this, true);
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {}

        public void resumeStDrawing(){
            Log.e(NewMonitorUI.getTag(),"OnResumeSurfaceViewSt" );
            Log.e(NewMonitorUI.getTag(),"CheckDialogRunSt-->" + NewMonitorUI.this.isRunning );
            NewMonitorUI.setBDrawing(NewMonitorUI.this, true);
            // The first frame is drawn on the caller's thread. Later frames run on the handler's
            // thread through the repost.
            drawRunnable.run();
        }

        public void stopDrawing()
        {
            // This only removes a post that is still pending. It does not clear the drawing flag.
            NewMonitorUI.getHandler(NewMonitorUI.this).removeCallbacks(drawRunnable);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event)
        {
            // Every touch goes to the gesture detector, and its result decides whether the event
            // is consumed.
            return NewMonitorUI.getDetector(NewMonitorUI.this).onTouchEvent(event);
        }
    }

}

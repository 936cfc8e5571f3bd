/*
 * Shows the activity_tutorial_action layout and closes on a leftward swipe, using the same pair of
 * transition animations that the back key uses. Swipes are detected by the inner
 * OnSwipeTouchListener, which passes touch events to a GestureDetector and sorts each fling by its
 * dominant axis into one of four callbacks. onPause clears AppVars.IS_MONITORING whenever the
 * screen leaves the foreground.
 */
package melsato.tele_icu.MainCode;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import melsato.tele_icu.R;

public class DaysCounter extends AppCompatActivity {
    private LinearLayout rootLayout;

    protected void initComponent() {
        rootLayout = (LinearLayout) findViewById(R.id.mainView);
        TextView txtSeconds = (TextView) findViewById(R.id.txt_seconds);
        TextView txtMinuts = (TextView) findViewById(R.id.txt_minuts);
        TextView txtHours = (TextView) findViewById(R.id.txt_hours);
        TextView txtDays = (TextView) findViewById(R.id.txt_days);


        // Only the left swipe is acted on; the other three overrides just call the empty base
        // methods.
        rootLayout.setOnTouchListener(new OnSwipeTouchListener(DaysCounter.this) {
            @Override
            public void onSwipeLeft() {
                super.onSwipeLeft();
                DaysCounter.this.finish();
                DaysCounter.this.overridePendingTransition(R.anim.swipe_enter_trend, R.anim.swipe_exit_monitor);
            }

            @Override
            public void onSwipeTop() {
                super.onSwipeTop();

            }

            @Override
            public void onSwipeBottom() {
                super.onSwipeBottom();

            }

            @Override
            public void onSwipeRight() {
                super.onSwipeRight();

            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.swipe_enter_trend, R.anim.swipe_exit_monitor);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial_action);
        initComponent();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // onPause also runs when another activity covers this one, not only when it finishes, so
        // the flag is cleared in both cases.
        AppVars.IS_MONITORING = false;
    }

    /**
     * Turns flings on a view into onSwipeLeft, onSwipeRight, onSwipeTop or onSwipeBottom
     * callbacks, which subclasses override; the base versions do nothing.
     */
    public class OnSwipeTouchListener implements View.OnTouchListener {
        private final GestureDetector gestureDetector;

        public OnSwipeTouchListener(Context ctx) {
            gestureDetector = new GestureDetector(ctx, new SwipeGestureListener());
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                // Calling performClick on finger-up lets click listeners and accessibility
                // services register the tap, even though this listener handles the touch.
                v.performClick();
            }
            // The detector's return value tells the view whether the event was consumed.
            return gestureDetector.onTouchEvent(event);
        }


        public void onSwipeLeft() {
        }

        public void onSwipeRight() {
        }

        public void onSwipeTop() {
        }

        public void onSwipeBottom() {
        }

        private final class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true from onDown is needed; otherwise the detector stops tracking the
                // gesture and onFling is never delivered.
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                boolean result = false;

                // Any exception while measuring, such as a null start event, is printed, and the
                // fling is reported as not handled.
                try {
                    final float diffY = e2.getY() - e1.getY();
                    final float diffX = e2.getX() - e1.getX();

                    // The larger displacement picks the axis. For example, diffX -150, diffY 40
                    // and velocityX -800 is horizontal, passes both thresholds and calls
                    // onSwipeLeft.
                    if (Math.abs(diffX) > Math.abs(diffY)) {
                        // Both distance and speed must exceed 100 (pixels and pixels per second),
                        // so short or slow drags are not treated as swipes.
                        if (Math.abs(diffX) > 100 && Math.abs(velocityX) > 100) {
                            if (diffX > 0) {
                                onSwipeRight();
                            } else {
                                onSwipeLeft();
                            }
                            result = true;
                        }

                    } else if (Math.abs(diffY) > 100 && Math.abs(velocityY) > 100) {
                        if (diffY > 0) {
                            onSwipeBottom();
                        } else {
                            onSwipeTop();
                        }
                        result = true;

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                return result;
            }


        }

    }
}

package melsato.tele_icu.quicktour.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import melsato.tele_icu.quicktour.pref.PreferencesManager;

import java.util.ArrayList;

/**
 * Quick tour: highlights views one after another, each with a title and a text, on an overlay
 * added to the activity's decor view. A tap dismisses the current spotlight and shows the next.
 * Each spotlight is marked as shown under its usage id when it appears, and an id already shown
 * is skipped until PreferencesManager.resetAll().
 */
public class SpotlightSequence {
    /**
     * The sequence on screen, if any. Starting another one ends it first, so two tours never
     * overlay each other.
     */
    private static SpotlightSequence current;

    private Activity activity;
    private SpotlightConfig config;
    private PreferencesManager preferencesManager;
    /**
     * Pending spotlights in the order they were added; the first is the next to show.
     */
    private ArrayList<Spotlight> queue = new ArrayList<>();
    private SpotlightView shownView;

    private SpotlightSequence(Activity activity, SpotlightConfig config) {
        this.activity = activity;
        // A null config means the defaults.
        this.config = config != null ? config : new SpotlightConfig();
        preferencesManager = new PreferencesManager(activity);
    }

    /**
     * A new sequence for activity each call.
     */
    public static SpotlightSequence getInstance(Activity activity, SpotlightConfig config) {
        return new SpotlightSequence(activity, config);
    }

    public SpotlightSequence addSpotlight(View target, String title, String text, String usageId) {
        queue.add(new Spotlight(target, title, text, usageId));
        return this;
    }

    public void startSequence() {
        if (current != null && current != this) {
            current.endSequence();
        }
        current = this;
        showNext();
    }

    /**
     * Removes the spotlight on screen and shows the first pending one whose id has not been
     * shown yet. Ends the sequence when none is left or the activity is finishing.
     */
    private void showNext() {
        removeShownView();
        while (!queue.isEmpty()) {
            Spotlight spotlight = queue.remove(0);
            if (activity.isFinishing()) {
                break;
            }
            if (preferencesManager.isDisplayed(spotlight.usageId)) {
                continue;
            }
            preferencesManager.setDisplayed(spotlight.usageId);
            show(spotlight);
            return;
        }
        endSequence();
    }

    private void endSequence() {
        queue.clear();
        removeShownView();
        if (current == this) {
            current = null;
        }
    }

    private void removeShownView() {
        if (shownView != null) {
            SpotlightView view = shownView;
            shownView = null;
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
    }

    private void show(Spotlight spotlight) {
        // The decor view is a FrameLayout at the window's origin, so window coordinates are its
        // own.
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        int[] targetLocation = new int[2];
        int[] decorLocation = new int[2];
        spotlight.target.getLocationInWindow(targetLocation);
        decorView.getLocationInWindow(decorLocation);
        float left = targetLocation[0] - decorLocation[0];
        float top = targetLocation[1] - decorLocation[1];
        float padding = dp(8);
        RectF hole = new RectF(left - padding, top - padding,
                left + spotlight.target.getWidth() + padding,
                top + spotlight.target.getHeight() + padding);

        shownView = new SpotlightView(activity, config, hole, spotlight);
        shownView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SpotlightView view = (SpotlightView) v;
                if (config.dismissOnTouch || view.hole.contains(view.touchX, view.touchY)) {
                    showNext();
                }
            }
        });
        shownView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // The window went away with the spotlight still up.
                if (v == shownView && current == SpotlightSequence.this) {
                    current = null;
                }
            }
        });

        // The texts go below a target in the upper half of the screen, above one in the lower
        // half.
        int margin = (int) dp(16);
        FrameLayout.LayoutParams textParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.leftMargin = margin;
        textParams.rightMargin = margin;
        if (hole.centerY() < decorView.getHeight() / 2f) {
            textParams.gravity = Gravity.TOP;
            textParams.topMargin = (int) hole.bottom + margin;
        } else {
            textParams.gravity = Gravity.BOTTOM;
            textParams.bottomMargin = decorView.getHeight() - (int) hole.top + margin;
        }
        shownView.addView(shownView.textLayout, textParams);

        decorView.addView(shownView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                activity.getResources().getDisplayMetrics());
    }

    /**
     * One pending spotlight.
     */
    private static class Spotlight {
        private View target;
        private String title, text, usageId;

        private Spotlight(View target, String title, String text, String usageId) {
            this.target = target;
            this.title = title;
            this.text = text;
            this.usageId = usageId;
        }
    }

    /**
     * The overlay: dims everything except hole, outlines hole and shows the title and text. It
     * takes every touch, so the screen below cannot be used while it is up.
     */
    private static class SpotlightView extends FrameLayout {
        private RectF hole;
        private Paint maskPaint, linePaint;
        private Path maskPath = new Path();
        private LinearLayout textLayout;
        private TextView titleView, textView;
        /**
         * Where the last touch went down, in this view's coordinates; -1 before any touch.
         */
        private float touchX = -1, touchY = -1;
        private float cornerRadius;

        private SpotlightView(Context context, SpotlightConfig config, RectF hole, Spotlight spotlight) {
            super(context);
            this.hole = hole;
            setWillNotDraw(false);
            setClickable(true);

            float density = context.getResources().getDisplayMetrics().density;
            cornerRadius = 8 * density;

            maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            maskPaint.setColor(config.maskColor);
            maskPaint.setStyle(Paint.Style.FILL);

            linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            linePaint.setColor(config.lineAndArcColor);
            linePaint.setStyle(Paint.Style.STROKE);
            linePaint.setStrokeWidth(2 * density);

            textLayout = new LinearLayout(context);
            textLayout.setOrientation(LinearLayout.VERTICAL);

            titleView = new TextView(context);
            titleView.setText(spotlight.title);
            titleView.setTextColor(config.lineAndArcColor);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            titleView.setTypeface(Typeface.DEFAULT_BOLD);
            textLayout.addView(titleView);

            textView = new TextView(context);
            textView.setText(spotlight.text);
            textView.setTextColor(0xFFFFFFFF);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            textLayout.addView(textView);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                touchX = event.getX();
                touchY = event.getY();
            }
            super.onTouchEvent(event);
            return true;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Even-odd filling leaves the inner rounded rect clear, so the target shows through
            // undimmed.
            maskPath.reset();
            maskPath.setFillType(Path.FillType.EVEN_ODD);
            maskPath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            maskPath.addRoundRect(hole, cornerRadius, cornerRadius, Path.Direction.CW);
            canvas.drawPath(maskPath, maskPaint);
            canvas.drawRoundRect(hole, cornerRadius, cornerRadius, linePaint);
        }
    }
}

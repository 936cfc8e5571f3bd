/*
 * Draws a rectangle outline with a 2-pixel stroke, blue when filled is true and white otherwise.
 * The bounds are fixed at construction.
 */
package melsato.tele_icu.MainCode;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

public class RectView extends View {
    public Paint paint;
    public Rect rect;

    public int left;
    public int right;
    public int top;
    public int bottom;
    public boolean filled = false;

    /**
     * The arguments come in left, right, top, bottom order but Rect takes left, top, right,
     * bottom; for example (10, 50, 20, 80) becomes Rect(10, 20, 50, 80).
     */
    public RectView(Context context, int left, int right, int top, int bottom, boolean filled) {
        super(context);
        this.left = left;
        this.right = right;
        this.top = top;
        this.bottom = bottom;
        this.filled = filled;
        initPaint();
    }

    public final void initPaint() {

        paint = new Paint();
        if (filled) {
            paint.setARGB(255, 0, 0, 255);
            // setColor replaces the ARGB value set just before, so the two branches end up blue
            // and white.
            paint.setColor(Color.BLUE);
        } else {
            paint.setARGB(255, 0, 0, 0);
            paint.setColor(Color.WHITE);
        }
        paint.setStrokeWidth(2.0F);
        // The style is always STROKE, so filled only chooses the color and the inside is never
        // painted.
        paint.setStyle(Paint.Style.STROKE);

        rect = new Rect(left, top, right, bottom);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(rect, paint);
    }
}

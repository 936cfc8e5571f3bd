/*
 * Host stand-in: Robolectric, the app's host here, gives a SurfaceView a holder with no surface
 * (lockCanvas returns null), so the app's drawing loops could never run. This shadow gives each
 * SurfaceView a surface of its laid-out size: the holder's callbacks are told it was created and
 * sized, and lockCanvas hands out a canvas over a bitmap that holds the last posted frame.
 * Registered for every run in robolectric.properties.
 */
package melsato.standin;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyBitmap;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

@Implements(SurfaceView.class)
public class HostSurfaceView extends ShadowSurfaceView {

    @RealObject
    SurfaceView view;

    private final Holder holder = new Holder();

    @Implementation
    @Override
    protected SurfaceHolder getHolder() {
        return holder;
    }

    /** The frame last posted through the holder (null before the first). */
    public Bitmap getLastFrame() {
        return holder.posted;
    }

    public class Holder implements SurfaceHolder {
        final Set<Callback> callbacks = new CopyOnWriteArraySet<>();
        Surface surface, notLaidOut;
        Bitmap frame, posted;

        @Override
        public void addCallback(final Callback callback) {
            callbacks.add(callback);
            // Told after the current step (e.g. the view's constructor) has finished.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (callbacks.contains(callback)) {
                        callback.surfaceCreated(Holder.this);
                        callback.surfaceChanged(Holder.this, PixelFormat.RGBA_8888, width(), height());
                    }
                }
            });
        }

        @Override
        public void removeCallback(Callback callback) {
            callbacks.remove(callback);
        }

        int width() {
            return Math.max(1, view.getWidth());
        }

        int height() {
            return Math.max(1, view.getHeight());
        }

        /** As on a device, the surface is valid only once the view has been laid out. */
        @Override
        public synchronized Surface getSurface() {
            if (!view.isLaidOut()) {
                if (notLaidOut == null) {
                    notLaidOut = new Surface(new SurfaceTexture(0));
                    notLaidOut.release();
                }
                return notLaidOut;
            }
            if (surface == null) {
                surface = new Surface(new SurfaceTexture(0));
            }
            return surface;
        }

        @Override
        public Canvas lockCanvas() {
            return lockCanvas(null);
        }

        @Override
        public synchronized Canvas lockCanvas(Rect dirty) {
            if (frame == null || frame.getWidth() != width() || frame.getHeight() != height()) {
                frame = Bitmap.createBitmap(width(), height(), Bitmap.Config.ARGB_8888);
            }
            // legacy graphics appends every drawing call to the bitmap's description: each frame
            // is described afresh, so that a long-running drawing loop doesn't slow down
            if (Shadow.extract(frame) instanceof ShadowLegacyBitmap) {
                ((ShadowLegacyBitmap) Shadow.extract(frame)).setDescription("");
            }
            return new Canvas(frame);
        }

        @Override
        public synchronized void unlockCanvasAndPost(Canvas canvas) {
            posted = frame;
        }

        @Override
        public Rect getSurfaceFrame() {
            return new Rect(0, 0, width(), height());
        }

        @Override
        public boolean isCreating() {
            return false;
        }

        @Override
        public void setType(int type) {
        }

        @Override
        public void setFixedSize(int width, int height) {
        }

        @Override
        public void setSizeFromLayout() {
        }

        @Override
        public void setFormat(int format) {
        }

        @Override
        public void setKeepScreenOn(boolean screenOn) {
        }
    }
}

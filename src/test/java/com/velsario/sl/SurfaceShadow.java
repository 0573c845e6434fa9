package com.velsario.sl;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.ArrayList;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Test-only shadow that does a device's part for a SurfaceView, which Robolectric never gives a
 * surface: its holder hands out a real, valid Surface and a canvas that notes the colour of each
 * circle drawn on it.
 */
@Implements(SurfaceView.class)
public class SurfaceShadow extends ShadowSurfaceView {

    private final Holder holder = new Holder();

    @Implementation
    @Override
    protected SurfaceHolder getHolder() {
        return holder;
    }

    /**
     * Creates the surface as a device does once the view is laid out.
     */
    static void supply(SurfaceView view) {
        Holder holder = ((SurfaceShadow) Shadow.extract(view)).holder;
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
            callback.surfaceChanged(holder, PixelFormat.OPAQUE, view.getWidth(), view.getHeight());
        }
    }

    static Set<Integer> circleColors(SurfaceView view) {
        return ((SurfaceShadow) Shadow.extract(view)).holder.circleColors;
    }

    static class Holder extends FakeSurfaceHolder {
        private Surface surface;
        final Set<Integer> circleColors = ConcurrentHashMap.newKeySet();
        private final Canvas canvas = new Canvas() {
            @Override
            public void drawCircle(float cx, float cy, float radius, Paint paint) {
                circleColors.add(paint.getColor());
            }
        };

        @Override
        public synchronized Surface getSurface() {
            if (surface == null) surface = new Surface(new SurfaceTexture(0));
            return surface;
        }

        @Override
        public Canvas lockCanvas() {
            return canvas;
        }

        @Override
        public void unlockCanvasAndPost(Canvas canvas) {
        }
    }
}

// Stand-in for the Maps SDK (not served by any registry): a plain view with no tiles; it keeps the
// camera, draws the markers around the centre and lets the user drag the centre.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnMarkerDragListener {
        void onMarkerDragStart(Marker marker);

        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    final MapView view;
    private final List<Marker> markers = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private CameraPosition position = new CameraPosition(new LatLng(0, 0), CameraUpdateFactory.MIN_ZOOM);
    private OnCameraIdleListener idleListener;
    private OnMarkerDragListener markerDragListener;
    private CancelableCallback pending;

    GoogleMap(Context context) {
        view = new MapView(context);
    }

    public void clear() {
        markers.clear();
        view.invalidate();
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(view, options);
        markers.add(marker);
        view.invalidate();
        return marker;
    }

    public void moveCamera(CameraUpdate update) {
        position = update.apply(position);
        moved(0, null);
    }

    public void animateCamera(CameraUpdate update) {
        // No animation here: the camera jumps at once, where the Maps SDK animates over a default
        // duration.
        animateCamera(update, 0, null);
    }

    public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        position = update.apply(position);
        moved(durationMs, callback);
    }

    public CameraPosition getCameraPosition() {
        return position;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        idleListener = listener;
    }

    /**
     * The listener is kept but never called in this stub, unlike the Maps SDK, which reports drags
     * of draggable markers.
     */
    public void setOnMarkerDragListener(OnMarkerDragListener listener) {
        markerDragListener = listener;
    }

    /** A later move replaces a pending one, so one idle follows each burst of moves. */
    private void moved(int durationMs, final CancelableCallback callback) {
        view.invalidate();
        handler.removeCallbacksAndMessages(null);
        if (pending != null) {
            pending.onCancel();
        }
        pending = callback;
        handler.postDelayed(new Runnable() {
            public void run() {
                pending = null;
                if (callback != null) {
                    callback.onFinish();
                }
                if (idleListener != null) {
                    idleListener.onCameraIdle();
                }
            }
        }, durationMs);
    }

    /** Pixels per degree of longitude at the current zoom (256 dp world at zoom 0). */
    private double pixelsPerDegree() {
        return 256 * view.getResources().getDisplayMetrics().density * Math.pow(2, position.zoom) / 360;
    }

    final class MapView extends FrameLayout {
        private float lastX, lastY;

        MapView(Context context) {
            super(context);
            setWillNotDraw(false);
            setBackgroundColor(Color.rgb(232, 230, 223));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            double ppd = pixelsPerDegree();
            double latScale = ppd / Math.cos(Math.toRadians(position.target.latitude));
            for (Marker marker : markers) {
                // A marker with no icon set is skipped here, unlike the Maps SDK, which draws its
                // default pin.
                if (marker.icon == null || marker.position == null) {
                    continue;
                }
                float x = (float) (getWidth() / 2f + (marker.position.longitude - position.target.longitude) * ppd);
                float y = (float) (getHeight() / 2f - (marker.position.latitude - position.target.latitude) * latScale);
                canvas.drawBitmap(marker.icon, x - marker.icon.getWidth() / 2f, y - marker.icon.getHeight(), null);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Only one-finger panning is handled; the Maps SDK also zooms, rotates and tilts by
            // gesture.
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    double ppd = pixelsPerDegree();
                    double latScale = ppd / Math.cos(Math.toRadians(position.target.latitude));
                    double lat = position.target.latitude + (event.getY() - lastY) / latScale;
                    double lng = position.target.longitude - (event.getX() - lastX) / ppd;
                    lng = ((lng + 540) % 360) - 180;
                    position = new CameraPosition(new LatLng(Math.max(-85, Math.min(85, lat)), lng), position.zoom);
                    invalidate();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    moved(0, null);
                    break;
            }
            lastX = event.getX();
            lastY = event.getY();
            return true;
        }
    }
}

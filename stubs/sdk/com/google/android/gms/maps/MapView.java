// Stand-in for the Google Maps SDK MapView: a plain view drawing its map's polylines and markers around the camera target.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.List;

public class MapView extends FrameLayout {
    private GoogleMap map;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        if (map == null) {
            map = new GoogleMap(this);
        }
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(map));
    }

    // No tiles to load or release: the lifecycle calls have nothing to do.
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroy() {
    }

    Bitmap snapshot() {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        return bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A flat colour is the only background drawn; the SDK draws map tiles under the shapes.
        canvas.drawColor(Color.rgb(236, 234, 226));
        if (map == null) {
            return;
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        for (PolylineOptions line : map.polylines) {
            List<LatLng> points = line.getPoints();
            Path path = new Path();
            for (int i = 0; i < points.size(); i++) {
                PointF p = toScreen(points.get(i));
                if (i == 0) {
                    path.moveTo(p.x, p.y);
                } else {
                    path.lineTo(p.x, p.y);
                }
            }
            paint.setColor(line.getColor());
            paint.setStrokeWidth(line.getWidth());
            canvas.drawPath(path, paint);
        }
        for (MarkerOptions marker : map.markers) {
            // Anchored at the middle of the icon's bottom edge, as the SDK does by default.
            PointF p = toScreen(marker.getPosition());
            Drawable icon = getContext().getDrawable(marker.getIcon().getResourceId());
            int w = icon.getIntrinsicWidth();
            int h = icon.getIntrinsicHeight();
            icon.setBounds((int) p.x - w / 2, (int) p.y - h, (int) p.x - w / 2 + w, (int) p.y);
            icon.draw(canvas);
        }
    }

    // Web Mercator: 256 dp tiles, the camera target at the middle of the padded area.
    private PointF toScreen(LatLng point) {
        double scale = 256 * getResources().getDisplayMetrics().density * Math.pow(2, map.camera.zoom);
        float centerX = (getWidth() + map.paddingLeft - map.paddingRight) / 2f;
        float centerY = (getHeight() + map.paddingTop - map.paddingBottom) / 2f;
        return new PointF(centerX + (float) ((x(point) - x(map.camera.target)) * scale),
                centerY + (float) ((y(point) - y(map.camera.target)) * scale));
    }

    private static double x(LatLng point) {
        return point.longitude / 360;
    }

    private static double y(LatLng point) {
        double sin = Math.sin(Math.toRadians(point.latitude));
        return -Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }
}

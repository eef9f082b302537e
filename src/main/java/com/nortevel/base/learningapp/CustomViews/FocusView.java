/*
 * Overlay view that dims everything outside a circle. Each onDraw rebuilds a circle path with a
 * radius of 550 pixels, centered at the canvas's bottom-right corner. It then clips to the region
 * outside that path and fills it with semi-transparent black.
 */
package com.nortevel.base.learningapp.CustomViews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class FocusView extends View {

    public Paint overlayPaint;
    public Path focusPath;
    public Paint circlePaint;

    public FocusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        focusPath = new Path();
        circlePaint = new Paint();
        circlePaint.setColor(Color.TRANSPARENT);
        circlePaint.setStrokeWidth(10f);
        overlayPaint = new Paint();
        overlayPaint.setColor(Color.TRANSPARENT);
        overlayPaint.setStrokeWidth(10f);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        focusPath.reset();
        focusPath.addCircle(canvas.getWidth(), canvas.getHeight(), 550f, Path.Direction.CW);
        // The inverse even-odd fill makes the path cover the area outside the circle, so the clip
        // leaves the circle itself undimmed.
        focusPath.setFillType(Path.FillType.INVERSE_EVEN_ODD);
        canvas.drawCircle((canvas.getWidth() / 2), (canvas.getHeight() / 2), 550f, circlePaint);
        canvas.drawPath(focusPath, overlayPaint);
        canvas.clipPath(focusPath);
        canvas.drawColor(Color.parseColor("#CC000000"));
    }
}

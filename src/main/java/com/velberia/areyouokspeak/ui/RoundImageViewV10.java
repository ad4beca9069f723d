/*
 * Draws the image inside a rounded-rectangle clip: each onDraw rebuilds a path over the view's
 * full bounds with 10dp corners, clips the canvas to it, and lets the normal image drawing run
 * inside that clip.
 */
package com.velberia.areyouokspeak.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.velberia.areyouokspeak.util.Utils;

/**
 * 圆角图片：图片按控件的scaleType绘制，四角裁成10dp的圆角
 */
public class RoundImageViewV10 extends AppCompatImageView {

    private static final float RADIUS_DP = 10;

    private final Path mPath = new Path();
    private final RectF mRect = new RectF();

    public RoundImageViewV10(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Converted on every draw; at density 3 this gives (int)(30 + 0.5) = 30 px.
        float radius = Utils.dp2px(RADIUS_DP);
        mRect.set(0, 0, getWidth(), getHeight());
        // Reset first, or each draw would add another rectangle to the same path.
        mPath.reset();
        mPath.addRoundRect(mRect, radius, radius, Path.Direction.CW);
        // Save and restore keep the clip limited to the image drawing rather than to whatever is
        // drawn on this canvas later.
        canvas.save();
        canvas.clipPath(mPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}

package net.norvonex.student.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A clickable layout that, on each click, draws a circle of the ripple colour growing from the
 * ripple origin until it fills the layout. The circle is drawn behind the children.
 */
public class LayoutRipple extends RelativeLayout {

    private float xRippleOrigin;
    private float yRippleOrigin;
    private float rippleSpeed = 10f;
    // Radius of the running ripple; below 0 when none is running.
    private float radius = -1;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LayoutRipple(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        setClickable(true);
        paint.setColor(0x33000000);
    }

    public void setRippleColor(int color) {
        paint.setColor(color);
    }

    public void setRippleSpeed(float rippleSpeed) {
        this.rippleSpeed = rippleSpeed;
    }

    public void setxRippleOrigin(Float xRippleOrigin) {
        this.xRippleOrigin = xRippleOrigin;
    }

    public void setyRippleOrigin(Float yRippleOrigin) {
        this.yRippleOrigin = yRippleOrigin;
    }

    @Override
    public boolean performClick() {
        radius = 0;
        invalidate();
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (radius < 0) return;
        canvas.drawCircle(xRippleOrigin, yRippleOrigin, radius, paint);
        // The ripple ends once it reaches the corner farthest from the origin.
        float maxRadius = (float) Math.hypot(Math.max(xRippleOrigin, getWidth() - xRippleOrigin),
                Math.max(yRippleOrigin, getHeight() - yRippleOrigin));
        if (radius < maxRadius) {
            radius += rippleSpeed;
        } else {
            radius = -1;
        }
        invalidate();
    }
}

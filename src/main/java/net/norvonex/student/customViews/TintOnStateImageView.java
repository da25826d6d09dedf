/*
 * An ImageView that recolours its image to match its current drawable state, such as pressed or
 * selected. The color state list comes from the tintColorStateList attribute when the view is
 * inflated. On each state change the view picks the matching colour and applies it as an SRC_IN
 * color filter.
 */
package net.norvonex.student.customViews;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.ImageView;

import net.norvonex.student.R;

public class TintOnStateImageView extends ImageView {

    private ColorStateList mColorStateList;

    /**
     * Built from code with no attributes, the list stays null, so no state tint is ever applied.
     */
    public TintOnStateImageView(Context context) {
        super(context);
    }

    public TintOnStateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialise(context, attrs, 0);
    }

    public TintOnStateImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialise(context, attrs, defStyle);
    }

    private void initialise(Context context, AttributeSet attrs, int defStyle) {
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.TintOnStateImageView,
                defStyle, 0);

        mColorStateList = a.getColorStateList(
                R.styleable.TintOnStateImageView_tintColorStateList
        );

        // The TypedArray must be recycled after reading; the ColorStateList taken from it stays
        // usable.
        a.recycle();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Skipped when the attribute is absent or the list has one colour for every state, so a
        // colour filter the owner set directly is left in place.
        if (mColorStateList != null && mColorStateList.isStateful()) {
            updateTintColor();
        }
    }

    private void updateTintColor() {
        // States that match no entry fall back to the nav_drawer_item_icon_normal colour; SRC_IN
        // keeps the image's shape and alpha but replaces its colours.
        super.setColorFilter(mColorStateList.getColorForState(
                        getDrawableState(),
                        getResources().getColor(R.color.nav_drawer_item_icon_normal)
                ),
                PorterDuff.Mode.SRC_IN
        );
    }
}

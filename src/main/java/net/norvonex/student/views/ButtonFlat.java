package net.norvonex.student.views;

import android.content.Context;
import android.util.AttributeSet;

import net.norvonex.student.R;

/**
 * A flat button: theme-coloured text on no background, shaded while pressed. Used for the accept
 * and cancel buttons of the dialogs.
 */
public class ButtonFlat extends Button {

    public ButtonFlat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setStyle() {
        if (getBackground() == null) setBackgroundResource(R.drawable.button_flat);
        textButton.setTextColor(getResources().getColorStateList(R.color.button_flat_text));
    }

    public void setTextColor(int color) {
        textButton.setTextColor(color);
    }
}

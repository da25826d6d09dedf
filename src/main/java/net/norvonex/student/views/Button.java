/*
 * Builds a clickable layout that holds one centred TextView. The constructor copies android:text
 * from the XML into that TextView and then calls setStyle, which subclasses override to choose
 * their own background and text colours.
 */
package net.norvonex.student.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.norvonex.student.R;

/**
 * A raised button: a clickable layout that shows the android:text given in its XML, white on the
 * theme colour, darker while pressed and grey while disabled.
 */
public class Button extends RelativeLayout {

    protected TextView textButton;

    public Button(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setFocusable(true);
        // Because only android:text is requested, index 0 of the array is that attribute; if the
        // attribute is missing, the text is null.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        textButton = new TextView(context);
        textButton.setText(a.getText(0));
        a.recycle();
        textButton.setGravity(Gravity.CENTER);
        textButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // The text takes on the parent's pressed and enabled state, so its colour state list
        // follows the button's state.
        textButton.setDuplicateParentStateEnabled(true);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT);
        addView(textButton, params);
        setStyle();
    }

    protected void setStyle() {
        // A background given in XML is kept; the default drawable is applied only when none is
        // set.
        if (getBackground() == null) setBackgroundResource(R.drawable.button_raised);
        textButton.setTextColor(getResources().getColorStateList(R.color.button_raised_text));
    }

    public void setText(CharSequence text) {
        textButton.setText(text);
    }
}

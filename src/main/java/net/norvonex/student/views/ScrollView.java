package net.norvonex.student.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's scroll view, declared in the layouts.
 */
public class ScrollView extends android.widget.ScrollView {

    public ScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

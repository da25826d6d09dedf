/*
 * Builds a dialog from the dialog_dismiss layout and fills its title and message views from the
 * constructor arguments. The listener can be set at any time before the click, because the button
 * reads it only when it is pressed.
 */
package net.norvonex.student.widgets;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import net.norvonex.student.R;
import net.norvonex.student.views.ButtonFlat;

/**
 * The app's message dialog: a title, a message and one button. The button closes the dialog and
 * then runs the listener given to setOnAcceptButtonClickListener.
 */
public class DialogDismiss extends android.app.Dialog {

    private View.OnClickListener onAcceptButtonClickListener;

    public DialogDismiss(Context context, String title, String message) {
        super(context);
        // The window title is removed before setContentView, because window features must be
        // requested before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_dismiss);
        // Clears the window's own background so that only the layout's views show.
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        ((TextView) findViewById(R.id.title)).setText(title);
        ((TextView) findViewById(R.id.txtMessage)).setText(message);
        ButtonFlat btnAccept = (ButtonFlat) findViewById(R.id.button_accept);
        btnAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // With no listener set, the button only closes the dialog.
                if (onAcceptButtonClickListener != null) onAcceptButtonClickListener.onClick(v);
            }
        });
    }

    public void setOnAcceptButtonClickListener(View.OnClickListener onAcceptButtonClickListener) {
        this.onAcceptButtonClickListener = onAcceptButtonClickListener;
    }
}

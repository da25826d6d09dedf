package net.norvonex.student.widgets;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import net.norvonex.common.SharedPreferanceData;
import net.norvonex.student.R;
import net.norvonex.student.Signin;
import net.norvonex.student.views.ButtonFlat;

/**
 * Asks the user to confirm the logout. On accept it forgets the stored session and the cached
 * lists, opens Signin as a new task and finishes the activity given as the third argument.
 */
public class Logout extends android.app.Dialog {

    private Context context;
    private Activity activity;

    public Logout(Context con, String title, Object actObje) {
        super(con);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_logout);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.context = con;
        activity = (Activity) actObje;
        ((TextView) findViewById(R.id.title)).setText(title);
        setOnClick();
    }

    private void setOnClick() {
        ((ButtonFlat) findViewById(R.id.button_cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ((ButtonFlat) findViewById(R.id.button_accept)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                logout();
            }
        });
    }

    private void logout() {
        // Without "LoginStatus" the splash screen sends the user to Signin again.
        new SharedPreferanceData(context).clear();
        context.getSharedPreferences("dash.db", Context.MODE_PRIVATE).edit().clear().commit();

        Intent intent = new Intent(context, Signin.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
        activity.finish();
    }
}

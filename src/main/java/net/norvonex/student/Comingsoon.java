/*
 * Shows a static coming-soon screen whose header uses the Roboto font. The screen enters with a
 * slide-up and scale-down transition, and tapping the back area finishes the activity. The window
 * feature is requested before setContentView, as Android requires.
 */
package net.norvonex.student;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class Comingsoon extends MasterActivity {
    private RelativeLayout layBack;
    private TextView txtHead;
    private Typeface roboto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        overridePendingTransition(R.anim.slide_up, R.anim.scale_down);
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_coming_soon);
        roboto = Typeface.createFromAsset(getAssets(),
                "font/Roboto-Regular.ttf");
        layBack = (RelativeLayout) findViewById(R.id.layBack);
        txtHead = (TextView) findViewById(R.id.txtAppName);
        txtHead.setTypeface(roboto);

        layBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
    }
}

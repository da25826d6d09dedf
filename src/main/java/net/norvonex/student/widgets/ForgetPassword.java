/*
 * Shows a dialog where the user enters an email address or mobile number, and sends a
 * password-reset request to the web service. The constructor sets up the window and stores the
 * mode string, and show() looks up the views and attaches the listeners. The OK button or the
 * keyboard's Go action leads to sendForgotPasswordRequest, then to callEmail, which starts the
 * asynchronous WebService call. onWebServiceResultComplete receives the reply, closes this dialog
 * and turns the server's response code into a message shown in a separate DialogDismiss. Requests
 * are sent only while the mode string matches the sign_forget_password resource text.
 */
package net.norvonex.student.widgets;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.LinkedHashMap;

import net.norvonex.common.Comman;
import net.norvonex.common.Defs;
import net.norvonex.student.R;
import net.norvonex.student.edittext.MaterialEditText;
import net.norvonex.student.views.ButtonFlat;
import net.norvonex.webservice.WebService;

import org.ksoap2.serialization.SoapObject;

@SuppressWarnings({ "resource", "deprecation" })
public class ForgetPassword extends android.app.Dialog implements WebService.WebServiceInterface
{
    private ButtonFlat btnOk;
    private ButtonFlat btnCancel;
    private MaterialEditText edtEmail;
    private TextView txtCommon;
    private RelativeLayout relProgress;
    private LinearLayout layMain;

    Context context = null;
    Activity activity = null;
    ProgressDialog pbbar = null;

    // Mode passed in by the caller; both the title and the request path check it against the
    // sign_forget_password string.
    String forgetpasswd = "";
    private Comman comman = null;

    // Reference to this dialog, which the web-service callback uses to dismiss it.
    ForgetPassword forgotDilog = null;
    Object dashBoardActObjecct = null;

    private Typeface roboto;

    // The context is cast to Activity, so passing any other Context throws ClassCastException
    // here.
    public ForgetPassword(Context con, String ForgetPassword, Object actObje)
    {
        super(con);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_forget_password);
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // The back key does not close the dialog; only Cancel or an arriving result does.
        setCancelable(false);
        this.context = con;
        roboto = Typeface.createFromAsset(context.getAssets(), "font/Roboto-Regular.ttf");
        activity = (Activity) con;
        pbbar = new ProgressDialog();
        comman = new Comman();
        forgetpasswd = ForgetPassword;
        dashBoardActObjecct = actObje;
        forgotDilog = this;
    }

    @Override
    public void show()
    {
        super.show();
        // Views are looked up only here, so every view field stays null until the first show().
        findView();
        setOnClick();

        if (forgetpasswd.equals(context.getString(R.string.sign_forget_password)))
        {
            txtCommon.setText(context.getString(R.string.sign_forget_password));
        }

    }

    private void setOnClick()
    {
        btnCancel.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View arg0)
            {
                dismiss();
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View arg0)
            {
                sendForgotPasswordRequest();
            }
        });
        edtEmail.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {

                // Only the Go action sends the request; returning false for other actions leaves
                // them to the default handling.
                if (actionId == EditorInfo.IME_ACTION_GO)
                {
                    sendForgotPasswordRequest();
                    return true;
                }
                return false;
            }
        });

    }

    private void sendForgotPasswordRequest()
    {

        // In any other mode, tapping OK does nothing at all.
        if (forgetpasswd.equals(context.getString(R.string.sign_forget_password)))
        {
            if (comman.isNetworkAvailable(context))
            {
                if (checkNull())
                {
                    callEmail(edtEmail.getText().toString().trim());
                }
            }
            else
            {

                // Without a network connection no request is made, and the user sees an alert
                // instead.
                comman.alertDialog(activity, context.getString(R.string.no_internet_connection),
                        context.getString(R.string.you_dont_have_internet));

            }
        }

    }

    private boolean checkNull()
    {
        // A blank or whitespace-only entry is rejected with an inline error on the field.
        if (edtEmail.getText().toString().trim().equals(""))
        {
            edtEmail.setError("Please enter email/mobile no");
            return false;
        }
        return true;
    }

    public boolean validCellPhone(String number)
    {

        try
        {

            Long.parseLong(number);

        }
        catch (Exception e)
        {

            return false;
        }

        return true;
    }

    private void callEmail(String mailID)
    {
        // The progress view replaces the form until the callback calls hideProgress.
        showProgress();
        LinkedHashMap<String, String> hashParam = new LinkedHashMap<String, String>();

        hashParam.put("input", mailID);

        // "2" marks a mobile number, "1" an email address
        hashParam.put("type", validCellPhone(mailID) ? "2" : "1");

        // The same method-name entry is compared in onWebServiceResultComplete to recognise this
        // reply.
        WebService ws = new WebService(ForgetPassword.this, Defs.webMethodName.get(45));
        ws.execute(hashParam);

    }

    private void showProgress()
    {
        relProgress.setVisibility(View.VISIBLE);
        layMain.setVisibility(View.GONE);
    }

    private void hideProgress()
    {
        relProgress.setVisibility(View.GONE);
        layMain.setVisibility(View.VISIBLE);
    }

    private void findView()
    {
        btnOk = (ButtonFlat) findViewById(R.id.button_accept);
        btnCancel = (ButtonFlat) findViewById(R.id.button_cancel);
        edtEmail = (MaterialEditText) findViewById(R.id.edtEmail);

        txtCommon = (TextView) findViewById(R.id.title);
        relProgress = (RelativeLayout) findViewById(R.id.layProgressresult);
        layMain = (LinearLayout) findViewById(R.id.layMain);

        txtCommon.setTypeface(roboto);
    }
    
    @Override
    public void onWebServiceResultComplete( SoapObject result, String methodName )
    {
        // The dialog is closed before the outcome is checked, so the result message appears on its
        // own.
        hideProgress();

        if (forgotDilog != null)
        {
            forgotDilog.dismiss();
        }

        // A null result is treated as a network failure, and no response code is read.
        if (result == null)
        {
            comman.alertDialog(activity, context.getString(R.string.network_problem_head),
                    context.getString(R.string.network_problem));
            return;
        }

        if (methodName.equals(Defs.webMethodName.get(45)))
        {
            // Codes after trimming: "1" means the email was sent, "2" means sending failed, "3"
            // means the account is not registered, and any other value gives a generic retry
            // message.
            String response = result.getProperty("forgetPasswordNewResult").toString();

                if (response.trim().equals("1"))
                {
                    alertDialogSuccess("Forgot Password",
                            "An Email has been send to your email address. Please check your password in your email !!");
                }
                else if (response.trim().equals("2"))
                {
                    alertDialogSuccess("Forgot Password", "Unable to send email. Please try after some time...");
                }
                else if (response.trim().equals("3"))
                {
                    alertDialogSuccess("Forgot Password", "Email id not Register !!");
                }
                else
                {
                    alertDialogSuccess("Forgot Password", "Please try after some time !!");
                }

        }
    }

    public void alertDialogSuccess(String heading, final String msg)
    {
        // The message dialog is attached to the activity, so it can still show after this dialog
        // has been dismissed.
        final DialogDismiss dialog = new DialogDismiss(activity, heading, msg);

        dialog.setOnAcceptButtonClickListener(new View.OnClickListener()
        {

            public void onClick(View v)
            {
                if (msg.equals(context.getString(R.string.account_created)))
                {
                    dialog.dismiss();
                }
                else
                {
                    dialog.dismiss();

                }
            }
        });
        dialog.show();
    }

}

/*
 * Shows a dialog with a spinner of payment modes and sends the user on according to the chosen
 * position. When the OK button is pressed and the mode matches the payment_mode string, position 0
 * is rejected with an error. Positions 1 and 2 open the Comingsoon screen, and any other position
 * opens SubscribeVoucher for a result. Views, listeners and the spinner adapter are all set up in
 * show(), so none of them exist before the dialog is first shown.
 */
package net.norvonex.student.widgets;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import net.norvonex.common.Comman;
import net.norvonex.student.Comingsoon;
import net.norvonex.student.R;
import net.norvonex.student.fragment.SubscribeVoucher;
import net.norvonex.student.views.ButtonFlat;
import net.norvonex.student.views.MaterialSpinner;

@SuppressWarnings({ "resource", "deprecation" })
public class PaymentmodeDialog extends android.app.Dialog 
{
	private ButtonFlat btnOk;
	private ButtonFlat btnCancel;
	private TextView txtCommon;
	private MaterialSpinner mPaymentspinner;

	Context context = null;
	Activity activity = null;
	ProgressDialog pbbar = null;

	// The caller's mode string; both the title and the OK handling run only when it equals the
	// payment_mode resource text.
	String paymentMode = "";
	private Comman comman = null;

	// The order of these entries fixes the positions that the OK handler and checkNull test.
	private String options[] = { "Net Banking", "Debit/Credit Card",
			"Voucher Code" };

	private ArrayAdapter<String> dataAdapter = null;
	PaymentmodeDialog payDialog = null;
	Object dashBoardActObjecct = null;
	private Typeface roboto;

	public PaymentmodeDialog(Context con, String mode, Object actObje) {
		super(con);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_paymentmode);
		getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.TRANSPARENT));
		setCancelable(false);
		this.context = con;
		roboto = Typeface.createFromAsset(context.getAssets(),
				"font/Roboto-Regular.ttf");

		// The context must be an Activity, because startVoucherCode starts its activity for a
		// result through it.
		activity = (Activity) con;
		pbbar = new ProgressDialog();
		comman = new Comman();

		paymentMode = mode;
		dashBoardActObjecct = actObje;

		payDialog = this;
	}

	@Override
	public void show() {

		super.show();

		findView();
		setOnClick();

		if (paymentMode.equals(context.getString(R.string.payment_mode))) {
			txtCommon.setText(context.getString(R.string.payment_mode));
		}

	}

	// Called from findView, so the adapter is built again on every show().
	private void setAdapter() {
		dataAdapter = new ArrayAdapter<String>(context,
				R.layout.spinner_list_item, options);
		dataAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mPaymentspinner.setAdapter(dataAdapter);

	}

	

	private void setOnClick() {
		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dismiss();
			}
		});
		btnOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (paymentMode.equals(context
						.getString(R.string.payment_mode))) {
					if (checkNull()) {
						int position = mPaymentspinner.getSelectedItemPosition();
						// Positions 1 and 2 share one path; every other position that passes
						// checkNull goes to the voucher screen.
						if (position == 1 || position == 2) {

							startActivtiy();

						} else {
							startVoucherCode();
						}

					}
				}

			}
		});

		
	}

	private void startVoucherCode() {
		// The dialog is closed before the next screen opens, so it is gone when the user comes
		// back.
		if (payDialog != null) {
			payDialog.dismiss();
		}
		Intent i= new Intent(context,SubscribeVoucher.class);
		
		// Request code 1000 comes back to the host activity's onActivityResult when
		// SubscribeVoucher finishes.
		activity.startActivityForResult(i, 1000);
	}

	private void startActivtiy() {
		if (payDialog != null) {
			payDialog.dismiss();
		}
		Intent i = new Intent(context, Comingsoon.class);
		context.startActivity(i);

	}

	private boolean checkNull() {
		// Position 0 counts as "nothing chosen": an error is set on the spinner and OK does
		// nothing further.
		if (mPaymentspinner.getSelectedItemPosition() == 0) {
			mPaymentspinner.setError("Please Select Payment Mode");
			return false;
		}

		return true;
	}

	private void findView() {
		btnOk = (ButtonFlat) findViewById(R.id.button_accept);
		btnCancel = (ButtonFlat) findViewById(R.id.button_cancel);
		mPaymentspinner = (MaterialSpinner) findViewById(R.id.spPaymentMode);

		txtCommon = (TextView) findViewById(R.id.title);
		txtCommon.setTypeface(roboto);

		setAdapter();
	}

}

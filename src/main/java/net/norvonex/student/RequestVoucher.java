/*
 * Lets a logged-in user ask for a voucher code by sending a free-text description. The login name
 * and a disabled email field are filled from shared preferences. Send first checks the network,
 * then that the description is not blank, shows a progress popup and posts login, mobile, email
 * and text in one SOAP call. The reply's RequestForVoucherResult value decides the outcome: "1"
 * sets result code 1000 and shows the closing success dialog, and anything else shows a failure
 * alert.
 */
package net.norvonex.student;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.LinkedHashMap;

import net.norvonex.common.Comman;
import net.norvonex.common.Defs;
import net.norvonex.common.SharedPreferanceData;
import net.norvonex.student.edittext.MaterialEditText;
import net.norvonex.student.views.ButtonFlat;
import net.norvonex.student.widgets.ProgressDialog;
import net.norvonex.webservice.WebService;

import org.ksoap2.serialization.SoapObject;

public class RequestVoucher extends MasterActivity implements WebService.WebServiceInterface{
	private Typeface roboto;
	private RelativeLayout layBack;
	private TextView txtApphead,mTextUserName;
	private EditText edtDesc;
	private MaterialEditText edtEmailId;
	private ButtonFlat btnOk, btnCancel;
	private ProgressDialog pbbar = null;
	private Comman comman = null;
	private SharedPreferanceData shared = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature has to be requested before setContentView, so this comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_request_for_code);
		roboto = Typeface.createFromAsset(getAssets(),
				"font/Roboto-Regular.ttf");
		initialise();
	}

	private void findViews() {
		txtApphead = (TextView) findViewById(R.id.txtAppName);
		txtApphead.setTypeface(roboto);
		layBack = (RelativeLayout) findViewById(R.id.layBack);
		mTextUserName = (TextView) findViewById(R.id.txtUserName);		
		edtEmailId = (MaterialEditText) findViewById(R.id.edtUserEmail);
		edtDesc = (EditText) findViewById(R.id.edtDescription);
		btnOk = (ButtonFlat) findViewById(R.id.button_send);
		btnCancel = (ButtonFlat) findViewById(R.id.button_cancel);

	}

	private void initialise() {
		findViews();
		getRefer();
		setOnClick();
	}

	private void getRefer() {
		shared = new SharedPreferanceData(this);
		comman = new Comman();
		pbbar = new ProgressDialog();
		setUserDetails();
	}

	/**
	 * The email shown comes from preferences and cannot be edited. The request reads the same
	 * preference value, not the field.
	 */
	private void setUserDetails(){
		mTextUserName.setText("Login Name : "+shared.getSharedValue("LOGINNAME"));
		edtEmailId.setText(shared.getSharedValue("USEREMAIL"));
		edtEmailId.setEnabled(false);
	}
	
	/**
	 * The text is trimmed first, so a description of only spaces counts as empty and gets the
	 * field error.
	 */
	private boolean checkNull(){
		String dsc = edtDesc.getText().toString().trim();
		if(dsc.equals("")){
			edtDesc.setError("Please Enter Description");
			return false;
		}else{
			return true;
		}
	}
	private void setOnClick() {
		btnOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {				
				// The network is checked before the description, so when offline the user sees the
				// no-internet alert even if the field is empty.
				if (comman.isNetworkAvailable(RequestVoucher.this)) {
					if (checkNull()) {
						sendRequestForVoucherCode(edtDesc.getText().toString().trim());
					}
				} else {
					comman.alertDialog(
							RequestVoucher.this,
							getString(R.string.no_internet_connection),
							getString(R.string.you_dont_have_internet));
				}
			}
		});
		layBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btnCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * The LinkedHashMap keeps the four parameters in insertion order for the SOAP call.
	 */
	private void sendRequestForVoucherCode(String dsc) {
		pbbar.progressPopUp(this,"Sending your Request ...");
		LinkedHashMap<String, Object> hMap = new LinkedHashMap<String, Object>();
		hMap.put("userLogin", shared.getSharedValue("LOGINNAME"));
		hMap.put("ContactNo", shared.getSharedValue("USERMOB"));
		hMap.put("Emailid", shared.getSharedValue("USEREMAIL"));
		hMap.put("qrytxt",dsc);
		WebService webService = new WebService(this,
				Defs.webMethodName.get(26));
		webService.execute(hMap);
	}

	@Override
	public void onWebServiceResultComplete(SoapObject result,
			String webMedthodName) {
		// The popup closes before any branch, so it is gone even when the result is null.
		if (pbbar != null) {
			pbbar.closeProgressPopUp();
		}
		if (result == null) {
					comman.alertDialog(
							RequestVoucher.this,
							getString(R.string.network_problem_head),
							getString(R.string.network_problem));
			return;
		} 
		else if (webMedthodName.equals(Defs.webMethodName.get(26))) {	
			String propertyName ="RequestForVoucherResult";
			String status =result.getProperty(propertyName).toString();
			// A literal "null" text in the result is treated like any other non-"1" status and
			// shows the failure message.
			if(status.trim().equalsIgnoreCase("null")){
				comman.alertDialog(RequestVoucher.this,
						getString(R.string.request_voucher_code),
						getString(R.string.voucher_code_request_faild_msg));
				return;
			}
			if (status.trim().equals("1")) {
				// The result code is set before the dialog so it is already in place when the
				// activity finishes.
				setResult(1000);
				comman.alertDialogClose(
						this,
						RequestVoucher.this,
						getString(R.string.request_voucher_code),
						getString(R.string.voucher_code_request_succes_msg));
			}  else {
				comman.alertDialog(
						RequestVoucher.this,
						getString(R.string.request_voucher_code),
						getString(R.string.voucher_code_request_faild_msg));
			}

		}
	}

}

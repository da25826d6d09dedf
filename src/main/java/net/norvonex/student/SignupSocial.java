/*
 * Runs a sign-up screen that starts from a name and email passed in the launching intent, and
 * first tries to log in before registering. getBundleData fills the form, derives the password
 * from the name and calls signInProcess, which posts the login request. If the login response
 * carries no user "id", updateUIForRegister shows only the fields still empty, and the Sign Up
 * button posts a registration. A registration result of "1" loops back into signInProcess. A user
 * returned by login is saved to SharedPreferanceData, MainActivity opens, the result is set to 1
 * and the screen finishes. Both requests arrive in onWebServiceResultComplete, which picks the
 * branch by method name.
 */
package net.norvonex.student;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.util.LinkedHashMap;

import net.norvonex.common.Comman;
import net.norvonex.common.Defs;
import net.norvonex.common.SharedPreferanceData;
import net.norvonex.student.edittext.MaterialEditText;
import net.norvonex.student.views.MaterialSpinner;
import net.norvonex.student.views.ScrollView;
import net.norvonex.student.widgets.DialogDismiss;
import net.norvonex.webservice.WebService;

import org.ksoap2.serialization.SoapObject;

public class SignupSocial extends Activity implements WebService.WebServiceInterface {

	private ScrollView layScroll;
	private RelativeLayout layProgressresult;
	private SharedPreferanceData shared = null;
	private Button btnSignUp;
	/**
	 * Form fields whose text feeds both the login request (name and password) and the registration
	 * request (all five).
	 */
	private MaterialEditText edtFName, edtEmail, edtMobile, edtSchool,
			edtPassword;
	/**
	 * Spinner entries; position 0 is a placeholder that checkNull rejects, so a real category must
	 * be picked before registering.
	 */
	private String[] categoryList = { "Select Category", "Teacher", "Student",
			"Sales" };
	private MaterialSpinner spCategory;
	private ArrayAdapter<String> dataAdapter = null;
	private Comman comman = null;
	/**
	 * Category id sent with registration, resolved from the spinner text on each selection; stays
	 * 0 if the lookup fails to parse.
	 */
	Integer keyCategory = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The title-bar feature has to be requested before super.onCreate and setContentView, or
		// the window request is not accepted.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_signup_);
		initialise();
	}

	private void initialise() {
		// The views must be looked up first, because getRefer calls showProgress and setAdapter,
		// and both use these views.
		findViewIds();
		getRefer();
		setOnClick();
		addTextChangeListener();
		// Runs last so that the listeners and helpers are ready before signInProcess can start a
		// request.
		getBundleData();
	}

	private void getBundleData() {
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			String name = extras.getString("name");
			String email = extras.getString("email");
			edtEmail.setText(email);
			// Spaces are stripped to form the login name, and the password is that name plus "1";
			// for example "John Smith" gives login name "JohnSmith" and password "JohnSmith1".
			edtFName.setText(name.replaceAll(" ", ""));
			edtPassword.setText(edtFName.getText().toString().trim() + "1");
			signInProcess();
		}
	}

	/**
	 * Shows every field before a login attempt, so a later updateUIForRegister starts from a fully
	 * visible form.
	 */
	private void updateUIForLogin() {
		edtEmail.setVisibility(View.VISIBLE);
		edtFName.setVisibility(View.VISIBLE);
		edtPassword.setVisibility(View.VISIBLE);
		edtMobile.setVisibility(View.VISIBLE);
		edtSchool.setVisibility(View.VISIBLE);
		edtPassword.setVisibility(View.VISIBLE);
		btnSignUp.setVisibility(View.VISIBLE);
		spCategory.setVisibility(View.VISIBLE);
	}

	private void updateUIForRegister() {

		// A field that already holds text (filled from the extras) is hidden, and an empty one is
		// shown for the user to complete; school and category are always shown.
		if (edtEmail.getText().toString().trim().length() != 0) {
			edtEmail.setVisibility(View.GONE);
		} else {
			edtEmail.setVisibility(View.VISIBLE);
		}
		if (edtFName.getText().toString().trim().length() != 0) {
			edtFName.setVisibility(View.GONE);
		} else {
			edtFName.setVisibility(View.VISIBLE);
		}
		if (edtPassword.getText().toString().trim().length() != 0) {
			edtPassword.setVisibility(View.GONE);
		} else {
			edtPassword.setVisibility(View.VISIBLE);
		}
		edtSchool.setVisibility(View.VISIBLE);
		spCategory.setVisibility(View.VISIBLE);
		btnSignUp.setVisibility(View.VISIBLE);
		checkForMobileNumber();
	}

	private void checkForMobileNumber() {
		String mobile_number = comman.getMobileNumber(this);
		if (mobile_number != null) {
			// A stored number is used only if it is not the text "null" and is longer than two
			// characters after trimming; for example " 12 " trims to "12", length 2, so the field
			// stays visible for entry.
			if (!mobile_number.trim().equalsIgnoreCase("null")
					&& mobile_number.trim().length() > 2) {
				edtMobile.setText(mobile_number);
				edtMobile.setVisibility(View.GONE);
			} else {
				edtMobile.setVisibility(View.VISIBLE);
			}
		} else {
			edtMobile.setVisibility(View.VISIBLE);
		}
	}

	private void getRefer() {
		shared = new SharedPreferanceData(this);
		// The overlay stays up from start-up until onWebServiceResultComplete calls hideProgress.
		showProgress();
		comman = new Comman();
		setAdapter();
	}

	private void showProgress() {
		layProgressresult.setVisibility(View.VISIBLE);
		layScroll.setVisibility(View.GONE);
	}

	private void hideProgress() {
		layProgressresult.setVisibility(View.GONE);
		layScroll.setVisibility(View.VISIBLE);
	}

	private void setAdapter() {
		// Binds categoryList to the spinner with the platform's stock spinner row layouts.
		dataAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, categoryList);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spCategory.setAdapter(dataAdapter);
	}

	private void findViewIds() {
		btnSignUp = (Button) findViewById(R.id.btnSignUp);
		edtFName = (MaterialEditText) findViewById(R.id.edtFName);
		edtMobile = (MaterialEditText) findViewById(R.id.edtMobile);
		edtSchool = (MaterialEditText) findViewById(R.id.edtSchoolName);
		edtEmail = (MaterialEditText) findViewById(R.id.edtEmail);
		edtPassword = (MaterialEditText) findViewById(R.id.edtPassword);
		spCategory = (MaterialSpinner) findViewById(R.id.spCategory);
		layProgressresult = (RelativeLayout) findViewById(R.id.layProgressresult);
		layScroll = (ScrollView) findViewById(R.id.layScroll);
	}

	private void setOnClick() {
		btnSignUp.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Validation runs only when a network is available; otherwise only the no-internet
				// alert is shown.
				if (comman.isNetworkAvailable(SignupSocial.this)) {
					if (checkNull()) {
						registerUser();
					}
				} else {
					comman.alertDialog(
							SignupSocial.this,
							getString(R.string.no_internet_connection),
							getString(R.string.you_dont_have_internet));
				}

			}
		});

		spCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// The displayed text is mapped to an id by comman.getCategoryId, and any failure,
				// including a non-numeric id, resets keyCategory to 0.
				String category = spCategory.getSelectedItem().toString()
						.trim();
				try {
					keyCategory = Integer.parseInt(comman
							.getCategoryId(category));
				} catch (Exception e) {
					keyCategory = 0;
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
	}

	public void alertDialogSuccess(String title, final String msg) {
		final DialogDismiss dialog = new DialogDismiss(this, title, msg);
		dialog.setOnAcceptButtonClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Only the "email exists, log in now" message closes this screen after the dialog;
				// any other message just dismisses the dialog so the form stays open.
				if (msg.equals(getString(R.string.account_email_exist_login_now))) {
					dialog.dismiss();
					finish();
				} else {
					dialog.dismiss();
				}
			}
		});
		dialog.show();
	}

	// =================================================== POST REG DETAILS ===================================================
	private void registerUser() {
		// LinkedHashMap keeps insertion order, so the parameters go to the web service in the
		// order they are put here.
		showProgress();
		LinkedHashMap<String, String> postDataParams = new LinkedHashMap<String, String>();
		postDataParams.put("loginname", edtFName.getText().toString()
				.trim());
		postDataParams.put("password", edtPassword.getText().toString()
				.trim());
		postDataParams.put("email", edtEmail.getText().toString().trim());
		postDataParams.put("contact_no", edtMobile.getText().toString()
				.trim());
		postDataParams.put("school_name", edtSchool.getText().toString()
				.trim());
		// Concatenating with "" turns the Integer id into its decimal text, for example 3 becomes
		// "3".
		postDataParams.put("category", keyCategory + "");
		new WebService(SignupSocial.this, Defs.webMethodName.get(2))
				.execute(postDataParams);
	}

	private boolean checkNull() {
		// Checks run in a fixed order and stop at the first empty field, so one click marks at
		// most one error; the category is checked by position, not by text.
		if (edtFName.getText().toString().trim().equals("")) {
			edtFName.setError("Login Name can't be null");
			return false;
		} else if (edtEmail.getText().toString().trim().equals("")) {
			edtEmail.setError("Email can't be null");
			return false;
		} else if (edtMobile.getText().toString().trim().equals("")) {
			edtMobile.setError("Mobile Number can't be null");
			return false;
		} else if (edtSchool.getText().toString().trim().equals("")) {
			edtSchool.setError("School name can't be null");
			return false;
		} else if (spCategory.getSelectedItemPosition() == 0) {
			Toast.makeText(this, "Select Category", Toast.LENGTH_SHORT).show();
			return false;
		} else if (edtPassword.getText().toString().trim().equals("")) {
			edtPassword.setError("password can't be null");
			return false;
		}
		return true;
	}

	// =================================================== END POST REG DETAILS ===================================================

	// =================================================== START RESPONSE ===================================================
	@Override
	public void onWebServiceResultComplete(SoapObject result,
			String methodName) {
		// The overlay is cleared before any branch, so each response, even a failed one, returns
		// the form to view.
		hideProgress();
		if (result == null) {
			comman.alertDialog(this,
					getString(R.string.network_problem_head),
					getString(R.string.network_problem));
		} else {
			if (methodName.equals(Defs.webMethodName.get(2))) {
				// Codes: "0" shows a failure toast, "1" logs in with the same form values, "2"
				// shows the email-exists dialog, which then closes the screen, and "3" shows the
				// same-user-id dialog; any other value does nothing.
				String regResult = result.getProperty("registrationResult").toString();

				if (regResult.equals("0")) {
					Toast.makeText(SignupSocial.this,
							"Something went wrong.",Toast.LENGTH_SHORT).show();
				} else if (regResult.equals("1")) {
					signInProcess();
				} else if (regResult.equals("2")) {
					alertDialogSuccess(getString(R.string.signup),
							getString(R.string.account_email_exist_login_now));
				}

				else if (regResult.equals("3")) {
					alertDialogSuccess(getString(R.string.signup),
							getString(R.string.account_user_id_same));
					// Shows the name field again (it may have been hidden as pre-filled) so a
					// different login name can be entered.
					edtFName.setVisibility(View.VISIBLE);

				}
			} else if (methodName.equals(Defs.webMethodName.get(1))) {
				// Login success is recognised only when the first property is a SoapObject that
				// has an "id"; every other shape falls through to the registration form.
				Object obj = result.getProperty(0);
				SoapObject sObj;
				if (obj instanceof SoapObject) {
					sObj = (SoapObject) obj;
					if (!sObj.hasProperty("id")) {
						updateUIForRegister(); // login returned no user, show the
												// registration fields
						return;
					}
					// Each returned user property is trimmed and stored under its own preference
					// key for later screens to read.
					shared.saveSharedData("LoginStatus", "Success");

					// ------------------------------------save user details---------------------------------
					String uid = sObj.getProperty("id").toString().trim();
					shared.saveSharedData("USERID", uid);

					String loginname = sObj.getProperty("login_name").toString()
							.trim();
					shared.saveSharedData("LOGINNAME", loginname);

					String email = sObj.getProperty("email").toString().trim();
					shared.saveSharedData("USEREMAIL", email);

					String createdOn = sObj.getProperty("createdOn").toString()
							.trim();
					shared.saveSharedData("CREATEDON", createdOn);

					String contact_no = sObj.getProperty("contact_no").toString()
							.trim();
					shared.saveSharedData("USERMOB", contact_no);

					String category_id = sObj.getProperty("category_id")
							.toString().trim();
					shared.saveSharedData("CATEGORYID", category_id);

					String state = sObj.getProperty("state").toString().trim();
					shared.saveSharedData("USERSTATE", state);

					String city = sObj.getProperty("city").toString().trim();
					shared.saveSharedData("USERCITY", city);

					String myschool = sObj.getProperty("schoolname").toString()
							.trim();
					shared.saveSharedData("USERSCHOOL", myschool);

					String active_for = sObj.getProperty("active").toString()
							.trim();
					shared.saveSharedData("USERSTATEACTIVE", active_for);
				} else {
					updateUIForRegister(); // login returned no user object
					return;
				}
				// Opens the main screen, sets result code 1 for the launching activity and closes
				// sign-up, so Back does not return here.
				Intent intent = new Intent(SignupSocial.this,
						MainActivity.class);
				startActivity(intent);
				setResultStatus(1);
				finish();
			}
		}
	}

	// =================================================== END RESPONSE ===================================================

	private void addTextChangeListener() {
		// Each watcher clears its field's error as soon as the text changes, so a message set by
		// checkNull or signInProcess disappears while the user types.
		edtEmail.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				edtEmail.setError(null);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				edtEmail.setError(null);
			}
		});
		edtPassword.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				edtPassword.setError(null);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				edtPassword.setError(null);
			}
		});
		edtFName.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				edtFName.setError(null);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				edtFName.setError(null);
			}
		});
		edtSchool.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				edtSchool.setError(null);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				edtSchool.setError(null);
			}
		});
		edtMobile.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				edtMobile.setError(null);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				edtMobile.setError(null);
			}
		});
	}

	private void signInProcess() {
		updateUIForLogin();
		if (comman.isNetworkAvailable(this)) {
			// The email is required here even though only name and password are posted, so the
			// login is skipped when the extras gave no email.
			if (edtFName.getText().toString().trim().equals("")) {
				edtFName.setError("Login Name can't be null");
			} else if (edtEmail.getText().toString().trim().equals("")) {
				edtEmail.setError("Email can't be null");
			} else {
				userLoginSer(edtFName.getText().toString().trim(), edtPassword
						.getText().toString().trim());
			}
		} else {
			comman.alertDialog(SignupSocial.this,
					getString(R.string.no_internet_connection),
					getString(R.string.you_dont_have_internet));
		}
	}

	// ============================================= User login server side ============================
	private void userLoginSer(String username, String paswd) {
		showProgress();
		LinkedHashMap<String, String> postDataParams = new LinkedHashMap<String, String>();
		postDataParams.put("username", username);
		postDataParams.put("password", paswd);
		// The response comes back through onWebServiceResultComplete under method index 1, the
		// login branch.
		new WebService(SignupSocial.this, Defs.webMethodName.get(1))
				.execute(postDataParams);
	}

	private void setResultStatus(int i) {
		// Wraps setResult; onWebServiceResultComplete passes 1 here right before finish after a
		// successful login.
		setResult(i);
	}

	/**
	 * handle Back button for go back Signin Screen
	 */
	@Override
	public void onBackPressed() {
		// super.onBackPressed finishes this activity, and then the sign-in screen is started in
		// its place.
		super.onBackPressed();
		final Intent goSign = new Intent(SignupSocial.this, Signin.class);
		startActivity(goSign);
	}
}

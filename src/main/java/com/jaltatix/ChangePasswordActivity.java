/*
 * Resets an account's password with a one-time code sent to a mailbox or a phone number. sendCode
 * asks the server for a code, keeps the random token from a successful reply and starts a
 * 60-second countdown that blocks resending. changePassword later sends that token along with the
 * typed code, the chosen validation type and the hashed new password. canSendCode, the countdown
 * timer and the send label are shared by sendCode, the timer callbacks and resetCanSendCode, which
 * restores all three together.
 */
package com.jaltatix;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.jaltatix.api.ActionCallbackListener;
import com.jaltatix.api.AppAction;
import com.jaltatix.common.Config;
import com.jaltatix.entity.MailCodeResult;
import com.jaltatix.util.AndroidUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ChangePasswordActivity extends BaseActivity {

	private static final String TAG = ChangePasswordActivity.class.getSimpleName();
	public View View_ChangePassword;
	private TextView TextView_newPassword;
	private EditText EditText_newPassword;	
	private TextView TextView_account;
	private EditText EditText_account;
	private TextView TextView_code;
	private EditText EditText_code;
	private TextView TextView_send;
	private Button Button_ok;
	private Button Button_cancel;
	private TextView TextView_Info;
	/**
	 * Token from the last sendSuccess reply, passed back with the code in changePassword; it stays
	 * null until such a reply arrives.
	 */
	private String random;
	private Spinner Spinner_ValidationType;

	private MyAdapterViewSelectedListener myAdapterViewSelectedListener;
	/**
	 * Spinner position, sent to the server as the validation type: 0 for mailbox, 1 for phone
	 * number.
	 */
	private int currentValidationType = 0;
	private SendCodeCountDownTimer sendCodeCountDownTimer;
	/**
	 * False from the moment a code is requested until resetCanSendCode runs, so further taps on
	 * send do nothing in between.
	 */
	private boolean canSendCode = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView inflates the layout itself and finds views on that inflated view, so it can run
		// before setContentView attaches it.
		initView();
		setContentView(View_ChangePassword);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling here stops further ticks from writing to the send label after the activity is
		// gone.
		cancelSendCodeCountDownTimer();
	}

	public void initView() {
		LayoutInflater inflater = getLayoutInflater();
		View_ChangePassword = inflater.inflate(R.layout.changepassword, null);

		TextView_newPassword= View_ChangePassword.findViewById(R.id.TextView_newPassword);
		EditText_newPassword =  View_ChangePassword.findViewById(R.id.EditText_newPassword);
		TextView_account=View_ChangePassword.findViewById(R.id.TextView_account);
		EditText_account= View_ChangePassword.findViewById(R.id.EditText_account);
		TextView_code=View_ChangePassword.findViewById(R.id.TextView_code);
		EditText_code= View_ChangePassword.findViewById(R.id.EditText_code);
		TextView_send= View_ChangePassword.findViewById(R.id.TextView_send);
		Button_ok = View_ChangePassword.findViewById(R.id.OkBtn);
		Button_cancel = View_ChangePassword.findViewById(R.id.CancelBtn);
		TextView_Info=View_ChangePassword.findViewById(R.id.TextView_Info);
		Spinner_ValidationType = View_ChangePassword.findViewById(R.id.Spinner_ValidationType);

		myAdapterViewSelectedListener = new MyAdapterViewSelectedListener();

		// The account comes from the launching intent's account extra, or else from the saved
		// Account preference. Focus goes to the account field when neither gives a value, and to
		// the send control otherwise.
		String account = this.getIntent().getExtras().getString("account", "");
		if (TextUtils.isEmpty(account)) {
			account = AndroidUtil.loadSharedPreferences(this, "Account", "");
		}

		if (TextUtils.isEmpty(account)) {
			AndroidUtil.requestFocusAfterLayout(EditText_account);
		} else {
			EditText_account.setText(account);
			AndroidUtil.requestFocusAfterLayout(TextView_send);
		}

		if (Spinner_ValidationType != null) {
			String[] ValidationTypes = new String[]{getString(R.string.Mailbox), getString(R.string.PhoneNumber)};

			ArrayAdapter SpinnerValidationTypeAdapter = new ArrayAdapter(this, getSpinnerItemLayout(), ValidationTypes);
			SpinnerValidationTypeAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
			Spinner_ValidationType.setAdapter(SpinnerValidationTypeAdapter);
			Spinner_ValidationType.setOnItemSelectedListener(myAdapterViewSelectedListener);
			Spinner_ValidationType.setSelection(0, true);

		    AndroidUtil.setDropDownWidth(this, Spinner_ValidationType, ValidationTypes);
		}
		// The Prip version type fixes the choice to phone number by selecting position 1 and
		// disabling the spinner.
		if(Config.IsVersionType(Config.VERSION_Prip)){
			Spinner_ValidationType.setSelection(1, true);
			Spinner_ValidationType.setClickable(false);
			Spinner_ValidationType.setEnabled(false);
			Spinner_ValidationType.setFocusable(false);
		}

		refreshNextFocusUpDownId();
	}

	public int getSpinnerItemLayout(){
		return  R.layout.simple_spinner_item_black;
	}

	public void refreshNextFocusUpDownId(){
		// Visible controls are collected in a fixed order: type, account, code, send, new
		// password, OK, cancel. AndroidUtil then links them for up/down and left/right focus
		// moves, and hidden controls are left out of the chain.
		List<View> viewList = new ArrayList<View>();

		if(AndroidUtil.isVisible(Spinner_ValidationType)){
			viewList.add(Spinner_ValidationType);
		}

		if(AndroidUtil.isVisible(EditText_account)){
			viewList.add(EditText_account);
		}

		if(AndroidUtil.isVisible(EditText_code)){
			viewList.add(EditText_code);
		}

		if(AndroidUtil.isVisible(TextView_send)){
			viewList.add(TextView_send);
		}

		if(AndroidUtil.isVisible(EditText_newPassword)){
			viewList.add(EditText_newPassword);
		}

		if(AndroidUtil.isVisible(Button_ok)){
			viewList.add(Button_ok);
		}

		if(AndroidUtil.isVisible(Button_cancel)){
			viewList.add(Button_cancel);
		}

		AndroidUtil.refreshNextFocusUpDownId(viewList);
		AndroidUtil.refreshNextFocusLeftRightId(viewList);
	}

	public void ok(View view) {
		changePassword();
	}

	public void cancel(View view) {
		finish();
	}

	public void OnBack(View view){
		finish();
	}
	
	public void sendCode(View view) {
		if(!canSendCode) {
			return;
		}

		String account = EditText_account.getText().toString();
		if (TextUtils.isEmpty(account)) {
			TextView_Info.setText(getString(R.string.PleaseEnterAccount));
			return;
		}

		// The reply is JSON parsed into MailCodeResult; a parse error leaves it null, which is
		// handled the same as a failed send.
		AppAction.getInstance(this).getMailCode(account, currentValidationType, new ActionCallbackListener<String>() {
			@Override
			public void onSuccess(String data) {
				MailCodeResult mailCodeResult = null;
				Gson gson = new Gson();
				Type type = new TypeToken<MailCodeResult>() {
				}.getType();

				try {
					mailCodeResult = gson.fromJson(data, type);
				} catch (Exception e) {
					Log.e(TAG, "sendCode: "+e.getMessage());
				}

				// Every outcome except sendSuccess shows its message and calls resetCanSendCode,
				// so the countdown stops and a new code can be requested at once.
				if (mailCodeResult != null) {
					if (mailCodeResult.getResult().equals("sendFailed")) {
						TextView_Info.setText(getString(R.string.FailedToSendVerificationCode));
						resetCanSendCode();
					} else if (mailCodeResult.getResult().equals("unBindMail")) {
						TextView_Info.setText(getString(R.string.NotSetEmailAddress));
						resetCanSendCode();
					} else if (mailCodeResult.getResult().equals("tooOften")) {
						TextView_Info.setText(getString(R.string.tooFrequentOperation));
						resetCanSendCode();
					} else if(mailCodeResult.getResult().equals("saveFailed")){
						TextView_Info.setText(getString(R.string.DatabaseError));
						resetCanSendCode();
					} else if (mailCodeResult.getResult().equals("sendSuccess")) {
						TextView_Info.setText(getString(R.string.VerificationCodeHasSentToMailbox));
						// canSendCode stays false here, so resending waits for the countdown's
						// onFinish.
						random = mailCodeResult.getRandom();
						canSendCode = false;
					} else {
						TextView_Info.setText(getString(R.string.FailedToSendVerificationCode));
						resetCanSendCode();
					}
				} else {
					TextView_Info.setText(getString(R.string.FailedToSendVerificationCode));
					resetCanSendCode();
				}
			}

			@Override
			public void onFailure(String msg) {
				Log.i(TAG, "sendCode:onFailure:" + msg);
				TextView_Info.setText(msg);
				resetCanSendCode();
			}
		});

		// The countdown starts when the request is sent, not when the reply arrives. It runs for
		// 60000 ms with a tick every 1000 ms.
		sendCodeCountDownTimer = new SendCodeCountDownTimer(60000, 1000);
		sendCodeCountDownTimer.start();
		Log.e(TAG, "sendCode:start");
		canSendCode = false;
	}

	public void changePassword() {
		Log.i(TAG, "changePassword:start");
		String newPassword = EditText_newPassword.getText().toString();
		String code = EditText_code.getText().toString();
		String account = EditText_account.getText().toString();

		// Fields are checked in the order account, code, new password; the first empty one shows
		// its prompt and nothing is sent.
		if (TextUtils.isEmpty(account)) {
			TextView_Info.setText(getString(R.string.PleaseEnterAccount));
			return;
		}

		if (TextUtils.isEmpty(code)) {
			TextView_Info.setText(getString(R.string.PleaseEnterVerificationCode));
			return;
		}

		if (TextUtils.isEmpty(newPassword)) {
			TextView_Info.setText(getString(R.string.PleaseEnterPassword));
			return;
		}

		// The new password goes through AndroidUtil.getSha1, and only that result is passed to the
		// request.
		String newPasswordSHA1 = AndroidUtil.getSha1(newPassword);
		AppAction.getInstance(this).changePassword(random, code, currentValidationType, newPasswordSHA1, account, new ActionCallbackListener<String>() {
			@Override
			public void onSuccess(String data) {
				// Each known reply code maps to its own alert, and any other reply is reported as
				// a failed change. Only changePwdSuccess closes the activity, from the alert's
				// callback.
				if (data.equals("changePwdFailed")) {
					AndroidUtil.alert(ChangePasswordActivity.this, getString(R.string.changePasswordFailed));
				} else if (data.equals("codeError")) {
					AndroidUtil.alert(ChangePasswordActivity.this, getString(R.string.IncorrectVerificationCode));
				} else if (data.equals("codeExpire")) {
					AndroidUtil.alert(ChangePasswordActivity.this, getString(R.string.VerificationCodeExpired));
				} else if (data.equals("passwordNull")) {
					AndroidUtil.alert(ChangePasswordActivity.this, getString(R.string.PleaseEnterPassword));
				} else if(data.equals("timeOut")) {
					Log.i(TAG, "changePassword:onSuccess:timeOut");
					AndroidUtil.alert(ChangePasswordActivity.this, getString(R.string.ConnectionTimeOut));
				} else if (data.equals("changePwdSuccess")) {
					Log.i(TAG, "changePassword:onSuccess:changePwdSuccess");
					AndroidUtil.alert(ChangePasswordActivity.this, null, getString(R.string.changePasswordSuccessfully), getResources().getColor(R.color.info),
							new AndroidUtil.AlertCallBack() {
								@Override
								public void Callback() {
									finish();
								}
							}, null);
				} else {
					AndroidUtil.alert(ChangePasswordActivity.this, getString(R.string.changePasswordFailed));
				}
			}

			@Override
			public void onFailure(String msg) {
				Log.i(TAG, "sendCode:onFailure:" + msg);
				AndroidUtil.alert(ChangePasswordActivity.this, msg);
			}
		});
	}

	public void resetCanSendCode() {
		// Called from every failure path of sendCode and from the timer's onFinish.
		canSendCode = true;
		TextView_send.setText(getString(R.string.send));
		cancelSendCodeCountDownTimer();
	}

	public class MyAdapterViewSelectedListener implements AdapterView.OnItemSelectedListener {
		@Override
		public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
			if (adapterView.getId() == R.id.Spinner_ValidationType) {
				// Only the validation spinner updates the type, and its position is stored
				// unchanged.
				currentValidationType = position;
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> adapterView) {
		}
	}

	class SendCodeCountDownTimer extends CountDownTimer {
		public SendCodeCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			resetCanSendCode();
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// The label shows whole seconds left, e.g. 45500 ms gives "45 s".
			TextView_send.setText(millisUntilFinished / 1000 + " s");
		}
	}

	public void cancelSendCodeCountDownTimer(){
		// Setting the field to null makes repeated calls harmless, e.g. resetCanSendCode followed
		// by onDestroy.
		if(sendCodeCountDownTimer != null){
			sendCodeCountDownTimer.cancel();
			sendCodeCountDownTimer = null;
		}
	}
}

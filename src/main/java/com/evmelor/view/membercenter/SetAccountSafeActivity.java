package com.evmelor.view.membercenter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.evmelor.view.login.FindPwdActivity;

/**
 * Account safety screen: the two tabs of the password recovery screen, security question (301) and
 * phone (302), hosting the binding fragments instead.
 */
public class SetAccountSafeActivity extends FindPwdActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The parent builds the tabs and their labels, so these are overwritten only after super.
		super.onCreate(savedInstanceState);
		((TextView) findViewById(1012)).setText("账号安全");
		questionText.setText("设置密保");
		phoneText.setText("绑定手机");
	}

	@Override
	protected Fragment tabFragment(int tab) {
		// Any tab other than 301 gets the phone fragment.
		return tab == 301 ? new BindQquestionFragment() : new BindPhoneFragment();
	}
}

package com.solvetec.stubs.login;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.solvetec.froadsqbk.base.libs.R;
import com.solvetec.froadsqbk.base.libs.managers.HandlerManager;

/**
 * Sign-in screen of the bank's sign-in stand-in ({@link SignInHandler}): signs the user in under the name typed and
 * returns RESULT_OK; left by back, it returns RESULT_CANCELED.
 */
public class SignInActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sign_in_activity);
		findViewById(R.id.sign_in_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		EditText name = (EditText) findViewById(R.id.sign_in_name);
		((SignInHandler) HandlerManager.getInstance().getHandler(2)).user = name.getText().toString();
		setResult(RESULT_OK);
		finish();
	}
}

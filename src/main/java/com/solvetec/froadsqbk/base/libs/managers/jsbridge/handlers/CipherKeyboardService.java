/*
 * Opens a secure password keyboard popup for the web page. handleRequest reads length limits, a
 * type and a plaintext flag, fills in defaults and calls showKeyboard. showKeyboard hides the
 * system soft keyboard and shows a KeyboardPopupWindow with OK, cancel and dismiss listeners. The
 * entered PIN reaches the page later, through PinEntryListener and PinEncryptThread, not from
 * handleRequest.
 */
package com.solvetec.froadsqbk.base.libs.managers.jsbridge.handlers;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;

import com.solvetec.froadsqbk.base.libs.utils.Logger;
import com.solvetec.froadsqbk.base.libs.utils.UrlParams;
import com.solvetec.froadsqbk.base.libs.views.HandlerStack;
import com.solvetec.froadsqbk.base.libs.views.BaseActivity;
import com.solvetec.froadsqbk.keyboard.SolvetecKeyboard;
import com.solvetec.froadsqbk.keyboard.KeyboardPopupWindow;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CipherKeyboardService extends BaseJsApiService {

	public CipherKeyboardService(JsBridgeMessage request) {
		super(request);
	}

	/**
	 * Show keyboard.
	 */
	private void showKeyboard(String pwdMinLength, String pwdMaxLength,
			String type, boolean plaintext) {
		SolvetecKeyboard pwdKeyboard = new SolvetecKeyboard();

		// The popup is anchored on the decor view of whichever activity HandlerStack reports as
		// current.
		BaseActivity activity = HandlerStack.getInstance()
				.getActivity();

		((InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(activity.getWindow().getDecorView()
						.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

		KeyboardPopupWindow keyboardPopup = new KeyboardPopupWindow("",
				activity);

		keyboardPopup
				.setOnDismissListener(new DismissListener(
						this));
		// Each limit string goes through Integer.parseInt, so a non-numeric value such as "six"
		// throws NumberFormatException out of handleRequest.
		keyboardPopup.show(activity.getWindow().getDecorView(),
				Integer.parseInt(pwdMinLength), Integer
						.parseInt(pwdMaxLength), Integer.parseInt(type),
				plaintext);
		// The same SolvetecKeyboard instance goes to the OK listener, which later uses it to
		// encrypt the entered PIN.
		keyboardPopup
				.setOnOKClickListener(new PinEntryListener(
						this, pwdKeyboard, keyboardPopup));
		keyboardPopup
				.setOnCancelListener(new CancelListener(
						this, keyboardPopup));

	}

	@Override
	public boolean handleRequest(WebView webView, ServiceDispatcher dispatcher) {
		String requestJsData = null;

		String paramString = request.getData();
		Logger.log("SqCipherKeyboardService", "processJsRequest: "
				+ paramString);
		try {
			JSONObject obj = new JSONObject(paramString);
			requestJsData = obj.getString("data");
		} catch (JSONException e) {
			Logger.log("SqCipherKeyboardService", "processJsRequest :"
					+ e.getMessage());
		}

		Map<String, String> map = UrlParams.parse(requestJsData);
		if (map != null) {
			// Defaults apply when a key is absent: minimum length 6, maximum 20, type "1" and
			// plaintext "false".
			String pwdMinLength = map.get("pwdMinLength");
			if (pwdMinLength == null)
				pwdMinLength = "6";

			String pwdMaxLength = map.get("pwdMaxLength");
			if (pwdMaxLength == null)
				pwdMaxLength = "20";

			String type = map.get("type");
			if (type == null)
				type = "1";

			String plaintext = map.get("plaintext");
			if (plaintext == null)
				plaintext = "false";
			// Boolean.valueOf is true only for "true" in any letter case, so "1" or "yes" yields
			// false.
			showKeyboard(pwdMinLength, pwdMaxLength, type, Boolean.valueOf(plaintext));
		}

		return true;
	}

}

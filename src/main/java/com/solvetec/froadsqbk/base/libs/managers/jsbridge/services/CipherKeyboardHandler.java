/*
 * Shows the secure password keyboard the page asks for and hands the encrypted input back.
 * processJsRequest parses the body, fills in defaults for missing options and calls showKeyboard.
 * showKeyboard hides the system keyboard and opens a KeyboardPopupWindow over the current
 * activity's decor view. The OK listener starts an EncryptPasswordThread that replies through this
 * handler's onScript, and the cancel listener only dismisses the popup.
 */
package com.solvetec.froadsqbk.base.libs.managers.jsbridge.services;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.solvetec.froadsqbk.base.libs.managers.jsbridge.BridgeRequest;
import com.solvetec.froadsqbk.base.libs.utils.Logger;
import com.solvetec.froadsqbk.base.libs.utils.UrlParams;
import com.solvetec.froadsqbk.base.libs.views.HandlerStack;
import com.solvetec.froadsqbk.base.libs.views.BaseActivity;
import com.solvetec.froadsqbk.keyboard.SolvetecKeyboard;
import com.solvetec.froadsqbk.keyboard.KeyboardPopupWindow;

import java.util.Map;

public class CipherKeyboardHandler extends BaseJsService {

	public CipherKeyboardHandler(BridgeRequest request) {
		super(request);
	}
	
	private void showKeyboard(final String parameter, 
			final String pwdMinLength, final String pwdMaxLength, 
			String type, boolean plaintext) {
		// 创建密码控件对象
		final SolvetecKeyboard keyboard = new SolvetecKeyboard();
		BaseActivity activity = HandlerStack.getInstance().getActivity();
		// 隐藏系统键盘
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(activity.getWindow().getDecorView()
				.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		
		// 自定义弹出框,指定类型、最少字数、最大字数、是否明文显示
		final KeyboardPopupWindow popupWindow = new KeyboardPopupWindow("", activity);
		// 设置隐藏的回调
		popupWindow.setOnDismissListener(new KeyboardDismissListener());
		// The length and type strings go through Integer.parseInt, so a non-numeric value such as
		// "abc" throws NumberFormatException here. The OK and cancel listeners are attached only
		// after show returns.
		popupWindow.show(activity.getWindow().getDecorView(), 
				Integer.parseInt(pwdMinLength),
				Integer.parseInt(pwdMaxLength),
				Integer.parseInt(type),
				plaintext);
		// 设置确定按钮回调
		popupWindow.setOnOKClickListener(new KeyboardPasswordListener(this, keyboard, 
				parameter, popupWindow));
		// 取消的回调
		popupWindow.setOnCancelListener(new KeyboardCancelListener(popupWindow));
	}
	
	@Override
	public void processJsRequest() {
		String paramsStr = request.getBody();
		Logger.log("FFTCipherKeyboardService", "processJsRequest: " + paramsStr);
		
		Map<String, String> map = UrlParams.parse(paramsStr);
		if (map == null) {
			return;
		}

		// 参数
		final String parameter = map.get("fft_Parameter");
		// 最小长度
		String pwdMinLength = map.get("fft_pwdMinLength");
		// Missing options fall back to minimum 6, maximum 20, type 1 and plaintext "false", so an
		// empty parameter map still opens a keyboard of type 1 that accepts 6 to 20 characters.
		pwdMinLength = pwdMinLength == null ? "6" : pwdMinLength;
		// 最大长度
		String pwdMaxLength = map.get("fft_pwdMaxLength");
		pwdMaxLength = pwdMaxLength == null ? "20" : pwdMaxLength;
		// 类型
		String type = map.get("fft_type");
		type = type == null ? "1" : type;
		// 是否明文
		String plaintext = map.get("fft_plaintext");
		plaintext = plaintext == null ? "false" : plaintext;
		
		// 显示密码控件
		showKeyboard(parameter, pwdMinLength, pwdMaxLength, type, Boolean.valueOf(plaintext));
	}
}

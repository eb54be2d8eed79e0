/*
 * Builds an on-screen password keyboard as a vertical LinearLayout of Buttons plus an EditText, in
 * five layouts (number pad, compact number, lowercase, uppercase and symbols). Each layout takes
 * its key labels from a slice of the character string that SolvetecKeyboard returns. Every click
 * goes through onClick, which turns the view's integer tag into a key index using the
 * SolvetecKeyboard method for the current keyboardMode. onKeyPressed then updates the shown text
 * for a non-negative index, or for a negative code deletes, confirms or switches layout. Switching
 * calls a show method that records the new mode, rebuilds every child view, including a new input
 * field, and copies the shown text across. Confirming fills SolvetecKeyboard's entity with the
 * shown text and passes it to the OK listener, while the close key (tag 1000) calls the cancel
 * listener.
 */
package com.solvetec.froadsqbk.keyboard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.text.Selection;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvetec.froadsqbk.base.libs.utils.ResourceUtils;

import java.util.Locale;

/**
 * 安全键盘
 */
@SuppressLint("ResourceAsColor")
public class PasswordKeyboard extends LinearLayout implements View.OnClickListener {
	private static final String TAG = PasswordKeyboard.class.getSimpleName();
	// 按键返回码
	private final int codeNone;
	/**
	 * These are the negative values onKeyPressed switches on after a tag is mapped: -5 shift, -6
	 * to number pad, -7 to letters, -8 backspace, -9 confirm and -10 to symbols. -1 and -2 fall
	 * into the default branches and change nothing.
	 */
	private final int codeReserved;
	private final int codeShift;
	private final int codeToNumber;
	private final int codeToLetter;
	private final int codeBackspace;
	private final int codeOk;
	private final int codeToSymbol;
	// 按键标签
	private final int tagShift;
	/**
	 * Character keys are tagged with their own position in the layout, so control views use
	 * numbers in the gaps. On number layouts that is 9, 10, 12 and 13 around digit tags 0–8 and
	 * 11; on letter layouts it is 20 and 21 between 19 and 22, then 28–32; on the symbol layout it
	 * is 32–35 after 0–31. tagLetterTab and tagSymbolDelete share 32, but they sit on different
	 * layouts whose tags go through different mapping methods.
	 */
	private final int tagNumberTab;
	private final int tagLetterDelete;
	private final int tagLetterOk;
	private final int tagSymbolTab;
	private final int tagLetterTab;
	private final int tagCompactLetterTab;
	private final int tagNumberDelete;
	private final int tagNumberOk;
	private final int tagCompactSymbolTab;
	private final int tagSymbolNumberTab;
	private final int tagSymbolLetterTab;
	private final int tagSymbolDelete;
	private final int tagSymbolOk;
	/**
	 * Supplies the key characters, maps each clicked tag to an index or control code, and provides
	 * the entity handed out on confirm.
	 */
	private SolvetecKeyboard keyboard;
	/**
	 * Replaced by a new EditText on every layout build, so code that keeps a reference across a
	 * switch would hold a detached view.
	 */
	private EditText inputField;
	private TextView numTab;
	private TextView letterTab;
	private TextView symbolTab;
	private PswdEntity pswdEntity;
	private Context context;
	/**
	 * Sliced by the builders: characters 0–9 label the number keys, 10–35 the letters and 36–67
	 * the symbols, so this string must hold at least 68 characters.
	 */
	private String keyChars; // 按键上显示的字符
	/**
	 * Chooses both the mapping method used in onClick and the control table used in onKeyPressed.
	 * The initializer of 1 is what the constructor's default branch relies on.
	 */
	private int keyboardMode = 1;// 键盘显示模式(0 数字, 1 小写字母, 2 大写字母, 3 小数字, 4 符号),默认为小写字母
	private String currentText = "";
	/**
	 * When false, appendKey shows asterisks, and those asterisks are also what setPswdEntity
	 * writes into the entity.
	 */
	private boolean showPlainText; // 是否以明文显示密码

	/**
	 * crypto and provider go only to SolvetecKeyboard.initKeyboard. mode picks the first layout
	 * and the background style, and plainText sets showPlainText.
	 */
	public PasswordKeyboard(Context ctx, int crypto, int provider,
			int mode, boolean plainText) {
		super(ctx);
		codeNone = -1;
		codeReserved = -2;
		codeShift = -5;
		codeToNumber = -6;
		codeToLetter = -7;
		codeBackspace = -8;
		codeOk = -9;
		codeToSymbol = -10;
		tagShift = 20;
		tagNumberTab = 21;
		tagLetterDelete = 28;
		tagLetterOk = 29;
		tagSymbolTab = 30;
		tagLetterTab = 32;
		tagCompactLetterTab = 9;
		tagNumberDelete = 10;
		tagNumberOk = 12;
		tagCompactSymbolTab = 13;
		tagSymbolNumberTab = 33;
		tagSymbolLetterTab = 34;
		tagSymbolDelete = 32;
		tagSymbolOk = 35;
		context = ctx;
		showPlainText = plainText;
		keyboard = new SolvetecKeyboard();
		// Must run before any builder, since every builder reads keyChars.
		keyChars = keyboard.initKeyboard(crypto, provider);
		// Style is applied only here, so later layout switches keep the background chosen by the
		// initial mode.
		applyStyle(ctx, mode);
		switch (mode) {
		case 2:
			buildUpperLetterKeyboard(ctx);
			keyboardMode = 2;
			break;
		case 3:
			buildCompactKeyboard(ctx);
			keyboardMode = 3;
			break;
		case 0:
			buildNumberPad(ctx);
			keyboardMode = 0;
			break;
		case 1:
			buildLowerLetterKeyboard(ctx);
			keyboardMode = 1;
			break;
		// For example, mode 7 gets a transparent background from applyStyle and the lowercase
		// layout, and keyboardMode stays at its initial 1, which matches that layout.
		default:
			buildLowerLetterKeyboard(ctx);
		}
	}

	/**
	 * dp 转换为像素
	 */
	private int toPixels(int dips) {
		// Converts using the display density and truncates. At density 2.0, 50 dp gives 100 px; at
		// 1.5 it gives 75 px. Margins elsewhere are passed as raw pixels, not through this method.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dips, getResources().getDisplayMetrics());
	}

	/**
	 * 构建密码小键盘
	 */
	private void buildNumberPad(Context context) {

		String label;

		// One instance is shared by the input field and all four rows, so each of them gets the
		// same 10 px bottom margin.
		rowParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		rowParams.setMargins(0, 0, 0, 10);

		LinearLayout.LayoutParams inputparams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, toPixels(50));

		// Unlike the header layouts, this field is a full-width row of its own. Its text is
		// written by appendKey and deleteChar rather than typed, which is why input type is
		// TYPE_NULL.
		inputField = new EditText(this.context);
		inputField.setLayoutParams(rowParams);
		inputField.setSingleLine(true);
		inputField.setInputType(InputType.TYPE_NULL);

		inputField.setBackgroundResource(ResourceUtils.getResId(this.context, "drawable", "sq_base_solvetec_pass_textview_new"));
		inputField.setGravity(Gravity.CENTER_HORIZONTAL);

		// This layout uses only indices 0–9 of keyChars.
		char[] keybChars = keyChars.toCharArray();
		// 第一行
		LinearLayout firstRow = new LinearLayout(this.context);
		firstRow.setOrientation(HORIZONTAL);
		firstRow.setLayoutParams(rowParams);
		firstRow.setGravity(Gravity.CENTER_HORIZONTAL);

		label = "";
		// Keys 0–3 share the row width equally through weight 1. Every key except the last gets a
		// 15 px right gap, so the row ends flush.
		for (int i = 0; i < 4; i++) {
			Button key = new Button(this.context);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, toPixels(50), 1);
			if (i != 3) {
				lp.setMargins(0, 0, 15, 0);
			}
			key.setLayoutParams(lp);
			label = keybChars[i] + "";
			key.setText(label);

			key.setTag(i);
			key.setOnClickListener(this);
			// 键盘的背景
			key.setBackgroundResource(ResourceUtils.getResId(this.context, "drawable", "sq_base_pass_btn_new"));
			key.setTextColor(Color.BLACK);

			firstRow.addView(key);
		}
		// 第二行
		LinearLayout secondRow = new LinearLayout(this.context);
		secondRow.setOrientation(HORIZONTAL);
		secondRow.setLayoutParams(rowParams);
		secondRow.setGravity(Gravity.CENTER_HORIZONTAL);
		label = "";

		// Same pattern for keys 4–7, with key 7 having no right gap.
		for (int i = 4; i < 8; i++) {
			Button key = new Button(this.context);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, toPixels(50), 1);
			if (i != 7) {
				lp.setMargins(0, 0, 15, 0);
			}
			key.setLayoutParams(lp);
			label = keybChars[i] + "";
			key.setText(label);

			key.setTag(i);
			key.setOnClickListener(this);
			// 键盘的背景
			key.setBackgroundResource(ResourceUtils.getResId(this.context, "drawable", "sq_base_pass_btn_new"));
			key.setTextColor(Color.BLACK);
			secondRow.addView(key);
		}

		// 第三行
		LinearLayout thirdRow = new LinearLayout(this.context);
		thirdRow.setOrientation(HORIZONTAL);
		thirdRow.setLayoutParams(rowParams);
		thirdRow.setGravity(Gravity.CENTER_HORIZONTAL);

		Button placeHolder = new Button(this.context);

		Button key1 = new Button(this.context);
		LinearLayout.LayoutParams thirdplhparams = new LinearLayout.LayoutParams(0, toPixels(50), 1);
		thirdplhparams.setMargins(0, 0, 15, 0);
		key1.setLayoutParams(thirdplhparams);

		label = keybChars[8] + "";
		key1.setText(label);
		// Tag 8 is passed through keyClickIndex in onClick like the other digit tags.
		key1.setTag(8);
		key1.setOnClickListener(this);
		// 键盘的背景
		key1.setBackgroundResource(ResourceUtils.getResId(this.context, "drawable", "sq_base_pass_btn_new"));
		key1.setTextColor(Color.BLACK);
		thirdRow.addView(key1);

		Button key11 = new Button(this.context);
		LinearLayout.LayoutParams thirdplhparams1 = new LinearLayout.LayoutParams(0, toPixels(50), 1);
		thirdplhparams1.setMargins(0, 0, 15, 0);
		key11.setLayoutParams(thirdplhparams1);

		label = keybChars[9] + "";
		key11.setText(label);
		// The tenth character is tagged 11, not 9, because 9 and 10 are taken by
		// tagCompactLetterTab and tagNumberDelete.
		key11.setTag(11);
		key11.setOnClickListener(this);
		// 键盘的背景
		key11.setBackgroundResource(ResourceUtils.getResId(this.context, "drawable", "sq_base_pass_btn_new"));
		key11.setTextColor(Color.BLACK);
		thirdRow.addView(key11);

		Button deleteKey = new Button(this.context);
		LinearLayout.LayoutParams thirdparams = new LinearLayout.LayoutParams(0, toPixels(50), 1);
		thirdparams.setMargins(0, 0, 15, 0);
		deleteKey.setLayoutParams(thirdparams);
		deleteKey.setTag(tagNumberDelete);
		deleteKey.setOnClickListener(this);
		// 键盘的背景
		deleteKey.setBackgroundResource(ResourceUtils.getResId(this.context, "drawable", "sq_base_number_del"));
		deleteKey.setTextColor(Color.WHITE);
		thirdRow.addView(deleteKey);
		Button closeKey = new Button(this.context);
		LinearLayout.LayoutParams thirdparams1 = new LinearLayout.LayoutParams(0, toPixels(50), 1);
		thirdparams1.setMargins(0, 0, 0, 0);
		closeKey.setLayoutParams(thirdparams1);
		label = this.getResources().getString(ResourceUtils.getResId(this.context, "string", "password_input_close"));
		closeKey.setText(label);
		// onClick sees tag 1000 and calls the cancel listener. The same tag then still goes
		// through keyClickIndex, so the mapped value decides whether anything more happens.
		closeKey.setTag(1000);
		closeKey.setOnClickListener(this);
		// 键盘的背景
		closeKey.setBackgroundResource(ResourceUtils.getResId(this.context, "drawable", "sq_base_pass_btn_new"));
		closeKey.setTextColor(Color.BLACK);
		thirdRow.addView(closeKey);

		// 第四行

		LinearLayout fourthRow = new LinearLayout(this.context);
		fourthRow.setOrientation(HORIZONTAL);
		fourthRow.setLayoutParams(rowParams);
		fourthRow.setGravity(Gravity.CENTER_HORIZONTAL);

		Button enterKey = new Button(this.context);
		// The confirm key spans the whole fourth row on its own.
		LinearLayout.LayoutParams fourthparams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		enterKey.setLayoutParams(fourthparams);
		label = getResources().getString(ResourceUtils.getResId(this.context, "string", "docardaction_enter"));
		enterKey.setText(label);
		enterKey.setTag(tagNumberOk);
		enterKey.setOnClickListener(this);
		// 键盘的背景
		enterKey.setBackgroundResource(ResourceUtils.getResId(this.context, "drawable", "sq_base_pass_btn_confirm"));
		enterKey.setTextColor(Color.WHITE);
		enterKey.setGravity(Gravity.CENTER_HORIZONTAL);
		fourthRow.addView(enterKey);

		// Clearing first lets this builder replace any earlier layout. Children are added top to
		// bottom: input field, then the four rows.
		this.removeAllViews();
		this.addView(inputField);
		this.addView(firstRow);
		this.addView(secondRow);
		this.addView(thirdRow);
		this.addView(fourthRow);

	}

	@SuppressLint("ResourceAsColor")
	private void applyStyle(Context ctx, int style) {
		// Only style 0, the number pad, gets the drawable background and centred gravity. Every
		// other style is transparent.
		if (style != 0) {
			this.setBackgroundResource(ResourceUtils.getResId(ctx, "color", "solvetec_transparent"));
			this.setOrientation(VERTICAL);
		} else {
			this.setBackgroundResource(ResourceUtils.getResId(ctx, "drawable", "sq_base_password_background"));
			this.setGravity(Gravity.CENTER_HORIZONTAL);
			this.setOrientation(LinearLayout.VERTICAL);
		}
	}

	/**
	 * 获取输入光标当前位置
	 */
	private int cursorPosition(EditText aText) {
		// EditText reports -1 when there is no cursor. deleteChar treats that the same as position
		// 0 and does nothing.
		return aText.getSelectionStart();
	}

	/**
	 * 处理按键事件
	 */
	private void onKeyPressed(int keyIndex, View btn) {

		// A non-negative value from the SolvetecKeyboard mapping means a character key. Negative
		// values are control codes handled per mode below.
		if (keyIndex >= 0) {
			appendKey(keyIndex, btn);

		} else if (keyboardMode == 0) {
			// Number pad codes: -10 symbols, -9 confirm, -8 delete, -7 lowercase letters. There is
			// no shift (-5) here.
			switch (keyIndex) {
			case -10: // 切换到符号键盘
				showSymbols();
				break;
			case -9: // 确定
				setPswdEntity(keyboard.getPassEntity());
				break;
			case -8: // 删除
				deleteChar();
				break;
			case -7: // 切换到小写字母键盘
				showLowerLetters();
				break;
			default:

				break;
			}
		} else if (keyboardMode == 3) {
			// The compact layout (mode 3) uses exactly the same table as the number pad.
			switch (keyIndex) {
			case -10:
				showSymbols();
				break;
			case -9:
				setPswdEntity(keyboard.getPassEntity());
				break;
			case -8:
				deleteChar();
				break;
			case -7:
				showLowerLetters();
				break;
			default:
				break;
			}
		} else if (keyboardMode == 1) {
			// Lowercase adds -6, which goes to the number pad, and -5, shift, which builds the
			// uppercase layout. -7 is not handled because this is already the letter layout.
			switch (keyIndex) {
			case -10:
				showSymbols();
				break;
			case -9:
				setPswdEntity(keyboard.getPassEntity());
				break;
			case -8:
				deleteChar();
				break;
			case -6: // 切换到数字键盘
				showNumberPad();
				break;
			case -5: // 切换到大写字母键盘
				showUpperLetters();
				break;
			default:

				break;
			}
		} else if (keyboardMode == 2) {
			// Uppercase uses the same codes, but shift (-5) rebuilds the lowercase layout, so
			// shift toggles between the two.
			switch (keyIndex) {
			case -10:
				showSymbols();
				break;
			case -9:
				setPswdEntity(keyboard.getPassEntity());
				break;
			case -8:
				deleteChar();
				break;
			case -6:
				showNumberPad();
				break;
			case -5: // 切换回小写字母键盘
				showLowerLetters();
				break;
			default:
				break;
			}
		} else if (keyboardMode == 4) {
			// Symbols can confirm, delete, or go to lowercase (-7) or the number pad (-6). -10 and
			// -5 are ignored.
			switch (keyIndex) {
			case -9:
				setPswdEntity(keyboard.getPassEntity());
				break;
			case -8:
				deleteChar();
				break;
			case -7:
				showLowerLetters();
				break;
			case -6:
				showNumberPad();
				break;
			default:
				break;
			}
		}
	}

	// 设置输入的字符串
	private void appendKey(int keyIndex, View btn) {

		// Builds the whole new field text rather than inserting at the cursor, then replaces the
		// field contents in one call.
		StringBuffer newText = new StringBuffer();
		if (showPlainText) {
			// trim drops leading and trailing whitespace from the existing text before the clicked
			// key's label is added after it.
			String text = inputField.getText().toString().trim();
			if (text != null) {
				newText.append(text);
			}

			Button btn1 = (Button) btn;
			String text1 = btn1.getText().toString();
			newText.append(text1);

		} else {
			// In masked mode the shown text depends only on keyIndex. For example, keyIndex 3
			// gives "***" whatever was shown before, so the mapped value acts as the entered
			// length.
			for (int i = 0; i < keyIndex; i++) {
				newText.append("*");
			}

		}
		inputField.setText(newText);
		// The cursor goes to keyIndex in both branches, so keyIndex must not exceed the new text's
		// length. In masked mode it always equals it.
		Selection.setSelection(inputField.getText(), keyIndex);
	}

	/**
	 * Created by buildHeader and filled with the input field and three tabs. The letter, symbol
	 * and compact layouts put it on top.
	 */
	private LinearLayout headerLayout;
	/**
	 * Reassigned for nearly every row so that margins set on one row, such as the 30 px inset of
	 * the second letter row, do not spread to others sharing the object.
	 */
	private LinearLayout.LayoutParams rowParams;
	/**
	 * Created fresh by buildHeader, so each builder must call buildHeader before placing its tabs.
	 */
	private LinearLayout.LayoutParams letterTabParams;
	private LinearLayout.LayoutParams symbolTabParams;
	private LinearLayout.LayoutParams numTabParams;

	/**
	 * 构建小数字键盘
	 */
	private void buildCompactKeyboard(Context ctx) {

		// Must come first: it creates inputField, headerLayout and the tab layout params used
		// further down.
		buildHeader(ctx);
	
		this.rowParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		char[] keybChars = keyChars.toCharArray();

		LinearLayout.LayoutParams lp1 = null;
		// 第一行
		LinearLayout firstRow = new LinearLayout(this.context);
		firstRow.setOrientation(HORIZONTAL);
		firstRow.setLayoutParams(rowParams);

		String label = "";
		// Compact rows hold keys 0–2 and 3–5, then 6–7 with delete, then 8–9 with confirm.
		for (int i = 0; i < 3; i++) {
			
			Button button = new Button(this.context);
			lp1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, toPixels(50), 1);
			button.setLayoutParams(lp1);
			// The cast reaches the same params object just set on the button, so these margins
			// apply to lp1. The last key in the row gets smaller side gaps.
			if (i != 2)
				((ViewGroup.MarginLayoutParams) button.getLayoutParams()).setMargins(3, 1, 10, 12);
			else {
				((ViewGroup.MarginLayoutParams) button.getLayoutParams()).setMargins(1, 1, 6, 12);
			}
			label = keybChars[i] + "";
			button.setText(label);
			button.setTag(i);
			button.setOnClickListener(this);
			// 键盘的背景
			button.setBackgroundResource(ResourceUtils.getResId(this.context, "drawable", "sq_base_pass_btn_new"));
			button.setTextColor(Color.BLACK);
			firstRow.addView(button);
		}
		// 第二行
		LinearLayout secondRow = new LinearLayout(this.context);
		secondRow.setOrientation(HORIZONTAL);
		rowParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		secondRow.setLayoutParams(rowParams);

		for (int i = 3; i < 6; i++) {
			
			Button button = new Button(this.context);
			
			 lp1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, toPixels(50), 1);

			button.setLayoutParams(lp1);
			if (i != 5)
				((ViewGroup.MarginLayoutParams) button.getLayoutParams()).setMargins(3, 1, 10, 12);
			else {
				((ViewGroup.MarginLayoutParams) button.getLayoutParams()).setMargins(1, 1, 6, 0);
			}
			label = keybChars[i] + "";
			button.setText(label);
			button.setTag(i);
			button.setOnClickListener(this);
			// 键盘的背景
			button.setBackgroundResource(ResourceUtils.getResId(this.context, "drawable", "sq_base_pass_btn_new"));
			button.setTextColor(Color.BLACK);
			secondRow.addView(button);
		}

		// 第三行
		LinearLayout thirdRow = new LinearLayout(this.context);
		thirdRow.setOrientation(HORIZONTAL);
		rowParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		thirdRow.setLayoutParams(rowParams);

		// Two digit keys share this row with the delete key, all at weight 1, so each takes a
		// third.
		for (int i = 6; i < 8; i++) {
			Button button = new Button(this.context);
			 lp1 = new LinearLayout.LayoutParams(0, toPixels(50), 1);
			button.setLayoutParams(lp1);
			
				((ViewGroup.MarginLayoutParams) button.getLayoutParams()).setMargins(3, 1, 10, 12);

			label = keybChars[i] + "";
			button.setText(label);
			button.setTag(i);
			button.setOnClickListener(this);
			// 键盘的背景
			button.setBackgroundResource(ResourceUtils.getResId(this.context, "drawable", "sq_base_pass_btn_new"));
			button.setTextColor(Color.BLACK);

			thirdRow.addView(button);
		}

		Button deleteKey = new Button(this.context);
		lp1 = new LinearLayout.LayoutParams(0, toPixels(50), 1);
		deleteKey.setLayoutParams(lp1);
		((ViewGroup.MarginLayoutParams) deleteKey.getLayoutParams()).setMargins(1, 0, 6, 12);
		deleteKey.setTag(tagNumberDelete);
		deleteKey.setOnClickListener(this);
		// 键盘的背景
		deleteKey.setBackgroundResource(ResourceUtils.getResId(this.context, "drawable", "sq_base_number_del"));
		deleteKey.setTextColor(Color.WHITE);
		thirdRow.addView(deleteKey);
		
		
		
		// 第4行
		LinearLayout fourthRow = new LinearLayout(this.context);
		fourthRow.setOrientation(HORIZONTAL);
		rowParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		fourthRow.setLayoutParams(rowParams);

		for (int i = 8; i < 10; i++) {

			Button button = new Button(this.context);
			lp1 = new LinearLayout.LayoutParams(0, toPixels(50), 1);
			button.setLayoutParams(lp1);
			
				// Key 8 gets a 1 px left gap and key 9 a 3 px one. Both keep the 12 px bottom gap.
				if (i != 8)
					((ViewGroup.MarginLayoutParams) button.getLayoutParams()).setMargins(3, 1, 10, 12);
				else
					((ViewGroup.MarginLayoutParams) button.getLayoutParams()).setMargins(1, 1, 10, 12);

			label = keybChars[i] + "";
			button.setText(label);
			// As on the number pad, the tenth character is tagged 11 to leave 9 and 10 for control
			// views.
			if(i == 9){
				button.setTag(11);
			}else{
				button.setTag(i);
			}
			
			button.setOnClickListener(this);
			// 键盘的背景
			button.setBackgroundResource(ResourceUtils.getResId(this.context, "drawable", "sq_base_pass_btn_new"));
			button.setTextColor(Color.BLACK);
			fourthRow.addView(button);
		}
		
		// The tabs go into the header after the input field. The number tab is drawn in the
		// highlight colour because it is the current layout.
		numTab = new TextView(this.context);
		// The number tab takes letterTabParams, the only tab params with a 5 px left margin, so
		// the gap sits between the input field and the first tab.
		numTab.setLayoutParams(letterTabParams);
		numTab.setText("数字");
		numTab.setTag(tagNumberTab);
		numTab.setOnClickListener(this);
		numTab.setTextColor(Color.parseColor("#4BA9E5"));
		headerLayout.addView(numTab);
		
		letterTab = new TextView(this.context);
		letterTab.setLayoutParams(symbolTabParams);
		letterTab.setText("字母");
		// Tags 9 and 13 map through keyClickIndex to the switch codes that the mode 0 and mode 3
		// tables handle.
		letterTab.setTag(tagCompactLetterTab);
		letterTab.setOnClickListener(this);
		letterTab.setTextColor(Color.BLACK);
		headerLayout.addView(letterTab);
		
		symbolTab = new TextView(this.context);
		symbolTab.setLayoutParams(numTabParams);
		symbolTab.setText("符号");
		symbolTab.setTag(tagCompactSymbolTab);
		symbolTab.setOnClickListener(this);
		symbolTab.setTextColor(Color.BLACK);
		headerLayout.addView(symbolTab);
		
		// Weight 1 beside keys 8 and 9 makes the confirm key one third of the last row. It shares
		// tag 12 with the number pad's confirm key.
		Button enterKey = new Button(this.context);
		lp1 = new LinearLayout.LayoutParams(0, toPixels(50), 1);
		enterKey.setLayoutParams(lp1);
		label = this.getResources().getString(ResourceUtils.getResId(this.context, "string", "docardaction_enter"));
		enterKey.setText(label);
		  enterKey.setTag(tagNumberOk);
		enterKey.setOnClickListener(this);
		// 键盘的背景
		enterKey.setBackgroundResource(ResourceUtils.getResId(this.context, "drawable", "sq_base_pass_btn_confirm"));
		enterKey.setTextColor(Color.WHITE);
		fourthRow.addView(enterKey);
		// The header replaces the standalone input field of the number pad at the top of the
		// layout.
		this.removeAllViews();
		this.addView(headerLayout);
		this.addView(firstRow);
		this.addView(secondRow);
		this.addView(thirdRow);
		this.addView(fourthRow);
	}

	/**
	 * 构建小写字母键盘
	 */
	@SuppressLint("ResourceAsColor")
	private void buildLowerLetterKeyboard(Context ctx) {

		// Header first, then tabs with the letter tab highlighted. Unlike the uppercase layout,
		// the letter tab here also gets a tag and a click listener.
		buildHeader(ctx);
		
		numTab = new TextView(this.context);
		numTab.setLayoutParams(letterTabParams);
		numTab.setText("数字");
		numTab.setTag(tagNumberTab);
		numTab.setOnClickListener(this);
		numTab.setTextColor(Color.BLACK);
		headerLayout.addView(numTab);
		
		letterTab = new TextView(this.context);
		letterTab.setLayoutParams(symbolTabParams);
		letterTab.setText("字母");
		letterTab.setTag(tagLetterTab);
		letterTab.setOnClickListener(this);
		letterTab.setTextColor(Color.parseColor("#4BA9E5"));
		headerLayout.addView(letterTab);
		
		symbolTab = new TextView(this.context);
		symbolTab.setLayoutParams(numTabParams);
		symbolTab.setText("符号");
		symbolTab.setTag(tagSymbolTab);
		symbolTab.setOnClickListener(this);
		symbolTab.setTextColor(Color.BLACK);
		headerLayout.addView(symbolTab);
		
		// Keyboard
		char[] keybChars = keyChars.substring(10, 36).toCharArray(); // 获取键盘字母

		// 第一行

		LinearLayout firstRow = new LinearLayout(this.context);
		// The 26 letters from keyChars[10..36) are split 10, 9 and 7 across the first three rows.
		firstRow.setOrientation(HORIZONTAL);
		rowParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		firstRow.setLayoutParams(rowParams);
		firstRow.setGravity(Gravity.CENTER_HORIZONTAL);

		String label = "";
		for (int i = 0; i < 10; i++) {
			LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, toPixels(50), 1);
			Button key1 = new Button(this.context);

			key1.setLayoutParams(lp1);
			if (i != 9)
				((ViewGroup.MarginLayoutParams) key1.getLayoutParams()).setMargins(2, 1, 2, 12);
			else
				((ViewGroup.MarginLayoutParams) key1.getLayoutParams()).setMargins(1, 1, 1, 12);
			// Clearing the transformation stops a theme's all-caps button style from showing these
			// lowercase labels in upper case.
			key1.setTransformationMethod(null);
			label = keybChars[i] + "";
			key1.setText(label);
			key1.setTag(i);
			key1.setOnClickListener(this);
			// 键盘的背景
			key1.setBackgroundResource(ResourceUtils.getResId(this.context, "drawable", "sq_base_pass_btn_new"));
			key1.setTextColor(Color.BLACK);
			firstRow.addView(key1);
		}
		// 第二行
		LinearLayout secondRow = new LinearLayout(this.context);
		secondRow.setOrientation(HORIZONTAL);
		rowParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// The 30 px side inset makes the nine-key row narrower than the ten-key row above it.
		rowParams.setMargins(30, 0, 30, 0);
		secondRow.setLayoutParams(rowParams);
		secondRow.setGravity(Gravity.CENTER_HORIZONTAL);

		for (int i = 10; i < 19; i++) {

			Button key = new Button(this.context);
			LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, toPixels(50), 1);

			key.setLayoutParams(lp1);
			if (i != 18)
				((ViewGroup.MarginLayoutParams) key.getLayoutParams()).setMargins(1, 1, 3, 12);
			else
				((ViewGroup.MarginLayoutParams) key.getLayoutParams()).setMargins(1, 1, 1, 12);
			key.setTransformationMethod(null);
			label = keybChars[i] + "";
			key.setText(label);
			key.setTag(i);
			key.setOnClickListener(this);
			// 键盘的背景
			key.setBackgroundResource(ResourceUtils.getResId(this.context, "drawable", "sq_base_pass_btn_new"));
			key.setTextColor(Color.BLACK);

			secondRow.addView(key);
		}
		// 第三行
		LinearLayout thirdRow = new LinearLayout(this.context);
		thirdRow.setOrientation(HORIZONTAL);
		rowParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		thirdRow.setLayoutParams(rowParams);

		Button shiftKey = new Button(this.context);
		
		
		// shift 键
		LinearLayout.LayoutParams	 lp = new LinearLayout.LayoutParams(0, toPixels(50), 1.5f);
		// Shift at 1.5, seven keys at 1 and delete at 1.5 add up to 10, the same total as the
		// ten-key first row.
		shiftKey.setLayoutParams(lp);
		((ViewGroup.MarginLayoutParams) shiftKey.getLayoutParams()).setMargins(1, 1, 4, 12);
		shiftKey.setTag(tagShift);
		shiftKey.setOnClickListener(this);
		// 键盘的背景
		shiftKey.setBackgroundResource(ResourceUtils.getResId(this.context, "drawable", "sq_base_shift_normal"));
		shiftKey.setTextColor(Color.WHITE);
		thirdRow.addView(shiftKey);

		for (int i = 19; i < 26; i++) {
			Button keyButton = new Button(this.context);
			 lp = new LinearLayout.LayoutParams(0, toPixels(50), 1);
			keyButton.setLayoutParams(lp);
			if (i != 25)
				((ViewGroup.MarginLayoutParams) keyButton.getLayoutParams()).setMargins(1, 1, 3, 12);
			else
				((ViewGroup.MarginLayoutParams) keyButton.getLayoutParams()).setMargins(1, 1, 4, 12);

			keyButton.setTransformationMethod(null);
			label = keybChars[i] + "";
			keyButton.setText(label);
			// Letter tags jump over 20 (tagShift) and 21 (tagNumberTab). For example, index 20 is
			// tagged 22 and index 25 is tagged 27.
			if (i > 19) {
				keyButton.setTag(i + 2);
			} else {
				keyButton.setTag(i);
			}
			keyButton.setOnClickListener(this);
			// 键盘的背景
			keyButton.setBackgroundResource(ResourceUtils.getResId(this.context, "drawable", "sq_base_pass_btn_new"));
			keyButton.setTextColor(Color.BLACK);
			thirdRow.addView(keyButton);
		}

		// Delete Button
		Button deleteKey = new Button(this.context);
		 lp = new LinearLayout.LayoutParams(0, toPixels(50), 1.5f);
		deleteKey.setLayoutParams(lp);
		((ViewGroup.MarginLayoutParams) deleteKey.getLayoutParams()).setMargins(1, 1, 3, 12);
		// Tag 28 follows the last letter tag, 27.
		deleteKey.setTag(tagLetterDelete);
		deleteKey.setOnClickListener(this);
		// 键盘的背景
		deleteKey.setBackgroundResource(ResourceUtils.getResId(this.context, "drawable", "sq_base_letter_del"));

		thirdRow.addView(deleteKey);

		// 第4行

		LinearLayout fourthRow = new LinearLayout(this.context);
		fourthRow.setOrientation(HORIZONTAL);
		rowParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		fourthRow.setLayoutParams(rowParams);
		 // The label button at weight 3 and confirm at weight 1 give confirm about a quarter of
		 // the row.
		 lp = new LinearLayout.LayoutParams(0, toPixels(50), 3);
		LinearLayout.LayoutParams lp1  = new LinearLayout.LayoutParams(0, toPixels(50), 1);
		// This button has no tag and no listener, so clicking it never reaches onClick.
		Button titleTabButton = new Button(this.context);
		titleTabButton.setLayoutParams(lp);
		((ViewGroup.MarginLayoutParams) titleTabButton.getLayoutParams()).setMargins(0, 0, 10, 0);

		// setText with an int resolves it as a string resource id.
		titleTabButton.setText(ResourceUtils.getResId(this.context, "string", "passwordkey_title"));
		titleTabButton.setBackgroundResource(ResourceUtils.getResId(this.context, "drawable", "sq_base_pass_btn_new"));
		titleTabButton.setTextColor(Color.BLACK);
		fourthRow.addView(titleTabButton);

		Button enterKey = new Button(this.context);
		enterKey.setLayoutParams(lp1);

		label = getResources().getString(ResourceUtils.getResId(this.context, "string", "docardaction_enter"));
		enterKey.setText(label);
		enterKey.setTag(tagLetterOk);
		fourthRow.addView(enterKey);
		enterKey.setOnClickListener(this);
		// 键盘的背景
		enterKey.setBackgroundResource(ResourceUtils.getResId(this.context, "drawable", "sq_base_pass_btn_confirm"));
		enterKey.setTextColor(Color.WHITE);
		
		this.removeAllViews();
		this.addView(headerLayout);
		this.addView(firstRow);
		this.addView(secondRow);
		this.addView(thirdRow);
		this.addView(fourthRow);
	}

	/**
	 * 构建符号键盘
	 */
	@SuppressLint("ResourceAsColor")
	private void buildSymbolKeyboard(Context ctx) {
		
		// The symbol tabs get their own tags (33, 34), which specialCharClickIndex maps to the -6
		// and -7 codes handled in mode 4.
		buildHeader(ctx);

		numTab = new TextView(this.context);
		numTab.setLayoutParams(letterTabParams);
		numTab.setText("数字");
		numTab.setTag(tagSymbolNumberTab);
		numTab.setOnClickListener(this);
		numTab.setTextColor(Color.BLACK);
		headerLayout.addView(numTab);
		
		letterTab = new TextView(this.context);
		letterTab.setLayoutParams(symbolTabParams);
		letterTab.setText("字母");
		letterTab.setTag(tagSymbolLetterTab);
		letterTab.setOnClickListener(this);
		letterTab.setTextColor(Color.BLACK);
		headerLayout.addView(letterTab);
		
		// The current tab has no tag and no listener, since onClick would fail unboxing a missing
		// tag.
		symbolTab = new TextView(this.context);
		symbolTab.setLayoutParams(numTabParams);
		symbolTab.setText("符号");
		symbolTab.setTextColor(Color.parseColor("#4BA9E5"));
		headerLayout.addView(symbolTab);

		// The 32 symbols from keyChars[36..68) are split 9, 9, 7 and 7 across the four rows,
		// tagged 0–31.
		char[] keybChars = keyChars.substring(36, 68).toCharArray();
		// 第一行
		LinearLayout firstRow = new LinearLayout(this.context);
		firstRow.setOrientation(HORIZONTAL);
		rowParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		firstRow.setLayoutParams(rowParams);
		firstRow.setGravity(Gravity.CENTER_HORIZONTAL);

		String label = "";
		for (int i = 0; i < 9; i++) {

			Button keyButton = new Button(this.context);
			LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, toPixels(50), 1);
			keyButton.setLayoutParams(lp1);
			if (i != 8)
				((ViewGroup.MarginLayoutParams) keyButton.getLayoutParams()).setMargins(2, 1, 9, 12);
			else
				((ViewGroup.MarginLayoutParams) keyButton.getLayoutParams()).setMargins(1, 1, 5, 12);
			label = keybChars[i] + "";
			keyButton.setText(label);
			keyButton.setTag(i);
			keyButton.setOnClickListener(this);
			// 键盘的背景
			keyButton.setBackgroundResource(ResourceUtils.getResId(this.context, "drawable", "sq_base_pass_btn_new"));
			keyButton.setTextColor(Color.BLACK);
			firstRow.addView(keyButton);
		}
		// 第2行
		LinearLayout secondRow = new LinearLayout(this.context);
		secondRow.setOrientation(HORIZONTAL);
		rowParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		secondRow.setLayoutParams(rowParams);
		secondRow.setGravity(Gravity.CENTER_HORIZONTAL);

		for (int i = 9; i < 18; i++) {

			Button keyButton = new Button(this.context);

			LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, toPixels(50), 1);
			keyButton.setLayoutParams(lp1);

			if (i != 17)
				((ViewGroup.MarginLayoutParams) keyButton.getLayoutParams()).setMargins(1, 1, 9, 12);
			else

				((ViewGroup.MarginLayoutParams) keyButton.getLayoutParams()).setMargins(1, 1, 5, 12);
			label = keybChars[i] + "";
			keyButton.setText(label);
			keyButton.setTag(i);
			keyButton.setOnClickListener(this);
			// 键盘的背景
			keyButton.setBackgroundResource(ResourceUtils.getResId(this.context, "drawable", "sq_base_pass_btn_new"));
			keyButton.setTextColor(Color.BLACK);

			secondRow.addView(keyButton);
		}
		// 第三行
		LinearLayout thirdRow = new LinearLayout(this.context);
		thirdRow.setOrientation(HORIZONTAL);
		rowParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		thirdRow.setLayoutParams(rowParams);

		// Seven keys at weight 1 plus delete at 2.2 give this row a total weight of 9.2.
		for (int i = 18; i < 25; i++) {
			Button keyButton = new Button(this.context);
			LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(0, toPixels(50), 1);
			keyButton.setLayoutParams(lp1);
			
				((ViewGroup.MarginLayoutParams) keyButton.getLayoutParams()).setMargins(1, 1, 9, 12);
		
			label = keybChars[i] + "";
			keyButton.setText(label);
			keyButton.setBackgroundResource(ResourceUtils.getResId(this.context, "drawable", "sq_base_pass_btn_new"));
			keyButton.setTextColor(Color.BLACK);
			keyButton.setTag(i);
			keyButton.setOnClickListener(this);
			thirdRow.addView(keyButton);
		}

		// 3rd row element
		Button deleteKeyButton = new Button(this.context);
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(0, toPixels(50), 2.2f);
		deleteKeyButton.setLayoutParams(lp1);
		((ViewGroup.MarginLayoutParams) deleteKeyButton.getLayoutParams()).setMargins(1, 1, 3, 12);
		// Tag 32 follows the last symbol tag, 31.
		deleteKeyButton.setTag(tagSymbolDelete);
		deleteKeyButton.setOnClickListener(this);
		// 键盘的背景
		deleteKeyButton.setBackgroundResource(ResourceUtils.getResId(this.context, "drawable", "sq_base_symbols_del"));
		deleteKeyButton.setTextColor(Color.WHITE);

		thirdRow.addView(deleteKeyButton);

		// 第四行

		LinearLayout fourthRow = new LinearLayout(this.context);
		fourthRow.setOrientation(HORIZONTAL);
		rowParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		fourthRow.setLayoutParams(rowParams);

		for (int i = 25; i < 32; i++) {
			Button keyButton = new Button(this.context);
			lp1 = new LinearLayout.LayoutParams(0, toPixels(50), 1);
			keyButton.setLayoutParams(lp1);
			
				((ViewGroup.MarginLayoutParams) keyButton.getLayoutParams()).setMargins(1, 1, 9, 12);
			
			label = keybChars[i] + "";
			keyButton.setText(label);
			keyButton.setTag(i);
			keyButton.setOnClickListener(this);
			// 键盘的背景
			keyButton.setBackgroundResource(ResourceUtils.getResId(this.context, "drawable", "sq_base_pass_btn_new"));
			keyButton.setTextColor(Color.BLACK);

			fourthRow.addView(keyButton);
		}

		// 第四行最后一个元素
		Button okButton = new Button(this.context);
		// Confirm takes the same 2.2 weight as delete, matching the seven keys in the third row.
		lp1 = new LinearLayout.LayoutParams(0, toPixels(50), 2.2f);	
		okButton.setLayoutParams(lp1);

		label = getResources().getString(ResourceUtils.getResId(this.context, "string", "docardaction_enter"));
		okButton.setText(label);
		okButton.setTag(tagSymbolOk);
		fourthRow.addView(okButton);
		okButton.setOnClickListener(this);
		// 键盘的背景
		okButton.setBackgroundResource(ResourceUtils.getResId(this.context, "drawable", "sq_base_pass_btn_confirm"));
		okButton.setTextColor(Color.WHITE);
		
		this.removeAllViews();
		this.addView(headerLayout);
		this.addView(firstRow);
		this.addView(secondRow);
		this.addView(thirdRow);
		this.addView(fourthRow);
	}

	/**
	 * 删除一个字符
	 */
	private void deleteChar() {
		// Removes the one character before the cursor. This changes only the shown text; the
		// entered length tracked through keyIndex is not changed here.
		int cursorPos = cursorPosition(inputField);
		if (cursorPos > 0) {

			inputField.getText().delete(cursorPos - 1, cursorPos);
		}

	}

	/**
	 * 构建大写字母键盘
	 */
	private void buildUpperLetterKeyboard(Context ctx) {
		// Same row structure and tags as the lowercase layout, with the letters upper-cased.
		buildHeader(ctx);
		// Keyboard
		this.rowParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Upper-casing the slice changes only the labels. Tags are still positions, and
		// BigEngKeyClickIndex maps them.
		char[] keybChars = keyChars.substring(10, 36).toUpperCase(Locale.CHINESE).toCharArray(); // 获取键盘字母
		// 第一行
		LinearLayout firstRow = new LinearLayout(this.context);
		firstRow.setOrientation(HORIZONTAL);
		firstRow.setGravity(Gravity.CENTER_HORIZONTAL);
		firstRow.setLayoutParams(rowParams);
		String label = "";
		for (int i = 0; i < 10; i++) {
			Button key = new Button(this.context);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, toPixels(50), 1);
			key.setLayoutParams(lp);
			if (i != 9) {
				((ViewGroup.MarginLayoutParams) key.getLayoutParams()).setMargins(2, 1, 2, 12);
			} else {
				((ViewGroup.MarginLayoutParams) key.getLayoutParams()).setMargins(1, 1, 1, 12);
			}
			label = keybChars[i] + "";
			key.setText(label);
			key.setTag(i);
			key.setOnClickListener(this);
			// 键盘的背景
			key.setBackgroundResource(ResourceUtils.getResId(this.context, "drawable", "sq_base_pass_btn_new"));
			key.setTextColor(Color.BLACK);

			firstRow.addView(key);
		}
		// 第二行
		LinearLayout secondRow = new LinearLayout(this.context);
		secondRow.setOrientation(HORIZONTAL);
		rowParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		rowParams.setMargins(30, 0, 30, 0);
		secondRow.setLayoutParams(rowParams);
		secondRow.setGravity(Gravity.CENTER_HORIZONTAL);

		for (int i = 10; i < 19; i++) {
			Button key = new Button(this.context);

			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, toPixels(50), 1);
			key.setLayoutParams(lp);
			if (i != 18) {
				((ViewGroup.MarginLayoutParams) key.getLayoutParams()).setMargins(1, 1, 3, 12);
			} else {
				((ViewGroup.MarginLayoutParams) key.getLayoutParams()).setMargins(1, 1, 1, 12);
			}
			label = keybChars[i] + "";
			key.setText(label);
			key.setTag(i);
			key.setOnClickListener(this);
			// 键盘的背景
			key.setBackgroundResource(ResourceUtils.getResId(this.context, "drawable", "sq_base_pass_btn_new"));
			key.setTextColor(Color.BLACK);
			secondRow.addView(key);
		}
		// 第三行
		LinearLayout thirdRow = new LinearLayout(this.context);
		thirdRow.setOrientation(HORIZONTAL);
		rowParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		thirdRow.setLayoutParams(rowParams);

		// Shift
		Button shiftKey = new Button(this.context);
		
		LinearLayout.LayoutParams	 lp = new LinearLayout.LayoutParams(0, toPixels(50), 1.5f);
		shiftKey.setLayoutParams(lp);
		((ViewGroup.MarginLayoutParams) shiftKey.getLayoutParams()).setMargins(1, 1, 4, 12);

		// In mode 2 this shift key's code (-5) goes back to the lowercase layout.
		shiftKey.setTag(tagShift);
		shiftKey.setOnClickListener(this);
		// 键盘的背景
		shiftKey.setBackgroundResource(ResourceUtils.getResId(this.context, "drawable", "sq_base_big_shift"));
		thirdRow.addView(shiftKey);
		for (int i = 19; i < 26; i++) {
			Button key = new Button(this.context);
			LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(0, toPixels(50), 1);
			key.setLayoutParams(lp1);
			if (i != 25) {
				((ViewGroup.MarginLayoutParams) key.getLayoutParams()).setMargins(1, 1, 3, 12);
			} else {
				((ViewGroup.MarginLayoutParams) key.getLayoutParams()).setMargins(1, 1, 4, 12);
			}
			label = keybChars[i] + "";
			key.setText(label);
			// Same skip over tags 20 and 21 as in the lowercase layout.
			if (i > 19)
				key.setTag(i + 2);
			else
				key.setTag(i);
			key.setOnClickListener(this);
			// 键盘的背景
			key.setBackgroundResource(ResourceUtils.getResId(this.context, "drawable", "sq_base_pass_btn_new"));
			key.setTextColor(Color.BLACK);
			thirdRow.addView(key);
		}

		// Delete Button
		Button deleteKeyButton = new Button(this.context);
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(0, toPixels(50), 1.5f);
		deleteKeyButton.setLayoutParams(lp1);
		((ViewGroup.MarginLayoutParams) deleteKeyButton.getLayoutParams()).setMargins(1, 1, 3, 12);

		deleteKeyButton.setTag(tagLetterDelete);
		deleteKeyButton.setOnClickListener(this);
		// 键盘的背景
		deleteKeyButton.setBackgroundResource(ResourceUtils.getResId(this.context, "drawable", "sq_base_letter_del"));
		deleteKeyButton.setTextColor(Color.WHITE);
		thirdRow.addView(deleteKeyButton);

		// 第四行

		LinearLayout fourthRow = new LinearLayout(this.context);
		fourthRow.setOrientation(HORIZONTAL);
		rowParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		fourthRow.setLayoutParams(rowParams);

		
		
		lp = new LinearLayout.LayoutParams(0, toPixels(50), 3);
		LinearLayout.LayoutParams lp11  = new LinearLayout.LayoutParams(0, toPixels(50), 1);
		Button titleTabButton = new Button(this.context);
		titleTabButton.setLayoutParams(lp);
		((ViewGroup.MarginLayoutParams) titleTabButton.getLayoutParams()).setMargins(0, 0, 10, 0);
	
		titleTabButton.setText(ResourceUtils.getResId(this.context, "string", "passwordkey_title"));
		titleTabButton.setBackgroundResource(ResourceUtils.getResId(this.context, "drawable", "sq_base_pass_btn_new"));
		titleTabButton.setTextColor(Color.BLACK);
		fourthRow.addView(titleTabButton);

		// The tabs are added after the rows are built, but they still land in the header because
		// headerLayout was created at the start.
		numTab = new TextView(this.context);
		numTab.setLayoutParams(letterTabParams);
		numTab.setText("数字");
		numTab.setTag(tagNumberTab);
		numTab.setOnClickListener(this);
		numTab.setTextColor(Color.BLACK);
		headerLayout.addView(numTab);

		// The letter tab is the current one, so it gets no tag and no listener.
		letterTab = new TextView(this.context);
		letterTab.setLayoutParams(symbolTabParams);
		letterTab.setText("字母");
		letterTab.setTextColor(Color.parseColor("#4BA9E5"));
		headerLayout.addView(letterTab);

		symbolTab = new TextView(this.context);
		symbolTab.setLayoutParams(numTabParams);
		symbolTab.setText("符号");
		symbolTab.setTag(tagSymbolTab);
		symbolTab.setOnClickListener(this);
		symbolTab.setTextColor(Color.BLACK);
		headerLayout.addView(symbolTab);
		
		Button enterKey = new Button(this.context);
		enterKey.setLayoutParams(lp11);

		label = getResources().getString(ResourceUtils.getResId(this.context, "string", "docardaction_enter"));
		enterKey.setText(label);
		enterKey.setTag(tagLetterOk);
		enterKey.setOnClickListener(this);
		// 键盘的背景
		enterKey.setBackgroundResource(ResourceUtils.getResId(this.context, "drawable", "sq_base_pass_btn_confirm"));
		enterKey.setTextColor(Color.WHITE);
		fourthRow.addView(enterKey);
		this.removeAllViews();
		this.addView(headerLayout);
		this.addView(firstRow);
		this.addView(secondRow);
		this.addView(thirdRow);
		this.addView(fourthRow);
	}

	/**
	 * 构建标题部分
	 */
	@SuppressLint("ResourceAsColor")
	private void buildHeader(Context ctx) {
		// A horizontal row holding the input field and, once a builder adds them, three tabs.
		this.headerLayout = new LinearLayout(this.context);
		this.headerLayout.setOrientation(HORIZONTAL);
		rowParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		this.headerLayout.setLayoutParams(rowParams);
		// The field takes weight 4 against three tabs at 1 each, giving it 4/7 of the header
		// width.
		LinearLayout.LayoutParams inputparams = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT,4.0f);
		this.letterTabParams = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
		this.symbolTabParams = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
		this.numTabParams = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
		
		inputparams.setMargins(10, 0, 0, 10);
		letterTabParams.setMargins(5, 0, 0, 10);
	
		symbolTabParams.setMargins(0, 0, 0, 10);
		numTabParams.setMargins(0, 0, 0, 10);
		// Input Field
		inputField = new EditText(this.context);
		// A new EditText each time, so a show method must read the old text before rebuilding and
		// copy it in afterwards.
		inputField.setLayoutParams(inputparams);
		inputField.setSingleLine(true);
		inputField.setInputType(InputType.TYPE_NULL);
		inputField.setBackgroundResource(ResourceUtils.getResId(ctx, "drawable", "sq_base_solvetec_pass_textview_new"));
		headerLayout.addView(inputField);
	}

	/**
	 * Stores the entity from SolvetecKeyboard, overwrites its text with the field's shown text,
	 * then notifies the OK listener if one is set.
	 */
	private void setPswdEntity(PswdEntity pswdEntity) {
		this.pswdEntity = pswdEntity;
		this.pswdEntity.setText(this.getText());
		if (okListener != null) {
			okListener.onOk(this.pswdEntity);
		}
	}

	/**
	 * Mode 0 but the compact builder, so later clicks go through keyClickIndex and the shared mode
	 * 0/3 table.
	 */
	public void showNumberPad() {
		keyboardMode = 0;
		// Read before rebuilding, because the rebuild replaces inputField with an empty one.
		String savedText = inputField.getText().toString();
		buildCompactKeyboard(this.context);
		// Since the new field is empty, appending restores the previous text exactly.
		inputField.append(savedText);
		inputField.requestFocus();
	}

	public void showLowerLetters() {
		keyboardMode = 1;
		String savedText = inputField.getText().toString();
		buildLowerLetterKeyboard(this.context);
		inputField.append(savedText);
		inputField.requestFocus();
	}

	public void showSymbols() {
		keyboardMode = 4;
		String savedText = inputField.getText().toString();
		buildSymbolKeyboard(this.context);
		inputField.append(savedText);
		inputField.requestFocus();
	}

	public void showUpperLetters() {
		keyboardMode = 2;
		String savedText = inputField.getText().toString();
		buildUpperLetterKeyboard(this.context);
		inputField.append(savedText);
		inputField.requestFocus();
	}

	/**
	 * Null until the first confirm; after that it returns the entity given to the OK listener.
	 */
	public PswdEntity getPswdEntity() {
		return pswdEntity;
	}

	/**
	 * Returns the text as shown, which is asterisks when showPlainText is false.
	 */
	public String getText() {
		return inputField.getText().toString();
	}

	@Override
	public void onClick(View v) {
		// Each view given this listener must carry an Integer tag, because the unboxing here fails
		// on a missing tag.
		int tag = (Integer) v.getTag();
		// The close key notifies the cancel listener but does not return, so its tag still goes
		// through the mapping below.
		if (tag == 1000) {
			if (cancelListener != null) {
				cancelListener.onCancel();
			}
		}

		// Modes 0 and 3 both fall to keyClickIndex. keyboardMode is set before each rebuild, so
		// the mapping always matches the layout on screen.
		if (keyboardMode == 1) {
			onKeyPressed(keyboard.engKeyClickIndex(tag), v);
		} else if (keyboardMode == 2) {
			onKeyPressed(keyboard.BigEngKeyClickIndex(tag), v);
		} else if (keyboardMode == 4) {
			onKeyPressed(keyboard.specialCharClickIndex(tag), v);
		} else {
			onKeyPressed(keyboard.keyClickIndex(tag), v);
		}
	}

	/**
	 * Both listeners are optional; every call site checks for null first.
	 */
	private OnCancelListener cancelListener;
	private OnOkListener okListener;

	/**
	 * Called when the close key with tag 1000 is clicked.
	 */
	public interface OnCancelListener {
		public void onCancel();
	}

	/**
	 * Receives the entity after its text has been set to the field's shown text.
	 */
	public interface OnOkListener {
		public void onOk(PswdEntity pswdEntity);
	}

	/**
	 * Replaces any earlier cancel listener; null turns cancel notification off.
	 */
	public void setOnCancelListener(OnCancelListener listener) {
		this.cancelListener = listener;
	}

	/**
	 * Replaces any earlier OK listener; null turns OK notification off.
	 */
	public void setOnOKClickListener(OnOkListener l) {
		this.okListener = l;
	}
}

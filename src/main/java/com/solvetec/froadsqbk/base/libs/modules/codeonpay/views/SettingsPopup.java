/*
 * Bottom sheet with a settings action and a cancel text. Construction dims the activity window at
 * once, and dismiss restores full opacity. Tapping settings closes the sheet and then reports
 * operation result 0 with no order number; cancel only closes it.
 */
package com.solvetec.froadsqbk.base.libs.modules.codeonpay.views;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solvetec.froadsqbk.base.libs.R;
import com.solvetec.froadsqbk.base.libs.views.BaseActivity;

/**
 * 设置弹出框类
 * 
 */
public class SettingsPopup extends PopupWindow implements View.OnClickListener
{
	private CodeOnPayActivity	activity;
	private TextView settingButton;								// "设置"按鈕
	private TextView			cancelText;									// "取消"文本区域
	
	public SettingsPopup( BaseActivity activity )
	{
		// The cast throws a ClassCastException unless the activity passed in is a
		// CodeOnPayActivity.
		this.activity = ( CodeOnPayActivity ) activity;
		LayoutInflater inflater	= ( LayoutInflater ) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate( R.layout.sq_code_on_pay_setting, null );
		settingButton = ( TextView ) view.findViewById( R.id.code_on_pay_setting );
		cancelText = ( TextView ) view.findViewById( R.id.code_on_pay_setting_cancel );
		cancelText.setOnClickListener( this );
		settingButton.setOnClickListener( this );
		setContentView(view);
		initPopup();
	}
	
	//添加透明度
	private void setWindowAlpha(float f)
	{
		WindowManager.LayoutParams lp = this.activity.getWindow().getAttributes();
		lp.alpha = f;
		// Only an exact 1f clears the dim flag; any lower value sets it.
		if (f == 1f)
		{ // 不是透明状态
			this.activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND); // 清除
		}
		else
		{// 透明状态
			this.activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);// 设置
		}
		this.activity.getWindow().setAttributes(lp);
	}
	
	private void initPopup()
	{
		this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.codeOnPayPopUpAnimation);
		// 设置弹出窗体可点击
		this.setOutsideTouchable(true);
		// Focusable and outside-touchable with a ColorDrawable background, so a tap outside or the
		// back key closes the sheet.
		this.setFocusable(true);
		this.setBackgroundDrawable(new ColorDrawable());
		// 显示弹出框时令主界面灰化
		this.setWindowAlpha(0.5f);
		// PopupWindow布局发生改变后刷新
		this.update();
	}
	
	public void showPopup()
	{
		// Anchored to the bottom of the decor view, and it spans the full width set in initPopup.
		this.showAtLocation(this.activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
	}

	@Override
	public void dismiss()
	{
		super.dismiss();
		setWindowAlpha(1f);
	}

	@Override
	public void onClick(View v)
	{
		int id = v.getId();
		if(id == R.id.code_on_pay_setting )
		{
			// Dismissing first undims the window before the result goes to the activity.
			this.dismiss();
			this.activity.sendOperationResult("0", null);
		}
		else if(id == R.id.code_on_pay_setting_cancel )
		{
			this.dismiss();
		}
	}
}

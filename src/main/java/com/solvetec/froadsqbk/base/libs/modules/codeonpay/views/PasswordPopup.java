/*
 * Password popup for paying by code; touching its field opens the password keyboard. Building the
 * popup already disables the activity's views and dims its window before showPopup runs, and
 * dismiss undoes both, so each instance must be dismissed to restore the screen. Forgot-password
 * reports an operation result with the order number, and cancel asks for confirmation before
 * cancelling the order.
 */
package com.solvetec.froadsqbk.base.libs.modules.codeonpay.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.solvetec.froadsqbk.base.libs.R;
import com.solvetec.froadsqbk.base.libs.utils.DeviceUtils;
import com.solvetec.froadsqbk.base.libs.utils.DialogBuilder;

public class PasswordPopup extends PopupWindow implements View.OnClickListener
{
	CodeOnPayActivity activity;
	private EditText	pwdEdit;
	private Button cancelButton;
	
	@TargetApi(3)
	public PasswordPopup( CodeOnPayActivity activity )
	{
		this.activity = activity;
		LayoutInflater inflater	= (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.sq_code_on_pay_pwd_pop, null);
		pwdEdit = (EditText)view.findViewById(R.id.code_on_pay_pwd_edt);
		// TYPE_NULL keeps the system soft keyboard from opening, so entry goes through the
		// keyboard that the touch listener opens.
		pwdEdit.setInputType(InputType.TYPE_NULL);
		cancelButton = (Button)view.findViewById(R.id.code_on_pay_order_cancel);
		view.findViewById(R.id.code_on_pay_forget_pwd).setOnClickListener( this );
		cancelButton.setOnClickListener( this );
		setContentView(view);
		
		initPopup();
		
		// 密码框Touch事件处理
		pwdEdit.setOnTouchListener( new PasswordFieldTouchListener( this ) );
	}
	
	//添加透明度
	private void setWindowAlpha(float f)
	{
		WindowManager.LayoutParams lp = this.activity.getWindow().getAttributes();
		lp.alpha = f;
		// Only exactly 1f clears the dim flag; any other value adds it.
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
	
	@TargetApi(4)
	private void initPopup()
	{
		// 此处获得屏幕宽度以便于设定宽度
		int screenWidth = DeviceUtils.getScreenWidth(this.activity) * 14/15;
		// Multiplying before dividing keeps integer precision: a 1080-pixel screen gives
		// 1080*14/15 = 1008.
		this.setWidth(screenWidth);
		this.setHeight( WindowManager.LayoutParams.WRAP_CONTENT );
		// 设置弹出窗体可点击
		this.setFocusable(false);
		// Neither focusable nor outside-touchable, so outside taps and the back key do not close
		// it; it closes only through dismiss.
		this.setOutsideTouchable(false);
		this.setTouchable(true);
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.codeOnPayPopUpAnimation);
		// 显示弹出框时令主界面不可操作
		this.activity.setViewTreeEnabled( this.activity.getWindow().getDecorView().getRootView(), false );
		// 显示弹出框时令主界面灰化
		this.setWindowAlpha(0.5f);
		// PopupWindow布局发生改变后刷新
		this.update();
	}
	
	public void showPopup()
	{
		// The negative y offset lifts the popup above centre by a fifteenth of the screen height,
		// for example 128 pixels on a 1920-pixel screen.
		int screenHeight = DeviceUtils.getScreenHeight(this.activity) * 1/15;
		this.showAtLocation(this.activity.getWindow().getDecorView(), Gravity.CENTER, 0, -screenHeight);
	}

	protected void showConfirmDialog(String message)
	{
		// Button labels are passed as null; the positive button cancels the order and the negative
		// one does nothing.
		new DialogBuilder(this.activity).create().setMessage( message )
			.setPositiveButton( null, new CancelOrderConfirmListener( this ) ).setNegativeButton( null, new CancelDialogNoOpListener( this ) ).show();
	}

	@Override
	public void dismiss()
	{
		super.dismiss();
		setWindowAlpha(1f);
		this.activity.setViewTreeEnabled( this.activity.getWindow().getDecorView().getRootView(), true );
	}

	@Override
	public void onClick(View v)
	{
		int id = v.getId();
		if( id == R.id.code_on_pay_forget_pwd )
		{		
			this.activity.sendOperationResult("3", this.activity.getOrderNum());
		}
		else if( id == R.id.code_on_pay_order_cancel )
		{
			this.showConfirmDialog( this.activity.getResources().getString( R.string.sq_code_on_pay_cancel_order_tip ) );			
		}
	}
}

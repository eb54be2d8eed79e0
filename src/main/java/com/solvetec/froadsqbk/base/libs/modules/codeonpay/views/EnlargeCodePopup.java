/*
 * Shows the payment code enlarged in a full-screen popup: a square QR code when type is 1,
 * otherwise a barcode turned 90 degrees with its text beneath. The constructor makes a tap
 * anywhere on the layout dismiss the popup, draws the code with refreshViews, then sizes the
 * window with configurePopup. setCode swaps the code and redraws it with the same type.
 */
package com.solvetec.froadsqbk.base.libs.modules.codeonpay.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solvetec.froadsqbk.base.libs.R;
import com.solvetec.froadsqbk.base.libs.utils.QrCodeUtils;
import com.solvetec.froadsqbk.base.libs.utils.DeviceUtils;
import com.solvetec.froadsqbk.base.libs.views.BaseActivity;

/**
 * Functions: 条形码/二维码放大显示
 */
public class EnlargeCodePopup extends PopupWindow
{
	private BaseActivity activity;
	public int type;	// 1代表二维码，其他代表条形码
	public String code;
	private ImageView codeImage;	// 二维码图片区域 
	private TextView barCodeText;	// 条形码文本
	private LinearLayout enlargeLayout;
	
	public EnlargeCodePopup(BaseActivity activity, int type, String code)
	{
		this.activity = activity;
		this.type = type;			
		this.code = code;
		LayoutInflater inflater	= (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.sq_code_on_pay_enlarge_pop, null);  
		setContentView(view);
		codeImage = (ImageView)view.findViewById(R.id.code_on_pay_code_img);
		barCodeText = (TextView)view.findViewById(R.id.code_on_pay_bar_code_txt);
		enlargeLayout = (LinearLayout)view.findViewById(R.id.code_on_pay_enlarge_layout);
		enlargeLayout.setOnClickListener( new EnlargePopupClickListener( this ) );
		
		refreshViews();
		configurePopup();
	}
	
	// 生成格式化条形码显示字符串
	private String formatWithSpaces(String codeText)
	{
		StringBuffer formated = new StringBuffer(codeText);
		// Each insert shifts later positions, so offsets 4, 9, 14 and 19 put a space after each of
		// the first four groups of four. For example, 1234567890123456789012 (22 characters)
		// becomes 1234 5678 9012 3456 789012, while codes of 20 characters or fewer come back
		// unchanged.
		if(code.length() > 20)
		{
			formated.insert(4, " ");
			formated.insert(9, " "); 
			formated.insert(14, " ");
			formated.insert(19, " ");
		}
		return formated.toString();
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void refreshViews()
	{
		int screenWidth = Math.abs(DeviceUtils.getScreenWidth(activity));
		int screenHeight = Math.abs(DeviceUtils.getScreenHeight(activity));
		
		if( this.type == 1 )
		{
			try
			{
				// 二维码图片去屏宽正方形
				Bitmap qrBmp = QrCodeUtils.createQrCode(code, screenWidth, screenWidth);
				codeImage.setImageBitmap(qrBmp);
			}
			catch(com.google.zxing.WriterException e)
			{
				// On a WriterException the image keeps whatever bitmap it showed before, and only
				// the stack trace is printed.
				e.printStackTrace();
			}
			barCodeText.setVisibility(View.GONE);
		}
		else
		{
			// On a 1080x1920 screen the barcode bitmap is 1920 wide and 540 high.
			try
			{
				// 条形码宽度铺满屏幕（因为是横放，所以屏高作为屏宽），高度为屏宽二分之一
				Bitmap editBitmap = QrCodeUtils.createBarcode(code, screenHeight, screenWidth/2);
				codeImage.setImageBitmap(editBitmap);
			}
			catch(com.google.zxing.WriterException e)
			{
				e.printStackTrace();
			}	
			barCodeText.setText( formatWithSpaces(code) );	// 显示格式化（每4个字符后空格）后的条形码文本
			
			// The 90-degree turn is why the screen height serves as the barcode width; setRotation
			// exists only from API 11, which the TargetApi annotation covers.
			enlargeLayout.setRotation(90);

			barCodeText.setVisibility(View.VISIBLE);
		}
	}
	
	private void configurePopup()
	{
		this.setTouchable(true);
		this.setFocusable(true);
		// A non-null background, together with focusable and outside-touchable, lets a tap outside
		// or the back key dismiss the popup on older platform versions.
		this.setBackgroundDrawable(new BitmapDrawable());
		this.setOutsideTouchable(true);
		
		this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		this.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
	}
	
	public void show()
	{
		this.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
	}	
	
	public void setCode(String toCode)
	{
		this.code = toCode;
		refreshViews();
	}
}

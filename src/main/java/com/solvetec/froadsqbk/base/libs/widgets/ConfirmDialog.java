/*
 * A dialog with a title, a message, and cancel and confirm buttons, all set in the constructor.
 * Listeners can be attached later. The dialog listens to both buttons itself: it dismisses first,
 * then calls the listener for the tapped button. A missing listener only dismisses.
 */
package com.solvetec.froadsqbk.base.libs.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.solvetec.froadsqbk.base.libs.R;

/**
 * 带标题、内容、取消和确定两个按钮的对话框，点击按钮先关闭对话框再回调
 */
public class ConfirmDialog extends Dialog implements View.OnClickListener {
    private View.OnClickListener confirmListener;
    private View.OnClickListener cancelListener;

    /**
     * @param cancelable 是否允许返回键或点击外部关闭
     */
    public ConfirmDialog(Context context, String title, String message,
            String cancelText, String confirmText, boolean cancelable) {
        // The style and layout are fixed, so only the texts and the cancelable flag vary.
        super(context, R.style.PermissionDialog);
        setContentView(R.layout.sq_base_dialog_reqpermission);
        ((TextView) findViewById(R.id.sq_dialog_title_text)).setText(title);
        ((TextView) findViewById(R.id.sq_dialog_content_text)).setText(message);
        TextView cancelButton = (TextView) findViewById(R.id.sq_base_dialog_left_btn);
        cancelButton.setText(cancelText);
        cancelButton.setOnClickListener(this);
        TextView confirmButton = (TextView) findViewById(R.id.sq_base_dialog_right_btn);
        confirmButton.setText(confirmText);
        confirmButton.setOnClickListener(this);
        // When false, the back key cannot close the dialog, so only the buttons can.
        setCancelable(cancelable);
    }

    public void setConfirmListener(View.OnClickListener listener) {
        this.confirmListener = listener;
    }

    public void setCancelListener(View.OnClickListener listener) {
        this.cancelListener = listener;
    }

    @Override
    public void onClick(View v) {
        dismiss();
        // Chooses by view id. Only the right button confirms, and any other id is treated as
        // cancel.
        View.OnClickListener listener = v.getId() == R.id.sq_base_dialog_right_btn ? confirmListener : cancelListener;
        if (listener != null) {
            listener.onClick(v);
        }
    }
}

/*
 * Builds a themed alert dialog from a fixed layout. create() makes the dialog and looks up its
 * views, so every other method depends on it running first. The default state shows only the
 * message and a confirm button; setTitle and setNegativeButton reveal the other views. The builder
 * itself handles both button clicks: it dismisses the dialog and then calls the listener for the
 * button that was tapped.
 */
package com.solvetec.froadsqbk.base.libs.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.solvetec.froadsqbk.base.libs.R;

/**
 * 提示对话框：标题、内容、确定按钮，设置取消按钮时显示两个按钮。点击按钮先关闭对话框再回调
 */
public class DialogBuilder implements View.OnClickListener {
    private final Context context;
    private Dialog dialog;
    private TextView titleText;
    private TextView messageText;
    private TextView negativeButton;
    private TextView positiveButton;
    private View line;
    private View.OnClickListener positiveListener;
    private View.OnClickListener negativeListener;

    public DialogBuilder(Context context) {
        this.context = context;
    }

    /** 创建对话框，其他方法需在此之后调用 */
    public DialogBuilder create() {
        dialog = new Dialog(context, R.style.sqAlertDialogStyle);
        dialog.setContentView(R.layout.sq_alert_dialog_layout);
        titleText = (TextView) dialog.findViewById(R.id.sq_alert_dialog_title);
        messageText = (TextView) dialog.findViewById(R.id.sq_alert_dialog_content);
        negativeButton = (TextView) dialog.findViewById(R.id.sq_alert_dialog_left);
        positiveButton = (TextView) dialog.findViewById(R.id.sq_alert_dialog_right);
        line = dialog.findViewById(R.id.sq_alert_dialog_line);
        // The title, the cancel button and the divider start hidden, so a dialog built with only
        // setMessage shows a single button.
        titleText.setVisibility(View.GONE);
        negativeButton.setVisibility(View.GONE);
        line.setVisibility(View.GONE);
        positiveButton.setText(R.string.sq_alert_dialog_comfirm);
        positiveButton.setOnClickListener(this);
        negativeButton.setOnClickListener(this);
        return this;
    }

    public DialogBuilder setTitle(String title) {
        titleText.setText(title);
        // An empty or null title hides the title view again.
        titleText.setVisibility(StringUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        return this;
    }

    public DialogBuilder setMessage(String message) {
        messageText.setText(message);
        return this;
    }

    /** @param text 为null时使用默认的"确定" */
    public DialogBuilder setPositiveButton(String text, View.OnClickListener listener) {
        if (text != null) {
            positiveButton.setText(text);
        }
        // A null listener still works: the click only dismisses the dialog.
        positiveListener = listener;
        return this;
    }

    /** @param text 为null时使用默认的"取消" */
    public DialogBuilder setNegativeButton(String text, View.OnClickListener listener) {
        negativeButton.setText(text != null ? text : context.getString(R.string.sq_alert_dialog_cancel));
        negativeButton.setVisibility(View.VISIBLE);
        // The divider separates the two buttons, so it is shown together with the cancel button.
        line.setVisibility(View.VISIBLE);
        negativeListener = listener;
        return this;
    }

    public DialogBuilder setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // The view is compared by identity with the confirm button. Any other view that reaches
        // this handler gets the cancel listener, and the dialog is already dismissed before either
        // listener runs.
        View.OnClickListener listener = v == positiveButton ? positiveListener : negativeListener;
        if (listener != null) {
            listener.onClick(v);
        }
    }
}

/*
 * Shows a confirmation dialog when a permission request is denied, acting as an EventHandler. Its
 * Builder resolves the title and button texts from string resources through a Context, turns
 * missing texts into empty strings and passes everything to the private constructor. Only onDenied
 * is overridden from NoOpHandler.
 */
package com.solvetec.froadsqbk.base.libs.managers.event;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.solvetec.froadsqbk.base.libs.managers.permission.request.DenyResult;
import com.solvetec.froadsqbk.base.libs.widgets.ConfirmDialog;

/**
 * 权限的Dialog处理
 * 
 */
public class DialogHandler extends NoOpHandler {
	/**
	 * All dialog content is fixed when build runs; nothing in this class changes these fields
	 * after construction.
	 */
	private final Context context;
	private final String title;
	private final String message;
	private final String positiveText;
	private final String negativeText;
	private final Drawable icon;
	private View.OnClickListener positiveListener;
	private View.OnClickListener negativeListener;

	private DialogHandler(Context context, String title, String message,
			String positiveText, String negativeText, Drawable icon,
			View.OnClickListener positiveListener, View.OnClickListener negativeListener) {
		this.context = context;
		this.title = title;
		this.message = message;
		this.positiveText = positiveText;
		this.negativeText = negativeText;
		this.icon = icon;
		this.positiveListener = positiveListener;
		this.negativeListener = negativeListener;
	}

	/** 显示Dialog */
	private void showDialog() {
		// A new dialog is made on each call, and the listeners are attached before show, so a
		// click reaches whichever listener the Builder was given.
		ConfirmDialog dialog = new ConfirmDialog(context, title, message,
				negativeText, positiveText, true);
		dialog.setConfirmListener(positiveListener);
		dialog.setCancelListener(negativeListener);
		dialog.show();
	}

	/** 调用父类方法和show方法 */
	@Override
	public void onDenied(DenyResult result) {
		// Every deny result opens a new dialog, whatever it contains. Grant results and rationales
		// open nothing. super.onDenied does nothing in NoOpHandler.
		super.onDenied(result);
		showDialog();
	}

	/**
	 * Collects the dialog settings; each setter returns the same builder so calls can be chained,
	 * and the Context from create is kept to resolve resource ids.
	 */
	public static class Builder {
		private final Context context;
		private String title;
		private String message;
		private String positiveText;
		private String negativeText;
		private Drawable icon;
		private View.OnClickListener positiveListener;
		private View.OnClickListener negativeListener;

		private Builder(Context context) {
			this.context = context;
		}

		public static Builder create(Context context) {
			return new Builder(context);
		}

		/**
		 * Takes a string resource id, not text, and resolves it at once; setMessage is the only
		 * text setter that takes a plain String.
		 */
		public Builder setTitle(int title) {
			this.title = context.getString(title);
			return this;
		}

		public Builder setPositiveListener(View.OnClickListener listener) {
			this.positiveListener = listener;
			return this;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setPositiveText(int positive) {
			this.positiveText = context.getString(positive);
			return this;
		}

		public Builder setNegativeListener(View.OnClickListener listener) {
			this.negativeListener = listener;
			return this;
		}

		public Builder setNegativeText(int negative) {
			this.negativeText = context.getString(negative);
			return this;
		}

		/**
		 * Replaces each null text with an empty string and writes that default back into the
		 * builder, so a later build from the same builder sees the same values. Listeners stay
		 * null when unset. For example, create(ctx).setMessage("m").build() leaves the title and
		 * both button texts empty.
		 */
		public DialogHandler build() {
			title = title == null ? "" : title;
			message = message == null ? "" : message;
			positiveText = positiveText == null ? "" : positiveText;
			negativeText = negativeText == null ? "" : negativeText;

			return new DialogHandler(context, title, message, positiveText,
					negativeText, icon, positiveListener, negativeListener);
		}
	}
}

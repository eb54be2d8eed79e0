/*
 * Shows a confirmation dialog when a permission result comes back not granted, acting as a
 * permission Callback. Its Builder collects the title, message, button texts and click listeners,
 * resolving texts from string resources through its Context, and build passes them to the private
 * constructor. process is the only overridden method; processList keeps the empty behavior
 * inherited from NoOpCallback.
 */
package com.solvetec.froadsqbk.base.libs.managers.alert;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.solvetec.froadsqbk.base.libs.managers.permission.PermissionResult;
import com.solvetec.froadsqbk.base.libs.widgets.ConfirmDialog;

/**
 * 处理系统弹窗
 * 
 */
public class AlertHandler extends NoOpCallback {
	private final Context context;
	private final String title;
	private final String message;
	private final String positiveText;
	private final String negativeText;
	private final Drawable icon;
	private View.OnClickListener positiveListener;
	private View.OnClickListener negativeListener;

	private AlertHandler(Context context, String title, String message,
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

	/**
	 * Builds a new ConfirmDialog on every call, attaches the two stored listeners to its confirm
	 * and cancel actions, and shows it at once; no reference is kept, so each denial creates a
	 * separate dialog.
	 */
	private void showDialog() {
		ConfirmDialog dialog = new ConfirmDialog(context, title, message,
				negativeText, positiveText, true);
		dialog.setConfirmListener(positiveListener);
		dialog.setCancelListener(negativeListener);
		dialog.show();
	}

	@Override
	public void process(PermissionResult result) {
		super.process(result);

		// Granted results pass silently; any result whose isGranted is false opens a dialog.
		if (!result.isGranted()) {
			showDialog();
		}
	}

	public static class Builder {
		private String title;
		private Drawable icon;
		private String message;
		private String positiveText;
		private View.OnClickListener positiveListener;
		private View.OnClickListener negativeListener;
		private String negativeText;
		private final Context context;

		private Builder(Context context) {
			this.context = context;
		}

		public static Builder create(Context context) {
			return new Builder(context);
		}

		/**
		 * Resolves the resource id at once with context.getString, so an unknown id throws
		 * Resources.NotFoundException here rather than at build time.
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
		 * Each null text becomes an empty string, so the dialog never receives null text, while
		 * unset listeners stay null. For example, a builder given only a title builds a dialog
		 * with an empty message and empty button texts.
		 */
		public AlertHandler build() {
			title = title == null ? "" : title;
			message = message == null ? "" : message;
			positiveText = positiveText == null ? "" : positiveText;
			negativeText = negativeText == null ? "" : negativeText;

			return new AlertHandler(context, title, message, positiveText,
					negativeText, icon, positiveListener, negativeListener);
		}
	}
}

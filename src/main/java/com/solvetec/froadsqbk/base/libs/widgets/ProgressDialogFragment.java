/*
 * Shows a non-cancelable dialog with a progress bar and one or two buttons, using button texts
 * that newInstance stores in the arguments. setupViews picks the one-button layout when the left
 * text is empty and the two-button row otherwise. It also keeps the ProgressBar for
 * getProgressBar. Listeners present when the view is built are wrapped in handlers that call
 * dismiss() first, and setRightClickListener does the same with a dispatcher once the view exists.
 */
package com.solvetec.froadsqbk.base.libs.widgets;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solvetec.froadsqbk.base.libs.R;
import com.solvetec.froadsqbk.base.libs.utils.Logger;
import com.solvetec.froadsqbk.base.libs.utils.StringUtils;

public class ProgressDialogFragment extends android.support.v4.app.DialogFragment
{
    /**
     * Package-private so the handler and dispatcher classes read the current listener at click
     * time. In this class leftClickListener is applied only when the view is built.
     */
    View.OnClickListener leftClickListener;
    View.OnClickListener rightClickListener;

    private TextView leftButton;
    private TextView rightButton;
    private ProgressBar progressBar;

    /**
     * Stores both button texts under fully qualified keys and applies the no-title CommonDialog
     * style.
     */
    public static ProgressDialogFragment newInstance(String leftText,  String rightText)
    {
        ProgressDialogFragment fragment = new ProgressDialogFragment();

        // When getArguments() gives no Bundle, a new one is made and passed to setArguments() before keys are written.
        Bundle bundle = fragment.getArguments();

        if (bundle == null)
        {
            bundle = new Bundle();
            fragment.setArguments(bundle);
        }

        bundle.putString("com.solvetec.froadsqbk.base.libs.widgets.ProgressDialogFragment.DIALOGARGS_RIGHT_TEXT", rightText);
        bundle.putString("com.solvetec.froadsqbk.base.libs.widgets.ProgressDialogFragment.DIALOGARGS_LEFT_TEXT", leftText);

        fragment.setArguments(bundle);
        fragment.setStyle(STYLE_NO_TITLE, R.style.CommonDialog);

        return fragment;
    }

    private void setupViews(View view)
    {
        this.leftButton = ((TextView)view.findViewById(R.id.sq_common_dialog_left_button));
        this.rightButton = ((TextView)view.findViewById(R.id.sq_common_dialog_right_button));

        // Back press and outside touches do not close the dialog, so it goes away through a button
        // handler or a dismiss() call from code.
        setCancelable(false);

        LinearLayout oneButtonLayout = (LinearLayout)view.findViewById(R.id.sq_common_dialog_one_btn);
        LinearLayout twoButtonLayout = (LinearLayout)view.findViewById(R.id.sq_common_dialog_two_btn);
        TextView oneButton = (TextView)view.findViewById(R.id.sq_common_dialog_one_button);

        // Missing or empty texts become "", so passing null or "" as leftText selects the
        // single-button layout.
        String left = getStringArg("com.solvetec.froadsqbk.base.libs.widgets.ProgressDialogFragment.DIALOGARGS_LEFT_TEXT", "");
        String right = getStringArg("com.solvetec.froadsqbk.base.libs.widgets.ProgressDialogFragment.DIALOGARGS_RIGHT_TEXT", "");

        this.progressBar = ((ProgressBar)view.findViewById(R.id.sq_progress_dialog_bar));

        // Example: newInstance(null, "Cancel") shows one button labeled Cancel.
        // newInstance("Stop", null) puts Stop on the left button and hides the right one.
        if (StringUtils.isEmpty(left))
        {
            oneButtonLayout.setVisibility(View.VISIBLE);
            twoButtonLayout.setVisibility(View.GONE);
            oneButton.setText(right);
            // The single button stands for the right one, so setRightClickListener rewires it.
            this.rightButton = oneButton;

            // Attached directly, so dismiss() is not called before this listener.
            if (this.rightClickListener != null)
                oneButton.setOnClickListener(this.rightClickListener);
        }
        else
        {
            this.leftButton.setText(left);

            if (StringUtils.isEmpty(right))
                this.rightButton.setVisibility(View.GONE);
            else
                this.rightButton.setText(right);

            if (this.leftClickListener != null)
                this.leftButton.setOnClickListener(new ProgressLeftClickHandler(this));

            if (this.rightClickListener != null)
                this.rightButton.setOnClickListener(new ProgressRightClickHandler(this));
        }
    }

    /**
     * Null until onCreateView(LayoutInflater, ViewGroup, Bundle) has built the view.
     */
    public ProgressBar getProgressBar()
    {
        return this.progressBar;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.sq_base_progress_dialog_layout, container, false);

        setupViews(view);
        return view;
    }

    /**
     * Before the view exists the listener is only stored for setupViews. Afterwards it replaces
     * the right button's listener, or clears it when null. In single-button mode that button is
     * the lone visible one.
     */
    public void setRightClickListener(View.OnClickListener listener)
    {
        this.rightClickListener = listener;

        if (this.rightButton != null)
            this.rightButton.setOnClickListener(listener == null ? null : new ProgressRightClickDispatcher(this));
    }

    /**
     * Returns defaultValue whenever StringUtils.isEmpty reports true for the stored value.
     */
    public String getStringArg(String key, String defaultValue)
    {
        // Relies on arguments having been set, as newInstance does.
        String value = getArguments().getString(key);

        if (StringUtils.isEmpty(value))
        {
            value = defaultValue;
        }

        return value;
    }

    /**
     * Commits with commitAllowingStateLoss so the dialog can be added after the host saved its
     * state. An IllegalStateException here is logged, not rethrown.
     */
    public void showAllowStateLoss(FragmentManager fragmentManager, String tag)
    {
        try
        {
            FragmentTransaction transaction = fragmentManager.beginTransaction();

            transaction.add(this, tag);
            transaction.commitAllowingStateLoss();
        }
        catch (IllegalStateException exception)
        {
            Logger.error("BaseDialogFragment", "showAllowStateLoss:" + exception.getMessage());
        }
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }

    @Override
    public void onActivityCreated(Bundle bundle)
    {
        super.onActivityCreated(bundle);
    }
}

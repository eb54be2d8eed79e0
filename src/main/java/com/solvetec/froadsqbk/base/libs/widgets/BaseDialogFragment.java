/*
 * Shows a non-cancelable dialog with content text and one or two buttons, using strings that
 * newInstance stores in the arguments. setupViews picks the one-button layout when the left text
 * is empty and the two-button row otherwise. Listeners set before the view exists are wrapped in
 * handler objects there, and ones set afterwards are wrapped by the setters. Each wrapper calls
 * dismiss() and then the fragment's listener field as it stands at click time.
 */
package com.solvetec.froadsqbk.base.libs.widgets;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvetec.froadsqbk.base.libs.R;
import com.solvetec.froadsqbk.base.libs.utils.Logger;
import com.solvetec.froadsqbk.base.libs.utils.StringUtils;

public class BaseDialogFragment extends android.support.v4.app.DialogFragment
{
    /**
     * Package-private so the handler and dispatcher classes read the current listener when a click
     * happens, not when they are attached.
     */
    View.OnClickListener leftClickListener;
    View.OnClickListener rightClickListener;

    private TextView contentText;
    private TextView leftButton;
    private TextView rightButton;

    /**
     * Stores title, content and both button texts under fully qualified keys, and applies the
     * no-title CommonDialog style.
     */
    public static BaseDialogFragment newInstance(String title, String content, String leftText,  String rightText)
    {
        BaseDialogFragment fragment = new BaseDialogFragment();

        // When getArguments() gives no Bundle, a new one is made and passed to setArguments() before any key is written.
        Bundle bundle = fragment.getArguments();

        if (bundle == null)
        {
            bundle = new Bundle();
            fragment.setArguments(bundle);
        }

        bundle.putString("com.solvetec.froadsqbk.base.libs.widgets.BaseDialogFragment.DIALOGARGS_TITLE", title);
        bundle.putString("com.solvetec.froadsqbk.base.libs.widgets.BaseDialogFragment.DIALOGARGS_RIGHT_TEXT", rightText);
        bundle.putString("com.solvetec.froadsqbk.base.libs.widgets.BaseDialogFragment.DIALOGARGS_CONTENT", content);
        bundle.putString("com.solvetec.froadsqbk.base.libs.widgets.BaseDialogFragment.DIALOGARGS_LEFT_TEXT", leftText);

        fragment.setArguments(bundle);
        fragment.setStyle(STYLE_NO_TITLE, R.style.CommonDialog);

        return fragment;
    }

    private void setupViews(View view)
    {
        this.leftButton = ((TextView)view.findViewById(R.id.sq_common_dialog_left_button));
        this.rightButton = ((TextView)view.findViewById(R.id.sq_common_dialog_right_button));
        contentText = ((TextView)view.findViewById(R.id.sq_common_dialog_content));

        // Back press and outside touches do not close the dialog, so it goes away through a button
        // handler or a dismiss() call from code.
        setCancelable(false);

        LinearLayout oneButtonLayout = (LinearLayout)view.findViewById(R.id.sq_common_dialog_one_btn);
        LinearLayout twoButtonLayout = (LinearLayout)view.findViewById(R.id.sq_common_dialog_two_btn);
        TextView oneButton = (TextView)view.findViewById(R.id.sq_common_dialog_one_button);

        Bundle args = getArguments();

        // Missing or empty button texts become "", so a null leftText passed to newInstance
        // selects the single-button layout below.
        String left = getStringArg("com.solvetec.froadsqbk.base.libs.widgets.BaseDialogFragment.DIALOGARGS_LEFT_TEXT", "");
        String right = getStringArg("com.solvetec.froadsqbk.base.libs.widgets.BaseDialogFragment.DIALOGARGS_RIGHT_TEXT", "");
        String content = args.getString("com.solvetec.froadsqbk.base.libs.widgets.BaseDialogFragment.DIALOGARGS_CONTENT");


        this.contentText.setText(content);

        // Example: newInstance(t, c, null, "OK") shows one button labeled OK. newInstance(t, c,
        // "Cancel", "") puts Cancel on the left button and hides the right one.
        if (StringUtils.isEmpty(left))
        {
            oneButtonLayout.setVisibility(View.VISIBLE);
            twoButtonLayout.setVisibility(View.GONE);
            oneButton.setText(right);
            // The single button stands for the right one, so setRightClickListener rewires it.
            this.rightButton = oneButton;

            // The right listener is attached directly here, not through RightButtonClickHandler,
            // so dismiss() is not called before it runs.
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

            // These lines run only while the view is built, so a listener set later is wrapped by
            // its setter instead.
            if (this.leftClickListener != null)
                this.leftButton.setOnClickListener(new LeftButtonClickHandler(this));

            if (this.rightClickListener != null)
                this.rightButton.setOnClickListener(new RightButtonClickHandler(this));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.sq_base_common_dialog_layout, container, false);

        setupViews(view);
        return view;
    }

    /**
     * Reads key from getArguments() and returns defaultValue instead whenever StringUtils.isEmpty reports true
     * for the stored value.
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
     * Stores the listener for setupViews. Once the view exists, it also replaces the left button's
     * listener with a LeftClickDispatcher, or clears it when listener is null.
     */
    public void setLeftClickListener(View.OnClickListener listener)
    {
        this.leftClickListener = listener;

        if (this.leftButton != null)
            this.leftButton.setOnClickListener(listener == null ? null : new LeftClickDispatcher(this));
    }

    /**
     * Adds the fragment with commitAllowingStateLoss so it can be shown after the host has saved
     * its state. An IllegalStateException from the transaction is logged and not passed to the
     * caller.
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

    /**
     * In single-button mode rightButton is the lone visible button. A listener set after the view
     * exists goes there through RightClickDispatcher, which calls dismiss() first, unlike the
     * direct attachment in setupViews.
     */
    public void setRightClickListener(View.OnClickListener listener)
    {
        this.rightClickListener = listener;

        if (this.rightButton != null)
            this.rightButton.setOnClickListener(listener == null ? null : new RightClickDispatcher(this));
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

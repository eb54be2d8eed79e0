/*
 * Base fragment that keeps its hosting activity as `context` and, when that activity implements
 * FragmentCommunicationListener, keeps it as `listener`; otherwise `listener` is null. Subclasses
 * must inflate `rootView` themselves, because onCreateView here only returns that field, and
 * findChildView looks ids up inside it.
 */
package com.solvetec.froadsqbk.base.libs.views.webview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solvetec.froadsqbk.base.libs.utils.Logger;

public class BaseFragment extends Fragment{

	public Context context;
	protected View rootView;

	public FragmentCommunicationListener listener;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return rootView;
	}

	@Override
	public void onAttach(Context activity) {
		super.onAttach(activity);
		// Takes getActivity() rather than the parameter, and sets listener to null when the cast
		// fails, so callers must check listener before using it.
		context = getActivity();
		try {
			listener = (FragmentCommunicationListener) context;
		} catch (ClassCastException e) {
			Logger.debug("BaseFragment",
					"The activity attached to is not implement FragmentCommunicationListener.");
			listener = null;
		}
	}

	public View findChildView(int id) {
		// Returns null before a subclass has set rootView, and also when the id is not in the
		// inflated tree.
		return rootView == null ? null : rootView.findViewById(id);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}
}

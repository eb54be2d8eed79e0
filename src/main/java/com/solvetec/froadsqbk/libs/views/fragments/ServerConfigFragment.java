/*
 * Settings screen for choosing which server environment the app uses. onCreateView takes the
 * application config, then loadServers picks the current environment from preferences or from the
 * config's list, and setupViews binds that list to a spinner. This order matters because
 * setupViews reads servers and selectedServer. The selection and views are shared with the
 * spinner, save and back listeners, which update the choice, persist it, or close the screen.
 */
package com.solvetec.froadsqbk.libs.views.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.solvetec.froadsqbk.base.libs.SQApplication;
import com.solvetec.froadsqbk.base.libs.model.EnvironmentConfig;
import com.solvetec.froadsqbk.base.libs.model.SocialBankConfig;
import com.solvetec.froadsqbk.base.libs.storage.AppPreferences;
import com.solvetec.froadsqbk.base.libs.utils.Logger;
import com.solvetec.froadsqbk.base.libs.utils.StringUtils;
import com.solvetec.froadsqbk.base.libs.views.webview.BaseFragment;
import com.solvetec.froadsqbk.libs.R;

import java.util.List;

public class ServerConfigFragment extends BaseFragment {
	TextView urlText;
	private Spinner serverSpinner;
	ArrayAdapter adapter;
	
	/**
	 * Current choice; the spinner listener replaces it and the save button writes it to
	 * preferences.
	 */
	EnvironmentConfig selectedServer;
	
	private List<EnvironmentConfig> servers;
	
	private SocialBankConfig config;
	
	/**
	 * With no saved environment and a non-empty list, picks the entry whose URL equals the
	 * config's index URL, or else the first. For example, entries with URLs a and b and an index
	 * URL of b select b. In every other case the saved string is restored through loadFromDump,
	 * even if it matches no list entry.
	 */
	private void loadServers() {
		servers = config.getEnvironments();
		
		String environment = AppPreferences.getEnvironment();
		if (StringUtils.isEmpty(environment) && servers.size() > 0) {
			int i = indexOfUrl(config.getIndexUrl());
			if (i < 0)
				i = 0;
			selectedServer = servers.get(i);
		} else {
			selectedServer = new EnvironmentConfig();
			selectedServer.loadFromDump(environment);
		}
	}
	
	/**
	 * Stores the selection in its dumped string form, the same form that loadServers restores with
	 * loadFromDump.
	 */
	final void saveSelectedServer() {
		
		AppPreferences.setEnvironment(selectedServer.dump());
	}
	
	/**
	 * Matches by environment id. Returns -1 for an empty id, no list, or a list of fewer than two
	 * entries; callers treat -1 as position 0, the only position a one-entry list has.
	 */
	private int indexOfEntry(EnvironmentConfig config) {
		String eid = config.getEnvironmentId();
		if (!StringUtils.isEmpty(eid) && servers != null && servers.size() > 1) {
			for (int i=0;i<servers.size();i++) {
				if (eid.equals(servers.get(i).getEnvironmentId())) {
					return i;
				}
			}
		}
		
		return -1;
	}
	
	public static ServerConfigFragment newInstance() {
		ServerConfigFragment fragment = new ServerConfigFragment();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		
		return fragment;
	}

	/**
	 * Same rules as indexOfEntry, but compares URLs.
	 */
	private int indexOfUrl(String url) {
		if (!StringUtils.isEmpty(url) && servers != null && servers.size() > 1) {
			for (int i=0;i<servers.size();i++) {
				if (url.equals(servers.get(i).getUrl())) {
					return i;
				}
			}
		}
	
		return -1;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		
		rootView = inflater.inflate(R.layout.server_config_activity, container, false);
		
		// Must be set before loadServers, which reads the environment list from it.
		config = SQApplication.getInstance().getConfig();
		
		loadServers();
		setupViews();
		
		Logger.log("ServerConfigFragment", "onCreateView");
		return rootView;
	}
	
	@Override
	public void onAttach(Context activity) {
		super.onAttach(activity);
		Logger.log("ServerConfigFragment", "onAttach");
	}
	
	protected void setupViews() {
		urlText = (TextView) findChildView(R.id.server_config_url);
		
		// The URL field starts with the config's index URL, not the selected entry's URL; the
		// spinner listener replaces it with the selected entry's URL.
		String url = config.getIndexUrl();
		
		urlText.setText(url);
		
		serverSpinner = (Spinner) findChildView(R.id.server_config_spinner);
		adapter = new ArrayAdapter<EnvironmentConfig>(context, android.R.layout.simple_spinner_item, servers);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		serverSpinner.setAdapter(adapter);
		// Puts the spinner on the restored selection, or on the first entry when that selection is
		// not in the list.
		int i = indexOfEntry(selectedServer);
		if (i == -1) i = 0;
		serverSpinner.setSelection(i);
		
		serverSpinner.setOnItemSelectedListener(new ServerSpinnerListener(this));
		
		Button saveButton = (Button) findChildView(R.id.server_save_btn);
		saveButton.setOnClickListener(new ServerSaveClickListener(this));
		
		findChildView(R.id.btn_left).setOnClickListener(new ServerBackClickListener(this));
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Logger.log("ServerConfigFragment", "onActivityCreated");
	}
	
	@Override
	public void onDestroyView() {
		Logger.log("ServerConfigFragment", "onDestroyView");
		super.onDestroyView();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		Logger.log("ServerConfigFragment", "onResume");
	}
	
	@Override
	public void onPause() {
		super.onPause();
		Logger.log("ServerConfigFragment", "onPause");
	}
	
	@Override
	public void onDestroy() {
		Logger.log("ServerConfigFragment", "onDestroy");
		
		super.onDestroy();
	}
}

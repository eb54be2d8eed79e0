/*
 * Lets the user pick a server environment from the list in settings. initServers decides which one
 * is current, initViews fills a spinner and selects it, and saveServer stores the current choice
 * as a dump in AppPreferences. Separate listener classes handle selection, confirm and close.
 */
package com.solvetec.froadsqbk.libs.views;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.solvetec.froadsqbk.base.libs.model.EnvironmentConfig;
import com.solvetec.froadsqbk.base.libs.storage.AppPreferences;
import com.solvetec.froadsqbk.base.libs.utils.StringUtils;
import com.solvetec.froadsqbk.base.libs.views.BaseActivity;
import com.solvetec.froadsqbk.libs.R;

import java.util.List;

public class ServerConfigActivity extends BaseActivity {
    
    TextView urlText;
    
    private Spinner serverSpinner;
    
    ArrayAdapter serverAdapter;
    
    private List<EnvironmentConfig> servers;
    
    EnvironmentConfig currentServer;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    exitEnabled = false;
		super.onCreate(savedInstanceState);
		
		// Runs before initLayout so servers and currentServer are set before the views are built.
		initServers();
		initLayout(R.layout.server_config_activity);
	}
	
	private int findIndexOfServer(EnvironmentConfig server) {
	    String envId = server.getEnvironmentId();
	    // With one server or none the search is skipped and -1 is returned, so callers fall back
	    // to index 0.
	    if (StringUtils.isEmpty(envId) || servers == null || servers.size() <= 1) {
            return -1;
	    }
	    for (int i = 0; i < servers.size(); i++) {
	    	if (envId.equals(servers.get(i).getEnvironmentId())) {
	            return i;
	        }
	    }
	    return -1;
	}
	
	private int findIndexByUrl(String url) {
	    if (StringUtils.isEmpty(url) || servers == null || servers.size() <= 1) {
            return -1;
	    }
	    for (int i = 0; i < servers.size(); i++) {
	        if (url.equals(servers.get(i).getUrl())) {
	            return i;
	        }
	    }
	    return -1;
	}
	
	private void initServers() {
	    servers = settings.getEnvironments();
	    String currentServerConfig = AppPreferences.getEnvironment();
	    // With nothing stored, the server whose url equals the index url is chosen, else the
	    // first; servers must be non-empty here.
	    if (StringUtils.isEmpty(currentServerConfig)) {
	    	int pos = findIndexByUrl(settings.getIndexUrl());
	        if (pos < 0) {
	            pos = 0;
	        }
            currentServer = servers.get(pos);
	    } else {
            // A stored value is restored into a new object rather than taken from the list, so the
            // spinner matches it by environment id.
            currentServer = new EnvironmentConfig();
            currentServer.loadFromDump(currentServerConfig);
	    }
	}

	@Override
	protected void initViews() {
		urlText = ((TextView)this.findViewById(R.id.server_config_url));
        // Shows the index url from settings, not the url of the selected server.
        String baseUrl = settings.getIndexUrl();
        urlText.setText(baseUrl);
        
		serverSpinner = (Spinner)this.findViewById(R.id.server_config_spinner);
		serverAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, servers);
		serverAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		serverSpinner.setAdapter(serverAdapter);
		int index = findIndexOfServer(currentServer);
		// An unmatched or unknown server falls back to the first entry.
		if (index == -1) {
		    index = 0;
		}
		serverSpinner.setSelection(index);
		serverSpinner.setOnItemSelectedListener(new ServerConfigSpinnerListener(this));
		
		this.findViewById(R.id.server_save_btn).setOnClickListener(new ServerConfigConfirmListener(this));
		
		this.findViewById(R.id.btn_left).setOnClickListener(new ServerConfigCloseListener(this));
	}
	
	final void saveServer() {
        // Stores currentServer in the form initServers reads back with loadFromDump.
        AppPreferences.setEnvironment(currentServer.dump());
	}
	
}

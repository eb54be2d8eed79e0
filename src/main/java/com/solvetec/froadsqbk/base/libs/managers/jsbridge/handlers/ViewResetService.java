package com.solvetec.froadsqbk.base.libs.managers.jsbridge.handlers;

import android.webkit.WebView;

import com.solvetec.froadsqbk.base.libs.views.ActivityStack;

public class ViewResetService extends BaseJsApiService
{
	public ViewResetService(JsBridgeMessage request)
	{
		super(request);
	}

	@Override
	public boolean handleRequest(WebView webview, ServiceDispatcher dispatcher)
	{
		ActivityStack.getInstance().sendRefresh();
		
        return true;
	}
}

/*
 * Asks HandlerStack to send a refresh, then reports the request as handled without replying to the
 * page.
 */
package com.solvetec.froadsqbk.base.libs.managers.jsbridge.handlers;

import android.webkit.WebView;

import com.solvetec.froadsqbk.base.libs.views.HandlerStack;

public class ViewResetService extends BaseJsApiService
{
	public ViewResetService(JsBridgeMessage request)
	{
		super(request);
	}

	@Override
	public boolean handleRequest(WebView webview, ServiceDispatcher dispatcher)
	{
		HandlerStack.getInstance().sendRefresh();
		
        return true;
	}
}

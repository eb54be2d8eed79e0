/*
 * Starts gesture-password setup on the current activity and reports the outcome to the page. When
 * a GestureLockManager exists, GesturePasswordCallback sends the state after setup. Otherwise
 * state "1" is sent at once, so the page always gets an answer.
 */
package com.solvetec.froadsqbk.base.libs.managers.jsbridge.handlers;

import android.webkit.WebView;

import com.solvetec.froadsqbk.base.libs.modules.gesturelock.GestureLockManager;
import com.solvetec.froadsqbk.base.libs.utils.Logger;
import com.solvetec.froadsqbk.base.libs.views.HandlerStack;
import com.solvetec.froadsqbk.base.libs.views.BaseActivity;

public class GesturePasswordService extends BaseJsApiService
{
	public GesturePasswordService(JsBridgeMessage request)
	{
		super(request);
	}

	@Override
	public boolean handleRequest(WebView webview, ServiceDispatcher dispatcher)
	{
		Logger.log("SqSetGesturePwdService", "processJsRequest :" + request.getData());

		GestureLockManager gestureLock = GestureLockManager.getInstance();
		BaseActivity activity = HandlerStack.getInstance().getActivity();
		if (gestureLock != null)
		{
		    Runnable setup = new GesturePasswordCallback(this, gestureLock);
			gestureLock.startSetup(activity, setup);
		}
        else
        {
            // Same JSON shape as GesturePasswordCallback, so the page reads one format whichever
            // branch runs.
            String jsonStr = "{\"state\":\"" + "1" + "\"}";
            onScript(jsonStr);
        }
		
        return true;
	}
}

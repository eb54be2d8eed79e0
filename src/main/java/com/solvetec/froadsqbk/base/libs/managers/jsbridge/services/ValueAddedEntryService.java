package com.solvetec.froadsqbk.base.libs.managers.jsbridge.services;

import android.content.Intent;

import com.solvetec.froadsqbk.base.libs.managers.HandlerManager;
import com.solvetec.froadsqbk.base.libs.managers.ManagedHandler;
import com.solvetec.froadsqbk.base.libs.managers.ResultHandler;
import com.solvetec.froadsqbk.base.libs.managers.jsbridge.BridgeRequest;
import com.solvetec.froadsqbk.base.libs.managers.jsbridge.JsBridge;
import com.solvetec.froadsqbk.base.libs.modules.login.LoginManager;
import com.solvetec.froadsqbk.base.libs.utils.StringUtils;
import com.solvetec.froadsqbk.base.libs.views.HandlerStack;
import com.solvetec.froadsqbk.base.libs.views.BaseActivity;

/**
 * Opens the screen of the managed handler registered under id 2, or answers the page directly.
 * Manual mode applies when the handler has an empty name or reports itself available. The
 * handler's target class then starts with request code 200, and this service is the JsBridge
 * callback for the result. Otherwise the page gets a JSON reply with LoginManager's mac value.
 * When no handler is registered, nothing is launched and no reply is sent.
 */
public class ValueAddedEntryService extends BaseJsService
{
    public ValueAddedEntryService(BridgeRequest request)
    {
        super(request);
    }
	
	@Override
	public void processJsRequest()
	{
	    // The handler is cast to ManagedHandler below without a type check, so whatever is
	    // registered under id 2 must be a ManagedHandler.
	    ResultHandler resultHandler = HandlerManager.getInstance().getHandler(2);
	    if (resultHandler != null)
	    {
	        String handlerName = ((ManagedHandler) resultHandler).getName();
	        boolean isAvailable = ((ManagedHandler) resultHandler).isAvailable();
	        
	        BaseActivity activity = HandlerStack.getInstance().getActivity();
    		if (StringUtils.isEmpty(handlerName) || isAvailable)
    		{
    		    Class<?> cls = ((ManagedHandler) resultHandler).getTargetClass();
    		    // A null target class ends the request silently, with no screen and no reply.
    		    if (cls != null)
    		    {
                    JsBridge.getInstance().setCallback(this);
                    Intent intent = new Intent(activity, cls);
                    intent.putExtra("fromActivity", "ValueAddedMainActivity");
                    // The "fromActivity" extra tells the target screen where it was opened from;
                    // the reply comes back through the callback set above.
                    activity.startActivityForResult(intent, 200);
    		    }
    		}
    		else
    		{
    		    String data = "{\"mac\":\"" + LoginManager.getInstance().getMac() + "\"}";
    		    onScript(data);
    		}
	    }
	}
}

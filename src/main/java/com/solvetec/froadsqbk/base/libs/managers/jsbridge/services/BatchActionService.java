/*
 * Registers a list of JsAction entries with JsBridge from the "actions" array in the request body.
 * Each entry gives an action name, a JS callback and a URL callback. The class is marked
 * deprecated.
 */
package com.solvetec.froadsqbk.base.libs.managers.jsbridge.services;

import com.solvetec.froadsqbk.base.libs.managers.jsbridge.BridgeRequest;
import com.solvetec.froadsqbk.base.libs.managers.jsbridge.JsAction;
import com.solvetec.froadsqbk.base.libs.managers.jsbridge.JsBridge;
import com.solvetec.froadsqbk.base.libs.utils.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Batch Action service.
 *
 */
@Deprecated()
public class BatchActionService extends BaseJsService
{
	public BatchActionService(BridgeRequest request)
	{
		super(request);
	}

	@Override
	public void processJsRequest()
	{
		String data = request.getBody();
		try
		{
			JSONObject jObj = new JSONObject(data);
			JSONArray jArr = jObj.optJSONArray("actions");
			// With no "actions" array nothing is registered, and nothing is logged either.
			if (jArr != null)
			{
				// Same as i < length(); an empty array runs no iterations.
				for (int i = 0; i <= jArr.length() - 1; i++)
				{
					JSONObject temp = jArr.optJSONObject(i);
					// Entries that are not JSON objects are skipped, and later entries are still
					// registered.
					if (temp != null)
					{
						// optString returns an empty string for a missing key, so an entry without
						// callbacks is still registered with empty ones.
						String action = temp.optString("action");
						String jsCallback = temp.optString("jsCallback");
						String urlCallback = temp.optString("urlCallback");
						JsAction jsAction = new JsAction(action, jsCallback, urlCallback);
						JsBridge.getInstance().register(jsAction);
					}
				}
			}
		}
		catch (JSONException e)
		{
			Logger.log("BatchActionService", "processJsRequest has exception:" + e.getMessage());
		}
	}
}

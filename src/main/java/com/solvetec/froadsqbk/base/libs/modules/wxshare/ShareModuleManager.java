/*
 * Shares a web page to WeChat for a JavaScript caller and reports the outcome as a JSON string
 * through a JsCallback. prepare creates and registers the WeChat API object when a WeChat key is
 * configured. shareWebpage then checks the request fields and whether WeChat is installed,
 * replying at once on failure, and otherwise hands the work to a WxShareRunnable thread. The
 * runnable uses appendParam, compressBitmap, buildResponse and this instance's wxApi and callback
 * fields, so prepare must have run before any share.
 */
package com.solvetec.froadsqbk.base.libs.modules.wxshare;

import android.content.Context;
import android.graphics.Bitmap;

import com.solvetec.froadsqbk.base.libs.SQApplication;
import com.solvetec.froadsqbk.base.libs.model.SocialBankConfig;
import com.solvetec.froadsqbk.base.libs.managers.ListenerEntry;
import com.solvetec.froadsqbk.base.libs.managers.Module;
import com.solvetec.froadsqbk.base.libs.managers.ModuleManager;
import com.solvetec.froadsqbk.base.libs.managers.jsbridge.JsCallback;
import com.solvetec.froadsqbk.base.libs.managers.jsbridge.handlers.ShareService;
import com.solvetec.froadsqbk.base.libs.utils.Logger;
import com.solvetec.froadsqbk.base.libs.utils.ResourceUtils;
import com.solvetec.froadsqbk.base.libs.utils.StringUtils;
import com.solvetec.froadsqbk.base.libs.utils.ToastUtils;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信网页分享模块。
 * 请求参数: type, title, description, thumb, media_type, meida_url；
 * 回调结果为 json, 含 result 与 err_msg。
 */
public class ShareModuleManager implements Module {
    /**
     * Stays null when no WeChat key is configured.
     */
    IWXAPI wxApi;
    JsCallback callback;
	/**
	 * Read once, when the instance is created, from the application's config.
	 */
	private SocialBankConfig settings = SQApplication.getInstance().getConfig();

	/**
	 * Inserts the parameter before any fragment, and the value is not URL-encoded. For example,
	 * with deviceId=7, a/b?x=1#top gives a/b?x=1&deviceId=7#top, and a/b gives a/b?deviceId=7.
	 */
	final String appendParam(String url, String name, String value) {
		int idxQMark = url.indexOf("?");
		int idxHash = url.indexOf("#");

		if (idxQMark == -1) {
			return url + "?" + name + "=" + value;
		} else if (idxHash == -1) {
			return url + "&" + name + "=" + value;
		} else {
			return url.substring(0, idxHash) + "&" + name + "=" + value
					+ url.substring(idxHash);
		}
	}

	/**
	 * Encodes as JPEG at full quality. With freeSrc, the source bitmap is recycled and must not be
	 * used afterwards.
	 */
	byte[] compressBitmap(Bitmap bitmap, boolean freeSrc) {
		byte[] result = null;
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
		if (freeSrc) {
			bitmap.recycle();
		}
		result = output.toByteArray();
		try {
			output.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Looks the instance up by module name in ModuleManager rather than creating one, so it
	 * returns whatever was registered under getModuleName.
	 */
	public static synchronized ShareModuleManager getInstance() {
		return (ShareModuleManager) ModuleManager.getInstance().getModule(
                "com.solvetec.froadsqbk.base.libs.modules.wxshare.ShareModuleManager");
	}

	@Override
	public String getModuleName() {
		return "com.solvetec.froadsqbk.base.libs.modules.wxshare.ShareModuleManager";
	}

	@Override
	public void addListener(ListenerEntry entry) {
	}

	@Override
	public void onVersionChanged(String oldVersion, String newVersion) {
	}

	public void shareWebpage(Map<String, String> paramMap, JsCallback responseCallback){
		String type = paramMap.get("type");
		String title = paramMap.get("title");
		String description = paramMap.get("description");
		String thumbUrl = paramMap.get("thumb");
		String mediaType = paramMap.get("media_type");
		String url = paramMap.get("meida_url");

        // Stored on the instance and cleared after each error reply. The background runnable
        // keeps the one it was made with, so a new share before the old one finishes does not
        // change whom the old one replies to.
        callback = responseCallback;

        // Description is not required and may be null.
        if (StringUtils.isEmpty(type) || StringUtils.isEmpty(mediaType)
				|| StringUtils.isEmpty(title) || StringUtils.isEmpty(thumbUrl)
				|| StringUtils.isEmpty(url)) {
			String response = buildResponse("1", "Some required data is null.");
            callback.onScript(response);
            callback = null;
			return;
		}

		// Checked on the calling thread, before any thumbnail download starts.
		if (!wxApi.isWXAppInstalled()) {
            String response = buildResponse("1", "No wechat installed.");
            callback.onScript(response);
            callback = null;

			Context ctx = SQApplication.getContext();
			ToastUtils.showToast(ctx,
					ctx.getString(ResourceUtils.getResId(ctx, "string", "sq_str_wechat_not_install")));
			return;
		}

		// The request's type value is passed as the runnable's last argument, where it becomes
		// mediaType and picks the scene; the local mediaType is only checked for emptiness.
		new Thread(new WxShareRunnable(this, url, title, description, thumbUrl, type)).start();
	}

	/**
	 * Maps result codes to JSON, each with err_msg. "0" gives result true and "1" gives result
	 * false. "2" gives result cancel for a ShareService callback and cancel true for any other
	 * callback, judged by the current callback field. Any other code gives an empty object.
	 */
	public String buildResponse(String result, String msg) {
		JSONObject response = new JSONObject();
		try {
			if ("0".equals(result)) {
				response.put("result", "true");
				response.put("err_msg", msg);
			} else if ("2".equals(result)) {
				if (callback instanceof ShareService) {
					response.put("result", "cancel");
				} else {
					response.put("cancel", "true");
				}
				response.put("err_msg", msg);
			} else if ("1".equals(result)) {
				response.put("result", "false");
				response.put("err_msg", msg);
			}
			return response.toString();
		} catch (JSONException e) {
			// On a JSON error, the partly built object is returned after logging.
			Logger.e("ShareModuleManager",
					(new StringBuilder()).append("Exception ")
							.append(e.getMessage()).toString());
		}

		return response.toString();
	}

	@Override
	public void prepare() {
		String wxAppId = settings.getWechatKey();

		if (!StringUtils.isEmpty(wxAppId)) {
			// Uses the application context, so the API object does not keep a reference to an
			// activity.
			wxApi = WXAPIFactory.createWXAPI(
					SQApplication.getContext().getApplicationContext(),
					wxAppId, true);
			wxApi.registerApp(wxAppId);
		}
	}

	@Override
	public void load() {
	}

}

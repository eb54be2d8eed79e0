/*
 * Parses the request body as URL parameters and passes them to the share module, with this service
 * as the callback for the result.
 */
package com.solvetec.froadsqbk.base.libs.managers.jsbridge.services;

import com.solvetec.froadsqbk.base.libs.managers.jsbridge.BridgeRequest;
import com.solvetec.froadsqbk.base.libs.modules.wxshare.ShareModuleManager;
import com.solvetec.froadsqbk.base.libs.utils.Logger;
import com.solvetec.froadsqbk.base.libs.utils.UrlParams;

import java.util.Map;

public class ShareService extends BaseJsService {

	public ShareService(BridgeRequest request) {
		super(request);
	}

    @Override
    public void processJsRequest() {
        String content = request.getBody();
        Logger.info("FFTShareService", "processJsRequest: " + content);
        Map<String, String> contentMap = UrlParams.parse(content);
        ShareModuleManager shareManager = ShareModuleManager.getInstance();
        // Failing either check only logs, so the page gets no callback.
        if (contentMap == null || shareManager == null) {
            Logger.info("FFTShareService", "ShareModuleManager or share content is null, please check the config whether it support share.");
        } else {
            // This service is passed along so the share module can answer through its JsCallback
            // methods.
            shareManager.shareWebpage(contentMap, this);
        }
    }
    
}

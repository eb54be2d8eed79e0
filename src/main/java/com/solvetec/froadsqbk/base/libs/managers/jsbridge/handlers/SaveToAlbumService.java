/*
 * Accepts a save-image request and hands a SaveToAlbumTask to the storage permission request,
 * which receives it as the action to run; the request is reported as handled at once.
 */
package com.solvetec.froadsqbk.base.libs.managers.jsbridge.handlers;

import android.webkit.WebView;

import com.solvetec.froadsqbk.base.libs.modules.permission.PermissionRequestHandler;

/**
 * SqSaveToAlbumService.
 *
 */
public class SaveToAlbumService extends BaseJsApiService
{
	public SaveToAlbumService(JsBridgeMessage request)
	{
		super(request);
	}

	@Override
	public boolean handleRequest(WebView webview, ServiceDispatcher dispatcher)
	{
		SaveToAlbumTask task = new SaveToAlbumTask(this);
		PermissionRequestHandler.getInstance().requestStoragePermission(task);
		
        return true;
	}
}

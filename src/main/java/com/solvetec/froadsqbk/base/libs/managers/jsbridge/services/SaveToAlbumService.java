/*
 * Bridge service that saves a page-supplied image to the album once storage permission is granted;
 * SaveAlbumDispatcher and SaveAlbumWorker do the work.
 */
package com.solvetec.froadsqbk.base.libs.managers.jsbridge.services;

import com.solvetec.froadsqbk.base.libs.managers.jsbridge.BridgeRequest;
import com.solvetec.froadsqbk.base.libs.modules.permission.PermissionRequestHandler;

/**
 * 保存图片到相册功能
 * 
 */
public class SaveToAlbumService extends BaseJsService {

	public SaveToAlbumService(BridgeRequest request) {
		super(request);
	}

	@Override
	public void processJsRequest() {
		// 保存图片到相册
		SaveAlbumDispatcher dispatcher = new SaveAlbumDispatcher(this);
		// No result is sent to the page; the outcome shows only as a toast.
		PermissionRequestHandler.getInstance().requestStoragePermission(dispatcher);
	}

}

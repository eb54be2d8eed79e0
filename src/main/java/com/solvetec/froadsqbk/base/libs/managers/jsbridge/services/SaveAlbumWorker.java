/*
 * Saves a base64 image from the request body to external storage and the media gallery, then shows
 * a success or failure toast. It runs on its own thread, started by SaveAlbumDispatcher.
 */
package com.solvetec.froadsqbk.base.libs.managers.jsbridge.services;

import android.os.Environment;
import android.provider.MediaStore;

import com.solvetec.froadsqbk.base.libs.R;
import com.solvetec.froadsqbk.base.libs.SQApplication;
import com.solvetec.froadsqbk.base.libs.utils.HttpClient;
import com.solvetec.froadsqbk.base.libs.utils.Logger;
import com.solvetec.froadsqbk.base.libs.utils.ToastUtils;
import com.solvetec.froadsqbk.base.libs.utils.UrlParams;
import com.solvetec.froadsqbk.base.libs.views.BaseActivity;
import com.solvetec.froadsqbk.base.libs.views.HandlerStack;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Map;

class SaveAlbumWorker implements Runnable {

	final SaveAlbumDispatcher dispatcher;

	SaveAlbumWorker(SaveAlbumDispatcher dispatcher) {
		this.dispatcher = dispatcher;
	}

	@Override
	public void run() {
		Map<String, String> map = UrlParams.parse(dispatcher.service.request.getBody());
		// A missing imgData key leaves base64 null, and that null goes straight to
		// HttpClient.saveImage.
		String base64 = map.get("imgData");
		String dirPath = Environment.getExternalStorageDirectory() + File.separator + "fsqbk" + File.separator
				+ SQApplication.getInstance().getPackageName() + File.separator + "picture";
		// The file name is the current time in milliseconds with no extension, placed in
		// fsqbk/<package>/picture on external storage.
		String filePath = dirPath + File.separator + System.currentTimeMillis();
		File imageFile = HttpClient.saveImage(base64, dirPath, filePath);
		// The activity must be non-null, since it supplies the content resolver and the toast
		// context.
		BaseActivity activity = HandlerStack.getInstance().getActivity();
		try {
			if (null != imageFile) {
				// insertImage copies the file into the media store with an empty title and
				// description; the saved file stays where it was written.
				MediaStore.Images.Media.insertImage(activity.getContentResolver(), imageFile.getAbsolutePath(), "", "");
				ToastUtils.showToast(activity, R.string.sq_base_save_album_success);
			} else {
				ToastUtils.showToast(activity, R.string.sq_base_save_album_fail);
			}
		} catch (FileNotFoundException e) {
			Logger.error("FFTSaveToAlbumService", "file not find , please check your path");
			ToastUtils.showToast(activity, R.string.sq_base_save_album_fail);
		}
	}
}

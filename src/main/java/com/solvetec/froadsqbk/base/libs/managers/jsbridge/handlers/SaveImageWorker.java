/*
 * Runs on a worker thread started by SaveToAlbumTask. It reads the image address from the
 * "imgData" parameter inside the request's "data" field and downloads it with HttpClient into the
 * app's picture folder. It then registers the file with MediaStore and shows a success or failure
 * toast on the current activity.
 */
package com.solvetec.froadsqbk.base.libs.managers.jsbridge.handlers;

import android.os.Environment;
import android.provider.MediaStore;

import com.solvetec.froadsqbk.base.libs.R;
import com.solvetec.froadsqbk.base.libs.SQApplication;
import com.solvetec.froadsqbk.base.libs.utils.HttpClient;
import com.solvetec.froadsqbk.base.libs.utils.Logger;
import com.solvetec.froadsqbk.base.libs.utils.ToastUtils;
import com.solvetec.froadsqbk.base.libs.utils.UrlParams;
import com.solvetec.froadsqbk.base.libs.views.HandlerStack;
import com.solvetec.froadsqbk.base.libs.views.BaseActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class SaveImageWorker implements Runnable
{
	final SaveToAlbumTask task;
	
    SaveImageWorker(SaveToAlbumTask task)
	{
		this.task = task;
	}
	
	@Override
	public void run()
	{
		String imageUrl = null;
		String data = task.owner.request.getData();
		try
		{
			JSONObject dataObj = new JSONObject(data);
			// If "data" is missing or the body is not JSON, imageUrl stays null and that null is
			// what reaches UrlParams.parse below.
			imageUrl = dataObj.getString("data");
		}
		catch (JSONException e)
		{
			Logger.log("SqSaveToAlbumService", "processJsRequest :" + e.getMessage());
		}
		
		Map<String, String> params = UrlParams.parse(imageUrl);
		imageUrl = params.get("imgData");

		String dirPath = Environment.getExternalStorageDirectory() + File.separator + "fsqbk" + File.separator
				+ SQApplication.getInstance().getPackageName() + File.separator + "picture";

		// The file name is the current time in milliseconds with no extension, for example
		// ".../picture/1700000000000". Two saves in the same millisecond would get the same path.
		String filePath = new StringBuilder(dirPath).append(File.separator).append(System.currentTimeMillis()).toString();

		File image = HttpClient.saveImage(imageUrl, dirPath, filePath);
		
		BaseActivity activity = HandlerStack.getInstance().getActivity();
		try
		{
			// A null result from saveImage means the download or write did not produce a file, so
			// only the failure toast is shown.
			if (image != null)
			{
				MediaStore.Images.Media.insertImage(activity.getContentResolver(), image.getAbsolutePath(), "", "");
				ToastUtils.showToast(activity, R.string.sq_base_save_album_success);
			}
			else
			{
				ToastUtils.showToast(activity, R.string.sq_base_save_album_fail);
			}
		}
		catch (FileNotFoundException e)
		{
			Logger.error("SqSaveToAlbumService", "file not find , please check your path");
			ToastUtils.showToast(activity, R.string.sq_base_save_album_fail);
		}
	}
}

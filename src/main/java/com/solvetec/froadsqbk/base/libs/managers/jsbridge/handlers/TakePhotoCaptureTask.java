/*
 * Runs once storage permission is granted and starts the camera app. The camera writes its photo
 * to a fixed file, "savings.png", in a "dir" folder on external storage. Each run deletes and
 * recreates that file, so a new capture overwrites the last. The owning TakePhotoService is set as
 * the JsBridge callback before the camera starts with request code 4.
 */
package com.solvetec.froadsqbk.base.libs.managers.jsbridge.handlers;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import com.solvetec.froadsqbk.base.libs.SQApplication;
import com.solvetec.froadsqbk.base.libs.managers.jsbridge.JsBridge;
import com.solvetec.froadsqbk.base.libs.utils.Logger;
import com.solvetec.froadsqbk.base.libs.views.BaseActivity;

import java.io.File;
import java.io.IOException;

class TakePhotoCaptureTask implements Runnable
{
    final TakePhotoService owner;
    final BaseActivity activity;
    
    TakePhotoCaptureTask(TakePhotoService owner, BaseActivity activity)
    {
        this.owner = owner;
        this.activity = activity;
    }
    
    @Override
    public void run()
    {
		String sdStatus = Environment.getExternalStorageState();

		/* 检测sd是否可用 */
		if (!sdStatus.equals(Environment.MEDIA_MOUNTED))
		{
			Toast.makeText(SQApplication.getContext(), "sdcard无效或没有插入!", Toast.LENGTH_SHORT).show();
			return;
		}

		String path = Environment.getExternalStorageDirectory() + File.separator + "dir";
		File dir = new File(path);

		boolean dirBool = false;
		// mkdirs can fail, for example without write access; dirBool then stays false and the user
		// sees a toast instead of a camera.
		if (!dir.exists())
		{
			dirBool = dir.mkdirs();
		}
		else
		{
			dirBool = true;
		}

		String pathDir = null;
		if (dirBool)
		{
			pathDir = path;
		}
		else
		{
			Toast.makeText(SQApplication.getContext(), "照片创建失败!", Toast.LENGTH_LONG).show();
			return;
		}

		// 创建文件对象用来保存拍照图片
		File file = new File(pathDir, "savings.png");
		if (file.exists())
		{
			// Clears the previous capture so a stale image is not read back if the camera does not
			// write.
			file.delete();
		}
		try
		{
			file.createNewFile();
		}
		catch (IOException e)
		{
			Logger.log("SqTakePhotoService", "takePhotos: " + e.getMessage());
			Toast.makeText(SQApplication.getContext(), "照片创建失败!", Toast.LENGTH_LONG).show();
			return;
		}

		// Registered before the launch so the result for request code 4 reaches this owner rather
		// than an earlier callback.
		JsBridge.getInstance().setCallback(owner);
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

		Uri newUri = Uri.fromFile(file);

		intent.putExtra(MediaStore.EXTRA_OUTPUT, newUri);

		activity.startActivityForResult(intent, 4);
	}
}

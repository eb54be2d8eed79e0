/*
 * Runnable that opens the camera to take a photo for TakePhotoService. It requires mounted
 * external storage and makes sure a "dir" folder exists there. It replaces any old savings.png
 * with a new empty file and registers the service as the bridge callback. It then launches
 * ACTION_IMAGE_CAPTURE with that file as output under request code 4. If storage is missing or the
 * folder cannot be made, it shows a toast and stops.
 */
package com.solvetec.froadsqbk.base.libs.managers.jsbridge.services;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import com.solvetec.froadsqbk.base.libs.SQApplication;
import com.solvetec.froadsqbk.base.libs.managers.jsbridge.JsBridge;
import com.solvetec.froadsqbk.base.libs.views.BaseActivity;

import java.io.File;
import java.io.IOException;

class CapturePhotoTask implements Runnable {

	private final TakePhotoService service;
	private final BaseActivity activity;
	
	CapturePhotoTask(TakePhotoService service, BaseActivity activity) {
		this.service = service;
		this.activity = activity;
	}
	
	@Override
	public void run() {
		// 把拍照的照片存到sd卡上dir文件夹中,执行完拍照动作后自动存入到sd卡上
		String state = Environment.getExternalStorageState();
		String path =   Environment.getExternalStorageDirectory() + File.separator + "dir";
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			File dir = new File(path);// 创建文件夹，文件路径是sdcard
			// exists() is tested first, so an existing folder is reused and mkdirs runs only when
			// the folder is absent.
			if (dir.exists() || dir.mkdirs()) {// 在电子手机SD卡中，创建文件夹
				File photo = new File(path, "savings.png");// 创建照片存放在SD卡中的路径
				if (photo.exists()) {
					photo.delete();// 如果照片存在，删除照片
				}
				try {
					photo.createNewFile();// 创建拍照保存的文件
				} catch (IOException e) {
					// A failed file creation only shows a toast; the camera is still launched with
					// this file as output.
					Toast.makeText(SQApplication.getContext(), "照片创建失败!",
							Toast.LENGTH_LONG).show();
				}
				// The service is registered as the bridge callback before the camera activity
				// starts, so it is already in place when request code 4 returns.
				JsBridge.getInstance().setCallback(service);
				Intent intent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT,// 指定照片输出路径
						Uri.fromFile(photo));
				activity.startActivityForResult(intent, 4);// 启动拍照
			} else {
				Toast.makeText(SQApplication.getContext(), "照片创建失败!",
						Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(SQApplication.getContext(), "sdcard无效或没有插入!",
					Toast.LENGTH_SHORT).show();
		}
	}
}

package com.solvetec.froadsqbk.base.libs.utils;

import java.io.File;
import java.io.IOException;

/**
 * 缓存文件（升级包、闪屏图片）的创建、删除与清理
 */
public class FileUtils {

	/**
	 * Creates the file and its missing parent folders. True when the file exists afterwards.
	 */
	public static boolean createFile(String path) {
		File file = new File(path);
		File parent = file.getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		try {
			file.createNewFile();
		} catch (IOException e) {
			Logger.e("FileUtils", "createFile " + path + ": " + e.getMessage());
		}
		return file.exists();
	}

	public static boolean deleteFile(String path) {
		return new File(path).delete();
	}

	/**
	 * Deletes everything inside the folder; the folder itself stays.
	 */
	public static void clearDirectory(File dir) {
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isDirectory()) {
				clearDirectory(file);
			}
			file.delete();
		}
	}

	/**
	 * Makes a file in the app's private cache readable by the package installer, with its folders
	 * passable.
	 */
	public static void prepareFile(File file) {
		file.setReadable(true, false);
		for (File dir = file.getParentFile(); dir != null && dir.canWrite(); dir = dir.getParentFile()) {
			dir.setExecutable(true, false);
		}
	}
}

/*
 * Drives the page's take-photo, pick-photo and save-to-album services through WebScreen and checks
 * each reply the WebView loads. A media-store provider registered under MediaStore.AUTHORITY turns
 * scanned file paths into numbered image Uris and resolves them back to paths. This lets the
 * camera and gallery results point at real PNG files that the test writes under external storage.
 * External storage is marked mounted before each screen opens.
 */
package com.solvetec.froadsqbk.base.libs.managers.jsbridge;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The page's take photo, pick photo and save to album, through the web screen. */
@RunWith(RobolectricTestRunner.class)
public class MediaActionsTest {

	/** A 1x1 grey PNG. */
	static final String PICTURE = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAAAAAA6fptVAAAACklEQVR4nGNoAAAAggCBd81ytgAAAABJRU5ErkJggg==";
	private WebScreen screen;

	@Before
	public void open() throws Exception {
		// Set before open(), so the app sees mounted storage from its launch onward.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		screen = WebScreen.open();
	}

	@After
	public void close() {
		screen.close();
	}

	/**
	 * Creates the parent folders, writes the decoded PICTURE bytes and returns the same file, so
	 * the call can be nested inside scanFile or a path lookup.
	 */
	private static File write(File file) throws Exception {
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(Base64.decode(PICTURE, Base64.DEFAULT));
		}
		return file;
	}

	/**
	 * The system's media store as far as camera and gallery use it here: a file scanned (as Android does with a
	 * file Uri handed to the camera) gets an image Uri, whose row holds the file's path.
	 */
	public static class MediaStoreProvider extends ContentProvider {
		/**
		 * Entry i holds the path for image id i + 1. The list only grows, so ids stay stable for
		 * the test.
		 */
		final List<String> files = new ArrayList<>();

		String path(Uri image) {
			// Ids start at 1, so id 1 reads entry 0. An id that was never handed out throws
			// IndexOutOfBoundsException.
			return files.get((int) ContentUris.parseId(image) - 1);
		}

		@Override
		public Bundle call(String method, String path, Bundle extras) {
			files.add(path);
			Bundle scanned = new Bundle();
			scanned.putParcelable(Intent.EXTRA_STREAM, ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, files.size()));
			return scanned;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			// Answers any query with a single DATA column and one row, whatever the projection,
			// selection or sort order.
			MatrixCursor row = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
			row.addRow(new Object[] {path(uri)});
			return row;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
			return 0;
		}
	}

	@Test
	public void fftTakePhotoSendsThePictureTakenOnceAllowed() throws Exception {
		// The provider instance is kept so that the camera's output Uri can be mapped back to a
		// file path.
		MediaStoreProvider media = Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
		assertTrue(screen.fft("FFT_Take_Photo_Service", "{}", "onPhoto"));
		screen.answerPermissions(true); // camera
		screen.answerPermissions(true); // storage
		Intent camera = screen.nextStarted();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// Plays the camera. It writes the picture to the file behind the EXTRA_OUTPUT Uri, then
		// returns RESULT_OK with no data Intent, so the reply can only come from that file.
		write(new File(media.path(camera.<Uri>getParcelableExtra(MediaStore.EXTRA_OUTPUT))));
		shadowOf(screen.activity).receiveResult(camera, Activity.RESULT_OK, null);
		assertEquals("javascript:window.onPhoto('{\"name\":\"temp.png\",\"img\":\"" + PICTURE + "\"}')",
				WebScreen.unescape(screen.reply()));
	}

	@Test
	public void sqSelectPhotoSendsThePicturePicked() throws Exception {
		Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
		// Scanned first, so picked is a content Uri whose row resolves to DCIM/p7.png. The reply's
		// name is taken from that path.
		Uri picked = MediaStore.scanFile(screen.activity.getContentResolver(),
				write(new File(Environment.getExternalStorageDirectory(), "DCIM/p7.png")));
		assertTrue(screen.sq("SqSelectPhotoService", "{\"callback\":\"onPick\"}"));
		Intent gallery = screen.nextStarted();
		assertEquals(Intent.ACTION_PICK, gallery.getAction());
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, gallery.getData());
		shadowOf(screen.activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
		assertEquals("javascript:nativeCall('onPick', '{\\\"name\\\":\\\"p7.png\\\",\\\"img\\\":\\\"" + PICTURE + "\\\"}')",
				screen.reply());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void sqSaveToAlbumWritesTheImageAndTellsTheGallery() throws Exception {
		// The shadow resolver records every insert and update, which the assertions below read.
		ShadowContentResolver gallery = shadowOf(screen.activity.getContentResolver());
		// the gallery's first new image (Robolectric numbers it 1) takes the copy in memory: Robolectric's own file
		// stream for it cannot be closed on Java 17 without --add-opens java.base/java.io
		ByteArrayOutputStream galleryCopy = new ByteArrayOutputStream();
		gallery.registerOutputStream(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"), galleryCopy);
		assertTrue(screen.sq("SqSaveToAlbumService", "{\"data\":{\"imgData\":\"data:image/png;base64," + PICTURE + "\"}}"));
		screen.answerPermissions(true); // storage
		// The save finishes off the main thread. This polls up to 50 times, each settling 100 ms
		// (about 5 s in all), until an update is recorded.
		for (int i = 0; i < 50 && gallery.getUpdateStatements().isEmpty(); i++) {
			WebScreen.settle(100);
		}
		// The copy is expected as exactly one file under fsqbk/<package>/picture on external
		// storage, with bytes equal to the decoded PICTURE.
		File[] saved = new File(Environment.getExternalStorageDirectory(),
				"fsqbk/" + screen.activity.getPackageName() + "/picture").listFiles();
		assertEquals(1, saved.length);
		assertArrayEquals(Base64.decode(PICTURE, Base64.DEFAULT), Files.readAllBytes(saved[0].toPath()));
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, gallery.getInsertStatements().get(0).getUri());
		assertTrue(galleryCopy.size() > 0);
		assertEquals(1, gallery.getUpdateStatements().size()); // published
	}
}

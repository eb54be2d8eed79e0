/*
 * Runs the camera scan screen and returns a scanned string to its caller as the "result" extra
 * with RESULT_OK. Live preview starts once both onResume and the surface are ready: initCamera
 * opens the camera through CameraManager and creates a CaptureHandler for this activity, and
 * onPause tears both down again. A picked gallery image is decoded on a worker thread by
 * DecodeTask through decodeFile, and ScanResultHandler brings the outcome back to
 * handleDecodeResult. Those three share progressDialog, photoPath and scanBitmap. Manual entry in
 * ManualInputActivity and optional link buttons built from intent extras offer other ways to
 * finish.
 */
package com.solvetec.app.zxing.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;
import com.solvetec.app.zxing.camera.CameraManager;
import com.solvetec.app.zxing.decoding.BitmapLuminanceSource;
import com.solvetec.app.zxing.decoding.CaptureHandler;
import com.solvetec.app.zxing.decoding.InactivityTimer;
import com.solvetec.froadsqbk.base.libs.utils.UrlParams;
import com.solvetec.app.zxing.view.ViewfinderView;
import com.solvetec.qrscansdk.R;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

public class MipcaActivityCapture extends Activity implements SurfaceHolder.Callback, View.OnClickListener {

    /**
     * Created only after the camera opens and set back to null in onPause, so initCamera makes a
     * fresh one on each resume.
     */
    private CaptureHandler handler;
    private ViewfinderView viewfinderView;
    /**
     * True between surfaceCreated and surfaceDestroyed or onPause; onResume uses it to choose
     * between opening the camera at once and waiting for the surface callback.
     */
    private boolean hasSurface;
    /**
     * Passed to CaptureHandler; onResume sets this and characterSet to null.
     */
    private Vector<com.google.zxing.BarcodeFormat> decodeFormats;
    private String characterSet;
    private InactivityTimer inactivityTimer;
    private MediaPlayer mediaPlayer;
    /**
     * Recomputed in each onResume: false unless the ringer mode is normal.
     */
    private boolean playBeep;
    private boolean vibrate;
    /**
     * progressDialog, photoPath and scanBitmap are package-visible so DecodeTask and
     * ScanResultHandler can reach them across the worker thread and the handler.
     */
    ProgressDialog progressDialog;
    String photoPath;
    Bitmap scanBitmap;
    private Button leftButton;
    private Button rightButton;
    private Button manualInputButton;
    /**
     * Link targets read from the button extras; a click on the matching button returns the URL
     * with result code 20.
     */
    private String leftUrl;
    private String manualValidateUrl;
    private String recordUrl;
    private final String torchOnText = "开启闪光灯";
    private final String torchOffText = "关闭闪光灯";

    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    public Handler getHandler() {
        return handler;
    }

    public void drawViewfinder() {
        viewfinderView.drawViewfinder();

    }

    /**
     * Shows the button, sets its text and wires it to onClick only when show equals "true" in any
     * letter case; any other value, including null, leaves the layout's visibility unchanged.
     */
    protected void setupButton(int resourceID, String show, String text) {
        if ("true".equalsIgnoreCase(show)) {
            Button button = (Button) findViewById(resourceID);
            button.setVisibility(View.VISIBLE);
            button.setText(text);
            button.setOnClickListener(this);
        }
    }

    /**
     * Handles a decode from the live preview. It resets the inactivity timer, then beeps and
     * vibrates according to onResume's settings, and returns the text the same way a photo decode
     * does.
     */
    public void handleDecode(Result rawResult, Bitmap barcode) {
        inactivityTimer.onActivity();
        playBeepAndVibrate();
        String resultString = rawResult.getText();
        handleDecodeResult(resultString, barcode);
    }

    /**
     * Shared end point for live and photo decodes. Null or empty text only shows a toast and
     * leaves the screen open. Otherwise the trimmed text, e.g. " abc " becomes "abc", is returned
     * under "result" with RESULT_OK and the activity finishes.
     */
    void handleDecodeResult(final String resultString, Bitmap barcode) {
        if (TextUtils.isEmpty(resultString)) {
            Toast.makeText(MipcaActivityCapture.this, "Scan failed!", Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("result", resultString.trim());
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
            this.finish();
        }
    }

    /**
     * If the camera fails to open in either way, only a toast is shown and no CaptureHandler is
     * made, so none exists until a later attempt succeeds.
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        try {
            CameraManager.get().openDriver(surfaceHolder);
        } catch (IOException ioe) {
            Toast.makeText(this, R.string.sq_camera_open_fail_toast, Toast.LENGTH_SHORT).show();
            return;
        } catch (RuntimeException e) {
            Toast.makeText(this, R.string.sq_camera_open_fail_toast, Toast.LENGTH_SHORT).show();
            return;
        }
        // The null check keeps one handler per open session; onPause clears it.
        if (handler == null) {
            handler = new CaptureHandler(MipcaActivityCapture.this, decodeFormats, characterSet);
        }
    }

    /**
     * Built during construction on the main thread, so the no-argument Handler binds to the main
     * looper and DecodeTask's messages are handled there.
     */
    Handler scanResultHandler = new ScanResultHandler(this);

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // Must come before setContentView, since window features cannot be requested once content
        // is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_capture);

        // CameraManager must be initialised here before initCamera or onClick call
        // CameraManager.get().
        CameraManager.init(getApplication());
        viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
        hasSurface = false;
        inactivityTimer = new InactivityTimer(this);

        leftButton = (Button) findViewById(R.id.btn_left);
        leftButton.setOnClickListener(this);

        rightButton = (Button) findViewById(R.id.btn_right);
        rightButton.setOnClickListener(this);

        manualInputButton = (Button) findViewById(R.id.input_manual);
        // Extra key spelled as it stands; senders must match it. When it is absent or false the
        // button is made invisible.
        boolean needManualInput = getIntent().getBooleanExtra("need_maunual_input", false);
        manualInputButton.setOnClickListener(this);
        setupButtons();
        if (!needManualInput) {
            manualInputButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Reads five optional string extras. A blank title or amount, or an empty button spec, leaves
     * that view as laid out. Each button spec is parsed by UrlParams.parse into a map whose show,
     * text and url entries drive setupButton and store the link.
     */
    private void setupButtons() {
        String backBtnValue = getIntent().getStringExtra("backBtn");
        String titleValue = getIntent().getStringExtra("title");
        String receiptMoneyValue = getIntent().getStringExtra("receiptMoney");

        // 设置title
        if (titleValue != null && titleValue.trim().length() > 0) {
            TextView title = (TextView) findViewById(R.id.textview_title);
            title.setVisibility(View.VISIBLE);
            title.setText(titleValue);
        }

        // 设置收款金额
        if (receiptMoneyValue != null && receiptMoneyValue.trim().length() > 0) {
            TextView receiptMoney = (TextView) findViewById(R.id.sq_scan_receive_money);
            receiptMoney.setVisibility(View.VISIBLE);
            // For receiptMoney "12.50" the text is "¥12.50"; the span from index 0 to 1 draws only
            // the ¥ at 60% size.
            String moneyString = "¥" + receiptMoneyValue;
            SpannableString msp = new SpannableString(moneyString);
            msp.setSpan(new RelativeSizeSpan(0.6f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            receiptMoney.setText(msp);
        }

        // 设置返回按钮
        if (backBtnValue != null && backBtnValue.length() > 0) {
            Map<String, String> btnMap = UrlParams.parse(backBtnValue);
            if (btnMap != null) {
                String show = btnMap.get("show");
                // The URL is stored even when show is not "true"; the back button always gets
                // empty text.
                leftUrl = btnMap.get("url");
                setupButton(R.id.btn_left, show, "");
            }
        }

        // 设置左下交易记录按钮
        String bottomLeftBtnValue = getIntent().getStringExtra("bottomLeftBtn");
        if (bottomLeftBtnValue != null && bottomLeftBtnValue.length() > 0) {
            Map<String, String> btnMap = UrlParams.parse(bottomLeftBtnValue);
            if (btnMap != null) {
                String show = btnMap.get("show");
                String text = btnMap.get("text");
                recordUrl = btnMap.get("url");
                setupButton(R.id.validate_record, show, text);
            }
        }

        // 设置右下验证按钮
        String bottomRightBtnValue = getIntent().getStringExtra("bottomRightBtn");
        if (bottomRightBtnValue != null && bottomRightBtnValue.length() > 0) {
            Map<String, String> btnMap = UrlParams.parse(bottomRightBtnValue);
            if (btnMap != null) {
                String show = btnMap.get("show");
                String text = btnMap.get("text");
                manualValidateUrl = btnMap.get("url");
                setupButton(R.id.manual_validate, show, text);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // mediaPlayer may be null when the ringer was not normal or preparation failed, hence the
        // check.
        inactivityTimer.shutdown();
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        super.onDestroy();
    }

    @Override
    @SuppressWarnings("deprecation")
    protected void onResume() {
        super.onResume();
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        // If the surface still exists, the camera opens at once; otherwise surfaceCreated opens it
        // when the callback fires.
        if (hasSurface) {
            initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
            // This buffer type is deprecated and set automatically on newer platforms, hence the
            // suppression.
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        decodeFormats = null;
        characterSet = null;

        playBeep = true;
        AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Beep only in normal ringer mode; silent or vibrate mode turns it off for this resume.
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        initBeepSound();
        // Vibration is enabled on every resume regardless of ringer mode.
        vibrate = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        surfaceHolder.removeCallback(this);
        // Clearing hasSurface sends the next onResume down the addCallback path.
        hasSurface = false;
        if (handler != null) {
            // The decode handler is stopped before the preview and driver are closed, and nulled
            // so initCamera creates a new one.
            handler.quitSynchronously();
            handler = null;
        }
        CameraManager.get().stopPreview();
        // Releases the camera so other apps can use it; onResume opens it again.
        CameraManager.get().closeDriver();
    }

    @Override
    public void onClick(View v) {
        // The back, record and validate buttons all finish. Only a non-empty URL sets result code
        // 20 with a "url" extra; otherwise the caller gets whatever result was already set.
        if (R.id.btn_left == v.getId()) {
            if (leftUrl != null && !leftUrl.isEmpty()) {
                Intent intent = new Intent();
                intent.putExtra("url", leftUrl);
                setResult(20, intent);
            }
            finish();
        } else if (R.id.btn_right == v.getId()) {
            // The torch toggles only while the camera is open; otherwise the camera-open failure
            // toast is reused.
            final CameraManager cameraManager = CameraManager.get();
            if (cameraManager != null && cameraManager.isOpen()) {
                if (cameraManager.isTorchOn()) {
                    cameraManager.turnOffTorch();
                } else {
                    cameraManager.turnOnTorch();
                }
            } else {
                Toast.makeText(MipcaActivityCapture.this, R.string.sq_camera_open_fail_toast, Toast.LENGTH_SHORT).show();
            }

        } else if (R.id.input_manual == v.getId()) {
            openManualInput();
        } else if (R.id.manual_validate == v.getId()) {
            if (manualValidateUrl != null && !manualValidateUrl.isEmpty()) {
                Intent intent = new Intent();
                intent.putExtra("url", manualValidateUrl);
                setResult(20, intent);
            }
            finish();
        } else if (R.id.validate_record == v.getId()) {
            if (recordUrl != null && !recordUrl.isEmpty()) {
                Intent intent = new Intent();
                intent.putExtra("url", recordUrl);
                setResult(20, intent);
            }
            finish();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK is handled; a cancelled pick or manual entry leaves the screen as it is.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 100:
                    // Request 100 carries a content URI, and its DATA column gives the file path
                    // that DecodeTask reads. With no row, photoPath keeps its earlier value, which
                    // is null on first use and then makes decodeFile return null and a failure
                    // message.
                    Uri uri = data.getData();
                    ContentResolver cr = this.getContentResolver();
                    Cursor cursor = cr.query(uri, null, null, null, null);

                    if (cursor.moveToFirst())

                        photoPath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));

                    cursor.close();
                    // The dialog cannot be cancelled; ScanResultHandler dismisses it when
                    // DecodeTask posts either outcome.
                    progressDialog = new ProgressDialog(MipcaActivityCapture.this);
                    progressDialog.setMessage("正在扫描...");
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                    new Thread(new DecodeTask(this)).start();

                    break;
                case 101:
                    if (resultCode == RESULT_OK) {
                        Bundle bundles = data.getExtras();
                        // The typed text is relayed untrimmed under "result", unlike
                        // handleDecodeResult, which trims.
                        String input = bundles.getString("input");
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        Log.d("MipcaActivityCapture", "====sqscan====1==" + input);
                        bundle.putString("result", input);
                        intent.putExtras(bundle);
                        setResult(RESULT_OK, intent);
                        this.finish();
                    }
                    break;
            }
        }
    }

    /**
     * Request code 101 routes the typed code back through onActivityResult.
     */
    private void openManualInput() {
        Intent intent = new Intent();
        intent.setClass(MipcaActivityCapture.this, ManualInputActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivityForResult(intent, 101);
    }

    /**
     * Decodes a QR code from the image file at the given path.
     */

    public Result decodeFile(String path) {

        // Returns null for an empty path or when QRCodeReader finds no valid code; the three ZXing
        // exceptions are printed and swallowed.
        Result result = null;

        if (TextUtils.isEmpty(path)) {
            return result;
        }

        Hashtable<DecodeHintType, String> hints = new Hashtable<DecodeHintType, String>();
        hints.put(DecodeHintType.CHARACTER_SET, "UTF8"); //设置二维码内容的编码

        BitmapFactory.Options opts = new BitmapFactory.Options();
        // The first pass fills only the bounds into opts and returns no pixels.
        opts.inJustDecodeBounds = true;
        scanBitmap = BitmapFactory.decodeFile(path, opts);

        opts.inJustDecodeBounds = false; //获取新的大小  
        // Scales the height toward about 200 px. A 1000 px tall image gives 1000 / 200 = 5.
        // Anything under 200 px, or a failed bounds read that leaves outHeight at -1, gives 0,
        // which is raised to 1.
        int sampleSize = (int) (opts.outHeight / (float) 200);
        if (sampleSize <= 0) {
            sampleSize = 1;
        }
        opts.inSampleSize = sampleSize;
        // The second pass decodes the downsampled pixels into scanBitmap, which ScanResultHandler
        // later passes on with the result.
        scanBitmap = BitmapFactory.decodeFile(path, opts);
        BitmapLuminanceSource source = new BitmapLuminanceSource(scanBitmap);
        BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));

        // Only QR codes are tried, with the UTF8 character-set hint.
        com.google.zxing.qrcode.QRCodeReader reader = new com.google.zxing.qrcode.QRCodeReader();

        try {

            result = reader.decode(binaryBitmap, hints);

        } catch (NotFoundException e) {
            e.printStackTrace();
        } catch (ChecksumException e) {
            e.printStackTrace();
        } catch (FormatException e) {
            e.printStackTrace();
        }
        return result;

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The guard keeps a repeated callback from opening the camera twice.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    /**
     * Prepares the player for the scan beep
     */
    private void initBeepSound() {
        // Builds the player once and keeps it across resumes; nothing happens when beeping is off.
        // setVolumeControlStream makes the volume keys adjust media volume on this screen.
        if (playBeep && mediaPlayer == null) {
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(completionListener);
            AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
            try {
                mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
                file.close();
                // Plays at a tenth of full volume on both channels.
                mediaPlayer.setVolume(0.1f, 0.1f);
                mediaPlayer.prepare();
            } catch (IOException e) {
                // On failure the player is released and nulled, so playBeepAndVibrate skips the
                // beep and a later resume tries again.
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
    }

    /**
     * Vibration length in milliseconds.
     */
    private static final long VIBRATE_DURATION = 200L;

    private void playBeepAndVibrate() {
        if (playBeep && mediaPlayer != null) {
            // Relies on BeepCompletionListener having rewound the player after the previous beep.
            mediaPlayer.start();
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            vibrator.vibrate(VIBRATE_DURATION);
        }
    }

    /**
     * When the beep has finished playing, rewind to queue up another one.
     */
    private final MediaPlayer.OnCompletionListener completionListener = new BeepCompletionListener(this);

}

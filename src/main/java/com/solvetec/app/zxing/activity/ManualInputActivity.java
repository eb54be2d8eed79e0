/*
 * Lets the user type a code instead of scanning and hands it back to the caller. The typed text is
 * returned under the "input" extra with RESULT_OK. MipcaActivityCapture starts this screen with
 * request code 101 and forwards the text as its own result. The return button finishes without
 * setting a result, and an empty field only shows a toast and keeps the screen open.
 */
package com.solvetec.app.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.solvetec.qrscansdk.R;

public class ManualInputActivity extends Activity implements View.OnClickListener {

    private EditText input;
    private Button leftButton;
    private Button submitButton;

    @Override
    public void onClick(View v) {
        if (R.id.return_scan == v.getId()) {
            this.finish();
        } else if (R.id.btn_submit == v.getId()) {
            submitInput();
        }
    }

    private void submitInput() {
        String inputStr = input.getText().toString();
        if (inputStr == null || inputStr.length() == 0) {
            Toast.makeText(ManualInputActivity.this, "请输入支付码！", Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("input", inputStr);
            intent.putExtras(bundle);
            this.setResult(RESULT_OK, intent);
            this.finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView; here the request also comes
        // before super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manual_input);

        leftButton = (Button) findViewById(R.id.return_scan);
        leftButton.setOnClickListener(this);

        submitButton = (Button) findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(this);

        input = (EditText) findViewById(R.id.pay_number);
    }
}

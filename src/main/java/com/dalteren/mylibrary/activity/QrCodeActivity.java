/*
 * Turns a typed link into a QR code bitmap sized to the image view and shows it. After a code is
 * shown, a finish button appears; it returns the entered text to the caller with RESULT_OK.
 */
package com.dalteren.mylibrary.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dalteren.mylibrary.R;
import com.dalteren.mylibrary.basics.BaseActivity;
import com.dalteren.mylibrary.utils.QRCodeUtil;
import com.dalteren.mylibrary.utils.UtilsStyle;

public class QrCodeActivity extends BaseActivity implements View.OnClickListener {

    private EditText qrCodeEt;
    private ImageView qrCodeIv;
    private RelativeLayout backIv;
    private RelativeLayout confirmIv;
    private RelativeLayout finishi;
    private Bitmap mBitmap;
    private RelativeLayout qrCodeShow;

    @Override
    protected int getResourceId() {
        return R.layout.activity_qr_code;
    }

    @Override
    protected void initView() {
        super.initView();

        UtilsStyle.statusBarLightMode(this);

        backIv = findViewById(R.id.qr_code_back);
        confirmIv = findViewById(R.id.qr_code_confirm);
        qrCodeShow = findViewById(R.id.qr_code_show);
        qrCodeIv = findViewById(R.id.qr_code_iv);
        finishi = findViewById(R.id.qr_code_finish);
        qrCodeEt = findViewById(R.id.qr_code_url);

        backIv.setOnClickListener(this);
        confirmIv.setOnClickListener(this);
        finishi.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.qr_code_back) {
            finish();
        } else if (id == R.id.qr_code_confirm) {
            // Checks the length before trimming, so spaces-only input passes this test and is
            // encoded as an empty string.
            if (qrCodeEt.getText().toString().length() == 0) {
                Toast.makeText(QrCodeActivity.this, "请输入链接", Toast.LENGTH_SHORT).show();
            } else {
                qrCodeShow.setVisibility(View.VISIBLE);
                // Uses the image view's current pixel size for the bitmap, so the code matches the
                // view as it is laid out now.
                mBitmap = QRCodeUtil.createQRCodeBitmap(qrCodeEt.getText().toString().trim(), qrCodeIv.getWidth(), qrCodeIv.getHeight());
                qrCodeIv.setImageBitmap(mBitmap);
                // The finish button appears only after a code has been generated.
                finishi.setVisibility(View.VISIBLE);
            }

        } else if (id == R.id.qr_code_finish) {
            Intent i = new Intent();
            // Returns the untrimmed text with RESULT_OK, while the bitmap was built from the
            // trimmed text.
            i.putExtra("result", qrCodeEt.getText().toString());
            setResult(RESULT_OK, i);
            finish();
        }
    }
}

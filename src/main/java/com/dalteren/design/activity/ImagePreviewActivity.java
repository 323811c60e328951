/*
 * Shows one generated image, given as a file path in the "image" extra, and decides what happens
 * to that file when the screen closes. Back only closes the screen, and home also closes the
 * removal screen. Keep asks the media scanner to index the file and marks it to stay. In onDestroy
 * the file is deleted unless keep was pressed, so each image opened here ends up either in the
 * gallery or removed.
 */
package com.dalteren.design.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.dalteren.design.R;
import com.dalteren.design.basics.BaseActivity;
import com.dalteren.design.utils.DeleteFileUtils;
import com.dalteren.design.utils.UtilsStyle;

import java.io.File;

public class ImagePreviewActivity extends BaseActivity {

    public static Activity imagePreviewActivity;
    @BindView(R.id.image_preview_iv)
    ImageView imagePreviewIv;
    private String theImage;
    /**
     * Starts true so that a preview closed without keep removes its file in onDestroy; only the
     * keep button clears it.
     */
    private boolean isDelete=true;

    @Override
    protected int getResourceId() {
        return R.layout.activity_image_preview;
    }

    @Override
    protected void initView() {
        super.initView();
        UtilsStyle.statusBarLightMode(this);
        imagePreviewActivity = this;

        Intent intent = getIntent();
        if (intent != null) {
            // The same path feeds Glide here, the scan broadcast on keep and the delete in
            // onDestroy.
            theImage = intent.getStringExtra("image");
            Glide.with(this).load(theImage).into(imagePreviewIv);
        }
    }

    @OnClick({R.id.image_preview_back, R.id.image_preview_home,R.id.image_preview_keep})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.image_preview_back:
                finish();
                break;
            case R.id.image_preview_home:
                // Closes the removal screen as well, so home returns past both screens. That
                // static field is set in ImageRemovalActivity.initView and cleared at its destroy.
                if (ImageRemovalActivity.drawRectActivity != null) {
                    ImageRemovalActivity.drawRectActivity.finish();
                }
                this.finish();
                break;
            case R.id.image_preview_keep:
                //保存到相册
                File myCaptureFile = new File(theImage);
                // The file already lies where it was written. This broadcast only asks the media
                // scanner to index it, so nothing is copied and the path must still exist.
                Intent intents = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri uri = Uri.fromFile(myCaptureFile);
                intents.setData(uri);
                sendBroadcast(intents);
                isDelete=false;
                Toast.makeText(this, "保存成功！", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isDelete){
            //删除本地生成的图片
            DeleteFileUtils.deleteLocal(new File(theImage));
        }

    }
}

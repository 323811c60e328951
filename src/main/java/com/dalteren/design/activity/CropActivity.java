/*
 * Shows the image named by the "picPath" extra scaled to screen width and lets the user either
 * keep it whole or crop it with a free or fixed aspect ratio. The radio group switches between the
 * plain preview and the crop view and sets isOriginal, which the confirm button reads to decide
 * which bitmap to return. That bitmap travels back through TheApplication's temp bitmap, while the
 * result intent itself stays empty. saveBitmap writes a bitmap to storage as a JPEG and returns
 * its path.
 */
package com.dalteren.design.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dorvevio.photoedit.crop.CropImageView;

import com.dalteren.design.R;
import com.dalteren.design.TheApplication;
import com.dalteren.design.networkconfig.Constants;
import com.dalteren.design.utils.PathTransformation;
import com.dalteren.design.utils.PicTransformUtil;
import com.dalteren.design.utils.ScreenUtils;
import com.dalteren.design.views.CustomerToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CropActivity extends AppCompatActivity implements RadioGroup.OnCheckedChangeListener {

    @BindView(R.id.crop_original_iv)
    ImageView cropOriginalIv;
    @BindView(R.id.crop_iv)
    CropImageView cropIv;
    @BindView(R.id.crop_rg)
    RadioGroup cropRg;

    /**
     * Set on every creation, so the static field points at the most recent instance; cleared when
     * that one is destroyed.
     */
    public static Activity cropActivity;//声明自身
    private String picPath;
    /**
     * Screen-width copy of the picture; both views show it, and whole-image mode returns it as is.
     */
    private Bitmap resizeBmp;
    /**
     * Changed only by onCheckedChanged, so confirming before any choice returns the free-form
     * crop.
     */
    private boolean isOriginal = false;// 默认裁剪框的图片是裁剪图片


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);
        ButterKnife.bind(this);
        initView();
    }


    protected void initView() {
        cropActivity = this;
        picPath = getIntent().getStringExtra("picPath");
        // "picPath" must name a decodable image file, since its width is divided by below; for
        // any other file the screen closes at once.
        Bitmap bitmapOriginal = BitmapFactory.decodeFile(picPath);
        if (bitmapOriginal == null) {
            CustomerToast.showToast(this, "图片读取失败");
            finish();
            return;
        }
        // Drawn at the corners of the crop frame.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.crop_button);
        int screenWidth = ScreenUtils.getScreenWidth(this);
        int bitmapWidth = screenWidth;
        // Keeps the picture's aspect ratio at screen width, multiplying before dividing to keep
        // integer precision: a 4000x3000 picture on a 1080-wide screen gives 3000*1080/4000 = 810.
        int bitmapHeight = bitmapOriginal.getHeight() * screenWidth / bitmapOriginal.getWidth();
        resizeBmp = PicTransformUtil.changeBitmapSize(bitmapOriginal, bitmapWidth, bitmapHeight, PathTransformation.readPictureDegree(picPath));//修改图片尺寸
        cropOriginalIv.setImageBitmap(resizeBmp);
        cropIv.setCropOverlayCornerBitmap(bitmap);
        cropIv.setImageBitmap(resizeBmp);
        cropIv.setGuidelines(1);// 触发，显示裁剪框
        // Starts with a free-form frame; only the ratio options in onCheckedChanged fix it.
        cropIv.setFixedAspectRatio(false);//设置固定比例

        cropRg.setOnCheckedChangeListener(this);
    }


    @OnClick({R.id.crop_confirm, R.id.crop_close})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.crop_close:
                finish();
                break;
            case R.id.crop_confirm:
                // Whole-image mode returns the resized bitmap untouched; otherwise the region
                // inside the crop frame is cut out.
                if (isOriginal) {
                    TheApplication.getInstance().setTempBitmap(resizeBmp);
                    // The result carries no extras, so the caller must read the bitmap from
                    // TheApplication.
                    Intent i = new Intent();
                    setResult(RESULT_OK, i);
                    finish();
                } else {
                    Bitmap cropImageBitmap = cropIv.getCroppedImage();
                    TheApplication.getInstance().setTempBitmap(cropImageBitmap);
                    Intent i = new Intent();
                    setResult(RESULT_OK, i);
                    finish();
                }

                break;
        }
    }


    /**
     * Writes the bitmap as a JPEG at quality 90 to Constants.filePath + name + ".jpg", so filePath
     * must end with a separator. Returns null if external storage is not mounted, or writing
     * throws or fails.
     */
    public String saveBitmap(Bitmap bitmap, String name) {
        String path = null;
        // When storage is not mounted nothing is written and null is returned.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File filePic;
            File file = new File(Constants.filePath);
            if (!file.exists()) {
                // mkdir creates only the last directory level, so the parent of Constants.filePath
                // must already exist.
                file.mkdir();
            }
            filePic = new File(Constants.filePath + name + ".jpg");
            try {
                FileOutputStream fos = new FileOutputStream(filePic);
                if (bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos)) {
                    fos.flush();
                    fos.close();
                } else {
                    fos.close();
                    return path;
                }
            } catch (IOException e) {
                e.printStackTrace();
                return path;
            }
            // Reached only after a successful compress and close, so a returned path names a
            // complete file.
            path = filePic.getAbsolutePath();
        }
        return path;
    }


    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // crop_type1 shows the uncropped preview; types 2 to 5 show the crop view with fixed
        // ratios 1:1, 2:3, 3:4 and 9:16. An unmatched id changes nothing.
        switch (checkedId) {
            case R.id.crop_type1:
                cropOriginalIv.setVisibility(View.VISIBLE);
                cropIv.setVisibility(View.GONE);
                isOriginal = true;
                break;
            case R.id.crop_type2:
                cropOriginalIv.setVisibility(View.GONE);
                cropIv.setVisibility(View.VISIBLE);
                // The ratio is set again on each choice, since crop_type1 leaves the crop view's
                // last ratio in place.
                cropIv.setFixedAspectRatio(true);//设置固定比例
                cropIv.setAspectRatio(10, 10);
                isOriginal = false;
                break;
            case R.id.crop_type3:
                cropOriginalIv.setVisibility(View.GONE);
                cropIv.setVisibility(View.VISIBLE);
                cropIv.setFixedAspectRatio(true);//设置固定比例
                cropIv.setAspectRatio(20, 30);
                isOriginal = false;
                break;
            case R.id.crop_type4:
                cropOriginalIv.setVisibility(View.GONE);
                cropIv.setVisibility(View.VISIBLE);
                cropIv.setFixedAspectRatio(true);//设置固定比例
                cropIv.setAspectRatio(30, 40);
                isOriginal = false;
                break;
            case R.id.crop_type5:
                cropOriginalIv.setVisibility(View.GONE);
                cropIv.setVisibility(View.VISIBLE);
                cropIv.setFixedAspectRatio(true);//设置固定比例
                cropIv.setAspectRatio(90, 160);
                isOriginal = false;
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The identity check stops an older instance destroyed late from clearing a newer
        // instance's reference.
        if (cropActivity == this) {
            cropActivity = null;
        }
    }
}

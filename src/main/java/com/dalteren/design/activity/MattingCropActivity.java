/*
 * Shows the picked photo scaled to screen width and turned upright, and lets the user crop it or
 * rotate it in 90° steps. The result goes back to MattingActivity through TheApplication's
 * temporary bitmap; the result Intent is empty. initView decodes and resizes the image once.
 * Confirm stores the chosen bitmap, sets RESULT_OK and finishes.
 */
package com.dalteren.design.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.dorvevio.photoedit.crop.CropImageView;

import com.dalteren.design.R;
import com.dalteren.design.TheApplication;
import com.dalteren.design.basics.BaseActivity;
import com.dalteren.design.utils.PathTransformation;
import com.dalteren.design.utils.PicTransformUtil;
import com.dalteren.design.utils.ScreenUtils;
import com.dalteren.design.views.CustomerToast;

public class MattingCropActivity extends BaseActivity {

    @BindView(R.id.matting_crop_original)
    ImageView mattingCropOriginal;
    @BindView(R.id.matting_crop_iv)
    CropImageView mattingCropIv;

    private String picPath;
    private Bitmap resizeBmp;
    /**
     * While this is true, confirm returns the whole resized bitmap without cropping. The rotate
     * buttons clear it, because rotation is applied only inside the crop view.
     */
    private boolean isOriginal = false;             //默认是否显示原图

    /**
     * Assigned in initView, so it holds the most recent instance; cleared when that one is destroyed.
     */
    public static Activity cropActivity;
    @Override
    protected int getResourceId() {
        return R.layout.activity_matting_crop;
    }

    @Override
    protected void initView() {
        super.initView();

        cropActivity = this;
        picPath = getIntent().getStringExtra("picPath");
        // decodeFile gives null for an unreadable path. The size math below needs a real bitmap,
        // so the screen closes at once instead.
        Bitmap bit = BitmapFactory.decodeFile(picPath);
        if (bit == null) {
            CustomerToast.showToast(this, "图片读取失败");
            finish();
            return;
        }
        Bitmap cornerBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.crop_button);

        //将裁剪图片的宽度缩放为屏幕宽度，高度按比例缩放，并按拍摄角度旋转
        int newWidth = ScreenUtils.getScreenWidth(this);
        // Integer math keeps the aspect ratio. For example, a 3000x4000 photo on a 1080-wide
        // screen gives 4000 * 1080 / 3000 = 1440.
        int newHeight = bit.getHeight() * newWidth / bit.getWidth();
        // The degree read from the file at picPath is applied during the resize, so both views
        // start upright.
        resizeBmp = PicTransformUtil.changeBitmapSize(bit, newWidth, newHeight, PathTransformation.readPictureDegree(picPath));

        // The preview and the crop view get the same resized bitmap, so cropping starts from
        // exactly what was shown.
        mattingCropOriginal.setImageBitmap(resizeBmp);
        mattingCropIv.setCropOverlayCornerBitmap(cornerBitmap);
        mattingCropIv.setImageBitmap(resizeBmp);
        mattingCropIv.setGuidelines(1);
        mattingCropIv.setFixedAspectRatio(false);
    }

    @OnClick({R.id.matting_crop_back, R.id.matting_crop_confirm, R.id.matting_crop_rotate1, R.id.matting_crop_rotate2})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.matting_crop_back:
                finish();
                break;

            case R.id.matting_crop_confirm:
                if (isOriginal) {
                    // The bitmap must be stored before finish, because MattingActivity reads it as
                    // soon as request 1001 returns.
                    TheApplication.getInstance().setTempBitmap(resizeBmp);

                    Intent i = new Intent();
                    setResult(RESULT_OK, i);
                    finish();

                } else {
                    // The crop is taken from the crop view, including any rotation applied to it.
                    Bitmap cropImageBitmap = mattingCropIv.getCroppedImage();
                    TheApplication.getInstance().setTempBitmap(cropImageBitmap);

                    Intent i = new Intent();
                    setResult(RESULT_OK, i);
                    finish();
                }

                break;

            case R.id.matting_crop_rotate1:
                // Rotating hides the plain preview and shows the crop view, since only the crop
                // view can rotate.
                mattingCropOriginal.setVisibility(View.GONE);
                mattingCropIv.setVisibility(View.VISIBLE);
                mattingCropIv.rotateImage(-90);
                isOriginal = false;
                break;

            case R.id.matting_crop_rotate2:
                mattingCropOriginal.setVisibility(View.GONE);
                mattingCropIv.setVisibility(View.VISIBLE);
                mattingCropIv.rotateImage(90);
                isOriginal = false;
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static field is cleared only if it still points at this instance, so a newer
        // instance's reference stays in place.
        if (cropActivity == this) {
            cropActivity = null;
        }
    }
}

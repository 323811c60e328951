/*
 * Lets the user choose a general or a portrait cutout, then runs a chain of steps: a permission
 * check, the Matisse picker or camera (request 1000), a crop screen for general images only
 * (request 1001), a multipart upload, and the matching cutout call, whose result URL opens
 * PortraitMattingActivity. The type field is the only shared state, and the code branches on it at
 * each fork of that chain. Each network step opens the loading dialog before it enqueues, and both
 * callbacks close that dialog before doing anything else. Any failure ends the chain with a toast.
 */
package com.dalteren.design.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.OnClick;

import com.google.gson.Gson;
import com.dalteren.design.R;
import com.dalteren.design.TheApplication;
import com.dalteren.design.basics.BaseActivity;
import com.dalteren.design.beans.MattingBean;
import com.dalteren.design.beans.UploadBean;
import com.dalteren.design.networkconfig.ApiManager;
import com.dalteren.design.networkconfig.Constants;
import com.dalteren.design.utils.MD5Util;
import com.dalteren.design.utils.MyGlideEngine;
import com.dalteren.design.utils.PicCompress;
import com.dalteren.design.utils.PicTransformUtil;
import com.dalteren.design.utils.ProgressUtils;
import com.dalteren.design.views.CustomerToast;
import com.dalteren.design.views.TipsDialog4;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

//抠图-选择抠图类型
public class MattingActivity extends BaseActivity {

    /**
     * Only ever "0" or "1", assigned in onClick and kept in the instance state. The picker result
     * and the upload callback both branch on it, so it must be set before checkPermission starts
     * that chain.
     */
    private String type;                    //type为1处理人像，type为0处理图片

    //相机或相册打开期间本页可能被回收，重建后仍需知道 type
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("type", type);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Reads back the key written in onSaveInstanceState, so a screen recreated while the
        // picker or crop screen was in front still knows which cutout was chosen.
        type = savedInstanceState.getString("type");
    }

    @Override
    protected int getResourceId() {
        return R.layout.activity_matting;
    }

    /**
     * ButterKnife routes these three ids here. Each cutout button records its choice in type
     * before checkPermission starts the chain, because every later callback reads it. Back only
     * finishes.
     */
    @OnClick({R.id.matting_back, R.id.matting_currency, R.id.matting_portrait})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.matting_back:
                finish();
                break;

            case R.id.matting_currency:
                // General images go through MattingCropActivity before they are uploaded.
                type = "0";
                checkPermission();
                break;

            case R.id.matting_portrait:
                // Portraits skip cropping and are compressed and uploaded straight away.
                type = "1";
                checkPermission();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or crop screen returns no result code of RESULT_OK, so nothing
        // happens and the user stays on this screen.
        if (resultCode == RESULT_OK) {
            // Only case 1000 uses pathList. Because the picker allows one selection, index 0 is
            // the single chosen file.
            List<String> pathList = Matisse.obtainPathResult(data);

            switch (requestCode) {

                //拍照或者打开相册之后的回调
                case 1000:
                    // With type "0", the picked path goes to the crop screen, whose result comes
                    // back here as request 1001. With type "1", the compressed file is uploaded
                    // directly.
                    if (type.equals("0")) {                             //处理普通图片
                        Intent cropIntent = new Intent(this, MattingCropActivity.class);
                        cropIntent.putExtra("picPath", pathList.get(0));
                        startActivityForResult(cropIntent, 1001);

                    } else if (type.equals("1")) {                      //处理人像
                        //图片压缩一下
                        File imgFile = PicCompress.getimage2(pathList.get(0));
                        upload(imgFile);
                    }
                    break;

                //对图片进行裁剪之后
                case 1001:
                    // MattingCropActivity stores its bitmap in TheApplication before it sets
                    // RESULT_OK and finishes, so the bitmap is read from there and not from the
                    // empty result Intent.
                    Bitmap bitmap = TheApplication.getInstance().getTempBitmap();
                    upload(PicTransformUtil.getFile(bitmap));
                    break;
            }
        }
    }

    //上传图片到服务器
    private void upload(File imgFile) {
        // This dialog is closed at the start of either callback, before currencyCutout or
        // photoCutout opens its own.
        ProgressUtils.createLoadingDialog(this);
        // The image is sent as one multipart part named "file" under its own file name. The
        // reply's data.path is what the cutout calls receive as image.
        RequestBody requestImgFile = RequestBody.create(MediaType.parse("multipart/form-data"), imgFile);
        MultipartBody.Part requestImgPart = MultipartBody.Part.createFormData("file", imgFile.getName(), requestImgFile);

        // Retrofit on Android delivers enqueue callbacks on the main thread, so the callbacks can
        // show toasts and start activities directly.
        ApiManager.getInstence().getDailyService().upload(requestImgPart).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                ProgressUtils.cancelLoadingDialog();
                try {
                    // A missing body or JSON that does not parse lands in the catch below, which
                    // shows the same message as a failed request.
                    String string = response.body().string();
                    UploadBean bean = new Gson().fromJson(string, UploadBean.class);

                    // Code 1 means the upload succeeded. Any other code shows the server's msg and
                    // stops the chain.
                    if (bean.getCode() == 1) {
                        //调用抠图接口
                        if (type.equals("0")) {                         // tyep为0——处理普通图片
                            currencyCutout(bean.getData().getPath());

                        } else if (type.equals("1")) {                  //type为1——处理人像
                            photoCutout(bean.getData().getPath());
                        }
                    } else {
                        CustomerToast.showToast(MattingActivity.this, bean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CustomerToast.showToast(MattingActivity.this, "服务器无响应");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                ProgressUtils.cancelLoadingDialog();
                CustomerToast.showToast(MattingActivity.this, "服务器无响应");
            }
        });
    }

    //普通图片扣图
    private void currencyCutout(String imagePath){
        ProgressUtils.createLoadingDialog(this);
        // The timestamp is in whole seconds. The key is MD5 applied twice: first to the timestamp
        // joined with Constants.NONCESTR, then to that digest. Only image and key are sent, not
        // the timestamp.
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000L);
        String nonceStr = MD5Util.encrypt(timestamp + Constants.NONCESTR);
        String key = MD5Util.encrypt(nonceStr);

        Map<String, String> map = new HashMap<>();
        // image is the server path returned by upload, not a local file path.
        map.put("image", imagePath);
        map.put("key", key);

        ApiManager.getInstence().getDailyService().currencyMatting(map).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                ProgressUtils.cancelLoadingDialog();
                try {
                    String string = response.body().string();
                    MattingBean bean = new Gson().fromJson(string, MattingBean.class);
                    // On code 1, the cutout image URL and the current type go to the next screen.
                    // Otherwise the server's msg is shown.
                    if (bean.getCode() == 1) {
                        //1、跳转到“人像抠图”界面
                        Intent intent = new Intent(MattingActivity.this, PortraitMattingActivity.class);
                        intent.putExtra("picUrl", bean.getData().getPic());
                        intent.putExtra("type", type);
                        startActivity(intent);
                    } else {
                        CustomerToast.showToast(MattingActivity.this, bean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CustomerToast.showToast(MattingActivity.this, "服务器无响应");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                ProgressUtils.cancelLoadingDialog();
                CustomerToast.showToast(MattingActivity.this, "服务器无响应");
            }
        });
    }

    //人像抠图
    private void photoCutout(String imagePath){
        ProgressUtils.createLoadingDialog(this);
        // The key is derived the same way as in currencyCutout. The two methods differ only in
        // calling portraitMatting instead of currencyMatting.
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000L);
        String nonceStr = MD5Util.encrypt(timestamp + Constants.NONCESTR);
        String key = MD5Util.encrypt(nonceStr);

        Map<String, String> map = new HashMap<>();
        map.put("image", imagePath);
        map.put("key", key);

        ApiManager.getInstence().getDailyService().portraitMatting(map).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                ProgressUtils.cancelLoadingDialog();
                try {
                    String string = response.body().string();
                    MattingBean bean = new Gson().fromJson(string, MattingBean.class);
                    // Success and failure are handled the same way as in currencyCutout. type is
                    // "1" whenever this path is taken.
                    if (bean.getCode() == 1) {
                        //1、跳转到“人像抠图”界面
                        Intent intent = new Intent(MattingActivity.this, PortraitMattingActivity.class);
                        intent.putExtra("picUrl", bean.getData().getPic());
                        intent.putExtra("type", type);
                        startActivity(intent);
                    } else {
                        CustomerToast.showToast(MattingActivity.this, bean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CustomerToast.showToast(MattingActivity.this, "服务器无响应");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                ProgressUtils.cancelLoadingDialog();
                CustomerToast.showToast(MattingActivity.this, "服务器无响应");
            }
        });
    }

    /**
     * 弹出权限提示dialog
     */
    protected void tipsDialog() {
        // Shown when any of the three permissions is missing. Confirming sends the real request
        // through initPermission. Cancelling only closes the dialog and leaves the chain stopped
        // until the user taps a button again.
        final TipsDialog4 myDialog = new TipsDialog4(this);
        myDialog.show();
        Window window = myDialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        myDialog.setCanceledOnTouchOutside(false);
        myDialog.show();
        WindowManager m = this.getWindowManager();
        Display d = m.getDefaultDisplay();
        WindowManager.LayoutParams params = myDialog.getWindow().getAttributes();
        // The dialog is 80% of the display width: a 1080 px wide display gives (int)(1080 * 0.8) =
        // 864 px.
        params.width = (int) (d.getWidth() * 0.8);
        myDialog.getWindow().setAttributes(params);
        myDialog.setOnCancelListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });
        myDialog.setOnConfirmListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The request starts before the dialog is dismissed. The system prompt and the
                // listener callbacks then carry the flow on.
                initPermission();
                myDialog.dismiss();
            }
        });
    }

    /**
     * 检查动态权限
     */
    private void checkPermission() {
        // All three permissions are checked against the app's own package. Only when every one is
        // granted does the code go straight to initPermission, whose onSucceed callback opens the
        // picker. Otherwise the explanation dialog comes first.
        String permission = "android.permission.CAMERA";
        String permission_readStorage = "android.permission.READ_EXTERNAL_STORAGE";
        String permission_writeStorage = "android.permission.WRITE_EXTERNAL_STORAGE";

        // 检查权限
        PackageManager pm = getPackageManager();
        // The package name is written out here, so it has to equal the installed application id
        // for these checks to describe this app.
        boolean permission_caremera = (PackageManager.PERMISSION_GRANTED == pm.checkPermission(permission, "com.dalteren.design"));
        boolean permission_readStorage1 = (PackageManager.PERMISSION_GRANTED == pm.checkPermission(permission_readStorage, "com.dalteren.design"));
        boolean permission_writeStorage1 = (PackageManager.PERMISSION_GRANTED == pm.checkPermission(permission_writeStorage, "com.dalteren.design"));

        if (permission_readStorage1 && permission_writeStorage1 && permission_caremera) {
            initPermission();
        } else {
            tipsDialog();
        }
    }

    /**
     * requestCode 用来标识请求权限的；
     * PermissionListener 用来设置权限回调；
     */
    private PermissionListener listener = new PermissionListener() {
        // Only request code 100, the one initPermission sends, opens the picker. Any other code
        // falls to default and does nothing.
        @Override
        public void onSucceed(int requestCode, List<String> grantedPermissions) {
            switch (requestCode) {
                case 100:
                    //调用系统相册
                    Matisse.from(MattingActivity.this)
                            .choose(MimeType.ofImage(), false)      //参数一：限制多媒体的类型，ofAll就是图片+视频，ofImage，图片，ofVideo视频；参数二：是否包含gif图片
                            .capture(true)                          // 使用相机
                            .captureStrategy(new CaptureStrategy(true, "DesignPhotoPicker"))
                            .countable(true)                        //true:选中后显示数字;false:选中后显示对号
                            .maxSelectable(1)                       //可选的最大数
                            .showSingleMediaType(true)
                            .theme(R.style.Matisse_Dracula)         //主题,暗色调
                            .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)//屏幕方向
                            .thumbnailScale(0.85f)                  // 缩放比例
                            .imageEngine(new MyGlideEngine())       // 加载方式
                            .forResult(1000);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            // The settings dialog appears only when a permission was denied with "don't ask
            // again". A plain denial leaves the screen as it is. Request code 103 matches no case
            // in onActivityResult, so coming back from settings does nothing there.
            if (AndPermission.hasAlwaysDeniedPermission(MattingActivity.this, deniedPermissions)) {
                AndPermission.defaultSettingDialog(MattingActivity.this, 103)
                        .setTitle("权限申请失败")
                        .setMessage("我们需要的一些权限被您拒绝或者系统发生错误申请失败，请您到设置页面手动授权")
                        .setPositiveButton("好，去设置")
                        .show();
            }
        }
    };

    /**
     * 请求权限
     */
    private void initPermission() {
        // Request code 100 must match the case in listener.onSucceed, or the picker never opens.
        AndPermission.with(this)
                .requestCode(100)
                .permission("android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
                .send();
    }

    /**
     * 请求结果回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // AndPermission turns the system result into a call to listener.onSucceed or onFailed. The
        // chain continues only through this forwarding.
        AndPermission.onRequestPermissionsResult(requestCode, permissions, grantResults, listener);
    }
}

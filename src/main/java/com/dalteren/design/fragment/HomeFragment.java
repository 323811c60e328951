/*
 * Builds the home screen: a horizontal row of poster items and a list of picture items, both
 * filled from one server request, plus buttons that open other screens. Two buttons set theType to
 * 0 or 1, check permissions and open a single-item picker with request code 1000. onActivityResult
 * then sends the picked file to an image or a video screen, chosen by its extension and by
 * theType. Permission goes through checkPermission, an explanation dialog when needed,
 * initPermission with request code 100, and the listener, whose success opens the picker.
 */
package com.dalteren.design.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.aserbao.androidcustomcamera.base.MyApplication;
import com.aserbao.androidcustomcamera.whole.editVideo.VideoEditActivity;
import com.google.gson.Gson;
import com.dalteren.design.R;
import com.dalteren.design.activity.HandleActivity;
import com.dalteren.design.activity.ImageRemovalActivity;
import com.dalteren.design.activity.MattingActivity;
import com.dalteren.design.activity.PosterActivity;
import com.dalteren.design.activity.VideoRemovalActivity;
import com.dalteren.design.adapter.HomeListAdapter;
import com.dalteren.design.adapter.PosterListAdapter;
import com.dalteren.design.basics.BaseFragment;
import com.dalteren.design.beans.HomeDataBean;
import com.dalteren.design.networkconfig.ApiManager;
import com.dalteren.design.networkconfig.Constants;
import com.dalteren.design.utils.FileUtils2;
import com.dalteren.design.utils.MD5Util;
import com.dalteren.design.utils.MyGlideEngine;
import com.dalteren.design.views.CustomerToast;
import com.dalteren.design.views.MyListView;
import com.dalteren.design.views.TipsDialog6;
import com.dalteren.mylibrary.activity.VipActivity;
import com.xinlan.imageeditlibrary.editimage.EditImageActivity;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeFragment extends BaseFragment {
    /**
     * Both views must be bound before iniAllView runs, since it sets up both right away.
     */
    @BindView(R.id.home_poster_rv)
    RecyclerView homePosterRv;
    @BindView(R.id.home_pic_lv)
    MyListView homePicLv;
    private PosterListAdapter adapter;
    /**
     * Each list is handed to its adapter once and only appended to, so each response adds to what
     * is already shown.
     */
    private List<HomeDataBean.DataBean.HbListBean.ListBean> hBlist;
    private List<HomeDataBean.DataBean.TpListBean> tPlist;
    private HomeListAdapter homeAdapter;
    /**
     * Set just before checkPermission and read in onActivityResult: 0 sends the pick to a removal
     * screen, and any other value sends it to an editor.
     */
    private int theType;//0去水印;1图文编辑

    @Override
    public int getLayoutResId() {
        return R.layout.home_fragment;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        iniAllView();
    }

    @OnClick({R.id.home_matting, R.id.home_open_vip, R.id.home_watermark, R.id.home_more_poster, R.id.home_dewatering})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.home_matting:
                //抠图
                startActivity(new Intent(getActivity(), MattingActivity.class));

                break;
            case R.id.home_open_vip:
                //开通vip
                startActivity(new Intent(getActivity(), VipActivity.class));
                break;
            case R.id.home_watermark:
                //图文编辑
                theType = 1;
                // Stored before the permission check because the pick comes back later in
                // onActivityResult, which needs to know which button started it.
                checkPermission();
                break;
            case R.id.home_more_poster:
                startActivity(new Intent(getActivity(), PosterActivity.class));
                break;
            case R.id.home_dewatering:
                //去水印
                theType = 0;
                checkPermission();
                break;
            default:
                break;
        }
    }

    /**
     * Both adapters are attached before getHomeList, so the notifyDataSetChanged calls in its
     * callback reach them. The poster click listener reads hBlist by the same position the adapter
     * draws.
     */
    public void iniAllView() {
        hBlist = new ArrayList<>();
        tPlist = new ArrayList<>();
        LinearLayoutManager lm = new LinearLayoutManager(getActivity());
        lm.setOrientation(LinearLayoutManager.HORIZONTAL);
        homePosterRv.setLayoutManager(lm);
        adapter = new PosterListAdapter(getActivity(), hBlist);
        homePosterRv.setAdapter(adapter);

        homeAdapter = new HomeListAdapter(getActivity(), tPlist);
        homePicLv.setAdapter(homeAdapter);

        getHomeList();

        adapter.setOnClickListener(new PosterListAdapter.OnClickListener() {
            @Override
            public void onClick(View view, int position) {
                String theId = String.valueOf(hBlist.get(position).getId());
                // Opens HandleActivity with the poster's id as text and the fixed string "2" under
                // both theLable and theType.
                Intent intent = new Intent(getActivity(), HandleActivity.class);
                intent.putExtra("theLable", "2");
                intent.putExtra("theType", "2");
                intent.putExtra("theId", theId);
                startActivity(intent);
            }
        });
    }

    private void getHomeList() {
        // Same request key as GraphicalFragment.txList: MD5 twice over the time in seconds plus
        // Constants.NONCESTR. No other parameter is sent.
        String currentTimeString = String.valueOf(System.currentTimeMillis() / 1000);
        String msg = currentTimeString + Constants.NONCESTR;
        String key = MD5Util.encrypt(MD5Util.encrypt(msg));

        Map<String, String> map = new HashMap<>();
        map.put("key", key);
        ApiManager.getInstence().getDailyService().getHomeList(map).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    String responseBody = response.body().string();
                    Log.e("tag233____", responseBody);
                    HomeDataBean bean = new Gson().fromJson(responseBody, HomeDataBean.class);
                    // Each section is appended on its own, so an empty poster list still lets the
                    // picture list fill. A null Hb_list, list or Tp_list throws and ends in the
                    // catch toast.
                    if (bean.getCode() == 1) {
                        if (bean.getData().getHb_list().getList().size() > 0) {
                            hBlist.addAll(bean.getData().getHb_list().getList());
                            adapter.notifyDataSetChanged();
                        }
                        if (bean.getData().getTp_list().size() > 0) {
                            tPlist.addAll(bean.getData().getTp_list());
                            homeAdapter.notifyDataSetChanged();
                        }
                    } else {
                        CustomerToast.showToast(getActivity(), bean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CustomerToast.showToast(getActivity(), "服务器无响应");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                CustomerToast.showToast(getActivity(), "服务器无响应");
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the picker's request code 1000 is handled here; a cancelled pick and the result of
        // the editor started with code 2 are not acted on.
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            List<String> paths = Matisse.obtainPathResult(data);
            // The picker allows one item, so only the first path is used.
            String thisPath = paths.get(0);
            // Takes the text after the last dot and lower-cases it: "/x/IMG.JPG" gives "jpg". A
            // path with no dot yields the whole path, which matches no image suffix and so is
            // handled as a video.
            String stuffix = thisPath.substring(thisPath.lastIndexOf(".") + 1).toLowerCase();

            // Only jpg, jpeg and png count as images; every other suffix, gif included, goes to
            // the video branch.
            if (stuffix.equals("jpg") || stuffix.equals("jpeg") || stuffix.equals("png")) {
                if (theType == 0) {
                    //去水印
                    Intent intent = new Intent(getActivity(), ImageRemovalActivity.class);
                    intent.putExtra("pic_path", thisPath);
                    startActivity(intent);
                } else {
                    //图文编辑
                    File outputFile = FileUtils2.genEditFile();
                    EditImageActivity.start(getActivity(), thisPath, outputFile.getAbsolutePath(), 9);
                }
            } else {
                // The player is prepared only to read the duration in milliseconds, then
                // released, also when the file can't be opened.
                MediaPlayer player = new MediaPlayer();
                try {
                    player.setDataSource(thisPath);
                    player.prepare();
                    int duration = player.getDuration();
                    player.release();
                    // The duration in milliseconds is cut to whole seconds: 119999 ms gives 119
                    // and is allowed, 120000 gives 120 and is refused; 4999 gives 4 and is
                    // refused, 5000 gives 5 and is allowed.
                    if (duration / 1000 >= 120) {
                        Toast.makeText(getActivity(), "视频不能超过2分钟", Toast.LENGTH_LONG).show();
                    } else if (duration / 1000 < 5) {
                        Toast.makeText(getActivity(), "视频不能少于5秒", Toast.LENGTH_LONG).show();
                    } else {
                        if (theType == 0) {
                            //去水印
                            Intent intent = new Intent(getActivity(), VideoRemovalActivity.class);
                            intent.putExtra("video_path", thisPath);
                            startActivity(intent);
                        } else {
                            //图文编辑
                            Intent intent = new Intent(MyApplication.getContext(), VideoEditActivity.class);
                            intent.putExtra("VideoFilePath", thisPath);
                            startActivityForResult(intent, 2);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    player.release();
                }
            }
        }
    }

    /**
     * Explains the permissions before requesting them: confirm calls initPermission, cancel only
     * closes the dialog, and touching outside does not close it.
     */
    protected void tipsDialog() {
        final TipsDialog6 myDialog = new TipsDialog6(getActivity());
        myDialog.show();

        Window window = myDialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        myDialog.setCanceledOnTouchOutside(false);
        myDialog.show();
        WindowManager m = getActivity().getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        WindowManager.LayoutParams p = myDialog.getWindow().getAttributes();  //获取对话框当前的参数值
        // Width is 80% of the display width, cut to an int: a 1080 px wide display gives 864 px.
        p.width = (int) (d.getWidth() * 0.8);    //宽度设置为屏幕的0.8
        myDialog.getWindow().setAttributes(p);     //设置生效

        myDialog.setOnCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myDialog.dismiss();
            }
        });
        myDialog.setOnConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initPermission();
                myDialog.dismiss();
            }
        });
    }

    /**
     * The picker opens at once only when camera, read and write storage are all granted; otherwise
     * the explanation dialog comes first. The check is made against the fixed package name
     * "com.dalteren.design".
     */
    private void checkPermission() {
        boolean permission_caremera;
        boolean permission_readStorage;
        boolean permission_writeStorage;
        PackageManager pm = getActivity().getPackageManager();
        permission_caremera = (PackageManager.PERMISSION_GRANTED ==
                pm.checkPermission("android.permission.CAMERA", "com.dalteren.design"));

        permission_readStorage = (PackageManager.PERMISSION_GRANTED ==
                pm.checkPermission("android.permission.READ_EXTERNAL_STORAGE", "com.dalteren.design"));
        permission_writeStorage = (PackageManager.PERMISSION_GRANTED ==
                pm.checkPermission("android.permission.WRITE_EXTERNAL_STORAGE", "com.dalteren.design"));

        if (permission_readStorage && permission_writeStorage && permission_caremera) {
            //拥有权限，执行操作
            initPermission();
        } else {
            //没有权限，申请权限。
            tipsDialog();
        }
    }

    /**
     * 申请相机和存储权限，成功后打开图库
     */
    private void initPermission() {
        // Request code 100 is the value that the listener's onSucceed checks before it opens the
        // picker.
        AndPermission.with(this)
                .requestCode(100)
                .permission("android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE",
                        "android.permission.WRITE_EXTERNAL_STORAGE")
                .send();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Passes the system's result through AndPermission to the listener field below.
        AndPermission.onRequestPermissionsResult(requestCode, permissions, grantResults, listener);
    }

    /**
     * Kept as a field so that onRequestPermissionsResult passes the same instance each time.
     */
    private PermissionListener listener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, List<String> grantedPermissions) {
            if (requestCode == 100) {
                // Accepts all media types, allows camera capture, and returns at most one item
                // under request code 1000, which onActivityResult handles.
                Matisse.from(HomeFragment.this)
                        .choose(MimeType.ofAll())
                        .capture(true)
                        .captureStrategy(new CaptureStrategy(true, "PhotoPicker"))
                        .countable(true)
                        .maxSelectable(1)
                        .theme(R.style.Matisse_Dracula)
                        .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                        .thumbnailScale(0.85f)
                        .imageEngine(new MyGlideEngine())
                        .forResult(1000);
            }
        }

        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            // Only permissions denied for good lead to the settings dialog with code 103; an
            // ordinary denial shows nothing, and the picker stays closed.
            if (AndPermission.hasAlwaysDeniedPermission(getActivity(), deniedPermissions)) {
                // 用AndPermission默认的提示语。
                AndPermission.defaultSettingDialog(getActivity(), 103)
                        .setTitle("权限申请失败")
                        .setMessage("我们需要的一些权限被您拒绝或者系统发生错误申请失败，请您到设置页面手动授权，否则功能无法正常使用！")
                        .setPositiveButton("好，去设置")
                        .show();
            }
        }
    };
}

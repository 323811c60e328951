/*
 * Shows a picture loaded from picUrl on an editable OperateView canvas over a swappable
 * background, then exports the canvas as a bitmap to HandleActivity. In initView a java.util.Timer
 * starts firing every second, and each tick posts message 1 to myHandler. Once portraitMattingAdd
 * has a non-zero width, the timer is cancelled and fillContent builds the canvas, fills newWidth
 * and newHeight, and loads the picture. Every later background swap depends on that canvas and
 * size, whether it comes from a list tap, the picker-then-crop round trip, onRestart or saving.
 * haveBag records whether a background other than the mosaic is set, which decides what saving and
 * onRestart do.
 */
package com.dalteren.design.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.dorvevio.photoedit.operate.ImageObject;
import cn.dorvevio.photoedit.operate.OperateUtils;
import cn.dorvevio.photoedit.operate.OperateView;

import com.dalteren.design.R;
import com.dalteren.design.TheApplication;
import com.dalteren.design.adapter.MattingBagAdapter;
import com.dalteren.design.basics.BaseActivity;
import com.dalteren.design.utils.MyGlideEngine;
import com.dalteren.design.utils.PicTransformUtil;
import com.dalteren.design.utils.ScreenUtils;
import com.dalteren.design.utils.UtilsStyle;
import com.dalteren.design.views.Tips2Dialog;
import com.dalteren.mylibrary.activity.LoginActivity;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PortraitMattingActivity extends BaseActivity {

    @BindView(R.id.portrait_matting_title)
    TextView portraitMattingTitle;
    @BindView(R.id.portrait_matting_finish)
    RelativeLayout portraitMattingFinish;
    @BindView(R.id.portrait_matting_add)
    RelativeLayout portraitMattingAdd;
    @BindView(R.id.portrait_matting_rv)
    RecyclerView portraitMattingRv;
    /**
     * Location of the subject picture, taken from the launching intent and handed to
     * PicTransformUtil.getBitMap in fillContent.
     */
    private String picUrl;
    /**
     * Mosaic background decoded in initView; fillContent scales it to the canvas size and uses it
     * as the first background.
     */
    private Bitmap resultBitmap;
    OperateUtils operateUtils;
    private OperateView operateView;
    /**
     * Intent extra that only picks the title: "0" gives the first text, any other value the
     * second.
     */
    private String type;
    private SharedPreferences sp;
    /**
     * Target size for every background bitmap, set in fillContent; both stay 0 until the timer has
     * triggered fillContent.
     */
    private Bitmap resizeBmp;
    private int newWidth;
    private int newHeight;
    /**
     * True once a white, bundled or cropped-photo background is chosen, false while the mosaic
     * shows; saving and onRestart both branch on it.
     */
    private boolean haveBag = false;

    /**
     * Indexed by adapter position, but positions 0 to 2 are handled separately, so only entries
     * from index 3 on are decoded from this array when tapped.
     */
    private int[] theBag = {R.mipmap.matting_bag1, R.mipmap.matting_bag2, R.mipmap.matting_bag3, R.mipmap.matting_bag4, R.mipmap.matting_bag5, R.mipmap.matting_bag6, R.mipmap.matting_bag7
            , R.mipmap.matting_bag8, R.mipmap.matting_bag9, R.mipmap.matting_bag10, R.mipmap.matting_bag11, R.mipmap.matting_bag12};

    @Override
    protected int getResourceId() {
        return R.layout.activity_portrait_matting;
    }

    @Override
    protected void initView() {
        super.initView();

        UtilsStyle.statusBarLightMode(this);

        // Holds the login token that both save buttons check.
        sp = getSharedPreferences("userData", MODE_PRIVATE);

        Intent intent = getIntent();
        if (intent != null) {
            picUrl = intent.getStringExtra("picUrl");
            type = intent.getStringExtra("type");
            // Decoded at natural size here; it cannot be scaled yet because newWidth and newHeight
            // are only known in fillContent.
            resultBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.mosaic_background, null);

            operateUtils = new OperateUtils(this);
            // First tick after 10 ms, then one every 1000 ms until myHandler sees
            // portraitMattingAdd laid out and cancels the timer.
            timer.schedule(task, 10, 1000);

            if (type.equals("0")) {
                portraitMattingTitle.setText("通用抠图");
            } else {
                portraitMattingTitle.setText("人像抠图");
            }

            LinearLayoutManager layout = new LinearLayoutManager(this);
            // Background choices scroll sideways, with list position deciding the action in the
            // click listener below.
            layout.setOrientation(LinearLayoutManager.HORIZONTAL);

            portraitMattingRv.setLayoutManager(layout);
            MattingBagAdapter adapter = new MattingBagAdapter(theBag);
            portraitMattingRv.setAdapter(adapter);
            adapter.setOnClickListener(new MattingBagAdapter.OnClickListener() {
                @Override
                public void onClick(View view, int position) {
                    // 画布由定时轮询建好之前，背景无处可换
                    if (operateView == null) {
                        return;
                    }
                    // Position 0 opens the Matisse picker for exactly one image, with camera
                    // capture allowed; the choice comes back to onActivityResult under request
                    // code 1000.
                    if (position == 0) {
                        Matisse.from(PortraitMattingActivity.this)
                                .choose(MimeType.ofImage(), false)
                                .capture(true)
                                .captureStrategy(
                                        new CaptureStrategy(true, "DesignPhotoPicker"))
                                .countable(true)
                                .maxSelectable(1)
                                .showSingleMediaType(true)
                                .theme(R.style.Matisse_Dracula)
                                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                                .thumbnailScale(0.85f)
                                .imageEngine(new MyGlideEngine())
                                .forResult(1000);
                    } else if (position == 1) {
                        // Position 1 puts the mosaic back and clears haveBag, so a later save
                        // replaces it with the transparent background.
                        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.mosaic_background, null);
                        Bitmap newBitmap = PicTransformUtil.changeBitmapSize(bitmap, newWidth, newHeight);
                        operateView.setBgBmp(newBitmap);
                        operateView.changeBag();
                        operateView.invalidate();

                        haveBag = false;
                    } else if (position == 2) {
                        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.matting_white_bag, null);
                        Bitmap newBitmap = PicTransformUtil.changeBitmapSize(bitmap, newWidth, newHeight);
                        operateView.setBgBmp(newBitmap);
                        operateView.changeBag();
                        operateView.invalidate();

                        haveBag = true;
                    } else {
                        // Positions 3 and up decode theBag[position] and scale it to the canvas,
                        // e.g. position 5 uses R.mipmap.matting_bag6.
                        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), theBag[position], null);
                        Bitmap newBitmap = PicTransformUtil.changeBitmapSize(bitmap, newWidth, newHeight);
                        operateView.setBgBmp(newBitmap);
                        operateView.changeBag();
                        operateView.invalidate();

                        haveBag = true;
                    }
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picker or crop screens return a non-OK result and change nothing.
        if (resultCode == Activity.RESULT_OK) {
            // Two-step flow: request 1000 is the picker result, which opens CropActivity; request
            // 8 is the crop result, which becomes the background.
            if (requestCode == 1000) {
                List<String> paths = Matisse.obtainPathResult(data);
                // maxSelectable(1) in the picker means the first path is the only one.
                String thisPath = paths.get(0);

                Intent cropIntent = new Intent(PortraitMattingActivity.this, CropActivity.class);
                cropIntent.putExtra("picPath", thisPath);
                startActivityForResult(cropIntent, 8);
            } else if (requestCode == 8) {
                // The cropped image comes back through the application-wide temp bitmap, not
                // through the result Intent.
                Bitmap localBitmap = TheApplication.getInstance().getTempBitmap();
                Bitmap newBitmap = PicTransformUtil.changeBitmapSize(localBitmap, newWidth, newHeight);
                operateView.setBgBmp(newBitmap);
                operateView.changeBag();
                operateView.invalidate();

                haveBag = true;
            }
        }
    }

    /**
     * Back closes the screen; finish opens the save dialog instead of saving directly.
     */
    @OnClick({R.id.portrait_matting_back, R.id.portrait_matting_finish})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.portrait_matting_back:
                finish();
                break;
            case R.id.portrait_matting_finish:
                tips2Dialog();
                break;
        }
    }

    /**
     * 填充内容
     */
    private void fillContent() {

        // Canvas height keeps a 375:473 aspect; with integer division a 1080 px screen gives 1080
        // * 473 / 375 = 1362.
        newWidth = ScreenUtils.getScreenWidth(this);
        newHeight = newWidth * 473 / 375;
        resizeBmp = PicTransformUtil.changeBitmapSize(resultBitmap, newWidth, newHeight);

        // The canvas starts with the scaled mosaic as its background; the subject picture is added
        // later, when the async load completes.
        operateView = new OperateView(this, resizeBmp);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(newWidth, newHeight);
        operateView.setLayoutParams(layoutParams);
        portraitMattingAdd.addView(operateView);

        operateView.setMultiAdd(true);

        // The handler is bound to the main looper, so addpic and the visibility change run on the
        // UI thread; the finish button only appears after the picture is on the canvas.
        PicTransformUtil.getBitMap(picUrl, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                Bitmap bitmap = (Bitmap) msg.obj;
                int theWidth = bitmap.getWidth();
                int theHeight = bitmap.getHeight();

                // Places the picture at 0,0 at its own pixel size with quadrant 5, id 0, type 2,
                // no rotation, empty colour, opacity "1" and not VIP.
                addpic(bitmap, 0, 0, theWidth, theHeight, 5, 0, 2, 0, "", "1", 0, false);
                portraitMattingFinish.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 添加图片
     */
    private void addpic(Bitmap bitmap, int x, int y, int width, int height, int quadrant, int id, int type, float angle,
                        String color, String opacity, int isVip, boolean isDefault) {
        // The rest of the arguments are applied after the object is built; opacity is parsed with
        // Double.parseDouble, so a non-numeric string throws NumberFormatException.
        ImageObject imgObject = operateUtils.getImageObject(bitmap, operateView, quadrant, x, y, width, height, id, type);
        imgObject.setRotation(angle);
        imgObject.setColor(color);
        imgObject.setOpacity(Double.parseDouble(opacity));
        imgObject.setIsVip(isVip);

        operateView.addItem(imgObject);
    }

    /**
     * The two confirm buttons do the same export and differ only in the theType extra, "1" or "2";
     * the dialog cannot be closed by touching outside it.
     */
    protected void tips2Dialog() {
        Tips2Dialog myDialog = new Tips2Dialog(this);
        myDialog.show();
        Window window = myDialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        myDialog.setCanceledOnTouchOutside(false);

        myDialog.show();
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();
        WindowManager.LayoutParams params = myDialog.getWindow().getAttributes();
        // The dialog width is 70% of the display width, e.g. 1080 px gives 756.
        params.width = (int) (d.getWidth() * 0.7);
        myDialog.getWindow().setAttributes(params);
        //两个按钮的的点击事件
        myDialog.setOnConfirm1Listener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a saved token the login screen opens and the dialog stays open, so the
                // user can retry after logging in.
                String token = sp.getString("token", null);
                if (token == null) {
                    startActivity(new Intent(PortraitMattingActivity.this, LoginActivity.class));
                } else {
                    // With no background chosen, the mosaic is swapped for the transparent
                    // background before capture, so the exported image has no mosaic behind the
                    // subject.
                    if (!haveBag) {
                        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.transparent_background, null);
                        Bitmap newBitmap = PicTransformUtil.changeBitmapSize(bitmap, newWidth, newHeight);
                        operateView.setBgBmp(newBitmap);
                        operateView.changeBag();
                        operateView.save();

                        // The rendered canvas reaches HandleActivity through the application-wide
                        // temp logo bitmap, not through the Intent.
                        Bitmap bmp = getBitmapByView(operateView);
                        TheApplication.getInstance().setTempLogoBitmap(bmp);

                        Intent intent = new Intent(PortraitMattingActivity.this, HandleActivity.class);
                        intent.putExtra("theLable", "3");
                        intent.putExtra("theType", "1");
                        startActivity(intent);
                    } else {
                        operateView.save();
                        Bitmap bmp = getBitmapByView(operateView);
                        TheApplication.getInstance().setTempLogoBitmap(bmp);

                        Intent intent = new Intent(PortraitMattingActivity.this, HandleActivity.class);
                        intent.putExtra("theLable", "3");
                        intent.putExtra("theType", "1");
                        startActivity(intent);
                    }

                    myDialog.dismiss();
                }
            }
        });
        // Same export as the first button, but HandleActivity receives theType "2".
        myDialog.setOnConfirm2Listener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String token = sp.getString("token", null);
                if (token == null) {
                    startActivity(new Intent(PortraitMattingActivity.this, LoginActivity.class));
                } else {
                    if (!haveBag) {
                        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.transparent_background, null);
                        Bitmap newBitmap = PicTransformUtil.changeBitmapSize(bitmap, newWidth, newHeight);
                        operateView.setBgBmp(newBitmap);
                        operateView.changeBag();
                        operateView.save();

                        Bitmap bmp = getBitmapByView(operateView);
                        TheApplication.getInstance().setTempLogoBitmap(bmp);

                        Intent intent = new Intent(PortraitMattingActivity.this, HandleActivity.class);
                        intent.putExtra("theLable", "3");
                        intent.putExtra("theType", "2");
                        startActivity(intent);
                    } else {
                        operateView.save();

                        Bitmap bmp = getBitmapByView(operateView);
                        TheApplication.getInstance().setTempLogoBitmap(bmp);

                        Intent intent = new Intent(PortraitMattingActivity.this, HandleActivity.class);
                        intent.putExtra("theLable", "3");
                        intent.putExtra("theType", "2");
                        startActivity(intent);
                    }

                    myDialog.dismiss();
                }
            }
        });
    }

    /**
     * Renders the view's current on-screen content at its laid-out size; a view with zero width or
     * height makes createBitmap throw IllegalArgumentException.
     */
    public Bitmap getBitmapByView(View v) {
        int width = v.getWidth();
        int height = v.getHeight();
        // ARGB_8888 uses 4 bytes per pixel, so a 1080 x 1362 canvas takes about 5.9 MB.
        Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        v.draw(c);
        return bmp;
    }

    /**
     * Created with the no-argument Handler, so messages run on the thread that built the activity;
     * it is the only place timer ticks reach the views.
     */
    final android.os.Handler myHandler = new android.os.Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // portraitMattingAdd reports width 0 until it has been laid out; the timer is
                    // cancelled before fillContent so the canvas is built only once.
                    if (portraitMattingAdd.getWidth() != 0) {
                        timer.cancel();
                        fillContent();
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Timer runs its task on its own background thread, which is why the task only posts a message
     * instead of touching views.
     */
    Timer timer = new Timer();
    TimerTask task = new TimerTask() {
        public void run() {
            Message message = new Message();
            message.what = 1;
            myHandler.sendMessage(message);
        }
    };

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back from HandleActivity or another screen, this puts the mosaic back when no
        // background was chosen, undoing the transparent background that saving swapped in.
        if (!haveBag) {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.mosaic_background, null);
            Bitmap newBitmap = PicTransformUtil.changeBitmapSize(bitmap, newWidth, newHeight);
            operateView.setBgBmp(newBitmap);
            operateView.changeBag();
            operateView.invalidate();
        }
    }

}

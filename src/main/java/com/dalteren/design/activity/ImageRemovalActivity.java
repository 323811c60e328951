/*
 * Lets the user mark a rectangle on a photo and erases it with ffmpeg's delogo filter. initView
 * injects the FFmpeg instance, loads its binary, scales the photo to the screen and records its
 * width and height. A drag on the DrawRectView overlay gives the first rectangle, which is handed
 * to the zoom view before the overlay is removed. On finish, the zoom view's corners are clamped
 * to the image, turned into a delogo command and run. Success opens ImagePreviewActivity on the
 * new file through mHandler, and failure shows a toast.
 */
package com.dalteren.design.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;
import com.dalteren.design.DaggerDependencyModule;
import com.dalteren.design.R;
import com.dalteren.design.basics.BaseActivity;
import com.dalteren.design.utils.PicTransformUtil;
import com.dalteren.design.utils.ScreenUtils;
import com.dalteren.design.utils.UnitUtil;
import com.dalteren.design.views.MCustomZoomView;

import dagger.ObjectGraph;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import javax.inject.Inject;

public class ImageRemovalActivity extends BaseActivity {
    @Inject
    FFmpeg ffmpeg;
    @BindView(R.id.draw_rect_iv)
    ImageView drawRectIv;
    @BindView(R.id.draw_rect_rv)
    RelativeLayout drawRectLl;
    @BindView(R.id.draw_rect_cv)
    MCustomZoomView drawRectCv;

    /**
     * ImagePreviewActivity finishes this screen through this field when its home button is
     * pressed. It is cleared when this screen is destroyed.
     */
    public static Activity drawRectActivity;
    private String current_path;
    private ProgressDialog progressDialog;
    /**
     * Corners of the displayed bitmap from getImgFourPoints: (x1,y1) top-left, (x2,y2) top-right,
     * (x3,y3) bottom-left, (x4,y4) bottom-right. Of these, algorithm reads x2 and y3 as the right
     * and bottom limits.
     */
    private float x1, y1, x2, y2, x3, y3, x4, y4;
    /**
     * Built in a field initializer while the activity is constructed on the main thread, so it
     * handles messages there; the ffmpeg callbacks send 1 for success and 2 for failure through
     * it.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // The click that started the run returns before this message can be handled on
                    // the main thread, so outPath already names the file this run wrote.
                    Intent intent = new Intent(ImageRemovalActivity.this, ImagePreviewActivity.class);
                    intent.putExtra("image", outPath);
                    startActivity(intent);
                    break;
                case 2:
                    Toast.makeText(ImageRemovalActivity.this, "操作失败", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };
    private String outPath;
    private float[][] allPoint;
    private DrawRectView drawRectView;

    @Override
    protected int getResourceId() {
        return R.layout.activity_image_removal;
    }

    @Override
    protected void initView() {
        super.initView();
        drawRectActivity = this;
        // Injection must come before loadFFMpegBinary, which uses the ffmpeg field it sets.
        ObjectGraph objectGraph = ObjectGraph.create(new DaggerDependencyModule(this));
        objectGraph.inject(this);
        loadFFMpegBinary();
        Intent intent = getIntent();
        if (intent != null) {
            current_path = intent.getStringExtra("pic_path");
            // pic_path must name a decodable image; its width and height decide the scaling below.
            Bitmap imgBitmap = BitmapFactory.decodeFile(current_path);
            int screenWidth = ScreenUtils.getScreenWidth(this);
            int screenHeight = ScreenUtils.getScreenHeight(this);
            // Any width other than the screen's is scaled to the screen width with the aspect
            // kept: 1080x1620 on a 720-wide screen gives 720x1080. The scaled bitmap is saved and
            // current_path points at it, so ffmpeg works on the same pixels whose size x2 and y3
            // hold.
            if (imgBitmap.getWidth() < screenWidth || imgBitmap.getWidth() > screenWidth) {
                int tempW = screenWidth;
                int tempH = imgBitmap.getHeight() * tempW / imgBitmap.getWidth();
                Bitmap transformPic = PicTransformUtil.changeBitmapSize(imgBitmap, tempW, tempH);
                drawRectIv.setImageBitmap(transformPic);
                current_path = PicTransformUtil.getFile(transformPic).getAbsolutePath();
                getImgFourPoints(transformPic);
            } else if (imgBitmap.getHeight() > screenHeight) {
                int tempH = screenHeight - UnitUtil.dip2px(this, 115);
                int tempW = imgBitmap.getWidth() * tempH / imgBitmap.getHeight();
                Bitmap transformPic = PicTransformUtil.changeBitmapSize(imgBitmap, tempW, tempH);
                drawRectIv.setImageBitmap(transformPic);
                current_path = PicTransformUtil.getFile(transformPic).getAbsolutePath();
                getImgFourPoints(transformPic);
            } else {
                // 已是屏幕宽度（如截图），原图直接显示和处理
                drawRectIv.setImageBitmap(imgBitmap);
                getImgFourPoints(imgBitmap);
            }
        }
        drawRectView = new DrawRectView(this);
        // This listener is never removed, so it runs after every layout pass. It sizes the overlay
        // and the zoom view to the image view only when that size changed, since setting the
        // params asks for another layout pass.
        drawRectIv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                int w = drawRectIv.getWidth();
                int h = drawRectIv.getHeight();
                RelativeLayout.LayoutParams rllp = (RelativeLayout.LayoutParams) drawRectView.getLayoutParams();
                if (rllp.width == w && rllp.height == h) {
                    return;
                }
                rllp.width = w;
                rllp.height = h;
                drawRectView.setLayoutParams(rllp);
                drawRectCv.setLayoutParams(rllp);
            }
        });
        // The overlay goes into the layout over the image; its touch handler removes it again once
        // the first rectangle is drawn.
        drawRectLl.addView(drawRectView);
        // One dialog is reused by every run; the ffmpeg onStart and onFinish callbacks show and
        // dismiss it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle(null);
    }

    public void getImgFourPoints(Bitmap imgBit) {
        float[] f = new float[9];
        // A new Matrix is the identity, so f is {1,0,0, 0,1,0, 0,0,1} and each corner is just the
        // bitmap corner: for a 720x1080 bitmap, x2 = 720 and y3 = 1080.
        Matrix m = new Matrix();
        m.getValues(f);
        x1 = f[0] * 0 + f[1] * 0 + f[2];
        y1 = f[3] * 0 + f[4] * 0 + f[5];
        x2 = f[0] * imgBit.getWidth() + f[1] * 0 + f[2];
        y2 = f[3] * imgBit.getWidth() + f[4] * 0 + f[5];
        x3 = f[0] * 0 + f[1] * imgBit.getHeight() + f[2];
        y3 = f[3] * 0 + f[4] * imgBit.getHeight() + f[5];
        x4 = f[0] * imgBit.getWidth() + f[1] * imgBit.getHeight() + f[2];
        y4 = f[3] * imgBit.getWidth() + f[4] * imgBit.getHeight() + f[5];
    }


    @OnClick({R.id.draw_rect_back, R.id.draw_rect_finish})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.draw_rect_back:
                finish();
                break;
            case R.id.draw_rect_finish:
                // The corners come from the zoom view, which was seeded by the overlay's drag.
                allPoint = drawRectCv.getAllPoint();
                algorithm();
                break;
        }
    }

    /**
     * 算法
     */
    public void algorithm() {
        // Reads allPoint[0] as the top-left corner, the y of allPoint[1] as the bottom and the x
        // of allPoint[2] as the right, as the log labels them. With x2 = 720 and y3 = 1080, a
        // top-left of (-4, 30), a bottom y of 1200 and a right x of 700 give x = 1, y = 30, right
        // = 700, bottom = 1080.
        float x;
        float y;
        float right;
        float bottom;
        // Left and top are raised to at least 1, and right and bottom are capped at the image
        // width and height.
        x = allPoint[0][0] < 1 ? 1 : allPoint[0][0];
        y = allPoint[0][1] < 1 ? 1 : allPoint[0][1];
        bottom = allPoint[1][1] <= y3 ? allPoint[1][1] : y3;
        right = allPoint[2][0] <= x2 ? allPoint[2][0] : x2;
        removalImage(x, y, right, bottom);
        Log.e("Tag111___", "算法 左上角x:" + x + ",左上角y:" + y + ",右上角x:" + right + ",左下角y:" + bottom);
    }

    public void removalImage(float x, float y, float right, float bottom) {
        // Rounds to whole pixels and takes width and height as differences: x = 10.4, y = 20.6,
        // right = 110.5, bottom = 70 give x=10, y=21, w=100 and h=49 (Math.round(49.4)).
        String theX = String.valueOf(Math.round(x));
        String theY = String.valueOf(Math.round(y));
        String theW = String.valueOf(Math.round(right - x));
        String theH = String.valueOf(Math.round(bottom - y));

        // delogo fills the given rectangle from the pixels around it, and show=0 keeps its outline
        // from being drawn; -strict -2 lets ffmpeg use experimental encoders.
        String parameter = " -strict -2 -vf delogo=x=" + theX + ":y=" + theY + ":w=" + theW + ":h=" + theH + ":show=0 ";
        String fileName = UUID.randomUUID().toString() + ".jpeg";
        // Each run writes a new file with a random name. The preview deletes it unless it is kept.
        // outPath takes it once ffmpeg accepts the run, so a tap during a run keeps the old one.
        String output = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/" + fileName;
        // Only the options are split on spaces; both paths stay whole arguments.
        List<String> cmd = new ArrayList<>(Arrays.asList("-i", current_path));
        cmd.addAll(Arrays.asList(parameter.trim().split(" ")));
        cmd.add(output);
        execFFmpegBinary(cmd.toArray(new String[0]));
    }

    /**
     * 执行FFmpeg命令
     */
    private void execFFmpegBinary(final String[] command) {
        try {
            // onSuccess and onFailure do no UI work themselves; they post 1 or 2 to mHandler,
            // which opens the preview or shows the toast.
            ffmpeg.execute(command, new ExecuteBinaryResponseHandler() {
                @Override
                public void onFailure(String s) {
                    Message message = new Message();
                    message.what = 2;
                    mHandler.sendMessage(message);
                }

                @Override
                public void onSuccess(String s) {
                    Message message = new Message();
                    message.what = 1;
                    mHandler.sendMessage(message);
                }

                @Override
                public void onProgress(String s) {

                }

                @Override
                public void onStart() {
                    progressDialog.setMessage("处理中...");
                    progressDialog.show();
                }

                @Override
                public void onFinish() {
                    progressDialog.dismiss();

                }
            });
            // The output path is the last element of every command that removalImage builds.
            outPath = command[command.length - 1];
        } catch (FFmpegCommandAlreadyRunningException e) {
            // 已有命令在执行时忽略
        }
    }

    /**
     * 加载FFMpeg
     */
    private void loadFFMpegBinary() {
        // If the binary fails to load or the device is unsupported, a dialog that cannot be
        // cancelled is shown, and its OK button closes this screen.
        try {
            ffmpeg.loadBinary(new LoadBinaryResponseHandler() {
                @Override
                public void onFailure() {
                    showUnsupportedExceptionDialog();
                }
            });
        } catch (FFmpegNotSupportedException e) {
            showUnsupportedExceptionDialog();
        }
    }

    /**
     * 显示不支持视频处理
     */
    private void showUnsupportedExceptionDialog() {
        new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle(getString(R.string.device_not_supported))
                .setMessage(getString(R.string.device_not_supported_message))
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ImageRemovalActivity.this.finish();
                    }
                })
                .create()
                .show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static only while it still points at this instance, so a newer removal screen
        // that has set it keeps its entry.
        if (drawRectActivity == this) {
            drawRectActivity = null;
        }
    }

    /**
     * Transparent overlay for the first drag. It keeps the dragged rectangle in rect and hands its
     * corners to drawRectCv on release.
     */
    public class DrawRectView extends View {

        private Paint mPaint = null;
        private int StrokeWidth = 2; // 画笔宽度
        private Rect rect = new Rect(0, 0, 0, 0);
        /**
         * Filled on release as left, top, right and bottom in view pixels. The values stay as
         * dragged, so a drag up or left gives right < left.
         */
        private List<Integer> point = new ArrayList<>();

        public DrawRectView(Context context) {
            super(context);
            mPaint = new Paint();
            mPaint.setColor(Color.RED);

        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            mPaint.setAntiAlias(true);
            canvas.drawARGB(0, 0, 0, 0);

            mPaint.setStyle(Paint.Style.STROKE); // 画笔属性是空心矩形
            mPaint.setStrokeWidth(StrokeWidth); // 设置画笔粗细
            mPaint.setColor(Color.GREEN);// 设置画笔的颜色

            // The last colour set is the one used: the outline is drawn in #FF4081 with alpha 100
            // of 255 and a 2-pixel stroke.
            mPaint.setColor(Color.parseColor("#FF4081"));
            mPaint.setAlpha(100);//设置透明度
            canvas.drawRect(rect, mPaint); // 绘制矩形

        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // 获取当前坐标
            int x = (int) event.getX();
            int y = (int) event.getY();

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Invalidates the previous rectangle widened by the stroke so its outline is
                    // erased, then collapses rect to the touch point.
                    rect.right += StrokeWidth;
                    rect.bottom += StrokeWidth;
                    invalidate(rect);

                    rect.left = x;
                    rect.top = y;
                    rect.right = rect.left;
                    rect.bottom = rect.top;

                // ACTION_DOWN falls through to here, so a press also runs this step, with right
                // and bottom set to the new point.
                case MotionEvent.ACTION_MOVE:
                    // The area to redraw is the old rectangle plus the stroke, grown to the new
                    // corner, so both the old and the new outline are repainted.
                    Rect old = new Rect(rect.left, rect.top, rect.right + StrokeWidth, rect.bottom + StrokeWidth);
                    rect.right = x;
                    rect.bottom = y;
                    old.union(x, y);
                    invalidate(old);
                    break;
                case MotionEvent.ACTION_UP:
                    point.clear();
                    point.add(rect.left);
                    point.add(rect.top);
                    point.add(rect.right);
                    point.add(rect.bottom);
                    // Shows the zoom view seeded with the four corners, then removes the overlay
                    // so the zoom view takes over.
                    drawRectCv.setVisibility(View.VISIBLE);
                    drawRectCv.setdefaultDot(drawRectView.getPont());//设置初始点
                    drawRectLl.removeView(drawRectView);
                    break;
                default:
                    break;

            }
            return true;
        }

        public List<Integer> getPont() {
            return point;
        }
    }
}

/*
 * Lets the user drag a rectangle over a playing local video, then writes a copy of the video with
 * that region filled in by the ffmpeg delogo filter. initView sizes the video, a DrawRectView
 * overlay and an MCustomZoomView to the same display box, and records the scale from display
 * pixels to video pixels. When the drag finishes, the overlay hands its corners to the zoom view
 * and removes itself. Tapping finish reads the zoom view's points and checks the account with the
 * server; only then does algorithm clamp the box and call removalVideo. On success mHandler
 * announces the new file, reports one use to the server and closes the screen.
 */
package com.dalteren.design.activity;

import VideoHandle.EpEditor;
import VideoHandle.OnEditorListener;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.dalteren.design.R;
import com.dalteren.design.basics.BaseActivity;
import com.dalteren.design.beans.UserBean;
import com.dalteren.design.networkconfig.ApiManager;
import com.dalteren.design.utils.ScreenUtils;
import com.dalteren.design.views.FullScreenDialog;
import com.dalteren.design.views.MCustomZoomView;
import com.dalteren.mylibrary.activity.LoginActivity;
import com.dalteren.mylibrary.activity.VipActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VideoRemovalActivity extends BaseActivity {

    @BindView(R.id.video_removal_video)
    VideoView videoRemovalVideo;
    @BindView(R.id.video_removal_cv)
    MCustomZoomView videoRemovalCv;
    @BindView(R.id.video_removal_rl)
    RelativeLayout videoRemovalRl;

    private String videoPath;//需要处理的视频路径
    private String outPath;//处理视频保存路径
    /**
     * Touch overlay used once to draw the first box; it removes itself from videoRemovalRl when
     * the finger lifts.
     */
    private DrawRectView drawRectView;
    /**
     * Display size of the video box: newWidth is the smaller of screen width and video width, and
     * newHeight keeps the video's aspect ratio.
     */
    private int newWidth;
    private int newHeight;
    private float scale;//视频宽与显示宽之比
    /**
     * Corners of the display box set by getImgFourPoints; only x2 (right edge) and y3 (bottom
     * edge) are read later, as clamping limits in algorithm.
     */
    private float x1;
    private float x2;
    private float y3;
    private float y2;
    private float y4;
    private float y1;
    private float x3;
    private float x4;
    private SharedPreferences sp;
    private ProgressDialog mProgressDialog;
    /**
     * Video length in microseconds, handed to EpEditor.execCmd; it is 0 if the duration metadata
     * could not be read.
     */
    private int videoDuration;
    /**
     * Snapshot of the zoom view's points taken when finish is tapped; algorithm reads rows 0, 1
     * and 2, so this must be set before algorithm runs.
     */
    private float[][] allPoint;//点坐标

    /**
     * The no-argument Handler binds to the thread that builds the activity, so handleMessage runs
     * on the main thread whatever thread the editor callback uses.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Sent only by removalVideo's onSuccess, after outPath was set for that run.
                case 1:
                    Toast.makeText(VideoRemovalActivity.this, "已保存到相册", Toast.LENGTH_SHORT).show();

                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);//这个广播的目的就是更新图库
                    Uri uri = Uri.fromFile(new File(outPath));
                    intent.setData(uri);
                    sendBroadcast(intent);

                    // Reports one use to the server only after the output file exists.
                    numReduce();

                    finish();

                    break;
            }
        }
    };

    @Override
    protected int getResourceId() {
        return R.layout.activity_video_removal;
    }

    @Override
    protected void initView() {
        super.initView();

        sp = getSharedPreferences("userData", MODE_PRIVATE);

        Intent intent = getIntent();
        if (intent != null) {
            videoPath = intent.getStringExtra("video_path");
            // METADATA_KEY_DURATION is in milliseconds, so 12,345 ms becomes 12,345,000; a failed
            // read gives 0.
            videoDuration = (getLocalVideoDuration(videoPath)) * 1000;//毫秒转化成微秒
        }

        videoRemovalVideo.setVideoPath(videoPath);//视频路径
        MediaController mctrl = new MediaController(this);
        mctrl.setVisibility(View.GONE);
        videoRemovalVideo.setMediaController(mctrl);
        videoRemovalVideo.setZOrderOnTop(false);
        // Playback starts on its own once prepared; the hidden controller shows no on-screen
        // controls.
        videoRemovalVideo.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                videoRemovalVideo.start();
            }
        });

        MediaMetadataRetriever retriever = new MediaMetadataRetriever();//new出 MediaMetadataRetriever 对象
        retriever.setDataSource(videoPath);//设置文件的本地地址
        String theWidth = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);//视频宽
        String theHeight = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);//视频高
        try {
            retriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // parseInt throws if the retriever returned no width or height, so this code needs a
        // readable video track.
        int videoWidth = Integer.parseInt(theWidth);
        int videoHeight = Integer.parseInt(theHeight);

        int screenWidth = ScreenUtils.getScreenWidth(this);//屏幕宽度
        // The video is never scaled up. A 1920x1080 video on a 1080-wide screen gives newWidth
        // 1080, newHeight 1080*1080/1920 = 607 (integer division) and scale ≈ 1.778. A 720-wide
        // video keeps 720 with scale 1.
        if (screenWidth > videoWidth) {
            newWidth = videoWidth;
        } else {
            newWidth = screenWidth;
        }
        newHeight = (newWidth * videoHeight) / videoWidth;
        scale = (float) videoWidth / newWidth;

        Log.e("Tag____", "width:" + newWidth + ",height" + newHeight);

        // All three views get the same size, so a touch position in any of them maps to the same
        // video pixel through scale.
        videoRemovalVideo.setLayoutParams(new RelativeLayout.LayoutParams(newWidth, newHeight));

        drawRectView = new DrawRectView(this);//创建一个对象
        drawRectView.setLayoutParams(new RelativeLayout.LayoutParams(newWidth, newHeight));//图片大小和位置设置

        videoRemovalCv.setLayoutParams(new RelativeLayout.LayoutParams(newWidth, newHeight));//图片大小和位置设置

        // Must run after newWidth and newHeight are known, since algorithm clamps against the x2
        // and y3 set here.
        getImgFourPoints(newWidth, newHeight);

        videoRemovalRl.addView(drawRectView);//视图上层添加

        mProgressDialog = new ProgressDialog(this);
        //    设置进度条风格，风格为长形
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setMax(100);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setTitle("正在处理");
    }


    //该矩形四个点的坐标
    public void getImgFourPoints(int imgWidth, int imgHeight) {
        // A fresh Matrix is the identity, so datas is [1,0,0,0,1,0,0,0,1] and the corners are just
        // the box. For 1080x607 that gives (x1,y1)=(0,0), (x2,y2)=(1080,0), (x3,y3)=(0,607) and
        // (x4,y4)=(1080,607).
        float datas[] = new float[9];
        Matrix m = new Matrix();
        m.getValues(datas);

        //经过缩放和位移变换后的坐标，即控件中图片对应的四个点坐标
        x1 = datas[0] * 0 + datas[1] * 0 + datas[2];
        y1 = datas[3] * 0 + datas[4] * 0 + datas[5];
        x2 = x1 + imgWidth;
        y2 = datas[3] * imgWidth + datas[4] * 0 + datas[5];
        x3 = datas[0] * 0 + datas[1] * imgHeight + datas[2];
        y3 = y1 + imgHeight;
        x4 = datas[0] * imgWidth + datas[1] * imgHeight + datas[2];
        y4 = datas[3] * imgWidth + datas[4] * imgHeight + datas[5];
    }

    @OnClick({R.id.video_removal_back, R.id.video_removal_finish})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.video_removal_back:
                finish();
                break;
            case R.id.video_removal_finish:
                // With no token the user is sent to log in through startActivity, so no result
                // comes back to onActivityResult and the removal does not start.
                String token = sp.getString("token", null);
                if (token == null) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    // Points are captured now because getUserInfo is asynchronous and algorithm
                    // runs later in its callback.
                    allPoint = videoRemovalCv.getAllPoint();
                    getUserInfo();
                }
                break;
        }
    }

    /**
     * Left and top are raised to at least 1; bottom and right are lowered to at most one pixel
     * inside y3 and x2. On a 1080x607 box, points (0.5,10), bottom 700 and right 500 give x1=1,
     * y1=10, y3=606, x2=500.
     */
    public void algorithm() {

        //MCustomZoomView 实际有效位置  四个角-1 防止坐标算不出
        float x1 = (allPoint[0][0] < 1) ? 1 : allPoint[0][0];
        float y1 = (allPoint[0][1] < 1) ? 1 : allPoint[0][1];
        float y3 = (allPoint[1][1] <= this.y3 - 1) ? allPoint[1][1] : this.y3 - 1;
        float x2 = (allPoint[2][0] <= this.x2 - 1) ? allPoint[2][0] : this.x2 - 1;

        removalVideo(x1, y1, x2, y3);//画矩形的坐标

        Log.e("Tag____", "算法 左上角x:" + x1 + ",左上角y:" + y1 + ",右上角x:" + x2 + ",左下角y:" + y3);

    }

    /**
     * Scales the display rectangle to video pixels. With scale 1.778 the example above gives x=2,
     * y=18, w=round(499*1.778)=887 and h=round(596*1.778)=1060. delogo's show=0 leaves no outline
     * drawn in the output.
     */
    public void removalVideo(float x1, float y1, float x2, float y3) {
        // The command is a single space-joined string, so the input path must be non-empty and
        // free of whitespace to stay one argument. Otherwise nothing runs and no dialog appears.
        if (!isSingleArgument(videoPath)) {
            Log.e("TAG______", "失败！");
            return;
        }

        String x = String.valueOf(Math.round(x1 * scale));//换算成视频像素
        String y = String.valueOf(Math.round(y1 * scale));
        String w = String.valueOf(Math.round((x2 - x1) * scale));//总长宽
        String h = String.valueOf(Math.round((y3 - y1) * scale));

        String parameter = " -filter_complex delogo=x=" + x + ":y=" + y + ":w=" + w + ":h=" + h + ":show=0 ";//处理参数

        String fileName = UUID.randomUUID().toString() + ".mp4";
        // A random UUID name keeps each run from overwriting earlier outputs in the camera folder.
        outPath = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/" + fileName;

        // Reset to 0 because the same dialog instance is reused on every run.
        mProgressDialog.setProgress(0);
        mProgressDialog.show();

        EpEditor.execCmd("-i " + videoPath + parameter + outPath, videoDuration, new OnEditorListener() {
            @Override
            public void onSuccess() {
                mProgressDialog.dismiss();
                // UI work after success goes through mHandler rather than running in this
                // callback.
                Message msg = new Message();
                msg.what = 1;
                mHandler.sendMessage(msg);
                Log.e("TAG______", "去水印成功！");
            }

            @Override
            public void onFailure() {
                Log.e("TAG______", "失败！");
                mProgressDialog.dismiss();
            }

            @Override
            public void onProgress(float progress) {
                // Editor progress is a fraction: 0.42 shows as 42 out of the dialog's max of 100.
                mProgressDialog.setProgress((int) (progress * 100));
            }
        });
    }

    /**
     * Returns false for null, for empty, or for any character that is whitespace or a Unicode
     * space separator. U+00A0, for example, is caught only by isSpaceChar.
     */
    private static boolean isSingleArgument(String value) {
        if (value == null || value.isEmpty()) {
            return false;
        }
        for (int i = 0; i < value.length(); i++) {
            if (Character.isWhitespace(value.charAt(i)) || Character.isSpaceChar(value.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Code 1 with type 2 runs the removal at once. Type 1 runs it only while free_num is above 0
     * and otherwise offers the VIP dialog. Any other type does nothing, and a code other than 1
     * shows the server's message.
     */
    private void getUserInfo() {
        Map<String, String> map = new HashMap();
        ApiManager.getInstence().getDailyService().getUserInfo(sp.getString("token", null), map).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    String result = response.body().string();
                    Log.e("Tag123__", result);
                    UserBean userBean = new Gson().fromJson(result, UserBean.class);
                    if (userBean.getCode() == 1) {
                        int isVip = userBean.getData().getType();
                        if (isVip == 1) {
                            if (userBean.getData().getFree_num() > 0) {
                                algorithm();
                            } else {
                                showDialog();
                            }
                        } else if (isVip == 2) {
                            algorithm();
                        }

                    } else {
                        Toast.makeText(VideoRemovalActivity.this, userBean.getMsg(), Toast.LENGTH_SHORT).show();
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Toast.makeText(VideoRemovalActivity.this, "服务器无响应", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Shown when free uses run out; its button opens VipActivity and does not start the removal.
     */
    protected void showDialog() {
        FullScreenDialog myDialog = new FullScreenDialog(this);
        myDialog.show();
        Window window = myDialog.getWindow();

        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        myDialog.setCanceledOnTouchOutside(false);
        myDialog.show();

        myDialog.setOnDialogClickListener(new FullScreenDialog.OnDialogClickListener() {
            @Override
            public void onBtnClick() {
                //立即开通
                startActivity(new Intent(VideoRemovalActivity.this, VipActivity.class));
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Runs the removal for request code 1 with RESULT_OK; algorithm relies on allPoint already
        // being set by onClick.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            algorithm();
        }

    }

    //获取时长
    public int getLocalVideoDuration(String videoPath) {
        // Returns milliseconds, or 0 when the path is unreadable or the key is missing, since any
        // exception is swallowed.
        int duration = 0;
        try {
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            mmr.setDataSource(videoPath);
            duration = Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            mmr.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return duration;
    }

    /**
     * The server's reply is ignored on success; only a network failure shows a toast.
     */
    private void numReduce() {
        Map<String, String> map = new HashMap();
        ApiManager.getInstence().getDailyService().numReduce(sp.getString("token", null), map).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Toast.makeText(VideoRemovalActivity.this, "服务器无响应", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Rubber-band overlay: a drag sets the box, and lifting the finger passes its corners to
     * videoRemovalCv.
     */
    public class DrawRectView extends View {
        private Paint mPaint = null;
        private int StrokeWidth = 2;
        private Rect rect = new Rect(0, 0, 0, 0);
        /**
         * Filled on ACTION_UP with left, top, right, bottom in view pixels.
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
            // Clears to fully transparent, so only the outline covers the video.
            canvas.drawARGB(0, 0, 0, 0);
            mPaint.setStyle(Paint.Style.STROKE);// 空心
            mPaint.setStrokeWidth(StrokeWidth);
            mPaint.setColor(Color.GREEN);
            mPaint.setAlpha(100);
            mPaint.setColor(Color.parseColor("#FF4081"));
            canvas.drawRect(rect, mPaint);// 画出矩形
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            int action = event.getAction();
            int x = (int) event.getX();
            int y = (int) event.getY();
            switch (action) {
                case MotionEvent.ACTION_DOWN://点击下去 x,y 开始就是左、上页面
                    // The previous box, widened by the stroke width, is invalidated first so its
                    // outline is erased before a new one starts.
                    rect.right += StrokeWidth;
                    rect.bottom += StrokeWidth;
                    invalidate(rect);

                    rect.left = x;
                    rect.top = y;
                    rect.right = rect.left;
                    rect.bottom = rect.top;
                // ACTION_DOWN has no break and falls through here, so the first touch also sets
                // right and bottom and triggers a redraw.
                case MotionEvent.ACTION_MOVE:
                    //rect 滑动的  x,y 坐标对应的
                    Rect oldRect = new Rect(rect.left, rect.top, rect.right + StrokeWidth, rect.bottom
                            + StrokeWidth);
                    rect.right = x;
                    rect.bottom = y;
                    oldRect.union(x, y);
                    invalidate(oldRect);
                    break;
                case MotionEvent.ACTION_UP:
                    // Corners are stored as dragged; a drag up or to the left leaves right less
                    // than left or bottom less than top.
                    point.clear();
                    point.add(rect.left);
                    point.add(rect.top);
                    point.add(rect.right);
                    point.add(rect.bottom);

                    videoRemovalCv.setVisibility(View.VISIBLE);
                    videoRemovalCv.setdefaultDot(drawRectView.getPont());//初始化点坐标
                    // Removing the overlay lets later touches reach the zoom view beneath it.
                    videoRemovalRl.removeView(drawRectView);
                    break;
                default:
                    break;
            }

            // Returning true keeps the gesture, so MOVE and UP events arrive after DOWN.
            return true;
        }

        /**
         * Returns the live list, not a copy.
         */
        public List<Integer> getPont() {
            return point;
        }
    }
}

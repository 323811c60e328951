/*
 * Shows a grid of font entries fetched from the server and lets the user open one in
 * HandleActivity or download its zip. initView reads the "theText" extra and sets up the refresh
 * layout. It then builds the adapter over the shared wordType list and calls getAllWords, whose
 * callback appends to that list and notifies the adapter. A tap on an adapter control calls
 * downloadFile, which streams the zip on OkHttp's worker thread. Progress, completion and failure
 * are posted to handler, which updates the progress bar and unzips the font on the main thread.
 */
package com.dalteren.design.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.dalteren.design.R;
import com.dalteren.design.adapter.WordListAdapter;
import com.dalteren.design.basics.BaseActivity;
import com.dalteren.design.beans.WordTypeBean;
import com.dalteren.design.networkconfig.ApiManager;
import com.dalteren.design.networkconfig.Constants;
import com.dalteren.design.utils.Tools;
import com.dalteren.design.utils.UtilsStyle;
import com.dalteren.design.utils.ZipUtils;
import com.dalteren.design.views.CustomHorizontalProgres;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

public class WordActivity extends BaseActivity {


    @BindView(R.id.word_rv)
    GridView wordRv;
    @BindView(R.id.word_sl)
    SmartRefreshLayout wordSl;
    @BindView(R.id.word_download_progres)
    CustomHorizontalProgres wordDownloadProgres;
    /**
     * Shared by reference with the adapter and only appended to by getAllWords; both click
     * listeners index into it by grid position, so it must match what the adapter shows.
     */
    private List<WordTypeBean.DataBean> wordType;
    private WordListAdapter adapter;
    /**
     * Null when the intent has no "theText" extra; it is passed to the adapter and forwarded to
     * HandleActivity.
     */
    private String text;

    @Override
    protected int getResourceId() {
        return R.layout.activity_word;
    }

    @Override
    protected void initView() {
        super.initView();
        UtilsStyle.statusBarLightMode(this);
        Intent intent = getIntent();
        if (intent != null) {
            text = intent.getStringExtra("theText");
        }
        wordType = new ArrayList<>();
        wordSl.setRefreshHeader(new ClassicsHeader(this));//设置头部
        wordSl.setRefreshFooter(new ClassicsFooter(this).setSpinnerStyle(SpinnerStyle.Scale));//设置底部
        wordSl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Only ends the pull-down animation after 800 ms; no data is reloaded.
                refreshlayout.finishRefresh(800);
            }
        });//下拉刷新
        wordSl.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Only ends the load-more animation after 2000 ms; nothing more is fetched.
                refreshlayout.finishLoadmore(2000);
            }
        });//上拉加载
        // The adapter has to exist before getAllWords runs, because its response callback calls
        // notifyDataSetChanged on it.
        adapter = new WordListAdapter(this, wordType, text);
        wordRv.setAdapter(adapter);
        getAllWords();
        wordRv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(WordActivity.this, HandleActivity.class);
                // Extras read by HandleActivity: a fixed label of "1", the incoming text, and the
                // font id converted to a string.
                intent.putExtra("theLable", "1");
                intent.putExtra("theText", text);
                intent.putExtra("fontId", String.valueOf(wordType.get(position).getId()));
                startActivity(intent);
            }
        });
        adapter.setOnClickListener(new WordListAdapter.OnClickListener() {
            @Override
            public void onClick(View view, int position) {
                // The archive is named after the entry id, so id 7 is saved as "7.zip", and the
                // handler later unzips it to "7.ttf".
                downloadFile(wordType.get(position).getUrl(), Constants.textTypePath, wordType.get(position).getId() + ".zip", wordType.get(position).getId(),wordType.get(position).getIs_vip());
            }
        });
    }

    @OnClick(R.id.word_back)
    public void onClick() {
        finish();
    }

    /**
     * Requests the font list with an empty parameter map. On code 1 the entries are appended
     * rather than replaced, so a second call would list every font twice; any other code shows the
     * server's msg as a toast.
     */
    private void getAllWords() {
        Map<String, String> map = new HashMap<>();
        Call<ResponseBody> call = ApiManager.getInstence().getDailyService().downloadWord(map);
        call.enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                try {
                    // A null body or a parse error lands in the catch below, which leaves the
                    // grid as it was and shows the same toast as a failed request.
                    String string = response.body().string();
                    WordTypeBean wordTypeBean = new Gson().fromJson(string, WordTypeBean.class);
                    if (wordTypeBean.getCode() == 1) {
                        wordType.addAll(wordTypeBean.getData());
                        adapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(WordActivity.this, wordTypeBean.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(WordActivity.this, "服务器无响应", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Toast.makeText(WordActivity.this, "服务器无响应", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Applies download events on the main thread. what 0 carries "theProgress" as a percentage,
     * what 1 carries "theId" once the download has ended, and what 2 tells that it failed.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 0:
                    int theProgress = msg.getData().getInt("theProgress");
                    wordDownloadProgres.setProgress(theProgress);
                    break;
                case 1:
                    Bundle data = msg.getData();
                    int theId = data.getInt("theId");
                    int theIsVip = data.getInt("theIsVip");
                    // The bar is hidden before unzipping, so it disappears even when the unzip
                    // throws.
                    wordDownloadProgres.setVisibility(View.GONE);
                    try {
                        // Reads the archive from Constants.textTypePath plus "<id>.zip", the file
                        // name downloadFile was given, and passes "<id>.ttf" as the third
                        // argument. The grid is then redrawn; an IOException is only printed.
                        ZipUtils.unzip(Constants.textTypePath + theId + ".zip", Constants.textTypePath, theId + ".ttf");
                        adapter.notifyDataSetChanged();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    wordDownloadProgres.setVisibility(View.GONE);
                    Toast.makeText(WordActivity.this, "服务器无响应", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Must be called on the main thread, since it changes the bar's visibility directly. Each call
     * builds its own OkHttpClient with a 20 s connect timeout and 5 s read and write timeouts. All
     * later UI work goes through handler, because the callbacks run off the main thread.
     */
    private void downloadFile(String urlStr, final String localPath, final String fileName, final int theId, final int theIsVip) {

        //显示进度
        wordDownloadProgres.setVisibility(View.VISIBLE);
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(5, TimeUnit.SECONDS)
                .readTimeout(5, TimeUnit.SECONDS);
        Request request = new Request.Builder()
                .url(urlStr)
                .build();
        okhttp3.Call call = builder.build().newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                // Network errors and timeouts surface as message 2, which hides the bar and shows
                // a toast.
                handler.sendEmptyMessage(2);
            }


            @Override
            public void onResponse(okhttp3.Call call, okhttp3.Response response) throws IOException {
                // A non-2xx response is closed and reported as a failure before any file is
                // opened.
                if (!response.isSuccessful()) {
                    response.close();
                    handler.sendEmptyMessage(2);
                    return;
                }
                InputStream inputStream = null;
                byte[] buf = new byte[1024 * 4];
                int len;
                long sum = 0;
                FileOutputStream fos = null;
                // The file is written under the directory Tools.isExistDir_html returns for
                // localPath.
                String savePath = Tools.isExistDir_html(localPath);
                try {
                    inputStream = response.body().byteStream();
                    // OkHttp reports -1 when the server sends no length, which the progress
                    // formula below maps to 0.
                    long total = response.body().contentLength();
                    File file = new File(savePath, fileName);
                    fos = new FileOutputStream(file);
                    // The body is copied in 4 KB chunks, and every chunk posts one progress
                    // message.
                    while ((len = inputStream.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        // Percentage of bytes written so far, e.g. 2048 of 8192 bytes gives 25. An
                        // unknown length (-1) shows 0.
                        int progress = total > 0 ? (int) ((sum * 1.0f / total) * 100) : 0;

                        //回调进度到对UI线程
                        Message message = Message.obtain();
                        Bundle bundle = new Bundle();
                        bundle.putInt("theProgress", progress);
                        message.setData(bundle);
                        message.what = 0;
                        handler.sendMessage(message);
                    }
                    fos.flush();
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(2);
                    return;
                } finally {
                    // Close errors are swallowed so that one failing stream still lets the other
                    // close.
                    try {
                        if (inputStream != null)
                            inputStream.close();
                    } catch (IOException e) {
                    }
                    try {
                        if (fos != null)
                            fos.close();
                    } catch (IOException e) {
                    }
                }
                //回调结果到对UI线程
                Message message = Message.obtain();
                // Sent after both streams are closed, and only when the copy did not throw, so
                // the handler unzips only a complete file.
                Bundle bundle = new Bundle();
                bundle.putInt("theId", theId);
                bundle.putInt("theIsVip", theIsVip);
                message.setData(bundle);
                message.what = 1;
                handler.sendMessage(message);
            }
        });
    }
}

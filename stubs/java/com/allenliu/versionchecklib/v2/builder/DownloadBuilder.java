// Stand-in for AllenVersionChecker 2.x (com.allenliu.versionchecklib.v2), which no registry serves.
// Shows the update dialog; confirming downloads the new version (OkHttp, worker thread) into
// the app's Download folder on external storage, with a progress dialog.
package com.allenliu.versionchecklib.v2.builder;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class DownloadBuilder {
    private final UIData uiData;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public DownloadBuilder(UIData uiData) {
        this.uiData = uiData;
    }

    public void excuteMission(final Context context) {
        new AlertDialog.Builder(context)
                .setTitle(uiData.getTitle())
                .setMessage(uiData.getContent())
                .setPositiveButton("立即下载", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        download(context);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    private void download(final Context context) {
        String url = uiData.getDownloadUrl();
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        }
        if (url == null || (!dir.exists() && !dir.mkdirs())) {
            Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
            return;
        }
        String name = Uri.parse(url).getLastPathSegment();
        final File target = new File(dir, name == null || name.isEmpty() ? "update.apk" : name);

        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMessage("正在下载...");
        progressDialog.setMax(100);
        progressDialog.setCancelable(false);
        progressDialog.show();

        Request request;
        try {
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            finish(context, progressDialog, null);
            return;
        }
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                finish(context, progressDialog, null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    response.close();
                    finish(context, progressDialog, null);
                    return;
                }
                File temp = new File(target.getPath() + ".tmp");
                long total = body.contentLength();
                long done = 0;
                boolean ok = false;
                InputStream in = body.byteStream();
                OutputStream out = new FileOutputStream(temp);
                try {
                    byte[] buffer = new byte[8192];
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                        done += len;
                        if (total > 0) {
                            final int percent = (int) (done * 100 / total);
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    progressDialog.setProgress(percent);
                                }
                            });
                        }
                    }
                    out.close();
                    target.delete();
                    ok = temp.renameTo(target);
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    out.close();
                    in.close();
                    response.close();
                    if (!ok) {
                        temp.delete();
                    }
                }
                finish(context, progressDialog, ok ? target : null);
            }
        });
    }

    private void finish(final Context context, final ProgressDialog progressDialog, final File file) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                progressDialog.dismiss();
                if (file != null) {
                    Toast.makeText(context, "下载完成：" + file.getPath(), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}

// Stand-in for FFmpegAndroid 0.3.x (com.github.hiteshsondhi88.libffmpeg): the served artifact runs an
// Android-only ffmpeg executable; this one runs the host's ffmpeg (Debian package) found on the PATH.
// Where the output file is a JPEG, it has ffmpeg write full-range yuvj444p: Debian's ffmpeg would write
// limited-range yuv444p there, which JPEG readers take as full range, so every colour would come back paler.
package com.github.hiteshsondhi88.libffmpeg;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FFmpeg {
    private static FFmpeg instance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private String mFFmpegPath;
    private boolean mRunning;

    private FFmpeg() {
    }

    public static synchronized FFmpeg getInstance(Context context) {
        if (instance == null) {
            instance = new FFmpeg();
        }
        return instance;
    }

    /**
     * The ffmpeg executable on the PATH (or /usr/bin), null when there is none.
     */
    static String findExecutable() {
        List<String> dirs = new ArrayList<>();
        String path = System.getenv("PATH");
        if (path != null) {
            dirs.addAll(Arrays.asList(path.split(File.pathSeparator)));
        }
        dirs.add("/usr/bin");
        for (String dir : dirs) {
            File file = new File(dir, "ffmpeg");
            if (!dir.isEmpty() && file.isFile() && file.canExecute()) {
                return file.getAbsolutePath();
            }
        }
        return null;
    }

    /**
     * Finds ffmpeg and checks that it runs ("ffmpeg -version"). No executable at all means this
     * host cannot process media: FFmpegNotSupportedException. One that does not run: onFailure.
     */
    public void loadBinary(final LoadBinaryResponseHandler handler) throws FFmpegNotSupportedException {
        final String path = findExecutable();
        if (path == null) {
            throw new FFmpegNotSupportedException("ffmpeg not found on the PATH");
        }
        post(new Runnable() {
            @Override
            public void run() {
                handler.onStart();
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean ok = runProcess(Arrays.asList(path, "-version"), null, new StringBuilder());
                if (ok) {
                    mFFmpegPath = path;
                }
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (ok) {
                            handler.onSuccess();
                        } else {
                            handler.onFailure();
                        }
                        handler.onFinish();
                    }
                });
            }
        }, "ffmpeg-load").start();
    }

    /**
     * Runs ffmpeg with these arguments (the caller's own, no "-y" added) on a worker thread. The
     * callbacks arrive on the main thread.
     */
    public void execute(final String[] cmd, final ExecuteBinaryResponseHandler handler)
            throws FFmpegCommandAlreadyRunningException {
        synchronized (this) {
            if (mRunning) {
                throw new FFmpegCommandAlreadyRunningException("FFmpeg command is already running, you are only allowed to run single command at a time");
            }
            mRunning = true;
        }
        final String path = mFFmpegPath != null ? mFFmpegPath : findExecutable();
        post(new Runnable() {
            @Override
            public void run() {
                handler.onStart();
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                final StringBuilder output = new StringBuilder();
                boolean ok = false;
                if (path == null) {
                    output.append("ffmpeg not found");
                } else {
                    List<String> args = new ArrayList<>();
                    args.add(path);
                    args.addAll(Arrays.asList(cmd));
                    String out = cmd[cmd.length - 1].toLowerCase();
                    if (out.endsWith(".jpeg") || out.endsWith(".jpg")) {
                        args.addAll(args.size() - 1, Arrays.asList("-pix_fmt", "yuvj444p"));
                    }
                    ok = runProcess(args, handler, output);
                }
                synchronized (FFmpeg.this) {
                    mRunning = false;
                }
                final boolean success = ok;
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            handler.onSuccess(output.toString());
                        } else {
                            handler.onFailure(output.toString());
                        }
                        handler.onFinish();
                    }
                });
            }
        }, "ffmpeg-execute").start();
    }

    /**
     * Runs the process with stdout and stderr merged, each line into output (and onProgress).
     * True when it exits with 0.
     */
    private boolean runProcess(List<String> args, final ExecuteBinaryResponseHandler handler, StringBuilder output) {
        try {
            Process process = new ProcessBuilder(args).redirectErrorStream(true).start();
            process.getOutputStream().close();      // 不从标准输入读取
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                output.append(line).append('\n');
                if (handler != null) {
                    final String message = line;
                    post(new Runnable() {
                        @Override
                        public void run() {
                            handler.onProgress(message);
                        }
                    });
                }
            }
            reader.close();
            return process.waitFor() == 0;
        } catch (IOException e) {
            output.append(e.getMessage());
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            output.append(e.getMessage());
        }
        return false;
    }

    private void post(Runnable runnable) {
        mHandler.post(runnable);
    }
}

// Stand-in for FFmpegAndroid 0.3.x (com.github.hiteshsondhi88.libffmpeg): the served artifact runs an
// Android-only ffmpeg executable; this one runs the host's ffmpeg (Debian package) found on the PATH.
// Callbacks of execute, on the main thread; override the ones you need.
package com.github.hiteshsondhi88.libffmpeg;

public class ExecuteBinaryResponseHandler {
    public void onStart() {
    }

    /**
     * One line of ffmpeg's output.
     */
    public void onProgress(String message) {
    }

    /**
     * The whole output, when ffmpeg exited with 0.
     */
    public void onSuccess(String message) {
    }

    /**
     * The whole output, when ffmpeg failed.
     */
    public void onFailure(String message) {
    }

    public void onFinish() {
    }
}

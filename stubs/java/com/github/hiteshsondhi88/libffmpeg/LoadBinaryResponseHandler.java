// Stand-in for FFmpegAndroid 0.3.x (com.github.hiteshsondhi88.libffmpeg): the served artifact runs an
// Android-only ffmpeg executable; this one runs the host's ffmpeg (Debian package) found on the PATH.
// Callbacks of loadBinary, on the main thread; override the ones you need.
package com.github.hiteshsondhi88.libffmpeg;

public class LoadBinaryResponseHandler {
    public void onStart() {
    }

    public void onSuccess() {
    }

    public void onFailure() {
    }

    public void onFinish() {
    }
}

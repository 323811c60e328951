// Stand-in for FFmpegAndroid 0.3.x (com.github.hiteshsondhi88.libffmpeg): the served artifact runs an
// Android-only ffmpeg executable; this one runs the host's ffmpeg (Debian package) found on the PATH.
package com.github.hiteshsondhi88.libffmpeg.exceptions;

public class FFmpegNotSupportedException extends Exception {
    public FFmpegNotSupportedException(String message) {
        super(message);
    }
}

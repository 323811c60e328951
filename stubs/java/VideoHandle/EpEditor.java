// Stand-in for EpMedia's VideoHandle package (EpEditor), which no registry serves.
// Runs the host's ffmpeg (Debian package) instead of the bundled native one.
package VideoHandle;

import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EpEditor {
    private static final Pattern TIME = Pattern.compile("time=(\\d+):(\\d{2}):(\\d{2}(?:\\.\\d+)?)");

    private EpEditor() {
    }

    /**
     * Runs an ffmpeg command line (arguments split on spaces, without "ffmpeg" itself; "-y" is
     * added so the output is overwritten) on a worker thread. Progress is ffmpeg's "time=" against
     * duration (microseconds). The listener is called on the main thread, so it may touch views.
     */
    public static void execCmd(String cmd, final long duration, final OnEditorListener onEditorListener) {
        final List<String> args = new ArrayList<>();
        args.add("ffmpeg");
        args.add("-y");
        for (String arg : cmd.trim().split(" ")) {
            if (!arg.isEmpty() && !(args.size() == 2 && arg.equals("ffmpeg")) && !arg.equals("-y")) {
                args.add(arg);
            }
        }
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok = false;
                try {
                    Process process = new ProcessBuilder(args).redirectErrorStream(true).start();
                    process.getOutputStream().close();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                    String line;
                    while ((line = reader.readLine()) != null) {
                        Matcher m = TIME.matcher(line);
                        if (m.find() && duration > 0) {
                            double seconds = Integer.parseInt(m.group(1)) * 3600 + Integer.parseInt(m.group(2)) * 60
                                    + Double.parseDouble(m.group(3));
                            final float progress = (float) Math.min(1.0, Math.max(0.0, seconds * 1000000 / duration));
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    onEditorListener.onProgress(progress);
                                }
                            });
                        }
                    }
                    reader.close();
                    ok = process.waitFor() == 0;
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                final boolean success = ok;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            onEditorListener.onSuccess();
                        } else {
                            onEditorListener.onFailure();
                        }
                    }
                });
            }
        }, "EpEditor").start();
    }
}

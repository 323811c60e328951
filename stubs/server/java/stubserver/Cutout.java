// Stand-in for the API server's matting (api/index/ty_kt, api/index/cutout_header): makes the
// background transparent, the background being the region of the main border colour that is
// connected to the border, within a colour tolerance.
package stubserver;

import java.awt.image.BufferedImage;

final class Cutout {
    private static final int TOL = 60; //与背景色的 RGB 距离容差

    private Cutout() {
    }

    /** The cut-out (ARGB, same size), or null when nothing but background is left. */
    static BufferedImage cut(BufferedImage src) {
        int w = src.getWidth(), h = src.getHeight();
        int[] px = src.getRGB(0, 0, w, h, null, 0, w);
        int ref = borderColour(px, w, h);
        boolean[] bg = new boolean[w * h];
        int[] q = new int[w * h];
        int head = 0, tail = 0;
        for (int x = 0; x < w; x++) {
            tail = seed(px, bg, q, tail, x, ref);
            tail = seed(px, bg, q, tail, (h - 1) * w + x, ref);
        }
        for (int y = 0; y < h; y++) {
            tail = seed(px, bg, q, tail, y * w, ref);
            tail = seed(px, bg, q, tail, y * w + w - 1, ref);
        }
        //从边缘向内填充
        while (head < tail) {
            int i = q[head++], x = i % w, y = i / w;
            if (x > 0) tail = seed(px, bg, q, tail, i - 1, ref);
            if (x < w - 1) tail = seed(px, bg, q, tail, i + 1, ref);
            if (y > 0) tail = seed(px, bg, q, tail, i - w, ref);
            if (y < h - 1) tail = seed(px, bg, q, tail, i + w, ref);
        }
        if (tail == w * h) return null;
        for (int i = 0; i < px.length; i++) {
            if (bg[i]) px[i] = 0;
        }
        BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        out.setRGB(0, 0, w, h, px, 0, w);
        return out;
    }

    private static int seed(int[] px, boolean[] bg, int[] q, int tail, int i, int ref) {
        if (!bg[i] && near(px[i], ref)) {
            bg[i] = true;
            q[tail++] = i;
        }
        return tail;
    }

    private static boolean near(int c, int ref) {
        if ((c >>> 24) < 32) return true;
        if ((ref >>> 24) < 32) return false;
        int dr = (c >> 16 & 255) - (ref >> 16 & 255), dg = (c >> 8 & 255) - (ref >> 8 & 255), db = (c & 255) - (ref & 255);
        return dr * dr + dg * dg + db * db <= TOL * TOL;
    }

    //边缘最多的颜色（4 位量化后取平均；透明为 0）
    private static int borderColour(int[] px, int w, int h) {
        int[] count = new int[4097];
        long[] sum = new long[4096 * 3];
        for (int i = 0; i < px.length; i++) {
            int x = i % w, y = i / w;
            if (x != 0 && y != 0 && x != w - 1 && y != h - 1) continue;
            int c = px[i];
            if ((c >>> 24) < 32) {
                count[4096]++;
                continue;
            }
            int k = (c >> 20 & 15) << 8 | (c >> 12 & 15) << 4 | (c >> 4 & 15);
            count[k]++;
            sum[k * 3] += c >> 16 & 255;
            sum[k * 3 + 1] += c >> 8 & 255;
            sum[k * 3 + 2] += c & 255;
        }
        int best = 4096;
        for (int k = 0; k < 4096; k++) {
            if (count[k] > count[best]) best = k;
        }
        if (best == 4096) return 0;
        int n = count[best];
        return 0xFF000000 | (int) (sum[best * 3] / n) << 16 | (int) (sum[best * 3 + 1] / n) << 8 | (int) (sum[best * 3 + 2] / n);
    }
}

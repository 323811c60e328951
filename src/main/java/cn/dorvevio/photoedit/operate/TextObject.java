/*
 * Renders text into a bitmap so it can be moved, scaled, rotated, tinted and hit-tested like any
 * image element. Setters only store values; commit() rebuilds srcBm from the text, typeface, size,
 * colour, spacing and direction, so it must be called after changes for them to show. The centre
 * point is not changed by a rebuild, so the element grows or shrinks around its centre.
 */
package cn.dorvevio.photoedit.operate;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;

import java.util.ArrayList;
import java.util.List;

/**
 * 文字元素：文字画到 srcBm 上，之后和图片一样移动、缩放、旋转
 */
public class TextObject extends ImageObject {

    private String text;
    private int direction = 1;     // 1 横排，2 竖排（每行一个字）
    private Typeface typeface;
    private int fontId;
    private int textSize;
    private float letterSpacing;   // 字间距（em）
    private float lineSpacing;     // 行间距（px）

    public TextObject(String text, int textSize, Typeface typeface) {
        // A 1x1 placeholder satisfies the parent constructor; commit() below replaces it.
        super(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        this.text = text == null ? "" : text;
        this.textSize = textSize;
        this.typeface = typeface;
        // Marks the element as text through the shared type field.
        setType(1);
        commit();
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        // Like the other setters, this does not redraw; commit() is needed.
        this.text = text == null ? "" : text;
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public Typeface setTypeface(Typeface typeface) {
        this.typeface = typeface;
        return typeface;
    }

    public int getFontId() {
        return fontId;
    }

    public void setFontId(int fontId) {
        this.fontId = fontId;
    }

    public int getTextSize() {
        return textSize;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public float getLetterSpacing() {
        return letterSpacing;
    }

    public void setLetterSpacing(float letterSpacing) {
        this.letterSpacing = letterSpacing;
    }

    public float getLineSpacing() {
        return lineSpacing;
    }

    public void setLineSpacing(float lineSpacing) {
        this.lineSpacing = lineSpacing;
    }

    @Override
    public boolean isTextObject() {
        return true;
    }

    /**
     * 按当前文字、字体、字号、颜色、间距、方向重新生成 srcBm，中心点不变
     */
    public void commit() {
        TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(textSize);
        paint.setTypeface(typeface);
        Integer c = parseColor(getColor());
        // Without a valid colour the text is drawn black.
        paint.setColor(c == null ? Color.BLACK : c);

        List<String> lines = new ArrayList<>();
        float gap = lineSpacing;
        if (direction == 2) {
            // 竖排：每个字一行，字间距加在字与字之间
            for (int i = 0; i < text.length(); ) {
                int cp = text.codePointAt(i);
                int n = Character.charCount(cp);
                if (cp != '\n') {
                    lines.add(text.substring(i, i + n));
                }
                i += n;
            }
            // Letter spacing is in em, so it becomes pixels here, e.g. 0.1 at size 90 adds 9 px
            // between characters.
            gap += letterSpacing * textSize;
        } else {
            paint.setLetterSpacing(letterSpacing);
            // The -1 limit keeps trailing empty lines, so "a\n" gives two lines and the bitmap
            // includes the blank one.
            for (String line : text.split("\n", -1)) {
                lines.add(line);
            }
        }
        // Empty vertical text produces no lines; one empty line keeps the size and drawing loop
        // valid.
        if (lines.isEmpty()) {
            lines.add("");
        }

        Paint.FontMetrics fm = paint.getFontMetrics();
        float lineHeight = fm.descent - fm.ascent;
        float width = 0;
        for (String line : lines) {
            width = Math.max(width, paint.measureText(line));
        }
        int w = Math.max(1, (int) Math.ceil(width));
        // Height is n line heights plus n - 1 gaps, e.g. two 100 px lines with a 10 px gap give
        // 210; both sides are at least 1 for createBitmap.
        int h = Math.max(1, (int) Math.ceil(lineHeight * lines.size() + gap * (lines.size() - 1)));
        Bitmap bm = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bm);
        // The first baseline sits at -ascent, so the tallest glyphs start at the top edge.
        float y = -fm.ascent;
        for (String line : lines) {
            // Each line is centred horizontally within the widest line.
            canvas.drawText(line, (w - paint.measureText(line)) / 2, y, paint);
            y += lineHeight + gap;
        }
        srcBm = bm;
    }
}

// Stand-in for the flying StickerView library: a sticker showing (multi-line) text, laid out
// with a StaticLayout and sized to that text by resizeText().
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class TextSticker extends Sticker {

    private static final float TEXT_SIZE_SP = 28f;
    private static final float PADDING_DP = 8f;

    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final int padding;
    private String text = "";
    private Layout.Alignment alignment = Layout.Alignment.ALIGN_CENTER;
    private StaticLayout layout;
    private int width;
    private int height;

    /**
     * The box starts with zero size. The library's text sticker instead takes its size from a
     * default transparent drawable.
     */
    public TextSticker(@NonNull Context context) {
        paint.setColor(Color.BLACK);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP,
                context.getResources().getDisplayMetrics()));
        padding = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, PADDING_DP,
                context.getResources().getDisplayMetrics()));
    }

    public TextSticker setText(@Nullable String text) {
        this.text = text == null ? "" : text;
        layout = null;
        return this;
    }

    @NonNull
    public String getText() {
        return text;
    }

    public TextSticker setTextColor(int color) {
        paint.setColor(color);
        return this;
    }

    public TextSticker setTextAlign(@NonNull Layout.Alignment alignment) {
        this.alignment = alignment;
        layout = null;
        return this;
    }

    public TextSticker setTypeface(@Nullable Typeface typeface) {
        paint.setTypeface(typeface);
        layout = null;
        return this;
    }

    /**
     * Sizes the sticker to its text: as wide as the widest line, as tall as all lines. A sticker
     * that had a size keeps its centre.
     */
    public TextSticker resizeText() {
        // Fits the box to the text at a fixed 28sp size. The library's resizeText keeps the
        // sticker's bounds and lowers the text size until the text fits.
        int oldWidth = width;
        int oldHeight = height;
        float widest = 0;
        for (String line : text.split("\n", -1)) {
            widest = Math.max(widest, Layout.getDesiredWidth(line, paint));
        }
        layout = buildLayout(Math.max(1, (int) Math.ceil(widest)));
        width = layout.getWidth() + 2 * padding;
        height = layout.getHeight() + 2 * padding;
        if (oldWidth > 0) {
            getMatrix().preTranslate((oldWidth - width) / 2f, (oldHeight - height) / 2f);
        }
        return this;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        if (layout == null) {
            // Text or font changed without resizeText: wrap within the current box.
            if (width <= 2 * padding) {
                resizeText();
            } else {
                layout = buildLayout(width - 2 * padding);
            }
        }
        canvas.save();
        canvas.concat(getMatrix());
        canvas.translate(padding, padding);
        layout.draw(canvas);
        canvas.restore();
    }

    @SuppressWarnings("deprecation")
    private StaticLayout buildLayout(int layoutWidth) {
        return new StaticLayout(text, paint, layoutWidth, alignment, 1f, 0f, false);
    }
}

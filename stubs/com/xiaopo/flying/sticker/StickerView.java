// Stand-in for the flying StickerView library: a FrameLayout that draws stickers over its child
// views and lets the user select, drag, tap and double tap them.
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public class StickerView extends FrameLayout {

    /**
     * The only callbacks this stub ever makes are onStickerAdded, onStickerClicked,
     * onStickerDragFinished and onStickerDoubleTapped. The library also reports deletes, zooms and
     * flips made through its sticker icons.
     */
    public interface OnStickerOperationListener {
        void onStickerAdded(@NonNull Sticker sticker);

        void onStickerClicked(@NonNull Sticker sticker);

        void onStickerDeleted(@NonNull Sticker sticker);

        void onStickerDragFinished(@NonNull Sticker sticker);

        void onStickerZoomFinished(@NonNull Sticker sticker);

        void onStickerFlipped(@NonNull Sticker sticker);

        void onStickerDoubleTapped(@NonNull Sticker sticker);
    }

    private final List<Sticker> stickers = new ArrayList<>();
    /** Stickers added before the view had a size; centred once it has one. */
    private final List<Sticker> awaitingCentre = new ArrayList<>();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int touchSlop;
    private Sticker current;
    private boolean locked;
    private OnStickerOperationListener listener;

    private Sticker touched;
    private float downX, downY, lastX, lastY;
    private boolean dragging;
    private Sticker lastTapSticker;
    private long lastTapUpTime;

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StickerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2f * context.getResources().getDisplayMetrics().density);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setShadowLayer(2f, 0f, 0f, Color.BLACK);
    }

    /** Adds the sticker in the middle of the view and makes it the current one. */
    public StickerView addSticker(@NonNull Sticker sticker) {
        if (getWidth() > 0 && getHeight() > 0) {
            centre(sticker);
        } else {
            awaitingCentre.add(sticker);
        }
        stickers.add(sticker);
        current = sticker;
        if (listener != null) {
            listener.onStickerAdded(sticker);
        }
        invalidate();
        return this;
    }

    @Nullable
    public Sticker getCurrentSticker() {
        return current;
    }

    /** Puts the given sticker in place of the current one, at the same position. */
    public boolean replace(@Nullable Sticker sticker) {
        int index = stickers.indexOf(current);
        if (sticker == null || index < 0) {
            return false;
        }
        if (sticker != current) {
            sticker.setMatrix(current.getMatrix());
            stickers.set(index, sticker);
            if (awaitingCentre.remove(current)) {
                awaitingCentre.add(sticker);
            }
            current = sticker;
        }
        invalidate();
        return true;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
        invalidate();
    }

    public void setOnStickerOperationListener(@Nullable OnStickerOperationListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0) {
            for (Sticker sticker : awaitingCentre) {
                centre(sticker);
            }
            awaitingCentre.clear();
        }
    }

    private void centre(Sticker sticker) {
        sticker.getMatrix().setTranslate((getWidth() - sticker.getWidth()) / 2f,
                (getHeight() - sticker.getHeight()) / 2f);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
        if (!locked && current != null) {
            float[] c = current.getMappedCorners();
            Path border = new Path();
            border.moveTo(c[0], c[1]);
            border.lineTo(c[2], c[3]);
            border.lineTo(c[4], c[5]);
            border.lineTo(c[6], c[7]);
            border.close();
            canvas.drawPath(border, borderPaint);
        }
    }

    /** The topmost sticker under the point, or null. */
    @Nullable
    private Sticker findSticker(float x, float y) {
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).contains(x, y)) {
                return stickers.get(i);
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!locked && ev.getActionMasked() == MotionEvent.ACTION_DOWN
                && findSticker(ev.getX(), ev.getY()) != null) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Only one-finger drags are handled here. The library also zooms and rotates a sticker with
     * two fingers and draws delete, zoom and flip icons on its corners; this stub does none of
     * that.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        float y = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touched = locked ? null : findSticker(x, y);
                if (touched == null) {
                    return super.onTouchEvent(ev);
                }
                current = touched;
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking over the drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                downX = lastX = x;
                downY = lastY = y;
                dragging = false;
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (touched == null) {
                    return super.onTouchEvent(ev);
                }
                if (!dragging && Math.hypot(x - downX, y - downY) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    touched.getMatrix().postTranslate(x - lastX, y - lastY);
                    lastX = x;
                    lastY = y;
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (touched == null) {
                    return super.onTouchEvent(ev);
                }
                Sticker sticker = touched;
                touched = null;
                if (dragging) {
                    lastTapSticker = null;
                    if (listener != null) {
                        listener.onStickerDragFinished(sticker);
                    }
                    return true;
                }
                if (listener != null) {
                    listener.onStickerClicked(sticker);
                }
                long downTime = ev.getDownTime();
                if (sticker == lastTapSticker
                        && downTime - lastTapUpTime <= ViewConfiguration.getDoubleTapTimeout()) {
                    lastTapSticker = null;
                    if (listener != null) {
                        listener.onStickerDoubleTapped(sticker);
                    }
                } else {
                    lastTapSticker = sticker;
                    lastTapUpTime = ev.getEventTime();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (touched == null) {
                    return super.onTouchEvent(ev);
                }
                touched = null;
                return true;
            default:
                return touched != null || super.onTouchEvent(ev);
        }
    }
}

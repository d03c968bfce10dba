// Stand-in for the discrete-scrollview library: a horizontal RecyclerView that snaps the item
// nearest its centre into the centre, reports that item and lets a transformer style the items.
package com.yarolegovich.discretescrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.yarolegovich.discretescrollview.transform.DiscreteScrollItemTransformer;

import java.util.ArrayList;
import java.util.List;

public class DiscreteScrollView extends RecyclerView {

    public interface OnItemChangedListener {
        void onCurrentItemChanged(@Nullable RecyclerView.ViewHolder viewHolder, int adapterPosition);
    }

    private final List<OnItemChangedListener> listeners = new ArrayList<>();
    private DiscreteScrollItemTransformer transformer;
    private int currentPosition = NO_POSITION;
    /** Adapter position to move into the centre after the next layout, or NO_POSITION. */
    private int pendingCenter = NO_POSITION;
    /** True inside RecyclerView's own layout, whose scroll callbacks show a not yet centred state. */
    private boolean inLayout;

    public DiscreteScrollView(Context context) {
        this(context, null);
    }

    public DiscreteScrollView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DiscreteScrollView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Uses a LinearLayoutManager with a LinearSnapHelper, so one fling may carry the view past
        // several items. The library uses its own layout manager, which moves one item per fling
        // by default.
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        new LinearSnapHelper().attachToRecyclerView(this);
    }

    public void addOnItemChangedListener(OnItemChangedListener listener) {
        listeners.add(listener);
    }

    public void setItemTransformer(DiscreteScrollItemTransformer transformer) {
        this.transformer = transformer;
        applyTransformer();
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        currentPosition = NO_POSITION;
        // The first item is centred on the first layout, unless the adapter asks for another
        // position when it is attached (InfiniteScrollAdapter does).
        pendingCenter = adapter == null ? NO_POSITION : 0;
        super.setAdapter(adapter);
    }

    @Override
    public void scrollToPosition(int position) {
        pendingCenter = position;
        super.scrollToPosition(position);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        inLayout = true;
        try {
            super.onLayout(changed, l, t, r, b);
        } finally {
            inLayout = false;
        }
        if (pendingCenter != NO_POSITION && getScrollState() == SCROLL_STATE_IDLE && getLayoutManager() != null) {
            View target = getLayoutManager().findViewByPosition(pendingCenter);
            if (target != null) {
                pendingCenter = NO_POSITION;
                int dx = childCenter(target) - getWidth() / 2;
                if (dx != 0) {
                    scrollBy(dx, 0);
                }
            }
        }
        onPositionsChanged();
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (!inLayout) {
            onPositionsChanged();
        }
    }

    private void onPositionsChanged() {
        applyTransformer();
        View nearest = null;
        int best = Integer.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int distance = Math.abs(childCenter(child) - getWidth() / 2);
            if (distance < best && getChildAdapterPosition(child) != NO_POSITION) {
                best = distance;
                nearest = child;
            }
        }
        if (nearest == null) {
            return;
        }
        int position = getChildAdapterPosition(nearest);
        if (position != currentPosition) {
            currentPosition = position;
            ViewHolder holder = getChildViewHolder(nearest);
            for (OnItemChangedListener listener : new ArrayList<>(listeners)) {
                listener.onCurrentItemChanged(holder, position);
            }
        }
    }

    private void applyTransformer() {
        if (transformer == null) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float offset = (childCenter(child) - getWidth() / 2f) / Math.max(1, child.getWidth());
            transformer.transformItem(child, offset);
        }
    }

    private static int childCenter(View child) {
        return (child.getLeft() + child.getRight()) / 2;
    }
}

// Stand-in for the discrete-scrollview library: wraps an adapter so that its items repeat
// endlessly in both directions, starting in the middle on the wrapped adapter's first item.
package com.yarolegovich.discretescrollview;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class InfiniteScrollAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {

    private static final int LOOPED_COUNT = Integer.MAX_VALUE;

    private final RecyclerView.Adapter<T> wrapped;

    public static <T extends RecyclerView.ViewHolder> InfiniteScrollAdapter<T> wrap(RecyclerView.Adapter<T> adapter) {
        return new InfiniteScrollAdapter<>(adapter);
    }

    private InfiniteScrollAdapter(RecyclerView.Adapter<T> wrapped) {
        this.wrapped = wrapped;
    }

    /** Maps a position of this adapter to the wrapped adapter's position (NO_POSITION if empty). */
    public int getRealPosition(int adapterPosition) {
        int realCount = wrapped.getItemCount();
        if (realCount == 0 || adapterPosition < 0) {
            return RecyclerView.NO_POSITION;
        }
        return adapterPosition % realCount;
    }

    @NonNull
    @Override
    public T onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return wrapped.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull T holder, int position) {
        wrapped.onBindViewHolder(holder, getRealPosition(position));
    }

    @Override
    public int getItemCount() {
        return wrapped.getItemCount() == 0 ? 0 : LOOPED_COUNT;
    }

    /** Starts at the position nearest the middle of the range that maps to real position 0. */
    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        int realCount = wrapped.getItemCount();
        if (realCount > 0) {
            int middle = LOOPED_COUNT / 2;
            recyclerView.scrollToPosition(middle - middle % realCount);
        }
    }
}

/*
 * Shows the images in the "start" asset folder as cards, with Glide loading each file by name into
 * the card image. QuoreStartActivity wraps it in an InfiniteScrollAdapter, so the positions it
 * sees here are real indexes into data.
 */
package com.CymeFen.instastorymaker.Quoreadapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.CymeFen.instastorymaker.R;
import com.bumptech.glide.Glide;

import java.util.List;

public class QuoreShopAdapter extends RecyclerView.Adapter<QuoreShopAdapter.ViewHolder> {

    private List<String> data;

    public QuoreShopAdapter(List<String> data) {
        this.data = data;
    }

    @Override
    public QuoreShopAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_card, parent, false);
        return new ViewHolder(v);
    }
    @Override
    public void onBindViewHolder(QuoreShopAdapter.ViewHolder holder, int position) {
        Glide.with(holder.itemView.getContext())
                .load("file:///android_asset/start/"+ data.get(position)).into(holder.image);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView image;
        public ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
        }
    }
}

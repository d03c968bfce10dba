/*
 * Binds a list of Story objects to grid cells. Each bind sets the name, loads the cover file with
 * Glide and installs click and long-click handlers for that story. The listener fields are read
 * when the user clicks, not when the cell is bound, so they can be set before or after binding.
 * The list is kept by reference, so the caller's later changes to it show once the adapter is
 * notified.
 */
package com.CymeFen.instastorymaker.Quoreadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.CymeFen.instastorymaker.Quoredata.Story;
import com.CymeFen.instastorymaker.R;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

/**
 * The story grid: each cell shows a story's cover picture and its name. A tap reports the name, a
 * long press the id and the name.
 */
public class StoryAdapter extends RecyclerView.Adapter<StoryAdapter.ViewHolder> {
    private OnItemClickedListener onItemClickedListener;
    private OnItemLongClickListener onItemLongClickListener;
    private ArrayList<Story> listStory;
    /**
     * Glide is started with this context on every bind.
     */
    private Context context;

    public StoryAdapter(Context context, ArrayList<Story> listStory) {
        this.context = context;
        this.listStory = listStory;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imStory;
        TextView tvName;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            imStory = itemView.findViewById(R.id.imStory);
            tvName = itemView.findViewById(R.id.tvName);
        }
    }

    @NonNull
    @Override
    public StoryAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_story, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull StoryAdapter.ViewHolder holder, int position) {
        // Final so that the handlers below capture this cell's story, rather than looking the
        // position up again when clicked.
        final Story story = listStory.get(position);
        holder.tvName.setText(story.getName());
        // A story without pages has no cover: the cell's placeholder background shows instead.
        Glide.with(context).load(story.getImage().isEmpty() ? null : new File(story.getImage())).into(holder.imStory);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, a tap does nothing.
                if (onItemClickedListener != null)
                    onItemClickedListener.onItemClick(story.getName());
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // With no listener set, this returns false and the long press goes unconsumed.
                // Otherwise the listener's answer decides whether it is consumed.
                return onItemLongClickListener != null
                        && onItemLongClickListener.onItemLongClick(story.getId(), story.getName());
            }
        });
    }

    @Override
    public int getItemCount() {
        return listStory.size();
    }

    public interface OnItemClickedListener {
        void onItemClick(String namestory);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(int id, String namestory);
    }

    public void setOnItemClickedListener(OnItemClickedListener onItemClickedListener) {
        this.onItemClickedListener = onItemClickedListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }
}

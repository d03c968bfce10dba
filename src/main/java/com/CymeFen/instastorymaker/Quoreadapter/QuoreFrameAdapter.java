/*
 * Shows frame thumbnails from the "frame" asset folder in a RecyclerView. Glide decodes each named
 * file to a bitmap, which is then placed into the holder's ImageView. Each holder keeps its
 * pending Glide target, and a rebind cancels it before starting the next load. A tap on an item's
 * row hands the frame's file name to an optional listener.
 */
package com.CymeFen.instastorymaker.Quoreadapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.CymeFen.instastorymaker.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.ArrayList;

public class QuoreFrameAdapter extends RecyclerView.Adapter<QuoreFrameAdapter.ViewHolder> {
    public OnItemClickedListener onItemClickedListener;
    ArrayList<String> listFrame=new ArrayList<>();
    private Context context;

    /**
     * Entries are file names relative to the "frame" asset folder, not full paths.
     */
    public QuoreFrameAdapter(Context context, ArrayList<String> listFrame ){
        this.context=context;
        this.listFrame = listFrame;
    }
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imFrame;
        LinearLayout line;
        // The pending thumbnail load, cleared on rebind so that a late bitmap can't land here.
        SimpleTarget<Bitmap> target;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            imFrame=itemView.findViewById(R.id.imFrame);
            line=itemView.findViewById(R.id.line);

        }
    }
    @NonNull
    @Override
    public QuoreFrameAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_frame, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final  QuoreFrameAdapter.ViewHolder holder, final int position) {
        final String fileName=listFrame.get(position);
        Glide.with(context).clear(holder.target);
        // imFrame is not cleared first, so a recycled holder shows its previous frame until the
        // new bitmap arrives.
        holder.target = Glide.with(context).asBitmap().load(Uri.parse("file:///android_asset/frame/"+fileName)).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                holder.imFrame.setImageBitmap(resource);
            }
        });
        // The click is bound to the row layout rather than the image, and reports the name
        // captured at bind time.
        holder.line.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickedListener != null)
                    onItemClickedListener.onItemClick(fileName);
            }
        });

    }

    @Override
    public int getItemCount() {
        return listFrame.size();
    }
    public interface OnItemClickedListener {
        void onItemClick(String fileName);
    }
    public void setOnItemClickedListener(OnItemClickedListener onItemClickedListener){
        this.onItemClickedListener=onItemClickedListener;
    }
}

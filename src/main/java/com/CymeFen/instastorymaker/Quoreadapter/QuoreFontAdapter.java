/*
 * Lists fonts in a RecyclerView, drawing each font's name in the typeface it names from the
 * "fonts" asset folder. A tap on the name passes the whole Font to an optional listener.
 */
package com.CymeFen.instastorymaker.Quoreadapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.CymeFen.instastorymaker.Quoredata.Font;
import com.CymeFen.instastorymaker.R;

import java.util.ArrayList;

public class QuoreFontAdapter extends RecyclerView.Adapter<QuoreFontAdapter.ViewHolder> {
     private ArrayList<Font> listFont;
     Context context;
     private OnClickItemListener onClickItemListener;
    public QuoreFontAdapter(Context context, ArrayList<Font> listFont) {
        this.context=context;
        this.listFont = listFont;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvFont;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvFont=itemView.findViewById(R.id.tvFont);
            // A default typeface set once per holder; onBindViewHolder replaces it with the item's
            // own font each time.
            tvFont.setTypeface(Typeface.createFromAsset(context.getAssets(), "logo/SF-UI-Display-Light.otf"));
        }
    }

    @NonNull
    @Override
    public QuoreFontAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_font, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final  QuoreFontAdapter.ViewHolder holder, final int position) {
          final  Font font=listFont.get(position);
           holder.tvFont.setText(font.getName());
          // The typeface is loaded from assets again on every bind; Font.getFont() must be a file
          // name that exists under "fonts/", as createFromAsset fails otherwise.
          holder.tvFont.setTypeface(Typeface.createFromAsset(context.getAssets(),
                  "fonts/"+font.getFont()));
        holder.tvFont.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, taps are ignored.
                if(onClickItemListener != null)
                    onClickItemListener.onClickItem(font);
            }
        });
    }

    @Override
    public int getItemCount() {
        return listFont.size();
    }

    public interface OnClickItemListener {
        void onClickItem(Font font);
    }

    public void setOnClickItemListener(OnClickItemListener onClickItemListener) {
        this.onClickItemListener = onClickItemListener;
    }
}

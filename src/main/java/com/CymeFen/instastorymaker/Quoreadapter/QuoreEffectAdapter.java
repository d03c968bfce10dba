/*
 * Shows blend effects as colour swatches in a RecyclerView, each Blend's path number picking one
 * of eighteen tint colours. At most one item is selected at a time. The adapter tracks that item's
 * index in lastPos and mirrors the state in each Blend's check flag, which decides whether the
 * edit mark imEdit is shown. Clicks report the chosen path to the listener, or 0 when the current
 * selection is switched off. After every click the whole list is rebound.
 */
package com.CymeFen.instastorymaker.Quoreadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.CymeFen.instastorymaker.Quoredata.Blend;
import com.CymeFen.instastorymaker.R;

import java.util.ArrayList;

public class QuoreEffectAdapter extends RecyclerView.Adapter<QuoreEffectAdapter.ViewHolder> {
    /**
     * Optional; each call site checks for null, so clicks with no listener set only change the
     * selection.
     */
    public OnItemClickedListener onItemClickedListener;
    /**
     * Index of the selected item, or -1 for none. It is only set by clicks, so Blends passed in
     * already checked are not reflected here until clicked.
     */
    private int lastPos = -1;
    ArrayList<Blend> listEffect=new ArrayList<>();
    private Context context;

    /**
     * The list is used directly, not copied; setCheck calls on clicks change the caller's Blend
     * objects.
     */
    public QuoreEffectAdapter(Context context, ArrayList<Blend> listEffect ){
        this.context=context;
        this.listEffect= listEffect;
    }
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imBlend,imEdit;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            imBlend=itemView.findViewById(R.id.imBlend);
            imEdit=itemView.findViewById(R.id.imEdit);

        }
    }
    @NonNull
    @Override
    public QuoreEffectAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_blend, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final  QuoreEffectAdapter.ViewHolder holder, final int position) {
        final Blend blend=listEffect.get(position);
          // Paths 1 to 18 each choose a colour resource; any other path sets no filter, so a
          // recycled holder keeps the tint from its previous item.
          switch (blend.getPath()){
              case 1:
                  holder.imBlend.setColorFilter(context.getResources().getColor(R.color.mcolor1));
                  break;
              case 2:
                  holder.imBlend.setColorFilter(context.getResources().getColor(R.color.mcolor2));
                  break;
              case 3:
                  holder.imBlend.setColorFilter(context.getResources().getColor(R.color.mcolor3));
                  break;
                  case 4:
                  holder.imBlend.setColorFilter(context.getResources().getColor(R.color.mcolor4));
                  break;
                  case 5:
                  holder.imBlend.setColorFilter(context.getResources().getColor(R.color.mcolor5));
                  break;
                  case 6:
                  holder.imBlend.setColorFilter(context.getResources().getColor(R.color.mcolor6));
                  break;
                  case 7:
                  holder.imBlend.setColorFilter(context.getResources().getColor(R.color.mcolor7));
                  break;
                  case 8:
                  holder.imBlend.setColorFilter(context.getResources().getColor(R.color.mcolor8));
                  break;
                  case 9:
                  holder.imBlend.setColorFilter(context.getResources().getColor(R.color.mcolor9));
                  break;
                  case 10:
                  holder.imBlend.setColorFilter(context.getResources().getColor(R.color.mcolor10));
                  break;
                  case 11:
                  holder.imBlend.setColorFilter(context.getResources().getColor(R.color.mcolor11));
                  break;
                  case 12:
                  holder.imBlend.setColorFilter(context.getResources().getColor(R.color.mcolor12));
                  break;
                  case 13:
                  holder.imBlend.setColorFilter(context.getResources().getColor(R.color.mcolor13));
                  break;
                  case 14:
                  holder.imBlend.setColorFilter(context.getResources().getColor(R.color.mcolor14));
                  break;
                  case 15:
                  holder.imBlend.setColorFilter(context.getResources().getColor(R.color.mcolor15));
                  break;
                  case 16:
                  holder.imBlend.setColorFilter(context.getResources().getColor(R.color.mcolor16));
                  break;
                  case 17:
                  holder.imBlend.setColorFilter(context.getResources().getColor(R.color.mcolor17));
                  break;
                  case 18:
                  holder.imBlend.setColorFilter(context.getResources().getColor(R.color.mcolor18));
                  break;
              default:break;
          }
          if(blend.isCheck()){
              holder.imEdit.setVisibility(View.VISIBLE);
          }
          else {
              holder.imEdit.setVisibility(View.GONE);
          }
          holder.itemView.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View view) {
                      // Selecting a different item: e.g. with lastPos 3 and a click on 5, item 3
                      // is unchecked, item 5 is checked, lastPos becomes 5, and 5's path is
                      // reported.
                      if(position!=lastPos){
                          // Only the model of the old item is changed here; its edit mark
                          // disappears when notifyDataSetChanged rebinds it.
                          if(lastPos!=-1) listEffect.get(lastPos).setCheck(false);
                          blend.setCheck(true);
                          holder.imEdit.setVisibility(View.VISIBLE);
                          lastPos=position;
                          if(onItemClickedListener!=null)
                          onItemClickedListener.onItemClick(blend.getPath());
                      }
                      else {
                          // A second click on the selected item toggles it: checked turns off and
                          // reports 0, unchecked turns back on and reports its path.
                          if(blend.isCheck()) {
                              holder.imEdit.setVisibility(View.GONE);
                              blend.setCheck(false);
                              lastPos=-1;
                              if(onItemClickedListener!=null)
                              onItemClickedListener.onItemClick(0);
                          }
                           else {
                              holder.imEdit.setVisibility(View.VISIBLE);
                              blend.setCheck(true);
                              if(onItemClickedListener!=null)
                              onItemClickedListener.onItemClick(blend.getPath());
                              lastPos=position;
                          }
                      }
                      // Rebinds every item so that every edit mark matches the check flags after
                      // the change.
                      notifyDataSetChanged();
                }

          });

    }

    @Override
    public int getItemCount() {
        return listEffect.size();
    }
    public interface OnItemClickedListener {
        /**
         * path is a Blend's path value, or 0 when the selection was cleared.
         */
        void onItemClick(int path);
    }
    public void setOnItemClickedListener(OnItemClickedListener onItemClickedListener){
        this.onItemClickedListener=onItemClickedListener;
    }
}

/*
 * Shows the images in the "start" assets folder in a horizontal carousel that loops without end.
 * The file names are handed to QuoreShopAdapter, and InfiniteScrollAdapter wraps it so that
 * scrolling past the last item goes on to the first.
 */
package com.CymeFen.instastorymaker.Quoreactivity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.CymeFen.instastorymaker.Quoreadapter.QuoreShopAdapter;
import com.CymeFen.instastorymaker.R;
import com.yarolegovich.discretescrollview.DiscreteScrollView;
import com.yarolegovich.discretescrollview.InfiniteScrollAdapter;
import com.yarolegovich.discretescrollview.transform.ScaleTransformer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

public class QuoreFlashActivity extends AppCompatActivity implements DiscreteScrollView.OnItemChangedListener {

    private DiscreteScrollView discreteScrollView;
    private InfiniteScrollAdapter infiniteAdapter;
    private ArrayList<String> list = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flash);
        discreteScrollView = findViewById(R.id.item_picker);
        String[] listAssets = {};
        try {
            // A failed listing leaves the empty array set above, so the carousel just shows no
            // items.
            listAssets = getApplicationContext().getAssets().list("start");
        } catch (IOException e) {
            e.printStackTrace();
        }
        list = new ArrayList<>(Arrays.asList(listAssets));
        infiniteAdapter = InfiniteScrollAdapter.wrap(new QuoreShopAdapter(list));
        discreteScrollView.setAdapter(infiniteAdapter);
        discreteScrollView.setItemTransformer(new ScaleTransformer.Builder()
                .setMinScale(0.8f)
                .build());
    }

    @Override
    public void onCurrentItemChanged(RecyclerView.ViewHolder viewHolder, int adapterPosition) {
        // The wrapped adapter reports positions in its looping range; getRealPosition maps such a
        // position back to an index in list.
        infiniteAdapter.getRealPosition(adapterPosition);
    }

}

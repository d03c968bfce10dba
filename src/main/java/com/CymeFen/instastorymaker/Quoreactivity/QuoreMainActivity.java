/*
 * Home screen that lists the saved stories in a two-column grid, or shows a placeholder when there
 * are none, with an ad banner on top. Both the add icon and the placeholder open a name dialog. A
 * new name that is not empty and not a duplicate is saved through StoryModify, and the editor is
 * opened with it as the "namestory" extra. A long press opens a delete dialog. The press stores
 * the story's id and name in fields, which the confirm handler later uses to remove the record and
 * its picture files. The list is rebuilt on every resume and after each delete.
 */
package com.CymeFen.instastorymaker.Quoreactivity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.CymeFen.instastorymaker.Contains;
import com.CymeFen.instastorymaker.QuoreAdmobController;
import com.CymeFen.instastorymaker.Quoreadapter.StoryAdapter;
import com.CymeFen.instastorymaker.Quoredata.Story;
import com.CymeFen.instastorymaker.R;
import com.CymeFen.instastorymaker.StoryModify;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;

public class QuoreMainActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView imAdd;
    /**
     * Shared by both dialogs, so it is reassigned whenever the name dialog or the delete dialog is
     * built.
     */
    private ImageView imClose;
    private TextView tvCreate;
    private RecyclerView rvHistory;
    private Dialog dialog;
    private EditText edNameStory;
    private LinearLayout lyNull;
    private StoryModify modify;
    private StoryAdapter adapter;
    /**
     * Reloaded in updateRvStory and used by the create handler to reject duplicate names.
     */
    private ArrayList<Story> listStory = new ArrayList<>();
    private Dialog dialogDel;
    /**
     * Set by the long-press callback and read only when the delete is confirmed.
     */
    private int idSt;
    private String nameStory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        RelativeLayout ad_layout = findViewById(R.id.bnr);
        Banner(ad_layout, QuoreMainActivity.this);
        initView();
        imAdd.setOnClickListener(this);
        lyNull.setOnClickListener(this);
        // Must exist before onResume runs, because updateRvStory reads from it on every resume.
        modify = new StoryModify(this);
        listStory = modify.getAllStory();

    }

    private void initView() {
        imAdd = findViewById(R.id.imAdd);
        rvHistory = findViewById(R.id.rvHistory);
        lyNull = findViewById(R.id.lyNull);
    }

    @Override
    public void onClick(View v) {
        // Both the add icon and the empty-list placeholder lead to the same name dialog.
        switch (v.getId()) {
            case R.id.imAdd:
                showDialog();
                break;
            case R.id.lyNull:
                showDialog();
                break;
        }
    }

    private void showDialog() {
        // A fresh dialog is built on each call and replaces the field, so lsDialog always
        // dismisses the most recent one.
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_name);
        // Not cancelable, so it closes only through imClose or after a successful create.
        dialog.setCancelable(false);
        edNameStory = dialog.findViewById(R.id.edNameStory);
        imClose = dialog.findViewById(R.id.imClose);
        tvCreate = dialog.findViewById(R.id.tvCreate);
        imClose.setOnClickListener(lsDialog);
        tvCreate.setOnClickListener(lsDialog);
        dialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing on every resume makes a story created or edited in another screen appear on
        // return.
        updateRvStory();
    }

    private void updateRvStory() {
        listStory = modify.getAllStory();
        // With zero stories the add icon is hidden, so the placeholder becomes the only way to
        // create one.
        if (listStory.size() > 0) {
            lyNull.setVisibility(View.GONE);
            rvHistory.setVisibility(View.VISIBLE);
            imAdd.setVisibility(View.VISIBLE);
            // A new adapter, listeners and layout manager are attached on each refresh, replacing
            // the previous ones.
            adapter = new StoryAdapter(this, listStory);
            GridLayoutManager manager = new GridLayoutManager(this, 2);
            rvHistory.setAdapter(adapter);
            rvHistory.setLayoutManager(manager);
            adapter.setOnItemClickedListener(new StoryAdapter.OnItemClickedListener() {
                @Override
                public void onItemClick(String namestory) {
                    Intent intent = new Intent(QuoreMainActivity.this, QuoreEditStoryActivity.class);
                    intent.putExtra("namestory", namestory);
                    startActivity(intent);
                }
            });
            adapter.setOnItemLongClickListener(new StoryAdapter.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(int id, String namestory) {
                    idSt = id;
                    nameStory = namestory;
                    dialogDel = new Dialog(QuoreMainActivity.this);
                    dialogDel.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialogDel.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialogDel.setContentView(R.layout.dialog_delete);
                    dialogDel.setCancelable(false);
                    imClose = dialogDel.findViewById(R.id.imClose);
                    TextView tvNo = dialogDel.findViewById(R.id.tvNo);
                    TextView tvYes = dialogDel.findViewById(R.id.tvYes);
                    imClose.setOnClickListener(lsDel);
                    tvNo.setOnClickListener(lsDel);
                    tvYes.setOnClickListener(lsDel);
                    dialogDel.show();
                    return false;
                }
            });
        } else {
            lyNull.setVisibility(View.VISIBLE);
            rvHistory.setVisibility(View.GONE);
            imAdd.setVisibility(View.GONE);
        }
    }

    private View.OnClickListener lsDel = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.imClose:
                    dialogDel.dismiss();
                    break;
                case R.id.tvNo:
                    dialogDel.dismiss();
                    break;
                case R.id.tvYes:
                    // The dialog is closed first, then the database record is removed. The picture
                    // files are then listed by the name stored at long-press and deleted, and the
                    // grid is rebuilt from storage.
                    dialogDel.dismiss();
                    modify.deleteStory(idSt);
                    for (String path : Contains.getListPicture(QuoreMainActivity.this, nameStory)) {
                        deleteDir(path);
                    }
                    updateRvStory();
                    break;
            }
        }
    };

    private View.OnClickListener lsDialog = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.imClose:
                    // The full-screen ad call comes before dismissal, so closing the dialog
                    // triggers it.
                    QuoreAdmobController.adFullScreen(QuoreMainActivity.this.getBaseContext(),2,1);
                    dialog.dismiss();
                    break;
                case R.id.tvCreate:
                    String namestory = edNameStory.getText().toString();
                    // Runs before validation, so the ad call happens even when the name is then
                    // rejected.
                    QuoreAdmobController.adFullScreen(QuoreMainActivity.this.getBaseContext(),2,2);
                    // Only an empty string is refused here, since nothing is trimmed; a single
                    // space has length 1 and passes.
                    if (namestory.length() > 0) {
                        int num = 0;
                        // The comparison is exact and case-sensitive, so "Trip" and "trip" count
                        // as different names.
                        for (Story s : listStory) {
                            String name = s.getName();
                            if (name.equals(namestory)) {
                                num++;
                            }
                        }
                        if (num > 0) {
                            Toast.makeText(QuoreMainActivity.this, "Select other name", Toast.LENGTH_LONG).show();
                            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                            // Vibrates for 500 ms as feedback for the rejected name.
                            vibrator.vibrate(500);
                        } else {
                            // The record is saved before the editor opens. The dialog stays open
                            // on every failure path and is dismissed only here.
                            modify.addStory(new Story(namestory, ""));
                            Intent intent = new Intent(QuoreMainActivity.this, QuoreEditStoryActivity.class);
                            intent.putExtra("namestory", namestory);
                            startActivity(intent);
                            dialog.dismiss();
                        }
                    } else {
                        Toast.makeText(QuoreMainActivity.this, "No name selected", Toast.LENGTH_LONG).show();
                        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                        vibrator.vibrate(500);
                    }
                    break;
            }
        }
    };

    /**
     * Deletes only the single file at path, and the boolean from File.delete is ignored. A
     * directory would be removed only if empty.
     */
    public void deleteDir(String path) {
        File file = new File(path);
        file.delete();
    }

    /**
     * Shows an AdMob banner in Ad_Layout. On a load failure it switches to the Facebook banner,
     * whose onError ends the chain. Each attempt adds its view to the layout.
     */
    public void Banner(final RelativeLayout Ad_Layout, final Context context) {
        AdView adView = new AdView(context);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(getString(R.string.ads_bnr));
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        adView.loadAd(adRequest);
        Ad_Layout.addView(adView);
        // The listener is attached after loadAd has been called on this view.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Ad_Layout.setVisibility(View.VISIBLE);
                super.onAdLoaded();

            }

            @Override
            public void onAdFailedToLoad(int i) {
                // Failure hands off to the Facebook banner, which adds a second view to the same
                // layout.
                fb_banner(Ad_Layout, context);
            }
        });

    }

    public void fb_banner(final RelativeLayout ad_layout, final Context context) {
        try {
            // The whole setup sits inside a try block whose catch does nothing, so any exception
            // here leaves the screen without a banner.
            final com.facebook.ads.AdView adView = new com.facebook.ads.AdView(context, getString(R.string.fb_bnr),
                    com.facebook.ads.AdSize.BANNER_HEIGHT_50);
            ad_layout.addView(adView);
            adView.setAdListener(new com.facebook.ads.AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    // Banner already tried Google, so the chain ends here.
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    ad_layout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });
            // Loading starts only after the listener is registered, so onAdLoaded can make the
            // layout visible.
            adView.loadAd();
        } catch (Exception e) {
        }

    }
}

/*
 * Runs the editing screen for one named story: it shows the story's saved page images in a paged
 * carousel, offers a horizontal picker of frame templates from the "frame" assets folder, and lets
 * the user view, save or delete pages. The story name comes from the launching intent and is
 * passed on to every screen opened from here. The page list is reloaded from storage on each
 * resume, and setupViewPager rebuilds the carousel from it, so pages made in the editor appear on
 * return. The index of the selected page, kept up to date by the pager listener, decides which
 * page the save and delete actions use. Deleting the last page also updates the story's stored
 * cover through StoryModify.
 */
package com.CymeFen.instastorymaker.Quoreactivity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.CymeFen.instastorymaker.Contains;
import com.CymeFen.instastorymaker.QuoreAdmobController;
import com.CymeFen.instastorymaker.Quoreadapter.QuoreFrameAdapter;
import com.CymeFen.instastorymaker.Quoreadapter.QuoreViewPagerAdapter;
import com.CymeFen.instastorymaker.Quoredata.Story;
import com.CymeFen.instastorymaker.Quorefragment.PagerFragment;
import com.CymeFen.instastorymaker.R;
import com.CymeFen.instastorymaker.StoryModify;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

public class QuoreEditStoryActivity extends AppCompatActivity implements View.OnClickListener {

    private StoryModify modify;
    private Story mStory;
    private RelativeLayout lyEmpty, layoutFrame;
    private ViewPager pager;
    private TextView tvNameStory, tvChoose;
    private ImageView imCloseLy, imBack, imAdd, imSee, imSave, imDel;
    private RecyclerView rvFrame;
    private QuoreFrameAdapter frameAdapter;
    private ArrayList<String> listFrame;
    private Dialog dialog, dialogDel;
    private QuoreViewPagerAdapter pagerAdapter;
    /**
     * Position of the page currently shown; set to 0 on each rebuild and updated by the pager
     * listener, then read by savePage and the delete action.
     */
    private int indexPage;
    private ArrayList<String> listImage;
    private String nameStory = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_story);
        init();
        // The name must be known before the title is set and before the story record is looked up
        // just below.
        nameStory = getIntent().getStringExtra("namestory");
        addFrame();
        tvNameStory.setText(nameStory);
        tvNameStory.setTypeface(Typeface.createFromAsset(getAssets(), "logo/" +
                "SF-UI-Display-Light.otf"));
        modify = new StoryModify(this);
        // The record loaded here is what the delete action changes and writes back when the cover
        // page goes away.
        mStory = modify.getStoryByName(nameStory);
    }


    /**
     * A failure hands over to fb_banner, and fb_banner's onError ends the chain, so each network is
     * tried once.
     */
    public void Banner(final RelativeLayout Ad_Layout, final Context context) {


        // A Google banner is tried first; the layout stays in its current visibility until a
        // banner actually loads.
        final AdView adView = new AdView(context);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(getString(R.string.ads_bnr));

        AdRequest adRequest = new AdRequest.Builder().build();

        adView.loadAd(adRequest);
        Ad_Layout.addView(adView);

        adView.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                Ad_Layout.setVisibility(View.VISIBLE);

                super.onAdLoaded();

            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Fall back to the Facebook banner.
                fb_banner(Ad_Layout, context);

            }


        });


    }

    public void fb_banner(final RelativeLayout ad_layout, final Context context) {

        try {
            // Any exception while building or loading the Facebook banner is caught and ignored,
            // so an ad failure never stops the screen.
            com.facebook.ads.AdView adView = new com.facebook.ads.AdView(context, getString(R.string.fb_bnr),
                    com.facebook.ads.AdSize.BANNER_HEIGHT_50);

            // Add the ad view to your activity layout
            ad_layout.addView(adView);

            adView.setAdListener(new com.facebook.ads.AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {

                    // Banner already tried Google, so the chain ends here.

                }

                @Override
                public void onAdLoaded(Ad ad) {

                    // The layout is shown only once a banner has loaded, so an empty ad area is
                    // never made visible by this path.
                    ad_layout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });
            adView.loadAd();
        } catch (Exception e) {

        }


    }

    private void init() {
        pager = findViewById(R.id.pager);
        tvNameStory = findViewById(R.id.tvNameStory);
        imCloseLy = findViewById(R.id.imCLoseLy);
        imBack = findViewById(R.id.imBack);
        imAdd = findViewById(R.id.imAdd);
        imSee = findViewById(R.id.imSee);
        imSave = findViewById(R.id.imSave);
        rvFrame = findViewById(R.id.rvFrame);
        layoutFrame = findViewById(R.id.layoutFrame);
        imDel = findViewById(R.id.imDel);

        tvChoose = findViewById(R.id.tvChoose);
        tvChoose.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/SF-UI-Display-Regular.otf"));
        lyEmpty = findViewById(R.id.lyEmpty);

        // All six buttons share this activity's onClick, which picks the action by view id.
        imSave.setOnClickListener(this);
        imSee.setOnClickListener(this);
        imAdd.setOnClickListener(this);
        imDel.setOnClickListener(this);
        imCloseLy.setOnClickListener(this);
        imBack.setOnClickListener(this);

    }


    private void setupViewPager() {
        // With no pages the carousel is hidden and the empty layout shown; imSave becomes
        // INVISIBLE and imDel GONE, so save and delete can only be tapped while at least one page
        // exists.
        if (listImage.size() > 0) {
            pager.setVisibility(View.VISIBLE);
            imSave.setVisibility(View.VISIBLE);
            lyEmpty.setVisibility(View.GONE);
            imSee.setVisibility(View.VISIBLE);
            imDel.setVisibility(View.VISIBLE);
            // A fresh adapter is built on every call instead of updating the old one, so the
            // carousel always matches listImage exactly.
            pagerAdapter = new QuoreViewPagerAdapter(getSupportFragmentManager());
            int size = listImage.size();

            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    pagerAdapter.addFragment(PagerFragment.newInstance(listImage.get(i)));


                }
                pager.setAdapter(pagerAdapter);
                // The limit equals the page count, so every page fragment stays created instead of
                // being dropped when off screen.
                pager.setOffscreenPageLimit(size);

                pager.setCurrentItem(0);
                // Rebuilding returns the view to the first page, so after a deletion the selection
                // is page 0 again, not the neighbour of the removed page.
                indexPage = 0;
                pager.setClipToPadding(false);
                // With 200 px side padding and clipping turned off, parts of the neighbouring
                // pages show on both sides of the centred one, 120 px apart.
                pager.setPadding(200, 0, 200, 0);
                pager.setPageMargin(120);
                // Runs again on each resume and deletion: the earlier run's listener is dropped.
                pager.clearOnPageChangeListeners();
                pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        indexPage = position;
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
            }
        } else {

            pager.setVisibility(View.GONE);
            lyEmpty.setVisibility(View.VISIBLE);
            imSee.setVisibility(View.GONE);
            imDel.setVisibility(View.GONE);
            imSave.setVisibility(View.INVISIBLE);


        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloading here, not only in onCreate, picks up pages added in QuoreEditActivity when
        // this screen comes back to the front.
        listImage = Contains.getListPicture(this, nameStory);


        setupViewPager();
    }

    private void addFrame() {
        // Starting from an empty array means a failed asset listing gives an empty frame picker
        // rather than a null list.
        String[] listAssets = {};
        try {
            listAssets = getApplicationContext().getAssets().list("frame");
        } catch (IOException e) {
            e.printStackTrace();
        }
        listFrame = new ArrayList<>(Arrays.asList(listAssets));
        frameAdapter = new QuoreFrameAdapter(this, listFrame);
        rvFrame.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvFrame.setAdapter(frameAdapter);
        frameAdapter.setOnItemClickedListener(new QuoreFrameAdapter.OnItemClickedListener() {
            @Override
            public void onItemClick(String template) {
                // Below Android M storage permission is granted at install time, so the editor
                // opens at once with the chosen template and story name.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    Intent intent = new Intent(QuoreEditStoryActivity.this, QuoreEditActivity.class);
                    intent.putExtra("template", template);
                    intent.putExtra("namestory", nameStory);
                    startActivityForResult(intent, 1);
                    layoutFrame.setVisibility(View.GONE);
                    QuoreAdmobController.adFullScreen(getBaseContext(),2,1);
                } else {

                    if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        // Without the permission this tap only asks for it and does not open the
                        // editor.
                        requestPermissions(QuoreStartActivity.PERMISSIONS, 0);
                    } else {
                        Intent intent = new Intent(QuoreEditStoryActivity.this, QuoreEditActivity.class);
                        intent.putExtra("template", template);
                        intent.putExtra("namestory", nameStory);
                        startActivityForResult(intent, 1);
                        layoutFrame.setVisibility(View.GONE);
                        QuoreAdmobController.adFullScreen(getBaseContext(),2,1);

                    }
                }
            }
        });


    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imAdd:
                layoutFrame.setVisibility(View.VISIBLE);
                animationUp(layoutFrame);
                break;
            case R.id.imSee:
                Intent intent = new Intent(QuoreEditStoryActivity.this, QuoreSeeMoreActivity.class);
                intent.putExtra("namestory", nameStory);
                // The viewer is told how many pages the story has, taken from the list loaded in
                // onResume.
                intent.putExtra("size", listImage.size());
                startActivity(intent);
                QuoreAdmobController.adFullScreen(getBaseContext(),2,3);

                break;
            case R.id.imSave:
                // The dialog is kept in a field so lsSave can dismiss it; setCancelable(false)
                // means it closes only through one of its three controls.
                dialog = new Dialog(this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setContentView(R.layout.dialog_save);
                dialog.setCancelable(false);
                TextView tvSave, tvPage;
                ImageView imClose;
                tvSave = dialog.findViewById(R.id.tvStory);
                imClose = dialog.findViewById(R.id.imClose);
                tvPage = dialog.findViewById(R.id.tvPage);
                tvPage.setOnClickListener(lsSave);

                tvSave.setOnClickListener(lsSave);
                imClose.setOnClickListener(lsSave);
                dialog.show();
                break;
            case R.id.imCLoseLy:
                layoutFrame.setVisibility(View.GONE);
                animationDown(layoutFrame);
                break;
            case R.id.imDel:
                // Same pattern as the save dialog: lsDel owns all three controls and closes the
                // dialog through this field.
                dialogDel = new Dialog(this);
                dialogDel.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialogDel.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialogDel.setContentView(R.layout.dialog_delete);
                dialogDel.setCancelable(false);
                TextView tvNo, tvYes;
                ImageView imClosePre;
                tvNo = dialogDel.findViewById(R.id.tvNo);
                tvYes = dialogDel.findViewById(R.id.tvYes);
                imClosePre = dialogDel.findViewById(R.id.imClose);
                imClosePre.setOnClickListener(lsDel);
                tvNo.setOnClickListener(lsDel);
                tvYes.setOnClickListener(lsDel);
                dialogDel.show();

                break;
            case R.id.imBack:
                finish();
                break;

        }
    }

    private View.OnClickListener lsDel = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tvNo:
                    dialogDel.dismiss();
                    break;
                case R.id.tvYes:
                    dialogDel.dismiss();
                    QuoreAdmobController.adFullScreen(getBaseContext(), 2, 1);
                    // The file is deleted and the cover checked before the entry is removed,
                    // because both steps read listImage at indexPage.
                    deleteDir(listImage.get(indexPage));
                    // Deleting the last page makes the previous page the story's cover
                    if (indexPage==(listImage.size()-1)){
                        if (listImage.size()>1) {
                            // For example, with three pages and page 2 selected, the cover becomes
                            // listImage.get(1), the page that will now be last.
                            mStory.setImage(listImage.get(listImage.size() - 2));
                        }else {
                            mStory.setImage("");
                        }
                        modify.updateStory(mStory);
                    }
                    // The selected entry is removed from both the list and the old adapter, then
                    // setupViewPager rebuilds the carousel, or shows the empty state when the list
                    // is now empty.
                    listImage.remove(indexPage);
                    pagerAdapter.remove(indexPage);
                    setupViewPager();
                    break;

                case R.id.imClose:
                    dialogDel.dismiss();
                    break;
            }
        }
    };
    private View.OnClickListener lsSave = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Both dialogs use the id imClose, but each dialog has its own listener, so this
                // case closes only the save dialog.
                case R.id.imClose:
                    dialog.dismiss();
                    break;
                case R.id.tvStory:
                    saveStory();
                    dialog.dismiss();
                    Toast.makeText(QuoreEditStoryActivity.this, "OK", Toast.LENGTH_LONG).show();
                    QuoreAdmobController.adFullScreen(getBaseContext(), 2, 1);
                    break;
                case R.id.tvPage:
                    savePage();
                    dialog.dismiss();
                    Toast.makeText(QuoreEditStoryActivity.this, "OK", Toast.LENGTH_LONG).show();
                    QuoreAdmobController.adFullScreen(getBaseContext(), 2, 1);
                    break;

            }

        }
    };

    private void saveStory() {
        // Every page of the story is written out, one after another, through the Contains helpers.
        for (String str : listImage) {
            Bitmap bitmap = Contains.getListBitmap(this, str);
            Contains.createDirectoryAndSaveFile(bitmap, this);
        }

    }

    private void savePage() {
        // Only the page at indexPage is saved, so this follows whatever page the user last
        // scrolled to.
        Bitmap bitmap = Contains.getListBitmap(this, listImage.get(indexPage));
        Contains.createDirectoryAndSaveFile(bitmap, this);

    }

    public void deleteDir(String filePath) {
        // The path is removed with a single File.delete call, whose boolean result is not checked.
        File dir = new File(filePath);
        dir.delete();
    }

    private void animationUp(View view) {
        // The view slides up from 500 px below its place to its final spot over 400 ms.
        Animation animation = new TranslateAnimation(0, 0, 500, 0);
        animation.setDuration(400);
        animation.setRepeatMode(Animation.REVERSE);

        view.startAnimation(animation);
    }

    private void animationDown(View view) {
        // The reverse movement: from its place to 500 px lower over 400 ms.
        Animation animation = new TranslateAnimation(0, 0, 0, 500);
        animation.setDuration(400);
        animation.setRepeatMode(Animation.REVERSE);

        view.startAnimation(animation);
    }
}

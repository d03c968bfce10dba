/*
 * Builds the app's start screen. On creation it requests a banner ad (falling back to a Facebook
 * banner if the first fails), asks for storage and vibrate permissions, and wires the start
 * buttons and the policy link. It also fills an endlessly scrolling carousel with the images in
 * the "start" asset folder. Each carousel move is mapped back to a real index, and that index
 * highlights one of seven indicator images. onResume shows lyStart when StoryModify holds saved
 * stories and shows imAdd otherwise. Back presses are held behind a rate dialog until RateDialog
 * reports the app as rated.
 */
package com.CymeFen.instastorymaker.Quoreactivity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.CymeFen.instastorymaker.QuoreAdmobController;
import com.CymeFen.instastorymaker.Quoreadapter.QuoreShopAdapter;
import com.CymeFen.instastorymaker.R;
import com.CymeFen.instastorymaker.StoryModify;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.yarolegovich.discretescrollview.DiscreteScrollView;
import com.yarolegovich.discretescrollview.InfiniteScrollAdapter;
import com.yarolegovich.discretescrollview.transform.ScaleTransformer;

import company.librate.RateDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

public class QuoreStartActivity extends AppCompatActivity implements DiscreteScrollView.OnItemChangedListener  {
    /**
     * Kept from onCreate so that onRequestPermissionsResult can start this same activity again
     * with its original intent once storage access is granted.
     */
    private Intent startIntent;
    /**
     * Requested together with request code 0 on API 23 and above; onRequestPermissionsResult
     * re-checks the two storage entries individually.
     */
    public static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.VIBRATE};
    /**
     * Replaced in onCreate by the asset file names; QuoreShopAdapter is built over that
     * replacement list.
     */
    private ArrayList<String> list = new ArrayList<>();
    /**
     * Wraps QuoreShopAdapter so the carousel scrolls without end; its positions are virtual and
     * must go through getRealPosition before use as list indexes.
     */
    private InfiniteScrollAdapter infiniteAdapter;
    private DiscreteScrollView discreteScrollView;
    private RelativeLayout lyStart;
    /**
     * Of these, only lyStart and imAdd are found and used; onResume makes exactly one of them
     * visible.
     */
    private ImageView imShow1,imShow2,imShow3,imShow4,imShow5,imShow6,imShow7,imAdd;
    private ViewPager pager;
    private TextView tvPolicy;
    private StoryModify modify;
    /**
     * The seven carousel position indicators recoloured by checkPosition for real positions 0 to
     * 6.
     */
    private ImageView image1,image2,image3,image4,image5,image6,image7;
    private RateDialog rateDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        // The banner container is only made visible from a successful ad load in Banner or
        // fb_banner.
        RelativeLayout Ad_Layout = findViewById(R.id.bnr);
        Banner(Ad_Layout, QuoreStartActivity.this);

        lyStart=findViewById(R.id.imStart);
        tvPolicy=findViewById(R.id.tvPolicy);
        pager=findViewById(R.id.pager);
        imAdd=findViewById(R.id.imAdd);
        discreteScrollView = findViewById(R.id.item_picker);
        modify=new StoryModify(this);
        image1=findViewById(R.id.image1);
        image2=findViewById(R.id.image2);

        image3=findViewById(R.id.image3);

        image4=findViewById(R.id.image4);
        image5=findViewById(R.id.image5);
        image6=findViewById(R.id.image6);
        image7=findViewById(R.id.image7);

        // Consulted by onBackPressed, which decides whether back leaves the screen or shows this
        // dialog.
        rateDialog=new RateDialog(this,"",true);
        startIntent = getIntent();

        // Runtime permission requests exist only from Android M; older versions grant manifest
        // permissions at install, so nothing is asked there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(PERMISSIONS, 0);
        }
        // lyStart and imAdd do the same thing; onResume shows only one of them, depending on
        // whether stories exist.
        lyStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(QuoreStartActivity.this,QuoreMainActivity.class));
                // The full-screen ad call follows startActivity, so the navigation is issued
                // whatever the ad controller does; it is given the base context, not the activity.
                QuoreAdmobController.adFullScreen(QuoreStartActivity.this.getBaseContext(),2,1);
            }
        });
        imAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(QuoreStartActivity.this,QuoreMainActivity.class));
                QuoreAdmobController.adFullScreen(QuoreStartActivity.this.getBaseContext(),2,1);
            }
        });
        // Underlines the policy text across its whole length, keeping whatever text the layout
        // assigned.
        SpannableString spannableString = new SpannableString(tvPolicy.getText());
        spannableString.setSpan(new UnderlineSpan(),0, spannableString.length(),0);
        tvPolicy.setText(spannableString);
        tvPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.policy_url))));
            }
        });
        // Starts as an empty array so that, if listing the assets throws, the carousel gets an
        // empty list rather than null.
        String[] files = new String[0];
        try {
            files = getApplicationContext().getAssets().list("start");
        } catch (IOException e) {
            e.printStackTrace();
        }
        list = new ArrayList<>(Arrays.asList(files));
        // The listener is registered before the adapter is set, so item changes that follow
        // setAdapter reach onCurrentItemChanged.
        discreteScrollView.addOnItemChangedListener(this);
        infiniteAdapter = InfiniteScrollAdapter.wrap(new QuoreShopAdapter(list));
        discreteScrollView.setAdapter(infiniteAdapter);
        // Items away from the centre shrink down to 80% of full size, giving the centred card
        // emphasis.
        discreteScrollView.setItemTransformer(new ScaleTransformer.Builder()
                .setMinScale(0.8f)
                .build());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A denial is judged from the first result only, and an empty result array (an interrupted
        // request) counts as denied. Otherwise both storage permissions are checked directly
        // before relaunching via startIntent.
        if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(this, "Permission denied", Toast.LENGTH_SHORT).show();
        } else if (ContextCompat.checkSelfPermission(QuoreStartActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(QuoreStartActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            startActivity(startIntent);
        }
    }

    @Override
    public void onCurrentItemChanged(@Nullable RecyclerView.ViewHolder viewHolder, int position) {
        // Converts the infinite adapter's virtual position into an index into list before the
        // indicators are updated.
        position =infiniteAdapter.getRealPosition(position);
        checkPosition(position);
    }

    @Override
    public void onBackPressed() {
        // Back only closes the screen once the rate dialog reports a rating; until then each press
        // shows the dialog instead.
        if(rateDialog.isRate())
        super.onBackPressed();
        else {
            rateDialog.show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
         // Runs on every resume, so coming back from QuoreMainActivity after saving a story
         // switches the visible button from imAdd to lyStart.
         if(modify.getAllStory().size()>0){
             lyStart.setVisibility(View.VISIBLE);
             imAdd.setVisibility(View.GONE);
         }
         else {
             imAdd.setVisibility(View.VISIBLE);
             lyStart.setVisibility(View.GONE);
         }

    }

    /**
     * Gives the indicator at index i the colorSb tint and tints the other six textSTicker; for
     * example i = 2 highlights image3 only. Any i outside 0 to 6 matches no case and leaves all
     * tints as they were.
     */
    private void checkPosition(int i) {
        switch (i) {
            case 0:
                image1.setColorFilter(getResources().getColor(R.color.colorSb));
                image2.setColorFilter(getResources().getColor(R.color.textSTicker));
                image3.setColorFilter(getResources().getColor(R.color.textSTicker));
                image4.setColorFilter(getResources().getColor(R.color.textSTicker));
                image5.setColorFilter(getResources().getColor(R.color.textSTicker));
                image6.setColorFilter(getResources().getColor(R.color.textSTicker));
                image7.setColorFilter(getResources().getColor(R.color.textSTicker));
                break;
            case 1:
                image2.setColorFilter(getResources().getColor(R.color.colorSb));
                image1.setColorFilter(getResources().getColor(R.color.textSTicker));
                image3.setColorFilter(getResources().getColor(R.color.textSTicker));
                image4.setColorFilter(getResources().getColor(R.color.textSTicker));
                image5.setColorFilter(getResources().getColor(R.color.textSTicker));
                image6.setColorFilter(getResources().getColor(R.color.textSTicker));
                image7.setColorFilter(getResources().getColor(R.color.textSTicker));
                break;
            case 2:
                image3.setColorFilter(getResources().getColor(R.color.colorSb));
                image2.setColorFilter(getResources().getColor(R.color.textSTicker));
                image1.setColorFilter(getResources().getColor(R.color.textSTicker));
                image4.setColorFilter(getResources().getColor(R.color.textSTicker));
                image5.setColorFilter(getResources().getColor(R.color.textSTicker));
                image6.setColorFilter(getResources().getColor(R.color.textSTicker));
                image7.setColorFilter(getResources().getColor(R.color.textSTicker));
                break;
            case 3:
                image4.setColorFilter(getResources().getColor(R.color.colorSb));
                image2.setColorFilter(getResources().getColor(R.color.textSTicker));
                image3.setColorFilter(getResources().getColor(R.color.textSTicker));
                image1.setColorFilter(getResources().getColor(R.color.textSTicker));
                image5.setColorFilter(getResources().getColor(R.color.textSTicker));
                image6.setColorFilter(getResources().getColor(R.color.textSTicker));
                image7.setColorFilter(getResources().getColor(R.color.textSTicker));
                break;
            case 4:
                image5.setColorFilter(getResources().getColor(R.color.colorSb));
                image2.setColorFilter(getResources().getColor(R.color.textSTicker));
                image3.setColorFilter(getResources().getColor(R.color.textSTicker));
                image4.setColorFilter(getResources().getColor(R.color.textSTicker));
                image1.setColorFilter(getResources().getColor(R.color.textSTicker));
                image6.setColorFilter(getResources().getColor(R.color.textSTicker));
                image7.setColorFilter(getResources().getColor(R.color.textSTicker));
                break;
            case 5:
                image6.setColorFilter(getResources().getColor(R.color.colorSb));
                image2.setColorFilter(getResources().getColor(R.color.textSTicker));
                image3.setColorFilter(getResources().getColor(R.color.textSTicker));
                image4.setColorFilter(getResources().getColor(R.color.textSTicker));
                image5.setColorFilter(getResources().getColor(R.color.textSTicker));
                image1.setColorFilter(getResources().getColor(R.color.textSTicker));
                image7.setColorFilter(getResources().getColor(R.color.textSTicker));
                break;
            case 6:
                image7.setColorFilter(getResources().getColor(R.color.colorSb));
                image2.setColorFilter(getResources().getColor(R.color.textSTicker));
                image3.setColorFilter(getResources().getColor(R.color.textSTicker));
                image4.setColorFilter(getResources().getColor(R.color.textSTicker));
                image5.setColorFilter(getResources().getColor(R.color.textSTicker));
                image6.setColorFilter(getResources().getColor(R.color.textSTicker));
                image1.setColorFilter(getResources().getColor(R.color.textSTicker));
                break;
        }
    }

    /**
     * On a load failure it falls back to fb_banner, whose error ends the chain. Each attempt adds
     * its AdView to Ad_Layout.
     */
    public void Banner(final RelativeLayout Ad_Layout, final Context context) {
        // The view is added to the container before its listener is attached; the container stays
        // hidden until onAdLoaded.
        final AdView adView = new AdView(context);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(getString(R.string.ads_bnr));
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        Ad_Layout.addView(adView);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Reveals the container only once a Google banner has actually loaded.
                Ad_Layout.setVisibility(View.VISIBLE);
                super.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                // The failed Google AdView stays in Ad_Layout; the Facebook view is added beside
                // it.
                fb_banner(Ad_Layout, context);
            }
        });
    }

    /**
     * Second and last attempt at a banner. Any exception thrown while building or loading the
     * Facebook AdView is swallowed, which leaves the container without a shown ad.
     */
    public void fb_banner(final RelativeLayout ad_layout, final Context context) {
        try {
            final com.facebook.ads.AdView adView = new com.facebook.ads.AdView(context, getString(R.string.fb_bnr), com.facebook.ads.AdSize.BANNER_HEIGHT_50);
            ad_layout.addView(adView);
            adView.setAdListener(new com.facebook.ads.AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    // Banner already tried Google, so the chain ends here.
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Reveals the shared container on a Facebook load, matching the Google path in
                    // Banner.
                    ad_layout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }
            });
            // Loading starts only after the listener is attached, so the load callbacks are not
            // missed.
            adView.loadAd();
        } catch (Exception e) {
        }
    }
}

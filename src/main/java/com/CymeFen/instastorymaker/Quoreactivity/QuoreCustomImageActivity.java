/*
 * Shows one picture for editing and returns a saved copy to the caller. The picture is named by
 * the "customimage" extra: a path containing "cache" is decoded as a file, and anything else is
 * read as a content URI. A colour overlay sits over the picture, with its opacity set by the seek
 * bar, and the picture can be rotated or mirrored. Loading is posted to lyRs so that its measured
 * size is known, and width, height and bmImage are shared with the rotate and mirror handlers.
 * Saving draws lyRs into a timestamped JPEG under the cache folder and returns its path with
 * RESULT_OK.
 */
package com.CymeFen.instastorymaker.Quoreactivity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.CymeFen.instastorymaker.Contains;
import com.CymeFen.instastorymaker.QuoreAdmobController;
import com.CymeFen.instastorymaker.Quoreadapter.QuoreEffectAdapter;
import com.CymeFen.instastorymaker.Quoredata.Blend;
import com.CymeFen.instastorymaker.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;

public class QuoreCustomImageActivity extends AppCompatActivity implements SeekBar.OnSeekBarChangeListener{

    private RecyclerView rvBlend;
    /**
     * Replaced in onCreate by the list from Contains.getListBlend, so this initial empty list is
     * never shown.
     */
    private ArrayList<Blend> listBlend = new ArrayList<>();
    private QuoreEffectAdapter adapter;
    /**
     * imBlend is the overlay view whose background colour and alpha make the tint over imMain.
     */
    private ImageView imMain, cancel, imBlend, imSave, imRotate, imMirror;
    private SeekBar seekBar;
    /**
     * The current edited bitmap; mirror and rotate replace it with the result of each operation.
     */
    private Bitmap bmImage;
    private String strImage;
    /**
     * The same LayoutParams object that lyRs holds, so changing its width or height and then
     * calling requestLayout resizes lyRs.
     */
    private RelativeLayout.LayoutParams params;
    private RelativeLayout lyRs;
    /**
     * Size of lyRs measured once, before the first resize, so later rotations still fit within
     * that original area.
     */
    private int width, height;
    /**
     * Held in a field so that lsSave can dismiss the most recent save dialog.
     */
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        QuoreAdmobController.adFullScreen(getBaseContext(),2,1);
        setContentView(R.layout.activity_custom_image);



        rvBlend = findViewById(R.id.rvBlend);
        imMain = findViewById(R.id.imMain);
        cancel = findViewById(R.id.cancle);
        imBlend = findViewById(R.id.imBlend);
        seekBar = findViewById(R.id.seekbar);
        imSave = findViewById(R.id.imSave);
        imRotate = findViewById(R.id.imRotate);
        imMirror = findViewById(R.id.imMirror);
        seekBar.setOnSeekBarChangeListener(this);
        imSave.setOnClickListener(lsClick);
        // Cancel leaves without a prompt and reports RESULT_CANCELED.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED, new Intent());
                finish();
            }
        });

        imRotate.setOnClickListener(lsClick);
        imMirror.setOnClickListener(lsClick);


        lyRs = findViewById(R.id.lyRs);
        // Starts the overlay at about 25% opacity, which matches a seek bar value of 64 under
        // onProgressChanged.
        imBlend.setAlpha(64 / 255f);
        params = (RelativeLayout.LayoutParams) lyRs.getLayoutParams();

        strImage = getIntent().getStringExtra("customimage");
        // A string containing "cache" is taken as a file path, as with the paths this activity
        // itself saves; any other string is parsed as a URI.
        if(strImage.contains("cache")){
            // Posting runs the code after lyRs has been laid out; before that, getWidth and
            // getHeight would return 0 and setParamslayout would divide by a zero size.
            lyRs.post(new Runnable() {
                @Override
                public void run() {
                    bmImage = BitmapFactory.decodeFile(strImage);
                    width = lyRs.getWidth();
                    height = lyRs.getHeight();
                    setParamslayout(bmImage);
                    imMain.setImageBitmap(bmImage);
                }
            });

        } else {
            lyRs.post(new Runnable() {

                public void run() {
                    try {
                        bmImage = MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.parse(strImage));
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                    // A picture that can't be read or decoded leaves nothing to edit.
                    if (bmImage == null) {
                        Toast.makeText(QuoreCustomImageActivity.this, "Can't open this picture", Toast.LENGTH_SHORT).show();
                        finish();
                        return;
                    }
                    // The size is read before setParamslayout shrinks lyRs, so width and height
                    // keep the full available area.
                    width = lyRs.getWidth();
                    height = lyRs.getHeight();
                    setParamslayout(bmImage);
                    imMain.setImageBitmap(bmImage);
                }
            });

        }

        listBlend = Contains.getListBlend(QuoreCustomImageActivity.this);
        adapter = new QuoreEffectAdapter(QuoreCustomImageActivity.this,listBlend);
        rvBlend.setLayoutManager(new LinearLayoutManager(QuoreCustomImageActivity.this,LinearLayoutManager.HORIZONTAL,false));
        rvBlend.setAdapter(adapter);
        adapter.setOnItemClickedListener(new QuoreEffectAdapter.OnItemClickedListener() {
            @Override
            public void onItemClick(int path) {
                // The seek bar becomes visible on any click, including indexes that fall to the
                // default case and leave the colour unchanged.
                seekBar.setVisibility(View.VISIBLE);
                // Index 0 clears the tint and indexes 1 to 18 pick the matching mcolor resource;
                // the alpha already set by the seek bar stays as it is.
                switch (path){
                    case 0:
                        imBlend.setBackgroundColor(Color.TRANSPARENT);
                        break;
                    case 1:
                        imBlend.setBackgroundColor(getResources().getColor(R.color.mcolor1));
                        break;
                    case 2:
                        imBlend.setBackgroundColor(getResources().getColor(R.color.mcolor2));
                        break;
                    case 3:
                        imBlend.setBackgroundColor(getResources().getColor(R.color.mcolor3));
                        break;
                    case 4:
                        imBlend.setBackgroundColor(getResources().getColor(R.color.mcolor4));
                        break;
                    case 5:
                        imBlend.setBackgroundColor(getResources().getColor(R.color.mcolor5));
                        break;
                    case 6:
                        imBlend.setBackgroundColor(getResources().getColor(R.color.mcolor6));
                        break;
                    case 7:
                        imBlend.setBackgroundColor(getResources().getColor(R.color.mcolor7));
                        break;
                    case 8:
                        imBlend.setBackgroundColor(getResources().getColor(R.color.mcolor8));
                        break;
                    case 9:
                        imBlend.setBackgroundColor(getResources().getColor(R.color.mcolor9));
                        break;
                    case 10:
                        imBlend.setBackgroundColor(getResources().getColor(R.color.mcolor10));
                        break;
                    case 11:
                        imBlend.setBackgroundColor(getResources().getColor(R.color.mcolor11));
                        break;
                    case 12:
                        imBlend.setBackgroundColor(getResources().getColor(R.color.mcolor12));
                        break;
                    case 13:
                        imBlend.setBackgroundColor(getResources().getColor(R.color.mcolor13));
                        break;
                    case 14:
                        imBlend.setBackgroundColor(getResources().getColor(R.color.mcolor14));
                        break;
                    case 15:
                        imBlend.setBackgroundColor(getResources().getColor(R.color.mcolor15));
                        break;
                    case 16:
                        imBlend.setBackgroundColor(getResources().getColor(R.color.mcolor16));
                        break;
                    case 17:
                        imBlend.setBackgroundColor(getResources().getColor(R.color.mcolor17));
                        break;
                    case 18:
                        imBlend.setBackgroundColor(getResources().getColor(R.color.mcolor18));
                        break;
                    default:
                        break;

                }
            }
        });


    }

    /**
     * When finish is true (the back key), "No" also closes the activity with RESULT_CANCELED; when
     * false (the save button), "No" only closes the dialog.
     */
    private void showDialogSave(final boolean finish){
        dialog = new Dialog(QuoreCustomImageActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_save_detail);
        // The dialog cannot be dismissed with back or an outside tap, so one of its three buttons
        // must be used.
        dialog.setCancelable(false);
        ImageView imClose = dialog.findViewById(R.id.imClose);
        TextView tvYes = dialog.findViewById(R.id.tvYes);
        TextView tvNo = dialog.findViewById(R.id.tvNo);
        tvNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(finish){
                    setResult(RESULT_CANCELED, new Intent());
                    finish();
                }
                dialog.dismiss();
            }
        });
        imClose.setOnClickListener(lsSave);
        tvYes.setOnClickListener(lsSave);
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        // Back never leaves directly: the user must answer the save dialog first.
        showDialogSave(true);
    }

    private View.OnClickListener lsClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.imSave:
                    showDialogSave(false);
                    break;
                case R.id.imMirror:
                    // Mirroring keeps the width and height, so the layout does not need to be
                    // refitted.
                    bmImage = Contains.mirrorImage(bmImage);
                    imMain.setImageBitmap(bmImage);
                    break;
                case R.id.imRotate:
                    bmImage = Contains.rotateImage(bmImage,90);
                    imMain.setImageBitmap(bmImage);
                    // A 90-degree turn swaps width and height, so lyRs is refitted to the new
                    // aspect ratio.
                    setParamslayout(bmImage);
                    break;
                default:
                    break;
            }
        }
    };

    private View.OnClickListener lsSave = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.imClose:
                    // Close calls the same ad controller as onCreate and saves nothing; the
                    // dismiss after the switch then closes the dialog.
                    QuoreAdmobController.adFullScreen(getBaseContext(),2,1);
                    break;
                case R.id.tvYes:
                    // If nothing was written, the newest file in the folder is an older picture, so
                    // the user stays here.
                    if (!saveImageBitmap()) {
                        Toast.makeText(QuoreCustomImageActivity.this, "Can't save this picture", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    // The last entry of this list, the file just saved, is returned as the result.
                    ArrayList<String> image = Contains.getListPicture(QuoreCustomImageActivity.this, "customimage");
                    Intent intent = new Intent();
                    intent.putExtra("result", image.get(image.size() - 1));
                    setResult(RESULT_OK, intent);
                    finish();
                    QuoreAdmobController.adFullScreen(getBaseContext(),2,1);
                    break;
                default:
                    break;

            }
            // This runs after every branch, so a failed save still closes the dialog while the
            // activity stays open for another try.
            dialog.dismiss();
        }
    };

    public boolean saveImageBitmap(){
        // The drawing cache of lyRs holds imMain with the imBlend overlay on top, so the saved
        // image includes the tint at its current opacity.
        lyRs.setDrawingCacheEnabled(true);
        lyRs.buildDrawingCache();
        Bitmap bmap = lyRs.getDrawingCache();

        String strPath = getCacheDir().getAbsolutePath();
        File myDir = new File(strPath + "/customimage");

        if (!myDir.exists()) {
            myDir.mkdirs();
        }
        StringBuilder name = new StringBuilder();
        // The file name is the current time in milliseconds with no extension, so later saves sort
        // after earlier ones.
        name.append(Calendar.getInstance().getTimeInMillis());
        try (OutputStream fout = new FileOutputStream(new File(myDir, name.toString()))) {
            // JPEG at quality 100. A failure is logged and reported to the caller as false.
            boolean saved = bmap.compress(Bitmap.CompressFormat.JPEG, 100, fout);
            fout.flush();
            return saved;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    // Fits the layout to the bitmap's aspect ratio within the available area
    private void setParamslayout(Bitmap bm){

        // Example with a 1080x1500 area: a 2000x1000 bitmap gives x≈1.85 and y≈0.67, so ratio is
        // true and the result is 1080 wide by 1080*1000/2000=540 high; a 1000x2000 bitmap gives
        // x≈0.93 and y≈1.33, so the result is 1500 high by 1500*1000/2000=750 wide.
        if(!ratio(bm)){
            params.height = height;
            // Integer division truncates, so the width can come out up to one pixel short of the
            // exact ratio.
            params.width = params.height * bm.getWidth() / bm.getHeight();
            lyRs.requestLayout();
        } else{
            params.width = width;
            params.height = params.width * bm.getHeight() / bm.getWidth();
            lyRs.requestLayout();
        }
    }

    /**
     * Returns true when the bitmap is relatively wider than the area, so width is the side that
     * limits the fit; when the two scales are equal it returns false and height is used.
     */
    private boolean ratio(Bitmap bm){
        float x = bm.getWidth() / (float)width;
        float y = bm.getHeight() / (float)height;
        return x > y;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress is divided by 255, so for example 128 gives about 50% opacity; the overlay's
        // colour stays the same.
        imBlend.setAlpha(progress / 255f);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    public void fb_interstitial(final Context context){
        try {
            // The placement ID comes from the fb_inter string resource, and any exception thrown
            // while the ad is built or loaded is caught and ignored.
            final com.facebook.ads.InterstitialAd interstitialAd = new com.facebook.ads.InterstitialAd(context,getString(R.string.fb_inter));
            interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }

                @Override
                public void onInterstitialDismissed(Ad ad) {

                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // A Facebook error ends the chain, so the two loaders stop after one try each.
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // The ad is shown as soon as it loads, with no check on whether the activity
                    // is still in the foreground.
                    interstitialAd.show();
                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });
            interstitialAd.loadAd();
        }catch (Exception ex){

        }
    }

    /**
     * Loads a Google interstitial and shows it when loaded. If it fails to load, it falls back to
     * the Facebook loader once.
     */
    public void Google_Interstitial_Ads(final Context context, String google_ads_id){
        try {
            final com.google.android.gms.ads.InterstitialAd interstitialAd = new com.google.android.gms.ads.InterstitialAd(context);
            interstitialAd.setAdUnitId(google_ads_id);
            AdRequest adRequest = new AdRequest.Builder().build();
            // The load request is sent before the listener is attached in the next statement.
            interstitialAd.loadAd(adRequest);
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    interstitialAd.show();
                }
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // The fallback receives the same context that was passed to this method.
                    fb_interstitial(context);
                }

                @Override
                public void onAdClosed() {

                }
            });
        }catch (Exception ex){

        }
    }
}

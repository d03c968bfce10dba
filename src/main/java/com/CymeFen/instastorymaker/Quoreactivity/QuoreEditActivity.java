/*
 * Edits one story page built from a named template. onCreate reads the template name and story
 * name from the launching intent, finds the matching stored story, and lets checkLayout show and
 * wire only that template's layout. Image slots open the gallery or QuoreCustomImageActivity
 * through startActivityForResult, and onActivityResult sends each request code back to one slot,
 * recording the URI or path in listChoose. The bottom menu toggles edit mode, the colour panel and
 * text stickers, and it opens the save dialog. Saving captures the template as a JPEG in the cache
 * directory and makes it the story's image.
 */
package com.CymeFen.instastorymaker.Quoreactivity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Layout;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.CymeFen.instastorymaker.Contains;
import com.CymeFen.instastorymaker.QuoreAdmobController;
import com.CymeFen.instastorymaker.R;
import com.CymeFen.instastorymaker.Quoreadapter.QuoreFontAdapter;
import com.CymeFen.instastorymaker.Quoredata.Font;
import com.CymeFen.instastorymaker.Quoredata.Story;
import com.CymeFen.instastorymaker.StoryModify;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.TextSticker;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;

import uk.co.senab.photoview.PhotoView;

/**
 * Every per-template switch keys on the exact layout string, such as "Template 3.png". The
 * thirteen cases in checkLayout, saveSticker, lsColor, lsSave and lsMenu therefore have to stay in
 * step with one another. A name that matches none of them shows no template and turns every later
 * switch into a no-op.
 */
public class QuoreEditActivity extends AppCompatActivity {
    /**
     * Created in onCreate. It loads all stories there and, after a save, writes mStory back with
     * its new image.
     */
    private StoryModify storyModify;
    /**
     * Template name from the "template" extra. It is set once in onCreate and then tested by every
     * per-template switch for the rest of the activity's life.
     */
    private String layout;
    /**
     * Story name from the "namestory" extra. It selects mStory and also names the cache subfolder
     * that saveImageBitmap writes into.
     */
    private String nameStory;
    /**
     * Gap in pixels between the root view height and the visible window frame, rewritten on each
     * global layout pass. It is compared against the converted keyboard threshold.
     */
    private int heightDiff;
    /**
     * Keyboard state seen on the previous layout pass. The listener swaps the menu and the font
     * bar only when the new state differs, so repeated layout passes with the keyboard still open
     * do nothing.
     */
    private boolean wasOpened;
    /**
     * Base threshold in dp for deciding that the soft keyboard is showing.
     */
    private final int DefaultKeyboardDP = 100;
    /**
     * Final, so it is assigned once in the constructor: 148 dp on Lollipop and later, 100 dp
     * before.
     */
    private final int EstimatedKeyboardDP;


    /**
     * True while the colour panel is open. The background menu button flips it, and the keyboard
     * listener forces it to false when the keyboard opens.
     */
    private boolean isColor = false;
    /**
     * A single edit-mode flag for the whole template, not one per slot. Leaving edit mode
     * therefore re-enables every slot of the template at once, even slots that never showed an
     * edit icon.
     */
    private boolean isEdit = false;
    /**
     * Background colour chosen last; onCreate starts it at color4. Templates with text fields
     * compare it with color4 to choose black or white text.
     */
    private int color;

    private PhotoView photoView;
    // choose image
    private String[] listChoose = {"", "", "", ""};

    // menu item
    private ImageView imColor;
    private ImageView imText;
    private ImageView imRotate;
    private ImageView imSave;
    private ImageView imEdit;

    // keyboard layout
    private LinearLayout lyKeyboard;
    /**
     * lyKeyboard holds the font bar. The keyboard listener shows it while the keyboard is up and
     * shows lyMenu otherwise, so the two are never visible together after the first transition.
     */
    private LinearLayout lyMenu;

    // dialog
    private Dialog dialog;
    /**
     * Kept as a field so lsText can dismiss the instance that showDialogText built most recently.
     */
    private Dialog dialogText;
    /**
     * Edit field of the current text dialog. The Yes handler reads it when it applies the text to
     * the sticker.
     */
    private EditText edText;

    // for choose color text
    private LinearLayout lyColor;
    /**
     * Five swatches inside lyColor, all routed to lsColor, which tells them apart by view id.
     */
    private ImageView color1;
    private ImageView color2;
    private ImageView color3;
    private ImageView color4;
    private ImageView color5;

    // for choose font
    private RecyclerView rvFont;
    /**
     * Overwritten in updateRvFont with Contains.getListFont(). The empty list assigned here only
     * matters if something reads it before onCreate reaches that call.
     */
    private ArrayList<Font> listFont = new ArrayList<>();
    /**
     * The one font picker shared by every text field and by the text dialog. It holds one click
     * listener at a time, so a picked font goes to whichever field set the listener last, normally
     * the field most recently typed into.
     */
    private QuoreFontAdapter fontAdapter;

    // choose template layout
    // template 1
    private LinearLayout template1;
    /**
     * Per-template view fields are bound only in checkLayout, and only for the chosen template.
     * The fields of the other twelve templates stay null for the whole activity, which is why
     * every use is guarded by a switch on layout.
     */
    private ImageView imLay1;
    /**
     * Every template's sticker view has the same id, imStick. Each is looked up inside its own
     * template layout, so the lookup returns that template's view and not another one.
     */
    private StickerView sticker1;
    /**
     * Edit icon over the image. Edit mode shows it, and the save path hides it before capture so
     * it is not drawn into the saved bitmap.
     */
    private ImageView imEdit1;
    // template 2
    private LinearLayout template2;
    private PhotoView imLay2;
    private ImageView imEdit2;
    /**
     * The title field gets AllCaps in checkLayout, and both fields start in the blackjack font.
     */
    private EditText edContentLay2, edTitleLay2;
    private StickerView sticker2;
    // template 3
    private LinearLayout template3;
    /**
     * Two image slots, stored in listChoose at indexes 0 and 1.
     */
    private PhotoView imLay3_1, imLay3_2;
    private ImageView imEdit3_1, imEdit3_2;
    private StickerView sticker3;
    // template 4
    private LinearLayout template4;
    /**
     * Same two-slot layout as template 3, handled through lsLay4.
     */
    private PhotoView imLay4_1;
    private PhotoView imLay4_2;
    private ImageView imEdit4_1;
    private ImageView imEdit4_2;
    private StickerView sticker4;
    // template 5
    private LinearLayout template5;
    private PhotoView imLay5;
    private EditText edContentLay5, edTitleLay5;
    private ImageView imEdit5;
    private StickerView sticker5;
    // template 6
    private LinearLayout template6;
    /**
     * Slots 1 and 2 map to listChoose[0] and [1], handled by lsLay6.
     */
    private PhotoView imLay6_1, imLay6_2;
    private ImageView imEdit6_1, imEdit6_2;
    private StickerView sticker6;
    // template 7
    private LinearLayout template7;
    private PhotoView imLay7;
    private EditText edContentLay7, edTitleLay7;
    private ImageView imEdit7;
    private StickerView sticker7;
    // template 8
    private LinearLayout template8;
    /**
     * Slots 1 and 2 map to listChoose[0] and [1], handled by lsLay8.
     */
    private PhotoView imLay8_1, imLay8_2;
    private ImageView imEdit8_1, imEdit8_2;
    private StickerView sticker8;
    // template 9
    private PhotoView imLay9;
    private ImageView imEdit9;
    private EditText edContentLay9, edTitleLay9;
    private StickerView sticker9;
    private LinearLayout template9;
    // template 10
    private LinearLayout template10;
    /**
     * Template 10 is the only two-slot template that also has title and content fields.
     */
    private PhotoView imLay10_1, imLay10_2;
    private ImageView imEdit10_1, imEdit10_2;
    private EditText edContentLay10, edTitleLay10;
    private StickerView sticker10;
    // template 11
    private LinearLayout template11;
    /**
     * Four slots; template 11 is the only one that uses all four entries of listChoose.
     */
    private PhotoView imLay11_1, imLay11_2, imLay11_3, imLay11_4;
    private ImageView imEdit11_1, imEdit11_2, imEdit11_3, imEdit11_4;
    private StickerView sticker11;
    // template 12
    private LinearLayout template12;
    /**
     * Two slots plus title and content fields, like template 10 but with the blackjack font.
     */
    private PhotoView imLay12_1, imLay12_2;
    private ImageView imEdit12_1, imEdit12_2;
    private EditText edContentLay12, edTitleLay12;
    private StickerView sticker12;
    // template 13
    private LinearLayout template13;
    private PhotoView imLay13;
    private EditText edContentLay13, edTitleLay13;
    private ImageView imEdit13;
    private StickerView sticker13;

    // story
    private Story mStory;
    /**
     * Every story from storyModify. onCreate scans it once to find mStory, and nothing else reads
     * it afterwards.
     */
    private ArrayList<Story> listStory = new ArrayList<>();
    /**
     * Assigned only in saveImage, to the picture paths listed for this story. Its last entry
     * becomes the story's image.
     */
    private ArrayList<String> listImageStory;

    /**
     * The keyboard threshold is computed here because EstimatedKeyboardDP is a final instance
     * field and needs the SDK check.
     */
    public QuoreEditActivity() {
        // On API 21 and later the threshold gains 48 dp: 100 + 48 = 148 dp. At a display density
        // of 3 that becomes 444 pixels once onGlobalLayout converts it.
        EstimatedKeyboardDP = DefaultKeyboardDP + (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? 48 : 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view has to be set before initView, because every findViewById call there
        // searches this layout.
        setContentView(R.layout.activity_edit);
        Intent intent = getIntent();
        layout = intent.getStringExtra("template");
        // No null check is made. A missing "template" extra reaches checkLayout, where switching
        // on a null String throws NullPointerException.
        nameStory = intent.getStringExtra("namestory");
        storyModify = new StoryModify(this);
        listStory = storyModify.getAllStory();
        // The loop never breaks, so when two stories share the name the later one wins. When none
        // matches, mStory stays null until saveImage calls setImage on it.
        for (Story story : listStory) {
            if (story.getName().equals(nameStory)) {
                mStory = story;
            }
        }
        // initView has to run before setKeyboardListener and updateRvFont, which use lyKeyboard,
        // lyMenu, lyColor and rvFont as found there.
        initView();
        // color4 is the same colour lsColor checks when it decides that text should turn black.
        color = getResources().getColor(R.color.color4);
        // Registers the layout listener that swaps the menu and the font bar as the keyboard opens
        // and closes.
        setKeyboardListener();
        // At this point no view has focus yet, so hideKeyboard falls back to a new View.
        hideKeyboard(this);
        // fontAdapter has to exist before any text watcher from checkLayout fires, because those
        // watchers call setOnClickItemListener on it.
        updateRvFont();
        // Shows and wires only the template named by layout. An unknown name leaves every template
        // hidden.
        checkLayout(layout);
    }

    /**
     * Binds the views shared by every template: the font bar, the menu, the colour panel and its
     * five swatches.
     */
    private void initView() {
        lyKeyboard = findViewById(R.id.lyKeyboard);
        lyMenu = findViewById(R.id.lyMenu);
        rvFont = findViewById(R.id.rvFont);
        lyColor = findViewById(R.id.lyColor);
        color1 = lyColor.findViewById(R.id.color1);
        color2 = lyColor.findViewById(R.id.color2);
        color3 = lyColor.findViewById(R.id.color3);
        color4 = lyColor.findViewById(R.id.color4);
        color5 = lyColor.findViewById(R.id.color5);
        // All five swatches share one listener, which switches on the clicked view's id.
        color1.setOnClickListener(lsColor);
        color2.setOnClickListener(lsColor);
        color3.setOnClickListener(lsColor);
        color4.setOnClickListener(lsColor);
        color5.setOnClickListener(lsColor);

        // menu item
        imColor = findViewById(R.id.imBg);
        imText = findViewById(R.id.imText);
        imRotate = findViewById(R.id.imRotate);
        imSave = findViewById(R.id.imSave);
        imEdit = findViewById(R.id.imEdit);

        // The four wired menu buttons share lsMenu, which dispatches on view id.
        imColor.setOnClickListener(lsMenu);
        imText.setOnClickListener(lsMenu);
        imSave.setOnClickListener(lsMenu);
        imEdit.setOnClickListener(lsMenu);

    }

    /**
     * Adds one new text sticker to the given view, using default text, the textSTicker colour,
     * centred alignment and the blackjack font. Each call also replaces the view's operation
     * listener. Only the double-tap callback does anything: it opens showDialogText with the
     * tapped sticker's current text.
     */
    private void addSticker(final StickerView stickerView) {
        final TextSticker textSticker = new TextSticker(this);
        textSticker.setText("Beautiful day");
        textSticker.setTextColor(getResources().getColor(R.color.textSTicker));
        textSticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
        textSticker.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/blackjack.otf"));
        // resizeText runs after the text and typeface are set, so the sticker is sized for its
        // final content.
        textSticker.resizeText();
        // Earlier stickers stay in place; each call adds another one.
        stickerView.addSticker(textSticker);
        // Forces a redraw so the new sticker appears at once instead of on the next touch.
        stickerView.invalidate();
        stickerView.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {
            @Override
            public void onStickerAdded(@NonNull Sticker sticker) {

            }

            @Override
            public void onStickerClicked(@NonNull Sticker sticker) {

            }

            @Override
            public void onStickerDeleted(@NonNull Sticker sticker) {

            }

            @Override
            public void onStickerDragFinished(@NonNull Sticker sticker) {

            }

            @Override
            public void onStickerZoomFinished(@NonNull Sticker sticker) {

            }

            @Override
            public void onStickerFlipped(@NonNull Sticker sticker) {

            }

            @Override
            public void onStickerDoubleTapped(@NonNull Sticker sticker) {
                // Every sticker this class adds is a TextSticker, so the cast matches what
                // addSticker puts into the view.
                showDialogText(stickerView, ((TextSticker) sticker).getText().toString());
            }
        });
    }

    /**
     * Fills the horizontal font bar. The adapter created here is the one that every text field and
     * the text dialog later attach click listeners to, so it has to stay the same object after
     * checkLayout has wired the watchers.
     */
    private void updateRvFont() {
        listFont = Contains.getListFont();
        fontAdapter = new QuoreFontAdapter(this, listFont);
        // Horizontal and not reversed, so the fonts scroll left to right in list order.
        rvFont.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvFont.setAdapter(fontAdapter);
    }

    /**
     * Makes the chosen template visible and binds its views. Image views open the gallery with a
     * request code built from the template number and the slot. Edit icons open
     * QuoreCustomImageActivity and pass the slot's current listChoose entry under "customimage".
     * Text fields get a starting font and, for titles, an AllCaps filter.
     */
    private void checkLayout(String layout) {
        // Logged before the switch, so an empty or unknown template name still appears in the log.
        Log.e("string", layout + "");
        switch (layout) {
            // Template 1 has one image slot and no text fields. Its picker uses request code 1 and
            // its edit icon uses 501.
            case "Template 1.png":
                Log.e("Template1", layout + "");
                template1 = findViewById(R.id.lyTemlate1);
                template1.setVisibility(View.VISIBLE);
                imLay1 = template1.findViewById(R.id.imLay1);
                sticker1 = template1.findViewById(R.id.imStick);
                imEdit1 = template1.findViewById(R.id.imEdit1);
                imLay1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.e("click", "Template");
                        Intent intent = new Intent(Intent.ACTION_PICK);
                        intent.setType("image/*");
                        startActivityForResult(intent, 1);
                    }
                });
                imEdit1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(QuoreEditActivity.this, QuoreCustomImageActivity.class);
                        // Passes the slot's current value: a picked URI string, a returned file
                        // path, or "" if nothing has been chosen yet. Edit mode shows this icon
                        // only when the value is non-empty.
                        intent.putExtra("customimage", listChoose[0]);
                        // 501 tells onActivityResult to decode the returned file path into imLay1.
                        startActivityForResult(intent, 501);
                    }
                });
                break;
            // Template 2 has one image slot plus title and content fields. Its codes are 2 and
            // 502.
            case "Template 2.png":
                template2 = findViewById(R.id.lyTemlate2);
                sticker2 = template2.findViewById(R.id.imStick);
                template2.setVisibility(View.VISIBLE);
                imLay2 = template2.findViewById(R.id.imLay2);
                imEdit2 = template2.findViewById(R.id.imEdit2);
                edContentLay2 = template2.findViewById(R.id.edContentLay2);
                edTitleLay2 = template2.findViewById(R.id.edTitleLay2);
                // AllCaps turns letters into capitals as they are entered, so the title never
                // holds lowercase text.
                edTitleLay2.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
                // Both fields start in the blackjack font, and the font bar can change each one
                // separately later.
                edTitleLay2.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/blackjack.otf"));
                edContentLay2.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/blackjack.otf"));
                imLay2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Intent.ACTION_PICK);
                        intent.setType("image/*");
                        startActivityForResult(intent, 2);
                    }
                });
                imEdit2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(QuoreEditActivity.this, QuoreCustomImageActivity.class);
                        intent.putExtra("customimage", listChoose[0]);
                        startActivityForResult(intent, 502);
                    }
                });
                // Template 2 registers the font listener both before and during each text change,
                // while the other templates do it only in onTextChanged. Either way, after typing
                // in the title, the next font pick styles the title.
                edTitleLay2.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        fontAdapter.setOnClickItemListener(new QuoreFontAdapter.OnClickItemListener() {
                            @Override
                            public void onClickItem(Font font) {
                                // Loads the chosen font from assets/fonts/ by the Font's file
                                // name. createFromAsset throws if no such asset exists.
                                edTitleLay2.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + font.getFont()));
                            }
                        });
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        fontAdapter.setOnClickItemListener(new QuoreFontAdapter.OnClickItemListener() {
                            @Override
                            public void onClickItem(Font font) {
                                edTitleLay2.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + font.getFont()));
                            }
                        });
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });

                // Same hookup for the content field, so after typing here the next pick styles the
                // content instead of the title.
                edContentLay2.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        fontAdapter.setOnClickItemListener(new QuoreFontAdapter.OnClickItemListener() {
                            @Override
                            public void onClickItem(Font font) {
                                edContentLay2.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + font.getFont()));
                            }
                        });
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        fontAdapter.setOnClickItemListener(new QuoreFontAdapter.OnClickItemListener() {
                            @Override
                            public void onClickItem(Font font) {
                                edContentLay2.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + font.getFont()));
                            }
                        });
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
                break;
            // Template 3 has two slots, and all four of its views share lsLay3. Slot 1 uses
            // listChoose[0] and slot 2 uses listChoose[1].
            case "Template 3.png":
                template3 = findViewById(R.id.lyTemlate3);
                template3.setVisibility(View.VISIBLE);
                imLay3_1 = template3.findViewById(R.id.imLay3_1);
                imLay3_2 = template3.findViewById(R.id.imLay3_2);
                imEdit3_1 = template3.findViewById(R.id.imEdit31);
                imEdit3_2 = template3.findViewById(R.id.imEdit32);
                sticker3 = template3.findViewById(R.id.imStick);
                imLay3_1.setOnClickListener(lsLay3);
                imLay3_2.setOnClickListener(lsLay3);
                imEdit3_1.setOnClickListener(lsLay3);
                imEdit3_2.setOnClickListener(lsLay3);
                break;
            // Template 4 repeats the two-slot pattern through lsLay4, with codes 41, 42, 1041 and
            // 1042.
            case "Template 4.png":
                template4 = findViewById(R.id.lyTemlate4);
                template4.setVisibility(View.VISIBLE);
                imLay4_1 = template4.findViewById(R.id.imLay4_1);
                imLay4_2 = template4.findViewById(R.id.imLay4_2);
                imEdit4_1 = template4.findViewById(R.id.imEdit41);
                imEdit4_2 = template4.findViewById(R.id.imEdit42);
                sticker4 = template4.findViewById(R.id.imStick);
                imLay4_1.setOnClickListener(lsLay4);
                imLay4_2.setOnClickListener(lsLay4);
                imEdit4_1.setOnClickListener(lsLay4);
                imEdit4_2.setOnClickListener(lsLay4);
                break;
            // Template 5 has one slot with pick code 5 and edit code 505, plus two text fields.
            case "Template 5.png":
                template5 = findViewById(R.id.lyTemlate5);
                template5.setVisibility(View.VISIBLE);
                imLay5 = template5.findViewById(R.id.imLay5);
                edContentLay5 = template5.findViewById(R.id.edContentLay5);
                edTitleLay5 = template5.findViewById(R.id.edTitleLay5);
                imEdit5 = template5.findViewById(R.id.imEdit5);
                sticker5 = template5.findViewById(R.id.imStick);
                imEdit5.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(QuoreEditActivity.this, QuoreCustomImageActivity.class);
                        intent.putExtra("customimage", listChoose[0]);
                        startActivityForResult(intent, 505);
                    }
                });
                // Both fields start in KaushanScript-Regular. The title is then limited to
                // capitals by the filter that follows.
                edContentLay5.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/KaushanScript-Regular.ttf"));
                edTitleLay5.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/KaushanScript-Regular.ttf"));
                edTitleLay5.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
                imLay5.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Intent.ACTION_PICK);
                        intent.setType("image/*");
                        startActivityForResult(intent, 5);
                    }
                });

                // These watchers act only in onTextChanged. The first change in a field makes it
                // the target of the font bar.
                edTitleLay5.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        fontAdapter.setOnClickItemListener(new QuoreFontAdapter.OnClickItemListener() {
                            @Override
                            public void onClickItem(Font font) {
                                edTitleLay5.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + font.getFont()));
                            }
                        });
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
                // Typing in the content field moves the font target away from the title, and
                // typing in the title moves it back.
                edContentLay5.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        fontAdapter.setOnClickItemListener(new QuoreFontAdapter.OnClickItemListener() {
                            @Override
                            public void onClickItem(Font font) {
                                edContentLay5.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + font.getFont()));
                            }
                        });
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
                break;
            // Template 6 uses lsLay6, with pick codes 61 and 62 and edit codes 1061 and 1062.
            case "Template 6.png":
                template6 = findViewById(R.id.lyTemlate6);
                template6.setVisibility(View.VISIBLE);
                imLay6_1 = template6.findViewById(R.id.imLay6_1);
                imLay6_2 = template6.findViewById(R.id.imLay6_2);
                sticker6 = template6.findViewById(R.id.imStick);
                imEdit6_1 = template6.findViewById(R.id.imEdit61);
                imEdit6_2 = template6.findViewById(R.id.imEdit62);
                imLay6_1.setOnClickListener(lsLay6);
                imLay6_2.setOnClickListener(lsLay6);
                imEdit6_1.setOnClickListener(lsLay6);
                imEdit6_2.setOnClickListener(lsLay6);
                break;
            // Template 7 has one slot with codes 7 and 507, and two text fields that start in
            // Banaue-Regular.
            case "Template 7.png":
                template7 = findViewById(R.id.lyTemlate7);
                template7.setVisibility(View.VISIBLE);
                imLay7 = template7.findViewById(R.id.imLay7);
                edContentLay7 = template7.findViewById(R.id.edContentLay7);
                edTitleLay7 = template7.findViewById(R.id.edTitleLay7);
                sticker7 = template7.findViewById(R.id.imStick);
                imEdit7 = template7.findViewById(R.id.imEdit7);
                edContentLay7.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Banaue-Regular.otf"));
                edTitleLay7.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Banaue-Regular.otf"));
                edTitleLay7.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
                imLay7.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Intent.ACTION_PICK);
                        intent.setType("image/*");
                        startActivityForResult(intent, 7);
                    }
                });
                imEdit7.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(QuoreEditActivity.this, QuoreCustomImageActivity.class);
                        intent.putExtra("customimage", listChoose[0]);
                        startActivityForResult(intent, 507);
                    }
                });
                // Font target hookup for the title: typing here sends the next font pick to
                // edTitleLay7.
                edTitleLay7.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        fontAdapter.setOnClickItemListener(new QuoreFontAdapter.OnClickItemListener() {
                            @Override
                            public void onClickItem(Font font) {
                                edTitleLay7.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + font.getFont()));
                            }
                        });
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
                // Font target hookup for the content field, the counterpart of the title watcher
                // above.
                edContentLay7.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        fontAdapter.setOnClickItemListener(new QuoreFontAdapter.OnClickItemListener() {
                            @Override
                            public void onClickItem(Font font) {
                                edContentLay7.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + font.getFont()));
                            }
                        });
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });

                break;
            // Template 8 uses lsLay8 with codes 81, 82, 1081 and 1082. The edit icons are wired
            // before the image views, which does not change behaviour.
            case "Template 8.png":
                template8 = findViewById(R.id.lyTemlate8);
                template8.setVisibility(View.VISIBLE);
                imLay8_1 = template8.findViewById(R.id.imLay8_1);
                imLay8_2 = template8.findViewById(R.id.imLay8_2);
                sticker8 = template8.findViewById(R.id.imStick);
                imEdit8_1 = template8.findViewById(R.id.imEdit81);
                imEdit8_2 = template8.findViewById(R.id.imEdit82);
                imEdit8_1.setOnClickListener(lsLay8);
                imEdit8_2.setOnClickListener(lsLay8);
                imLay8_1.setOnClickListener(lsLay8);
                imLay8_2.setOnClickListener(lsLay8);
                break;
            // Template 9 has one slot with codes 9 and 509. Its two text fields get no starting
            // font here, so they keep the layout's font until one is picked.
            case "Template 9.png":
                template9 = findViewById(R.id.lyTemlate9);
                template9.setVisibility(View.VISIBLE);
                imLay9 = template9.findViewById(R.id.imLay9);
                // Looked up in the whole activity view tree rather than inside template9.
                // findViewById returns the first view in that tree with this id.
                imEdit9 = findViewById(R.id.imEdit9);
                edContentLay9 = template9.findViewById(R.id.edContentLay9);
                edTitleLay9 = template9.findViewById(R.id.edTitleLay9);
                sticker9 = template9.findViewById(R.id.imStick);
                edTitleLay9.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
                imLay9.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Intent.ACTION_PICK);
                        intent.setType("image/*");
                        startActivityForResult(intent, 9);
                    }
                });
                imEdit9.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(QuoreEditActivity.this, QuoreCustomImageActivity.class);
                        intent.putExtra("customimage", listChoose[0]);
                        startActivityForResult(intent, 509);
                    }
                });

                // Typing in the title makes it the font bar's target.
                edTitleLay9.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        fontAdapter.setOnClickItemListener(new QuoreFontAdapter.OnClickItemListener() {
                            @Override
                            public void onClickItem(Font font) {
                                edTitleLay9.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + font.getFont()));
                            }
                        });
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
                // Typing in the content field makes it the font bar's target.
                edContentLay9.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        fontAdapter.setOnClickItemListener(new QuoreFontAdapter.OnClickItemListener() {
                            @Override
                            public void onClickItem(Font font) {
                                edContentLay9.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + font.getFont()));
                            }
                        });
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
                break;
            // Template 10 combines two image slots, through lsLay10 with codes 101, 102, 10101 and
            // 10102, with two Banaue-Regular text fields.
            case "Template 10.png":
                template10 = findViewById(R.id.lyTemlate10);
                template10.setVisibility(View.VISIBLE);
                imLay10_1 = template10.findViewById(R.id.imLay10_1);
                imLay10_2 = template10.findViewById(R.id.imLay10_2);
                imEdit10_1 = template10.findViewById(R.id.imEdit101);
                imEdit10_2 = template10.findViewById(R.id.imEdit102);
                edContentLay10 = template10.findViewById(R.id.edContentLay10);
                edTitleLay10 = template10.findViewById(R.id.edTitleLay10);
                sticker10 = template10.findViewById(R.id.imStick);
                edContentLay10.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Banaue-Regular.otf"));
                edTitleLay10.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Banaue-Regular.otf"));
                edTitleLay10.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
                imLay10_1.setOnClickListener(lsLay10);
                imLay10_2.setOnClickListener(lsLay10);
                imEdit10_1.setOnClickListener(lsLay10);
                imEdit10_2.setOnClickListener(lsLay10);
                // After typing in the title, font picks style the title.
                edTitleLay10.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        fontAdapter.setOnClickItemListener(new QuoreFontAdapter.OnClickItemListener() {
                            @Override
                            public void onClickItem(Font font) {
                                edTitleLay10.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + font.getFont()));
                            }
                        });
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
                // After typing in the content field, font picks style the content.
                edContentLay10.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        fontAdapter.setOnClickItemListener(new QuoreFontAdapter.OnClickItemListener() {
                            @Override
                            public void onClickItem(Font font) {
                                edContentLay10.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + font.getFont()));
                            }
                        });
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });

                break;
            // Template 11 has four slots, and all eight of its views share lsLay11. Slot n maps to
            // listChoose[n - 1]; for example, slot 4 is listChoose[3].
            case "Template 11.png":
                template11 = findViewById(R.id.lyTemlate11);
                template11.setVisibility(View.VISIBLE);
                imLay11_1 = template11.findViewById(R.id.imLay11_1);
                imLay11_2 = template11.findViewById(R.id.imLay11_2);
                imLay11_3 = template11.findViewById(R.id.imLay11_3);
                imLay11_4 = template11.findViewById(R.id.imLay11_4);
                imEdit11_1 = template11.findViewById(R.id.imEdit111);
                imEdit11_2 = template11.findViewById(R.id.imEdit112);
                imEdit11_3 = template11.findViewById(R.id.imEdit113);
                imEdit11_4 = template11.findViewById(R.id.imEdit114);
                sticker11 = template11.findViewById(R.id.imStick);
                imLay11_1.setOnClickListener(lsLay11);
                imLay11_2.setOnClickListener(lsLay11);
                imLay11_3.setOnClickListener(lsLay11);
                imLay11_4.setOnClickListener(lsLay11);
                imEdit11_1.setOnClickListener(lsLay11);
                imEdit11_2.setOnClickListener(lsLay11);
                imEdit11_3.setOnClickListener(lsLay11);
                imEdit11_4.setOnClickListener(lsLay11);
                break;
            // Template 12 has two slots through lsLay12, with codes 121, 122, 10121 and 10122, and
            // two blackjack text fields.
            case "Template 12.png":
                template12 = findViewById(R.id.lyTemlate12);
                template12.setVisibility(View.VISIBLE);
                imLay12_1 = template12.findViewById(R.id.imLay12_1);
                imLay12_2 = template12.findViewById(R.id.imLay12_2);
                edContentLay12 = template12.findViewById(R.id.edContentLay12);
                edTitleLay12 = template12.findViewById(R.id.edTitleLay12);
                sticker12 = template12.findViewById(R.id.imStick);
                imEdit12_1 = template12.findViewById(R.id.imEdit121);
                imEdit12_2 = template12.findViewById(R.id.imEdit122);
                edContentLay12.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/blackjack.otf"));
                edTitleLay12.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/blackjack.otf"));
                edTitleLay12.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
                imLay12_1.setOnClickListener(lsLay12);
                imLay12_2.setOnClickListener(lsLay12);
                imEdit12_1.setOnClickListener(lsLay12);
                imEdit12_2.setOnClickListener(lsLay12);
                // Typing in the title makes it the font bar's target.
                edTitleLay12.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        fontAdapter.setOnClickItemListener(new QuoreFontAdapter.OnClickItemListener() {
                            @Override
                            public void onClickItem(Font font) {
                                edTitleLay12.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + font.getFont()));
                            }
                        });
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
                // Typing in the content field makes it the font bar's target.
                edContentLay12.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        fontAdapter.setOnClickItemListener(new QuoreFontAdapter.OnClickItemListener() {
                            @Override
                            public void onClickItem(Font font) {
                                edContentLay12.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + font.getFont()));
                            }
                        });
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
                break;
            // Template 13 has one slot with pick code 13 and edit code 1013, and two
            // Banaue-Regular text fields.
            case "Template 13.png":
                template13 = findViewById(R.id.lyTemlate13);
                template13.setVisibility(View.VISIBLE);
                imLay13 = template13.findViewById(R.id.imLay13);
                edContentLay13 = template13.findViewById(R.id.edContentLay13);
                edTitleLay13 = template13.findViewById(R.id.edTitleLay13);
                sticker13 = template13.findViewById(R.id.imStick);
                imEdit13 = template13.findViewById(R.id.imEdit13);
                imEdit13.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(QuoreEditActivity.this, QuoreCustomImageActivity.class);
                        intent.putExtra("customimage", listChoose[0]);
                        // 1013 follows the two-slot form, 10 followed by the template number,
                        // rather than the 50-prefix form used by single-slot templates 1 to 9.
                        startActivityForResult(intent, 1013);
                    }
                });
                edContentLay13.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Banaue-Regular.otf"));
                edTitleLay13.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Banaue-Regular.otf"));
                edTitleLay13.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
                imLay13.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Intent.ACTION_PICK);
                        intent.setType("image/*");
                        startActivityForResult(intent, 13);
                    }
                });
                // Content watcher: typing here makes the content field the font target.
                edContentLay13.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        fontAdapter.setOnClickItemListener(new QuoreFontAdapter.OnClickItemListener() {
                            @Override
                            public void onClickItem(Font font) {
                                edContentLay13.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + font.getFont()));
                            }
                        });
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
                // Title watcher: typing here makes the title the font target.
                edTitleLay13.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        fontAdapter.setOnClickItemListener(new QuoreFontAdapter.OnClickItemListener() {
                            @Override
                            public void onClickItem(Font font) {
                                edTitleLay13.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + font.getFont()));
                            }
                        });
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
                break;
        }
    }

    /**
     * Request codes are digit patterns. A gallery pick is the template number, followed by the
     * slot for multi-slot templates: 3 and 1 give 31, 10 and 2 give 102. An edit puts 50 before a
     * single-slot template number (505), or 10 before a multi-slot pick code (1031, 10114).
     * Template 13 uses 1013. Each case stores the result in the slot's listChoose index and shows
     * it in that slot's view.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, so the slot keeps its previous image and listChoose
        // entry.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // A gallery result carries the image as a URI in getData(). Its string form is
                    // what listChoose keeps and what the custom-image screen is later given.
                    Uri uri = data.getData();
                    // listChoose is updated before Glide finishes, so edit mode can show the edit
                    // icon before the bitmap appears.
                    listChoose[0] = uri.toString();
                    // Glide decodes the image off the main thread and calls onResourceReady later.
                    // Only templates 1 and 2 also center-crop; the others load the image
                    // uncropped.
                    Glide.with(this).asBitmap().load(uri).centerCrop().into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            imLay1.setImageBitmap(resource);
                        }
                    });
                    break;
                case 2:
                    uri = data.getData();
                    listChoose[0] = uri.toString();
                    Glide.with(this).asBitmap().load(uri).centerCrop().into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            imLay2.setImageBitmap(resource);
                        }
                    });
                    break;
                // Single-slot gallery results for templates 5, 7, 9 and 13 all write listChoose[0]
                // and differ only in the target view.
                case 5:
                    uri = data.getData();
                    listChoose[0] = uri.toString();
                    Glide.with(this).asBitmap().load(uri).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            imLay5.setImageBitmap(resource);
                        }
                    });
                    break;
                case 7:
                    uri = data.getData();
                    listChoose[0] = uri.toString();
                    Glide.with(this).asBitmap().load(uri).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            imLay7.setImageBitmap(resource);
                        }
                    });
                    break;
                case 9:
                    uri = data.getData();
                    listChoose[0] = uri.toString();
                    Glide.with(this).asBitmap().load(uri).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            imLay9.setImageBitmap(resource);
                        }
                    });
                    break;
                case 13:
                    uri = data.getData();
                    listChoose[0] = uri.toString();
                    Glide.with(this).asBitmap().load(uri).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            imLay13.setImageBitmap(resource);
                        }
                    });
                    break;

                // In two-slot pick codes the last digit selects both the listChoose index and the
                // view. For example, 32 writes listChoose[1] and imLay3_2.
                case 31:
                    uri = data.getData();
                    listChoose[0] = uri.toString();
                    Glide.with(this).asBitmap().load(uri).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            imLay3_1.setImageBitmap(resource);
                        }
                    });
                    break;
                case 32:
                    uri = data.getData();
                    listChoose[1] = uri.toString();
                    Glide.with(this).asBitmap().load(uri).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            imLay3_2.setImageBitmap(resource);
                        }
                    });
                    break;
                // Template 4's picks: 41 fills slot 1 and 42 fills slot 2.
                case 41:
                    uri = data.getData();
                    listChoose[0] = uri.toString();
                    Glide.with(this).asBitmap().load(uri).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            imLay4_1.setImageBitmap(resource);
                        }
                    });
                    break;
                case 42:
                    uri = data.getData();
                    listChoose[1] = uri.toString();
                    Glide.with(this).asBitmap().load(uri).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            imLay4_2.setImageBitmap(resource);
                        }
                    });
                    break;
                // Template 6's picks: 61 fills slot 1 and 62 fills slot 2.
                case 61:
                    uri = data.getData();
                    listChoose[0] = uri.toString();
                    Glide.with(this).asBitmap().load(uri).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            imLay6_1.setImageBitmap(resource);
                        }
                    });
                    break;
                case 62:
                    uri = data.getData();
                    listChoose[1] = uri.toString();
                    Glide.with(this).asBitmap().load(uri).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            imLay6_2.setImageBitmap(resource);
                        }
                    });
                    break;
                // Template 8's picks: 81 fills slot 1 and 82 fills slot 2.
                case 81:
                    uri = data.getData();
                    listChoose[0] = uri.toString();
                    Glide.with(this).asBitmap().load(uri).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            imLay8_1.setImageBitmap(resource);
                        }
                    });
                    break;
                case 82:
                    uri = data.getData();
                    listChoose[1] = uri.toString();
                    Glide.with(this).asBitmap().load(uri).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            imLay8_2.setImageBitmap(resource);
                        }
                    });
                    break;
                // Template 10's picks: 101 and 102, the template number followed by the slot.
                case 101:
                    uri = data.getData();
                    listChoose[0] = uri.toString();
                    Glide.with(this).asBitmap().load(uri).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            imLay10_1.setImageBitmap(resource);
                        }
                    });
                    break;
                case 102:
                    uri = data.getData();
                    listChoose[1] = uri.toString();
                    Glide.with(this).asBitmap().load(uri).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            imLay10_2.setImageBitmap(resource);
                        }
                    });
                    break;
                // Template 11's picks: 111 to 114 fill slots 1 to 4.
                case 111:
                    uri = data.getData();
                    listChoose[0] = uri.toString();
                    Glide.with(this).asBitmap().load(uri).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            imLay11_1.setImageBitmap(resource);
                        }
                    });
                    break;
                case 112:
                    uri = data.getData();
                    listChoose[1] = uri.toString();
                    Glide.with(this).asBitmap().load(uri).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            imLay11_2.setImageBitmap(resource);
                        }
                    });
                    break;
                // 113 and 114 are the only pick codes that write listChoose[2] and listChoose[3].
                case 113:
                    uri = data.getData();
                    listChoose[2] = uri.toString();
                    Glide.with(this).asBitmap().load(uri).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            imLay11_3.setImageBitmap(resource);
                        }
                    });
                    break;
                case 114:
                    uri = data.getData();
                    listChoose[3] = uri.toString();
                    Glide.with(this).asBitmap().load(uri).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            imLay11_4.setImageBitmap(resource);
                        }
                    });
                    break;
                // Template 12's picks: 121 fills slot 1 and 122 fills slot 2.
                case 121:
                    uri = data.getData();
                    listChoose[0] = uri.toString();
                    Glide.with(this).asBitmap().load(uri).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            imLay12_1.setImageBitmap(resource);
                        }
                    });
                    break;
                case 122:
                    uri = data.getData();
                    listChoose[1] = uri.toString();
                    Glide.with(this).asBitmap().load(uri).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            imLay12_2.setImageBitmap(resource);
                        }
                    });
                    break;
                // An edit result returns a file path under the "result" extra instead of a URI. It
                // is decoded synchronously on the main thread.
                case 501:
                    String path = data.getStringExtra("result");
                    // decodeFile returns null when the path cannot be decoded, and
                    // setImageBitmap(null) then clears the slot's image.
                    Bitmap bitmap = BitmapFactory.decodeFile(path);
                    // Replacing the URI with this path puts it in the set that saveImage and the
                    // Back path check, since both delete entries whose text contains "cache".
                    listChoose[0] = path;
                    imLay1.setImageBitmap(bitmap);
                    break;
                case 502:
                    path = data.getStringExtra("result");
                    listChoose[0] = path;
                    imLay2.setImageBitmap(BitmapFactory.decodeFile(path));
                    break;
                case 505:
                    path = data.getStringExtra("result");
                    listChoose[0] = path;
                    imLay5.setImageBitmap(BitmapFactory.decodeFile(path));
                    break;
                case 507:
                    path = data.getStringExtra("result");
                    listChoose[0] = path;
                    imLay7.setImageBitmap(BitmapFactory.decodeFile(path));
                    break;
                case 509:
                    path = data.getStringExtra("result");
                    listChoose[0] = path;
                    imLay9.setImageBitmap(BitmapFactory.decodeFile(path));
                    break;
                case 1013:
                    path = data.getStringExtra("result");
                    listChoose[0] = path;
                    imLay13.setImageBitmap(BitmapFactory.decodeFile(path));
                    break;
                // In multi-slot edit codes the last digit selects the slot. For example, 1032
                // writes listChoose[1] and imLay3_2.
                case 1031:
                    path = data.getStringExtra("result");
                    listChoose[0] = path;
                    imLay3_1.setImageBitmap(BitmapFactory.decodeFile(path));
                    break;
                case 1032:
                    path = data.getStringExtra("result");
                    listChoose[1] = path;
                    imLay3_2.setImageBitmap(BitmapFactory.decodeFile(path));
                    break;
                // Template 4's edits: 1041 for slot 1 and 1042 for slot 2.
                case 1041:
                    path = data.getStringExtra("result");
                    listChoose[0] = path;
                    imLay4_1.setImageBitmap(BitmapFactory.decodeFile(path));
                    break;
                case 1042:
                    path = data.getStringExtra("result");
                    listChoose[1] = path;
                    imLay4_2.setImageBitmap(BitmapFactory.decodeFile(path));
                    break;
                // Template 6's edits: 1061 and 1062.
                case 1061:
                    path = data.getStringExtra("result");
                    listChoose[0] = path;
                    imLay6_1.setImageBitmap(BitmapFactory.decodeFile(path));
                    break;
                case 1062:
                    path = data.getStringExtra("result");
                    listChoose[1] = path;
                    imLay6_2.setImageBitmap(BitmapFactory.decodeFile(path));
                    break;
                // Template 8's edits: 1081 and 1082.
                case 1081:
                    path = data.getStringExtra("result");
                    listChoose[0] = path;
                    imLay8_1.setImageBitmap(BitmapFactory.decodeFile(path));
                    break;
                case 1082:
                    path = data.getStringExtra("result");
                    listChoose[1] = path;
                    imLay8_2.setImageBitmap(BitmapFactory.decodeFile(path));
                    break;
                // Template 10's edits: 10 followed by pick code 101 gives 10101.
                case 10101:
                    path = data.getStringExtra("result");
                    listChoose[0] = path;
                    imLay10_1.setImageBitmap(BitmapFactory.decodeFile(path));
                    break;
                case 10102:
                    path = data.getStringExtra("result");
                    listChoose[1] = path;
                    imLay10_2.setImageBitmap(BitmapFactory.decodeFile(path));
                    break;
                // Template 11's four edit results, 10111 to 10114, map onto listChoose[0] to [3].
                case 10111:
                    path = data.getStringExtra("result");
                    listChoose[0] = path;
                    imLay11_1.setImageBitmap(BitmapFactory.decodeFile(path));
                    break;
                case 10112:
                    path = data.getStringExtra("result");
                    listChoose[1] = path;
                    imLay11_2.setImageBitmap(BitmapFactory.decodeFile(path));
                    break;
                case 10113:
                    path = data.getStringExtra("result");
                    listChoose[2] = path;
                    imLay11_3.setImageBitmap(BitmapFactory.decodeFile(path));
                    break;
                case 10114:
                    path = data.getStringExtra("result");
                    listChoose[3] = path;
                    imLay11_4.setImageBitmap(BitmapFactory.decodeFile(path));
                    break;
                // Template 12's edits: 10121 and 10122.
                case 10121:
                    path = data.getStringExtra("result");
                    listChoose[0] = path;
                    imLay12_1.setImageBitmap(BitmapFactory.decodeFile(path));
                    break;
                case 10122:
                    path = data.getStringExtra("result");
                    listChoose[1] = path;
                    imLay12_2.setImageBitmap(BitmapFactory.decodeFile(path));
                    break;
            }
        }
    }

    /**
     * Opens a dialog prefilled with text that Back and outside taps cannot dismiss. Yes writes the
     * edited text, plus any font picked while typing, into the sticker view's current sticker.
     * Close and No discard the edit.
     */
    private void showDialogText(final StickerView stickerView, String text) {
        dialogText = new Dialog(this);
        // No title bar and a transparent window background leave the dialog_text layout to draw
        // its own frame.
        dialogText.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogText.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogText.setContentView(R.layout.dialog_text);
        dialogText.setCancelable(false);
        ImageView imClose = dialogText.findViewById(R.id.imClose);
        TextView tvNo = dialogText.findViewById(R.id.tvNo);
        TextView tvYes = dialogText.findViewById(R.id.tvYes);
        // Stored in the field, so the Yes handler reads the text of this dialog instance.
        edText = dialogText.findViewById(R.id.edText);
        // Prefilling happens before the watcher is attached, so it does not make this field the
        // font target.
        edText.setText(text);
        // A one-element array serves as a mutable holder, because the anonymous listeners can only
        // capture effectively final locals. "" means no font has been picked.
        final String[] fontFile = {""};
        edText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Once the user types in the dialog, font picks style this field and are recorded
                // in fontFile. Before any typing, picks still go to whichever field registered
                // last.
                fontAdapter.setOnClickItemListener(new QuoreFontAdapter.OnClickItemListener() {
                    @Override
                    public void onClickItem(Font font) {
                        edText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + font.getFont()));
                        fontFile[0] = font.getFont();
                    }
                });
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Close and No share lsText, which dismisses the dialog without applying anything.
        imClose.setOnClickListener(lsText);
        tvNo.setOnClickListener(lsText);
        tvYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ad call runs before the sticker is changed.
                QuoreAdmobController.adFullScreen(getBaseContext(), 2, 2);
                ((TextSticker) stickerView.getCurrentSticker()).setText(edText.getText().toString()).resizeText();
                // Only a non-empty file name changes the sticker's typeface. With no pick, the
                // sticker keeps its current font.
                if (fontFile[0].length() > 0) {
                    ((TextSticker) stickerView.getCurrentSticker()).setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontFile[0]));
                }
                // replace and invalidate redraw the sticker at its new size with the new text.
                stickerView.replace(stickerView.getCurrentSticker());
                stickerView.invalidate();
                // Hides the keyboard before dismissing, so the keyboard listener switches the
                // bottom bar back from the font bar to the menu.
                hideKeyboard(QuoreEditActivity.this);
                dialogText.dismiss();
            }
        });
        dialogText.show();
    }

    /**
     * Locks the stickers, captures the template layout's drawing cache and writes it out as a JPEG
     * through saveImageBitmap. It then sets the last listed picture as mStory's image and updates
     * the story. Callers hide edit icons and cursors first, because the capture includes whatever
     * is visible.
     */
    private void saveImage(LinearLayout lyTemplate) {
        // Locks the active template's sticker view before the capture.
        saveSticker(layout);
        lyTemplate.setDrawingCacheEnabled(true);
        lyTemplate.buildDrawingCache();
        // The drawing cache bitmap is what saveImageBitmap compresses. If it is null, compress
        // throws inside that method's try block, and the exception is only printed.
        Bitmap b = lyTemplate.getDrawingCache();
        saveImageBitmap(b);
        // The list is read back after the write, and its last entry becomes the story image.
        listImageStory = Contains.getListPicture(this, nameStory);
        // An empty list makes the index -1 and throws. A null mStory, left when no story name
        // matched, also throws here.
        mStory.setImage(listImageStory.get(listImageStory.size() - 1));
        storyModify.updateStory(mStory);
        // Entries containing "cache" are deleted as files; other entries are left alone. Empty
        // slots never match.
        for (String s : listChoose) {
            if (s.contains("cache")) {
                deleteDir(s);
            }
        }
    }

    /**
     * Locks the sticker view of the active template. An unknown name does nothing.
     */
    private void saveSticker(String layout) {
        switch (layout) {
            case "Template 1.png":
                sticker1.setLocked(true);
                break;
            case "Template 2.png":
                sticker2.setLocked(true);
                break;
            case "Template 3.png":
                sticker3.setLocked(true);
                break;
            case "Template 4.png":
                sticker4.setLocked(true);
                break;
            case "Template 5.png":
                sticker5.setLocked(true);
                break;
            case "Template 6.png":
                sticker6.setLocked(true);
                break;
            case "Template 7.png":
                sticker7.setLocked(true);
                break;
            case "Template 8.png":
                sticker8.setLocked(true);
                break;
            case "Template 9.png":
                sticker9.setLocked(true);
                break;
            case "Template 10.png":
                sticker10.setLocked(true);
                break;
            case "Template 11.png":
                sticker11.setLocked(true);
                break;
            case "Template 12.png":
                sticker12.setLocked(true);
                break;
            case "Template 13.png":
                sticker13.setLocked(true);
                break;
        }
    }

    /**
     * Back never leaves directly. It always goes through the save dialog with finish set to true.
     */
    @Override
    public void onBackPressed() {
        showDialogSave(true);
    }

    /**
     * finish is true when Back opened the dialog; No then closes the dialog, finishes the activity
     * and deletes the edited files. When finish is false, the dialog came from the save button, and
     * No only closes the dialog. Yes and the close icon go to lsSave in both cases.
     */
    private void showDialogSave(final boolean finish) {
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent background lets the dialog_save_detail layout supply its own shape.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_save_detail);
        dialog.setCancelable(false);
        TextView tvNo = dialog.findViewById(R.id.tvNo);
        TextView tvYes = dialog.findViewById(R.id.tvYes);
        ImageView imClose = dialog.findViewById(R.id.imClose);
        // Close and Yes share lsSave. No is wired here separately because its action depends on
        // finish.
        imClose.setOnClickListener(lsSave);
        tvYes.setOnClickListener(lsSave);
        tvNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (finish) {
                    dialog.dismiss();
                    // finish() only schedules the close, so the deletion loop below still runs in
                    // this call.
                    finish();
                    // Removes only entries containing "cache", the same rule saveImage uses.
                    for (String s : listChoose) {
                        if (s.contains("cache")) {
                            deleteDir(s);
                        }
                    }
                } else {
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    /**
     * Sets color from the clicked swatch, then paints the active template's background. Templates
     * 2, 5, 7, 9, 10 and 12 also set text colour from it: black when color equals color4, white
     * for any other swatch.
     */
    private View.OnClickListener lsColor = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A click from any other view leaves color unchanged but still repaints the background
            // with it.
            switch (v.getId()) {
                case R.id.color1:
                    color = getResources().getColor(R.color.color1);
                    break;
                case R.id.color2:
                    color = getResources().getColor(R.color.color2);
                    break;
                case R.id.color3:
                    color = getResources().getColor(R.color.color3);
                    break;
                case R.id.color4:
                    color = getResources().getColor(R.color.color4);
                    break;
                case R.id.color5:
                    color = getResources().getColor(R.color.color5);
                    break;
            }
            switch (layout) {
                case "Template 1.png":
                    template1.setBackgroundColor(color);
                    break;
                case "Template 2.png":
                    template2.setBackgroundColor(color);
                    // Colour ints are compared by value. Any swatch whose resource resolves to the
                    // same colour as color4 also gets black text.
                    if (color == getResources().getColor(R.color.color4)) {
                        edContentLay2.setTextColor(Color.BLACK);
                        edTitleLay2.setTextColor(Color.BLACK);
                    } else {
                        edContentLay2.setTextColor(Color.WHITE);
                        edTitleLay2.setTextColor(Color.WHITE);
                    }
                    break;
                case "Template 3.png":
                    template3.setBackgroundColor(color);
                    break;
                case "Template 4.png":
                    template4.setBackgroundColor(color);
                    break;
                case "Template 5.png":
                    template5.setBackgroundColor(color);
                    if (color == getResources().getColor(R.color.color4)) {
                        edContentLay5.setTextColor(Color.BLACK);
                        edTitleLay5.setTextColor(Color.BLACK);
                    } else {
                        edContentLay5.setTextColor(Color.WHITE);
                        edTitleLay5.setTextColor(Color.WHITE);
                    }
                    break;
                case "Template 6.png":
                    template6.setBackgroundColor(color);
                    break;
                case "Template 7.png":
                    template7.setBackgroundColor(color);
                    if (color == getResources().getColor(R.color.color4)) {
                        edContentLay7.setTextColor(Color.BLACK);
                        edTitleLay7.setTextColor(Color.BLACK);
                    } else {
                        edContentLay7.setTextColor(Color.WHITE);
                        edTitleLay7.setTextColor(Color.WHITE);
                    }
                    break;
                case "Template 8.png":
                    template8.setBackgroundColor(color);
                    break;
                case "Template 9.png":
                    template9.setBackgroundColor(color);

                    if (color == getResources().getColor(R.color.color4)) {
                        edContentLay9.setTextColor(Color.BLACK);
                        edTitleLay9.setTextColor(Color.BLACK);
                    } else {
                        edContentLay9.setTextColor(Color.WHITE);
                        edTitleLay9.setTextColor(Color.WHITE);
                    }

                    break;
                case "Template 10.png":
                    template10.setBackgroundColor(color);

                    if (color == getResources().getColor(R.color.color4)) {
                        edContentLay10.setTextColor(Color.BLACK);
                        edTitleLay10.setTextColor(Color.BLACK);
                    } else {
                        edContentLay10.setTextColor(Color.WHITE);
                        edTitleLay10.setTextColor(Color.WHITE);
                    }

                    break;
                case "Template 11.png":
                    template11.setBackgroundColor(color);
                    break;
                case "Template 12.png":
                    template12.setBackgroundColor(color);
                    if (color == getResources().getColor(R.color.color4)) {
                        edContentLay12.setTextColor(Color.BLACK);
                        edTitleLay12.setTextColor(Color.BLACK);
                    } else {
                        edContentLay12.setTextColor(Color.WHITE);
                        edTitleLay12.setTextColor(Color.WHITE);
                    }
                    break;
                // Template 13 has text fields, but only its background changes here, so its text
                // keeps its current colour.
                case "Template 13.png":
                    template13.setBackgroundColor(color);
                    break;
            }

        }
    };

    /**
     * Writes b as a JPEG at quality 100 into cacheDir/<nameStory>/, creating the folder if needed.
     * The file name is the current time in milliseconds with no extension, so two saves in the
     * same millisecond would use the same file.
     */
    public void saveImageBitmap(Bitmap b) {
        String path = getCacheDir().getAbsolutePath() + "/" + nameStory;
        File folder = new File(path);
        if (!folder.exists()) {
            // mkdirs also creates missing parents. Its result is not checked; a failed create
            // shows up as the FileOutputStream exception caught below.
            folder.mkdirs();
        }
        long timeInMillis = Calendar.getInstance().getTimeInMillis();
        try {
            String filename = timeInMillis + "";
            File file = new File(folder, filename);
            FileOutputStream out = new FileOutputStream(file);
            // Any write failure is printed and the method returns normally, so saveImage continues
            // either way.
            b.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Close dismisses the dialog. Yes dismisses it, hides the active template's edit icons and
     * text cursors so they stay out of the capture, saves through saveImage and finishes the
     * activity.
     */
    private View.OnClickListener lsSave = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.imClose) {
                QuoreAdmobController.adFullScreen(getBaseContext(), 2, 1);
                dialog.dismiss();
            } else if (v.getId() == R.id.tvYes) {
                QuoreAdmobController.adFullScreen(getBaseContext(), 2, 1);
                dialog.dismiss();
                switch (layout) {
                    case "Template 1.png":
                        // Template 1 has no text fields, so hiding the edit icon is the only
                        // preparation before capture.
                        imEdit1.setVisibility(View.GONE);
                        saveImage(template1);
                        break;
                    case "Template 2.png":
                        imEdit2.setVisibility(View.GONE);
                        // Hides the blinking cursor so it is not drawn into the captured bitmap.
                        edContentLay2.setCursorVisible(false);
                        edTitleLay2.setCursorVisible(false);
                        saveImage(template2);
                        break;
                    case "Template 3.png":
                        // Both edit icons are hidden whether or not edit mode had shown them.
                        imEdit3_1.setVisibility(View.GONE);
                        imEdit3_2.setVisibility(View.GONE);
                        saveImage(template3);
                        break;
                    case "Template 4.png":
                        imEdit4_1.setVisibility(View.GONE);
                        imEdit4_2.setVisibility(View.GONE);
                        saveImage(template4);
                        break;
                    case "Template 5.png":
                        imEdit5.setVisibility(View.GONE);
                        edContentLay5.setCursorVisible(false);
                        edTitleLay5.setCursorVisible(false);
                        saveImage(template5);
                        break;
                    case "Template 6.png":
                        imEdit6_1.setVisibility(View.GONE);
                        imEdit6_2.setVisibility(View.GONE);
                        saveImage(template6);
                        break;
                    case "Template 7.png":
                        imEdit7.setVisibility(View.GONE);
                        edContentLay7.setCursorVisible(false);
                        edTitleLay7.setCursorVisible(false);
                        saveImage(template7);
                        break;
                    case "Template 8.png":
                        imEdit8_1.setVisibility(View.GONE);
                        imEdit8_2.setVisibility(View.GONE);
                        saveImage(template8);
                        break;
                    case "Template 9.png":
                        imEdit9.setVisibility(View.GONE);
                        edContentLay9.setCursorVisible(false);
                        edTitleLay9.setCursorVisible(false);
                        saveImage(template9);
                        break;
                    case "Template 10.png":
                        imEdit10_1.setVisibility(View.GONE);
                        imEdit10_2.setVisibility(View.GONE);
                        edContentLay10.setCursorVisible(false);
                        edTitleLay10.setCursorVisible(false);
                        saveImage(template10);
                        break;
                    case "Template 11.png":
                        // All four of template 11's edit icons are hidden before capture.
                        imEdit11_1.setVisibility(View.GONE);
                        imEdit11_2.setVisibility(View.GONE);
                        imEdit11_3.setVisibility(View.GONE);
                        imEdit11_4.setVisibility(View.GONE);
                        saveImage(template11);
                        break;
                    case "Template 12.png":
                        imEdit12_2.setVisibility(View.GONE);
                        imEdit12_1.setVisibility(View.GONE);
                        edContentLay12.setCursorVisible(false);
                        edTitleLay12.setCursorVisible(false);
                        saveImage(template12);
                        break;
                    case "Template 13.png":
                        imEdit13.setVisibility(View.GONE);
                        edContentLay13.setCursorVisible(false);
                        edTitleLay13.setCursorVisible(false);
                        saveImage(template13);
                        break;
                }
                // Finishes even when layout matched no template, in which case nothing was saved.
                finish();
            }
        }
    };

    /**
     * Deletes the single file at the given path. File.delete returns false for a missing file or a
     * non-empty directory, and that result is ignored.
     */
    public void deleteDir(String dir) {
        File file = new File(dir);
        file.delete();
    }

    // event layout
    private View.OnClickListener lsLay3 = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Picks use codes 31 and 32. Edits pass slot 1's or slot 2's listChoose entry and use
            // codes 1031 and 1032.
            switch (v.getId()) {
                case R.id.imLay3_1:
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("image/*");
                    startActivityForResult(intent, 31);
                    break;
                case R.id.imLay3_2:
                    intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("image/*");
                    startActivityForResult(intent, 32);
                    break;
                case R.id.imEdit31:
                    intent = new Intent(QuoreEditActivity.this, QuoreCustomImageActivity.class);
                    intent.putExtra("customimage", listChoose[0]);
                    startActivityForResult(intent, 1031);
                    break;
                case R.id.imEdit32:
                    intent = new Intent(QuoreEditActivity.this, QuoreCustomImageActivity.class);
                    intent.putExtra("customimage", listChoose[1]);
                    startActivityForResult(intent, 1032);
                    break;

            }
        }
    };

    private View.OnClickListener lsLay4 = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Same pattern as lsLay3 for template 4: picks 41 and 42, edits 1041 and 1042.
            switch (v.getId()) {
                case R.id.imLay4_1:
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("image/*");
                    startActivityForResult(intent, 41);
                    break;
                case R.id.imLay4_2:
                    intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("image/*");
                    startActivityForResult(intent, 42);
                    break;
                case R.id.imEdit41:
                    intent = new Intent(QuoreEditActivity.this, QuoreCustomImageActivity.class);
                    intent.putExtra("customimage", listChoose[0]);
                    startActivityForResult(intent, 1041);
                    break;
                case R.id.imEdit42:
                    intent = new Intent(QuoreEditActivity.this, QuoreCustomImageActivity.class);
                    intent.putExtra("customimage", listChoose[1]);
                    startActivityForResult(intent, 1042);
                    break;

            }
        }
    };

    private View.OnClickListener lsLay6 = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Template 6: picks 61 and 62, and edits 1061 and 1062, passing listChoose[0] or [1].
            switch (v.getId()) {
                case R.id.imLay6_1:
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("image/*");
                    startActivityForResult(intent, 61);
                    break;
                case R.id.imLay6_2:
                    intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("image/*");
                    startActivityForResult(intent, 62);
                    break;
                case R.id.imEdit61:
                    intent = new Intent(QuoreEditActivity.this, QuoreCustomImageActivity.class);
                    intent.putExtra("customimage", listChoose[0]);
                    startActivityForResult(intent, 1061);
                    break;
                case R.id.imEdit62:
                    intent = new Intent(QuoreEditActivity.this, QuoreCustomImageActivity.class);
                    intent.putExtra("customimage", listChoose[1]);
                    startActivityForResult(intent, 1062);
                    break;

            }
        }
    };

    private View.OnClickListener lsLay8 = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Template 8: picks 81 and 82, and edits 1081 and 1082.
            switch (v.getId()) {
                case R.id.imLay8_1:
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("image/*");
                    startActivityForResult(intent, 81);
                    break;
                case R.id.imLay8_2:
                    intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("image/*");
                    startActivityForResult(intent, 82);
                    break;
                case R.id.imEdit81:
                    intent = new Intent(QuoreEditActivity.this, QuoreCustomImageActivity.class);
                    intent.putExtra("customimage", listChoose[0]);
                    startActivityForResult(intent, 1081);
                    break;
                case R.id.imEdit82:
                    intent = new Intent(QuoreEditActivity.this, QuoreCustomImageActivity.class);
                    intent.putExtra("customimage", listChoose[1]);
                    startActivityForResult(intent, 1082);
                    break;
            }
        }
    };

    private View.OnClickListener lsLay10 = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Template 10: picks 101 and 102, and edits 10101 and 10102.
            switch (v.getId()) {
                case R.id.imLay10_1:
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("image/*");
                    startActivityForResult(intent, 101);
                    break;
                case R.id.imLay10_2:
                    intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("image/*");
                    startActivityForResult(intent, 102);
                    break;
                case R.id.imEdit101:
                    intent = new Intent(QuoreEditActivity.this, QuoreCustomImageActivity.class);
                    intent.putExtra("customimage", listChoose[0]);
                    startActivityForResult(intent, 10101);
                    break;
                case R.id.imEdit102:
                    intent = new Intent(QuoreEditActivity.this, QuoreCustomImageActivity.class);
                    intent.putExtra("customimage", listChoose[1]);
                    startActivityForResult(intent, 10102);
                    break;

            }
        }
    };

    private View.OnClickListener lsLay11 = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Template 11: picks 111 to 114, and edits 10111 to 10114, each passing
            // listChoose[slot - 1].
            switch (v.getId()) {
                case R.id.imLay11_1:
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("image/*");
                    startActivityForResult(intent, 111);
                    break;
                case R.id.imLay11_2:
                    intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("image/*");
                    startActivityForResult(intent, 112);
                    break;
                case R.id.imLay11_3:
                    intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("image/*");
                    startActivityForResult(intent, 113);
                    break;
                case R.id.imLay11_4:
                    intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("image/*");
                    startActivityForResult(intent, 114);
                    break;
                case R.id.imEdit111:
                    intent = new Intent(QuoreEditActivity.this, QuoreCustomImageActivity.class);
                    intent.putExtra("customimage", listChoose[0]);
                    startActivityForResult(intent, 10111);
                    break;
                case R.id.imEdit112:
                    intent = new Intent(QuoreEditActivity.this, QuoreCustomImageActivity.class);
                    intent.putExtra("customimage", listChoose[1]);
                    startActivityForResult(intent, 10112);
                    break;
                case R.id.imEdit113:
                    intent = new Intent(QuoreEditActivity.this, QuoreCustomImageActivity.class);
                    intent.putExtra("customimage", listChoose[2]);
                    startActivityForResult(intent, 10113);
                    break;
                case R.id.imEdit114:
                    intent = new Intent(QuoreEditActivity.this, QuoreCustomImageActivity.class);
                    intent.putExtra("customimage", listChoose[3]);
                    startActivityForResult(intent, 10114);
                    break;

            }
        }
    };

    private View.OnClickListener lsLay12 = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Template 12: picks 121 and 122, and edits 10121 and 10122.
            switch (v.getId()) {
                case R.id.imLay12_1:
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("image/*");
                    startActivityForResult(intent, 121);
                    break;
                case R.id.imLay12_2:
                    intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("image/*");
                    startActivityForResult(intent, 122);
                    break;
                case R.id.imEdit121:
                    intent = new Intent(QuoreEditActivity.this, QuoreCustomImageActivity.class);
                    intent.putExtra("customimage", listChoose[0]);
                    startActivityForResult(intent, 10121);
                    break;
                case R.id.imEdit122:
                    intent = new Intent(QuoreEditActivity.this, QuoreCustomImageActivity.class);
                    intent.putExtra("customimage", listChoose[1]);
                    startActivityForResult(intent, 10122);
                    break;

            }
        }
    };

    /**
     * Dispatches the four menu buttons. Edit toggles edit mode for the active template, background
     * toggles the colour panel, save opens the save dialog with finish false, and text adds a
     * default sticker.
     */
    private View.OnClickListener lsMenu = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.imEdit:
                    switch (layout) {
                        case "Template 1.png":
                            Log.e("edit", "edit");
                            // Leaving edit mode re-enables the image view, so taps open the
                            // gallery again.
                            if (isEdit) {
                                Log.e("enable", "true");
                                isEdit = false;
                                imLay1.setEnabled(true);
                                imEdit1.setVisibility(View.GONE);
                            } else {
                                // Edit mode can be entered only once the slot holds an image.
                                // Disabling the image view stops taps from opening the gallery
                                // while the edit icon is up.
                                if (listChoose[0].length() > 0) {
                                    Log.e("enable", "false");
                                    isEdit = true;
                                    imLay1.setEnabled(false);
                                    imEdit1.setVisibility(View.VISIBLE);
                                } else {
                                    // With nothing chosen, isEdit stays false, so the next tap
                                    // tries again.
                                    Toast.makeText(QuoreEditActivity.this, "Choose image to edit", Toast.LENGTH_SHORT).show();
                                }
                            }
                            break;
                        case "Template 2.png":
                            if (isEdit) {
                                isEdit = false;
                                imEdit2.setVisibility(View.GONE);
                                imLay2.setEnabled(true);
                            } else {
                                if (listChoose[0].length() > 0) {
                                    isEdit = true;
                                    imLay2.setEnabled(false);
                                    imEdit2.setVisibility(View.VISIBLE);
                                } else {
                                    Toast.makeText(QuoreEditActivity.this, "Choose image to edit", Toast.LENGTH_SHORT).show();
                                }
                            }
                            break;
                        case "Template 3.png":
                            if (isEdit) {
                                isEdit = false;
                                imLay3_1.setEnabled(true);
                                imLay3_2.setEnabled(true);
                                imEdit3_1.setVisibility(View.GONE);
                                imEdit3_2.setVisibility(View.GONE);
                            } else {
                                // sum counts the filled slots. Edit mode turns on if at least one
                                // slot is filled, and icons appear only for filled slots. For
                                // example, with only slot 2 chosen, sum = 1, imLay3_2 is disabled
                                // and imLay3_1 stays enabled.
                                int sum = 0;
                                if (listChoose[0].length() > 0) {
                                    imLay3_1.setEnabled(false);
                                    isEdit = true;
                                    imEdit3_1.setVisibility(View.VISIBLE);
                                    sum++;
                                }
                                if (listChoose[1].length() > 0) {
                                    sum++;
                                    imLay3_2.setEnabled(false);
                                    isEdit = true;
                                    imEdit3_2.setVisibility(View.VISIBLE);
                                }
                                // A toast appears only when both slots are empty; isEdit then
                                // stays false.
                                if (sum == 0) {
                                    Toast.makeText(QuoreEditActivity.this, "Choose image to edit", Toast.LENGTH_SHORT).show();
                                }
                            }
                            break;
                        case "Template 4.png":
                            if (isEdit) {
                                isEdit = false;
                                imLay4_1.setEnabled(true);
                                imLay4_2.setEnabled(true);
                                imEdit4_1.setVisibility(View.GONE);
                                imEdit4_2.setVisibility(View.GONE);
                            } else {
                                int sum = 0;
                                if (listChoose[0].length() > 0) {
                                    imLay4_1.setEnabled(false);
                                    isEdit = true;
                                    imEdit4_1.setVisibility(View.VISIBLE);
                                    sum++;
                                }
                                if (listChoose[1].length() > 0) {
                                    isEdit = true;
                                    sum++;
                                    imLay4_2.setEnabled(false);
                                    imEdit4_2.setVisibility(View.VISIBLE);
                                }
                                if (sum == 0) {
                                    Toast.makeText(QuoreEditActivity.this, "Choose image to edit", Toast.LENGTH_SHORT).show();
                                }
                            }
                            break;
                        case "Template 5.png":
                            if (isEdit) {
                                isEdit = false;
                                imLay5.setEnabled(true);
                                imEdit5.setVisibility(View.GONE);
                            } else {
                                if (listChoose[0].length() > 0) {
                                    isEdit = true;
                                    imLay5.setEnabled(false);
                                    imEdit5.setVisibility(View.VISIBLE);
                                } else {
                                    Toast.makeText(QuoreEditActivity.this, "Choose image to edit", Toast.LENGTH_SHORT).show();
                                }
                            }
                            break;
                        case "Template 6.png":
                            if (isEdit) {
                                isEdit = false;
                                imLay6_1.setEnabled(true);
                                imLay6_2.setEnabled(true);
                                imEdit6_1.setVisibility(View.GONE);
                                imEdit6_2.setVisibility(View.GONE);
                            } else {
                                int sum = 0;
                                if (listChoose[0].length() > 0) {
                                    isEdit = true;
                                    imLay6_1.setEnabled(false);
                                    imEdit6_1.setVisibility(View.VISIBLE);
                                    sum++;
                                }
                                if (listChoose[1].length() > 0) {
                                    isEdit = true;
                                    sum++;
                                    imLay6_2.setEnabled(false);
                                    imEdit6_2.setVisibility(View.VISIBLE);
                                }
                                if (sum == 0) {
                                    Toast.makeText(QuoreEditActivity.this, "Choose image to edit", Toast.LENGTH_SHORT).show();
                                }
                            }
                            break;
                        case "Template 7.png":
                            if (isEdit) {
                                isEdit = false;
                                imLay7.setEnabled(true);
                                imEdit7.setVisibility(View.GONE);
                            } else {
                                if (listChoose[0].length() > 0) {
                                    isEdit = true;
                                    imLay7.setEnabled(false);
                                    imEdit7.setVisibility(View.VISIBLE);
                                } else {
                                    Toast.makeText(QuoreEditActivity.this, "Choose image to edit", Toast.LENGTH_SHORT).show();
                                }
                            }
                            break;
                        case "Template 8.png":
                            if (isEdit) {
                                isEdit = false;
                                imLay8_1.setEnabled(true);
                                imLay8_2.setEnabled(true);
                                imEdit8_1.setVisibility(View.GONE);
                                imEdit8_2.setVisibility(View.GONE);
                            } else {
                                int sum = 0;
                                if (listChoose[0].length() > 0) {
                                    isEdit = true;
                                    imLay8_1.setEnabled(false);
                                    imEdit8_1.setVisibility(View.VISIBLE);
                                    sum++;
                                }
                                if (listChoose[1].length() > 0) {
                                    isEdit = true;
                                    imLay8_2.setEnabled(false);
                                    sum++;
                                    imEdit8_2.setVisibility(View.VISIBLE);
                                }
                                if (sum == 0) {
                                    Toast.makeText(QuoreEditActivity.this, "Choose image to edit", Toast.LENGTH_SHORT).show();
                                }
                            }
                            break;
                        case "Template 9.png":
                            if (isEdit) {
                                isEdit = false;
                                imLay9.setEnabled(true);
                                imEdit9.setVisibility(View.GONE);
                            } else {
                                if (listChoose[0].length() > 0) {
                                    isEdit = true;
                                    imLay9.setEnabled(false);
                                    imEdit9.setVisibility(View.VISIBLE);
                                } else {
                                    Toast.makeText(QuoreEditActivity.this, "Choose image to edit", Toast.LENGTH_SHORT).show();
                                }
                            }
                            break;
                        case "Template 10.png":
                            if (isEdit) {
                                isEdit = false;
                                imLay10_1.setEnabled(true);
                                imLay10_2.setEnabled(true);
                                imEdit10_1.setVisibility(View.GONE);
                                imEdit10_2.setVisibility(View.GONE);
                            } else {
                                int sum = 0;
                                if (listChoose[0].length() > 0) {
                                    isEdit = true;
                                    imLay10_1.setEnabled(false);
                                    imEdit10_1.setVisibility(View.VISIBLE);
                                    sum++;
                                }
                                if (listChoose[1].length() > 0) {
                                    imLay10_2.setEnabled(false);
                                    isEdit = true;
                                    sum++;
                                    imEdit10_2.setVisibility(View.VISIBLE);
                                }
                                if (sum == 0) {
                                    Toast.makeText(QuoreEditActivity.this, "Choose image to edit", Toast.LENGTH_SHORT).show();
                                }
                            }
                            break;
                        case "Template 11.png":
                            if (isEdit) {
                                isEdit = false;
                                imLay11_1.setEnabled(true);
                                imLay11_2.setEnabled(true);
                                imLay11_3.setEnabled(true);
                                imLay11_4.setEnabled(true);
                                imEdit11_1.setVisibility(View.GONE);
                                imEdit11_2.setVisibility(View.GONE);
                                imEdit11_3.setVisibility(View.GONE);
                                imEdit11_4.setVisibility(View.GONE);
                            } else {
                                // Template 11 checks all four slots the same way. With slots 1 and
                                // 3 chosen, sum = 2 and only those two slots show edit icons.
                                int sum = 0;
                                if (listChoose[0].length() > 0) {
                                    isEdit = true;
                                    imLay11_1.setEnabled(false);
                                    imEdit11_1.setVisibility(View.VISIBLE);
                                    sum++;
                                }
                                if (listChoose[1].length() > 0) {
                                    isEdit = true;
                                    sum++;
                                    imLay11_2.setEnabled(false);
                                    imEdit11_2.setVisibility(View.VISIBLE);
                                }
                                if (listChoose[2].length() > 0) {
                                    isEdit = true;
                                    sum++;
                                    imLay11_3.setEnabled(false);
                                    imEdit11_3.setVisibility(View.VISIBLE);
                                }
                                if (listChoose[3].length() > 0) {
                                    isEdit = true;
                                    sum++;
                                    imLay11_4.setEnabled(false);
                                    imEdit11_4.setVisibility(View.VISIBLE);
                                }
                                if (sum == 0) {
                                    Toast.makeText(QuoreEditActivity.this, "Choose image to edit", Toast.LENGTH_SHORT).show();
                                }
                            }
                            break;
                        case "Template 12.png":
                            if (isEdit) {
                                isEdit = false;
                                imLay12_1.setEnabled(true);
                                imLay12_2.setEnabled(true);
                                imEdit12_1.setVisibility(View.GONE);
                                imEdit12_2.setVisibility(View.GONE);
                            } else {
                                int sum = 0;
                                if (listChoose[0].length() > 0) {
                                    imLay12_1.setEnabled(false);
                                    isEdit = true;
                                    sum++;
                                    imEdit12_1.setVisibility(View.VISIBLE);
                                }
                                if (listChoose[1].length() > 0) {
                                    sum++;
                                    imLay12_2.setEnabled(false);
                                    isEdit = true;
                                    imEdit12_2.setVisibility(View.VISIBLE);
                                }
                                if (sum == 0) {
                                    Toast.makeText(QuoreEditActivity.this, "Choose image to edit", Toast.LENGTH_SHORT).show();
                                }
                            }
                            break;
                        case "Template 13.png":
                            if (isEdit) {
                                isEdit = false;
                                imLay13.setEnabled(true);
                                imEdit13.setVisibility(View.GONE);
                            } else {
                                if (listChoose[0].length() > 0) {
                                    isEdit = true;
                                    imLay13.setEnabled(false);
                                    imEdit13.setVisibility(View.VISIBLE);
                                } else {
                                    Toast.makeText(QuoreEditActivity.this, "Choose image to edit", Toast.LENGTH_SHORT).show();
                                }
                            }
                            break;
                    }
                    break;
                case R.id.imBg:
                    // The panel is hidden at once, and the swatches are given fade-out animations
                    // afterwards.
                    if (isColor) {
                        isColor = false;
                        lyColor.setVisibility(View.GONE);
                        animFadeOut(color1);
                        animFadeOut(color2);
                        animFadeOut(color3);
                        animFadeOut(color4);
                        animFadeOut(color5);

                    } else {
                        // The panel is made visible before the fade-in animations are attached to
                        // its swatches.
                        lyColor.setVisibility(View.VISIBLE);
                        animFadeIn(color1);
                        animFadeIn(color2);
                        animFadeIn(color3);
                        animFadeIn(color4);
                        animFadeIn(color5);

                        isColor = true;
                    }
                    break;
                case R.id.imSave:
                    // false keeps the activity open when No is tapped.
                    showDialogSave(false);
                    break;
                case R.id.imText:
                    // Each tap adds another sticker to the active template; earlier stickers stay.
                    switch (layout) {
                        case "Template 1.png":
                            addSticker(sticker1);
                            break;
                        case "Template 2.png":
                            addSticker(sticker2);
                            break;
                        case "Template 3.png":
                            addSticker(sticker3);
                            break;
                        case "Template 4.png":
                            addSticker(sticker4);
                            break;
                        case "Template 5.png":
                            addSticker(sticker5);
                            break;
                        case "Template 6.png":
                            addSticker(sticker6);
                            break;
                        case "Template 7.png":
                            addSticker(sticker7);
                            break;
                        case "Template 8.png":
                            addSticker(sticker8);
                            break;
                        case "Template 9.png":
                            addSticker(sticker9);
                            break;
                        case "Template 10.png":
                            addSticker(sticker10);
                            break;
                        case "Template 11.png":
                            addSticker(sticker11);
                            break;
                        case "Template 12.png":
                            addSticker(sticker12);
                            break;
                        case "Template 13.png":
                            addSticker(sticker13);
                            break;
                    }
                    break;
            }
        }
    };
    /**
     * Close and No both only dismiss, and the edited text is not applied.
     */
    private View.OnClickListener lsText = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.imClose) {
                dialogText.dismiss();
            } else if (v.getId() == R.id.tvNo) {
                dialogText.dismiss();
            }
        }
    };

    // shows the font bar instead of the menu while the soft keyboard is open
    public final void setKeyboardListener() {
        // The content frame's first child is the root of activity_edit. Its tree observer fires on
        // every layout pass, including when the keyboard resizes the window.
        final View activityRootView = ((ViewGroup) this.findViewById(android.R.id.content)).getChildAt(0);
        ViewTreeObserver vto = activityRootView.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            // Allocated once and reused on every layout pass.
            private final Rect r = new Rect();

            @Override
            public void onGlobalLayout() {
                // Converts the dp threshold to pixels on every pass. For example, 148 dp at a
                // density of 2.75 is 407 pixels.
                int estimatedKeyboardHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, EstimatedKeyboardDP, activityRootView.getResources().getDisplayMetrics());
                activityRootView.getWindowVisibleDisplayFrame(r);
                // The visible frame shrinks when the keyboard covers part of the window. For
                // example, a 2340 px root with a frame from 80 to 1300 gives heightDiff = 2340 -
                // 1220 = 1120, which is at least 444, so the keyboard counts as shown.
                heightDiff = activityRootView.getRootView().getHeight() - (r.bottom - r.top);
                boolean isShown = heightDiff >= estimatedKeyboardHeight;
                // Returns early unless the state changed, so visibility toggles only on open and
                // close transitions.
                if (isShown == wasOpened) {
                    return;
                }
                wasOpened = isShown;
                if (wasOpened) {
                    lyKeyboard.setVisibility(View.VISIBLE);
                    lyMenu.setVisibility(View.GONE);
                    // Opening the keyboard also closes the colour panel and clears isColor, so the
                    // next background tap opens the panel again.
                    lyColor.setVisibility(View.GONE);
                    isColor = false;
                } else {
                    lyMenu.setVisibility(View.VISIBLE);
                    // When the keyboard closes, the colour panel is left hidden; only the menu
                    // comes back.
                    lyKeyboard.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Hides the soft keyboard for the focused view, or for a new unattached View when nothing has
     * focus.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = new View(activity);
        }
        // Flags 0 means no hide conditions are applied.
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Attaches a one-second fade from transparent to opaque that slows toward its end.
     * setAnimation attaches it without calling start.
     */
    private void animFadeIn(View v) {
        Animation anim = new AlphaAnimation(0f, 1f);
        anim.setInterpolator(new DecelerateInterpolator());
        anim.setDuration(1000);
        v.setAnimation(anim);
    }

    /**
     * Attaches a fade to transparent that waits 1000 ms and then runs for 1000 ms, speeding up as
     * it goes, so the whole fade spans two seconds.
     */
    private void animFadeOut(View v) {
        Animation anim = new AlphaAnimation(1f, 0f);
        anim.setInterpolator(new AccelerateInterpolator());
        anim.setStartOffset(1000);
        anim.setDuration(1000);
        v.setAnimation(anim);
    }
}

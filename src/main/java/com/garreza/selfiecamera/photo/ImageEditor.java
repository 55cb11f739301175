/*
 * Runs the photo editing screen. It shows a base photo under a movable frame image and a sticker
 * layer, with four bottom tabs for frames, image stickers, text stickers and colour filters. Text
 * styling lives in the shared static fields Constants.defaultText, defaultColor, defaultAlignment
 * and defaultFont. Each style button updates one of them and then rebuilds a text sticker from all
 * four, so those fields are the single record of the current text look. onCreate must look up
 * views before any setup method runs, because each setup method wires a RecyclerView and adapter
 * to views found there. Tapping done captures the composed view to a bitmap on a background task,
 * writes it to shared storage, opens ShareActivity with the file path and then shows an
 * interstitial ad if one has loaded.
 */
package com.garreza.selfiecamera.photo;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.text.Layout;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garreza.selfiecamera.photo.adapter.ColorAdapter;
import com.garreza.selfiecamera.photo.adapter.FilterAdapter;
import com.garreza.selfiecamera.photo.adapter.FontAdapter;
import com.garreza.selfiecamera.photo.adapter.FrameAdapter;
import com.garreza.selfiecamera.photo.adapter.StickerAdapter;
import com.garreza.selfiecamera.photo.listener.OnClickCallback;
import com.garreza.selfiecamera.photo.utils.Constants;
import com.garreza.selfiecamera.photo.utils.ImageUtils;
import com.garreza.selfiecamera.photo.view.MultiTouchListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.xiaopo.flying.sticker.BitmapStickerIcon;
import com.xiaopo.flying.sticker.DeleteIconEvent;
import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.FlipHorizontallyEvent;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.TextSticker;
import com.xiaopo.flying.sticker.ZoomIconEvent;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Taps from every button registered in findView land in the single onClick switch. Lock, tab and
 * style state is kept in the fields below and in Constants.
 */
public class ImageEditor extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "ImageEditor";
    /**
     * Created and first loaded in onCreate, then reloaded in onAdClosed so a fresh ad can be shown
     * after a later save.
     */
    public InterstitialAd mInterstitialAdMob;
    /**
     * Spinner shown by saveFile and dismissed in saveImage.onPostExecute.
     */
    public ProgressDialog mProgressDialog;
    /**
     * Container captured into the saved bitmap. Its background is white while a save runs and
     * transparent otherwise.
     */
    public FrameLayout main_view;
    /**
     * Display size in pixels, filled once in onCreate from the default display metrics.
     */
    float screenHeight, screenWidth;
    /**
     * Most recently built text sticker; addTextSticker, changeTextSticker and setupStickerView
     * each overwrite it.
     */
    public TextSticker sticker;
    public StickerView stickerView;
    /**
     * Destination of the last save, set in doInBackground and read in onPostExecute for the share
     * intent.
     */
    File file;

    private ColorAdapter colorAdapter;

    public ImageView btn_done;

    private RecyclerView colorRecyclerview, fontRecyclerview, filterRecyclerview,
            stickerRecyclerview, frameRecyclerview;

    public ImageView imgFrame;
    private ImageView btnFrame, btnSticker, btnText, btnFilter, btnBack;
    public ImageView imgImage;
    private ImageView imgphotolockunlock;
    private ImageView imgframelockunlock;
    private FontAdapter fontAdapter;
    private LinearLayout linearLayout3, layoutTextFont, layoutTextColor, layoutTextEdit;
    private ImageView btnFontTab, btnColorTab, btnTextEditTab;
    private TextView txtTitle;
    private ImageView btnLeftText, btnCenterText, btnRightText;
    private ImageView btnCapitalText, btnBoldText, btnItalicText, btnUnderLineText;
    private LinearLayout layoutFrame;
    private LinearLayout layoutSticker;
    private LinearLayout layoutText;
    private LinearLayout layoutFilter;
    private StickerAdapter stickerAdapter;
    private FilterAdapter filterAdapter;
    private boolean isBold = false;
    /**
     * 0 means the text is shown as typed and 1 means it has been upper-cased. Starts at 0 as an
     * int field default.
     */
    private int capitalFlag;
    private boolean isItalic = false;
    private boolean isUnderLine = false;

    private AdView adView;
    private FrameAdapter frameAdapter;
    /**
     * Photo lock state: 0 lets the photo be moved and 1 blocks its touches. Starts at 0.
     */
    private int isphotolockunlock;
    /**
     * Same encoding as isphotolockunlock, applied to the frame overlay.
     */
    private int isframelockunlock = 0;
    /**
     * 1 shows frames as a horizontal strip of small thumbnails. 2 selects the two-column grid, and
     * a frame pick in the grid switches back to 1.
     */
    public int orientation = 1;
    /**
     * Index into Constants.imgFrame of the frame that setFrame puts on the overlay when it
     * rebuilds the list; starts at the first frame.
     */
    public int runningPosition = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fullscreen flags are set before super.onCreate and setContentView, so the window is
        // fullscreen from its first layout.
        this.getWindow()
                .setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photoeditor);

        // The interstitial must exist before loadAdmobAd runs, because that method loads into
        // mInterstitialAdMob.
        mInterstitialAdMob = createAdmobFullAd();
        loadAdmobAd();

        // Banner ad added into banner_container. Loading starts at once and nothing here waits for
        // the result.
        adView = new AdView(this, getResources()
                .getString(R.string.fbBannerAds), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.addView(adView);
        adView.loadAd();

        // Pixel size of the default display, stored in screenWidth and screenHeight, for example
        // 1080 by 2340 on such a screen.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        this.getWindowManager()
                .getDefaultDisplay()
                .getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;

        setMyFontNormal(findViewById(R.id.main));

        // findView must run before showFrameTab and the setup calls, which all dereference the
        // views it looks up.
        findView();
        // Opens on the frame tab, with the frame icon selected and the other three panels hidden.
        showFrameTab();
        // MainActivity.scaled is shown first and a non-null Constants.bitmap then replaces it, so
        // Constants.bitmap wins when both are set.
        imgImage.setImageBitmap(MainActivity.scaled);

        if (Constants.bitmap != null) {
            imgImage.setImageBitmap(Constants.bitmap);
        }
        layoutFrame.setVisibility(View.VISIBLE);
        // setFrame needs orientation 1 on this first run, since only that branch creates
        // frameAdapter.
        setFrame();
        setupSticker();
        // Sets the icons and operation listener on stickerView, which the colour and font adapters
        // below also receive.
        setupStickerView();
        setupFilterList();
        setupColorList();
        setupFontList();

        layoutFrame.setVisibility(View.VISIBLE);
        // Both overlays start unlocked, each with a lazy handler that installs MultiTouchListener
        // on first touch.
        touchimage();
        touchframe();
    }

    /**
     * Looks up every view this screen uses into fields and routes the buttons and panel containers
     * to onClick. It must run once before any other method touches those fields.
     */
    private void findView() {
        btnBack = findViewById(R.id.btn_back);
        btn_done = findViewById(R.id.btn_done);
        txtTitle = findViewById(R.id.txtTitle);

        main_view = findViewById(R.id.main_view);

        btnFrame = findViewById(R.id.btnFrame);
        btnSticker = findViewById(R.id.btnSticker);
        btnText = findViewById(R.id.btnText);
        btnFilter = findViewById(R.id.btnFilter);

        imgImage = findViewById(R.id.imgImage);
        imgFrame = findViewById(R.id.imgFrame);

        btnFontTab = findViewById(R.id.btnFontTab);
        btnColorTab = findViewById(R.id.btnColorTab);
        btnTextEditTab = findViewById(R.id.btnTextEditTab);

        layoutTextFont = findViewById(R.id.layoutTextFont);
        layoutTextColor = findViewById(R.id.layoutTextColor);
        layoutTextEdit = findViewById(R.id.layoutTextEdit);

        btnLeftText = findViewById(R.id.btnLeftText);
        btnCenterText = findViewById(R.id.btnCenterText);
        btnRightText = findViewById(R.id.btnRightText);

        btnCapitalText = findViewById(R.id.btnCapitalText);
        btnBoldText = findViewById(R.id.btnBoldText);
        btnItalicText = findViewById(R.id.btnItalicText);
        btnUnderLineText = findViewById(R.id.btnUnderLineText);

        fontRecyclerview = findViewById(R.id.fontRecyclerview);
        colorRecyclerview = findViewById(R.id.colorRecyclerview);

        imgframelockunlock = findViewById(R.id.imgframelockunlock);
        imgphotolockunlock = findViewById(R.id.imgphotolockunlock);
        stickerView = findViewById(R.id.sticker_view);

        layoutFrame = findViewById(R.id.layoutFrame);
        layoutSticker = findViewById(R.id.layoutSticker);
        layoutText = findViewById(R.id.layoutText);
        layoutFilter = findViewById(R.id.layoutFilter);

        frameRecyclerview = findViewById(R.id.frameRecyclerview);
        stickerRecyclerview = findViewById(R.id.stickerRecyclerview);
        filterRecyclerview = findViewById(R.id.filterRecyclerview);

        btn_done.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        btnFrame.setOnClickListener(this);
        btnSticker.setOnClickListener(this);
        btnText.setOnClickListener(this);
        btnFilter.setOnClickListener(this);
        btnFontTab.setOnClickListener(this);
        btnColorTab.setOnClickListener(this);
        btnTextEditTab.setOnClickListener(this);
        btnLeftText.setOnClickListener(this);
        btnCenterText.setOnClickListener(this);
        btnRightText.setOnClickListener(this);
        btnCapitalText.setOnClickListener(this);
        btnBoldText.setOnClickListener(this);
        btnItalicText.setOnClickListener(this);
        btnUnderLineText.setOnClickListener(this);
        imgframelockunlock.setOnClickListener(this);
        imgphotolockunlock.setOnClickListener(this);
        // The four panel containers get this listener too. onClick has no case for them, so their
        // clicks are taken and have no effect.
        layoutFrame.setOnClickListener(this);
        layoutSticker.setOnClickListener(this);
        layoutText.setOnClickListener(this);
        layoutFilter.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Dispatches on view id; an id without a case falls through and does nothing.
        switch (view.getId()) {
            case R.id.btnBoldText: {
                // Bold swaps defaultFont between the system DEFAULT and DEFAULT_BOLD typefaces,
                // without consulting isItalic, then rebuilds the handled text sticker with it.
                if (isBold) {
                    isBold = false;
                    btnBoldText.setImageDrawable(getResources().getDrawable(R.drawable.ic_bold_normal));
                    Constants.defaultFont = Typeface.DEFAULT;
                } else {
                    isBold = true;
                    btnBoldText.setImageDrawable(getResources().getDrawable(R.drawable.ic_bold_unselect));
                    Constants.defaultFont = Typeface.DEFAULT_BOLD;
                }
                changeTextSticker(this, stickerView);
            }
            break;

            case R.id.btnCapitalText: {
                // capitalFlag is 0 for the original case and 1 for upper case. Going back
                // lowercases everything rather than restoring the original: "Hello" becomes
                // "HELLO", then "hello".
                if (capitalFlag == 0) {
                    btnCapitalText.setImageDrawable(getResources().getDrawable(R.drawable.ic_aa_select));
                    capitalFlag = 1;
                    Constants.defaultText = Constants.defaultText.toUpperCase();
                    changeTextSticker(this, stickerView);
                } else {
                    capitalFlag = 0;
                    btnCapitalText.setImageDrawable(getResources().getDrawable(R.drawable.ic_cap_normal));
                    Constants.defaultText = Constants.defaultText.toLowerCase();
                    changeTextSticker(this, stickerView);
                }
            }
            break;

            // Each alignment case resets all three icons so only the chosen one shows as selected.
            // ALIGN_NORMAL and ALIGN_OPPOSITE follow text direction, so in left-to-right text they
            // mean left and right.
            case R.id.btnCenterText:
                btnLeftText.setImageDrawable(getResources().getDrawable(R.drawable.ic_text_left_normal));
                btnCenterText.setImageDrawable(getResources().getDrawable(R.drawable.ic_center_select));
                btnRightText.setImageDrawable(getResources().getDrawable(R.drawable.ic_text_right_normal));
                Constants.defaultAlignment = Layout.Alignment.ALIGN_CENTER;
                changeTextSticker(this, stickerView);
                break;

            case R.id.btnColorTab:
                showColorTab();
                break;

            case R.id.btnFilter:
                showFilterTab();
                break;

            case R.id.btnFontTab:
                showFontTab();
                break;

            case R.id.btnFrame:
                showFrameTab();
                break;

            case R.id.btnItalicText: {
                // Italic derives a styled typeface from a throwaway TextView that is never shown.
                // setTypeface(tf, style) yields the variant for that style, BOLD_ITALIC or ITALIC
                // when turning on and BOLD or NORMAL when turning off, and the result read back
                // becomes defaultFont.
                if (isItalic) {
                    isItalic = false;
                    btnItalicText.setImageDrawable(getResources().getDrawable(R.drawable.ic_text_italic_normal));
                    TextView textView = new TextView(this);
                    textView.setText(Constants.defaultText);
                    if (isBold) {
                        textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
                    } else {
                        textView.setTypeface(textView.getTypeface(), Typeface.NORMAL);
                    }
                    Constants.defaultFont = textView.getTypeface();
                } else {
                    isItalic = true;
                    btnItalicText.setImageDrawable(getResources().getDrawable(R.drawable.ic_italic_unselect));
                    TextView textView = new TextView(this);
                    textView.setText(Constants.defaultText);
                    if (isBold) {
                        textView.setTypeface(textView.getTypeface(), Typeface.BOLD_ITALIC);
                    } else {
                        textView.setTypeface(textView.getTypeface(), Typeface.ITALIC);
                    }
                    Constants.defaultFont = textView.getTypeface();
                }
                changeTextSticker(this, stickerView);
            }
            break;

            case R.id.btnLeftText:
                btnLeftText.setImageDrawable(getResources().getDrawable(R.drawable.ic_left_select));
                btnCenterText.setImageDrawable(getResources().getDrawable(R.drawable.ic_text_canter_normal));
                btnRightText.setImageDrawable(getResources().getDrawable(R.drawable.ic_text_right_normal));
                Constants.defaultAlignment = Layout.Alignment.ALIGN_NORMAL;
                changeTextSticker(this, stickerView);
                break;

            case R.id.btnRightText:
                btnLeftText.setImageDrawable(getResources().getDrawable(R.drawable.ic_text_left_normal));
                btnCenterText.setImageDrawable(getResources().getDrawable(R.drawable.ic_text_canter_normal));
                btnRightText.setImageDrawable(getResources().getDrawable(R.drawable.ic_right_select));
                Constants.defaultAlignment = Layout.Alignment.ALIGN_OPPOSITE;
                changeTextSticker(this, stickerView);
                break;

            case R.id.btnSticker:
                showStickerTab();
                break;

            case R.id.btnText:
                showTextTab();
                break;

            case R.id.btnTextEditTab:
                showTextEditTab();
                break;

            case R.id.btnUnderLineText: {
                // Underline is stored as HTML markup in defaultText and drawn by Html.fromHtml.
                // Turning it off strips every <u> and </u>, so "<u>Hi</u>" goes back to "Hi".
                if (isUnderLine) {
                    isUnderLine = false;
                    btnUnderLineText.setImageDrawable(getResources().getDrawable(R.drawable.ic_text_underline_normal));
                    Constants.defaultText = Constants.defaultText.replace("<u>", "").replace("</u>", "");
                } else {
                    isUnderLine = true;
                    btnUnderLineText.setImageDrawable(getResources().getDrawable(R.drawable.ic_underline_unselect));
                    Constants.defaultText = "<u>" + Constants.defaultText + "</u>";
                }
                changeTextSticker(this, stickerView);
            }
            break;

            case R.id.btn_back:
                onBackPressed();
                break;

            case R.id.btn_done:
                // The capture and write run on a background task; see saveFile.
                saveFile(view);
                break;

            case R.id.imgframelockunlock:
                // Lock: a consuming listener replaces whatever handler the frame had, including an
                // installed MultiTouchListener. The early return leaves onClick, with the same
                // effect as break here.
                if (this.isframelockunlock == 0) {
                    this.isframelockunlock = 1;
                    this.imgframelockunlock.setImageDrawable(getResources().getDrawable(R.drawable.frame_lock));
                    // Locked: swallow all touches so the frame can't be moved
                    this.imgFrame.setOnTouchListener(new View.OnTouchListener() {
                        public boolean onTouch(View view, MotionEvent motionEvent) {
                            return true;
                        }
                    });
                    return;
                }
                // Unlock: touchframe puts the lazy installer back, so the next touch creates a new
                // MultiTouchListener.
                isframelockunlock = 0;
                imgframelockunlock.setImageDrawable(getResources().getDrawable(R.drawable.frame_lock_unlock));
                touchframe();
                break;

            case R.id.imgphotolockunlock:
                // Same lock and unlock scheme as the frame, applied to the base photo.
                if (isphotolockunlock == 0) {
                    isphotolockunlock = 1;
                    imgphotolockunlock.setImageDrawable(getResources().getDrawable(R.drawable.photo_lock));
                    imgImage.setOnTouchListener(new View.OnTouchListener() {
                        public boolean onTouch(View view, MotionEvent motionEvent) {
                            return true;
                        }
                    });
                    return;
                }
                isphotolockunlock = 0;
                imgphotolockunlock.setImageDrawable(getResources().getDrawable(R.drawable.photo_unlock));
                touchimage();

                break;
        }
    }

    /**
     * Installs a one-shot listener that, on the first touch, replaces itself with
     * MultiTouchListener(false, true, true). It returns false, so it does not consume that first
     * event; only events delivered after the swap reach MultiTouchListener.
     */
    private void touchframe() {
        imgFrame.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent motionEvent) {
                imgFrame.setOnTouchListener(new MultiTouchListener(false, true, true));
                return false;
            }
        });
    }

    /**
     * Same lazy installation as touchframe, for the base photo.
     */
    private void touchimage() {
        imgImage.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent motionEvent) {
                imgImage.setOnTouchListener(new MultiTouchListener(false, true, true));
                return false;
            }
        });
    }

    /**
     * Each of the four show*Tab methods sets one bottom icon to its selected drawable and the
     * other three to normal, then makes exactly one of the four panels visible.
     */
    private void showFrameTab() {
        btnFrame.setImageDrawable(getResources().getDrawable(R.drawable.frame_ic_selected));
        btnSticker.setImageDrawable(getResources().getDrawable(R.drawable.stricker_ic_normal));
        btnText.setImageDrawable(getResources().getDrawable(R.drawable.text_ic_normal));
        btnFilter.setImageDrawable(getResources().getDrawable(R.drawable.filter_ic_normal));

        layoutSticker.setVisibility(View.GONE);
        layoutText.setVisibility(View.GONE);
        layoutFilter.setVisibility(View.GONE);
        layoutFrame.setVisibility(View.VISIBLE);
    }

    private void showStickerTab() {
        btnFrame.setImageDrawable(getResources().getDrawable(R.drawable.ic_frame_normal));
        btnSticker.setImageDrawable(getResources().getDrawable(R.drawable.stricker_ic_selected));
        btnText.setImageDrawable(getResources().getDrawable(R.drawable.text_ic_normal));
        btnFilter.setImageDrawable(getResources().getDrawable(R.drawable.filter_ic_normal));

        layoutFrame.setVisibility(View.GONE);
        layoutText.setVisibility(View.GONE);
        layoutFilter.setVisibility(View.GONE);
        layoutSticker.setVisibility(View.VISIBLE);
    }

    private void showTextTab() {
        btnFrame.setImageDrawable(getResources().getDrawable(R.drawable.ic_frame_normal));
        btnSticker.setImageDrawable(getResources().getDrawable(R.drawable.stricker_ic_normal));
        btnText.setImageDrawable(getResources().getDrawable(R.drawable.text_ic_selected));
        btnFilter.setImageDrawable(getResources().getDrawable(R.drawable.filter_ic_normal));

        layoutFrame.setVisibility(View.GONE);
        layoutSticker.setVisibility(View.GONE);
        layoutFilter.setVisibility(View.GONE);
        layoutText.setVisibility(View.VISIBLE);

        // Each visit to the text tab adds a new text sticker built from the current defaults, so
        // opening the tab twice adds two stickers.
        addTextSticker(this, stickerView);
    }

    private void showFilterTab() {
        btnFrame.setImageDrawable(getResources().getDrawable(R.drawable.ic_frame_normal));
        btnSticker.setImageDrawable(getResources().getDrawable(R.drawable.stricker_ic_normal));
        btnText.setImageDrawable(getResources().getDrawable(R.drawable.text_ic_normal));
        btnFilter.setImageDrawable(getResources().getDrawable(R.drawable.filter_ic_selected));

        layoutFrame.setVisibility(View.GONE);
        layoutSticker.setVisibility(View.GONE);
        layoutText.setVisibility(View.GONE);
        layoutFilter.setVisibility(View.VISIBLE);
    }

    /**
     * showFontTab, showColorTab and showTextEditTab do the same for the three sub-panels inside
     * the text panel.
     */
    private void showFontTab() {
        btnFontTab.setImageDrawable(getResources().getDrawable(R.drawable.ic_text_selected));
        btnColorTab.setImageDrawable(getResources().getDrawable(R.drawable.ic_color_normal));
        btnTextEditTab.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_normal));

        layoutTextColor.setVisibility(View.GONE);
        layoutTextEdit.setVisibility(View.GONE);
        layoutTextFont.setVisibility(View.VISIBLE);
    }

    private void showColorTab() {
        btnFontTab.setImageDrawable(getResources().getDrawable(R.drawable.ic_text_normal));
        btnColorTab.setImageDrawable(getResources().getDrawable(R.drawable.ic_color_selected));
        btnTextEditTab.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_normal));

        layoutTextEdit.setVisibility(View.GONE);
        layoutTextFont.setVisibility(View.GONE);
        layoutTextColor.setVisibility(View.VISIBLE);
    }

    private void showTextEditTab() {
        btnFontTab.setImageDrawable(getResources().getDrawable(R.drawable.ic_text_normal));
        btnColorTab.setImageDrawable(getResources().getDrawable(R.drawable.ic_color_normal));
        btnTextEditTab.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_selected));

        layoutTextEdit.setVisibility(View.VISIBLE);
        layoutTextColor.setVisibility(View.GONE);
        layoutTextFont.setVisibility(View.GONE);
    }

    /**
     * The adapter receives Constants.fontName and stickerView. Fixed size lets the RecyclerView
     * skip re-measuring itself when the adapter's items change.
     */
    public void setupFontList() {
        fontRecyclerview.setHasFixedSize(true);
        fontAdapter = new FontAdapter(this, Constants.fontName,stickerView);
        fontRecyclerview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        fontRecyclerview.setAdapter(fontAdapter);
    }

    /**
     * Same pattern as setupFontList, built over Constants.colorList.
     */
    public void setupColorList() {
        colorRecyclerview.setHasFixedSize(true);
        colorAdapter = new ColorAdapter(this, Constants.colorList, stickerView);
        colorRecyclerview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        colorRecyclerview.setAdapter(colorAdapter);
    }

    /**
     * Builds a new TextSticker from the four shared defaults and adds it as an extra sticker. Any
     * exception is logged, and in that case no sticker is added.
     */
    public void addTextSticker(Activity context, StickerView stickerView) {
        try {
            this.sticker = new TextSticker(context);
            // As in changeTextSticker, Html.fromHtml turns <u> tags in defaultText into underline.
            this.sticker.setText(Html.fromHtml(Constants.defaultText));
            this.sticker.setTextColor(Constants.defaultColor);
            this.sticker.setTextAlign(Constants.defaultAlignment);
            this.sticker.resizeText();
            this.sticker.setTypeface(Constants.defaultFont);
            stickerView.addSticker(this.sticker);
        } catch (Exception e) {
            Log.e(TAG, "addTextSticker: " + e);
            e.printStackTrace();
        }
    }

    /**
     * Same construction as addTextSticker, but StickerView.replace swaps the new sticker in for
     * the one the view currently handles instead of adding another. That is why the style buttons
     * restyle the selected text rather than stacking copies. Failures are logged under the
     * addTextSticker tag.
     */
    public void changeTextSticker(Activity context, StickerView stickerView) {
        try {
            this.sticker = new TextSticker(context);
            // Html.fromHtml turns the markup into a Spanned, so "<u>Hi</u>" shows "Hi" underlined.
            this.sticker.setText(Html.fromHtml(Constants.defaultText));
            this.sticker.setTextColor(Constants.defaultColor);
            this.sticker.setTextAlign(Constants.defaultAlignment);
            this.sticker.resizeText();
            this.sticker.setTypeface(Constants.defaultFont);
            stickerView.replace(this.sticker);
        } catch (Exception e) {
            Log.e(TAG, "addTextSticker: " + e);
            e.printStackTrace();
        }
    }

    /**
     * Opened by a double tap on a text sticker. The dialog is not cancelable, so only its two
     * buttons close it.
     */
    public void addTextDialog() {
        final Dialog dialog = new Dialog(this, R.style.ThemeWithCorners);
        dialog.setContentView(R.layout.add_text_dialog);
        dialog.setCancelable(false);
        TextView txtTitle = dialog.findViewById(R.id.txtTitle);
        final EditText editText = dialog.findViewById(R.id.etAddText);
        // Pre-fills defaultText exactly as stored, so underline markup shows as literal <u> tags.
        // The cursor is then placed after the last character.
        editText.setText(Constants.defaultText);
        editText.setTextColor(Constants.defaultColor);
        editText.setSelection(editText.getText().length());
        Button cancel = dialog.findViewById(R.id.btnCancel);
        Button done = dialog.findViewById(R.id.btnAdd);

        setMyFontNormal(dialog.findViewById(R.id.main));
        txtTitle.setTypeface(setBoldFont());
        editText.setTypeface(setBoldFont());


        // Overrides the bold font set just above, so the field shows defaultFont.
        editText.setTypeface(Constants.defaultFont);
        done.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Empty input keeps the dialog open and shows a toast. Any non-empty text replaces
                // defaultText and rebuilds the sticker, keeping the current colour, alignment and
                // font.
                if (editText.getText().toString().length() > 0) {
                    Constants.defaultText = editText.getText().toString();
                    changeTextSticker(ImageEditor.this, stickerView);
                    dialog.dismiss();
                    return;
                }
                Toast.makeText(ImageEditor.this, "Enter Text Here..", Toast.LENGTH_SHORT).show();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Shows a non-cancelable spinner, whitens the capture container, then hands off to saveImage,
     * whose onPostExecute dismisses the spinner.
     */
    private void saveFile(View view) {
        this.mProgressDialog = new ProgressDialog(this);
        this.mProgressDialog.setMessage("Please wait...");
        this.mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        this.mProgressDialog.setCancelable(false);
        // mutate gives this drawable its own state, so the accent tint does not spread to other
        // ProgressBars sharing the same drawable.
        Drawable progress = new ProgressBar(this).getIndeterminateDrawable().mutate();
        progress.setColorFilter(ContextCompat.getColor(this, R.color.colorAccent), PorterDuff.Mode.SRC_IN);
        this.mProgressDialog.setIndeterminateDrawable(progress);
        this.mProgressDialog.show();
        // Transparent areas come out white in the captured bitmap. onResume sets the background
        // back to transparent when the user returns.
        this.main_view.setBackgroundColor(Color.WHITE);
        new saveImage(view).execute("");
    }

    /**
     * Rebuilds the frame picker and shows Constants.imgFrame[runningPosition] on the overlay.
     * Orientation 1 creates a fresh adapter over the demo thumbnails in a horizontal strip.
     * Orientation 2 reuses the existing frameAdapter in a two-column grid, so frameAdapter must
     * already exist from an earlier orientation-1 call.
     */
    public void setFrame() {
        if (orientation == 1) {
            frameRecyclerview.setHasFixedSize(true);
            frameAdapter = new FrameAdapter(this, Constants.imgFrameDemo);
            frameRecyclerview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            frameRecyclerview.setAdapter(frameAdapter);
            frameAdapter.smallView(true);
        } else {
            // orientationBasedUI already sets a grid layout manager; the next line sets another
            // one.
            orientationBasedUI(getResources().getConfiguration().orientation);
            frameRecyclerview.setLayoutManager(new GridLayoutManager(this, 2));
            frameRecyclerview.setHasFixedSize(true);
            frameRecyclerview.setAdapter(frameAdapter);
            frameAdapter.smallView(false);
        }
        // A thumbnail position indexes Constants.imgFrame directly, so imgFrameDemo and imgFrame
        // must list frames in the same order: tapping thumbnail 3 shows imgFrame[3].
        imgFrame.setImageResource(Constants.imgFrame[runningPosition]);
        // In grid mode a pick switches back to the strip: orientation becomes 1, runningPosition
        // keeps the pick, the done button is shown and setFrame recurses once, registering this
        // callback again on the new adapter. In strip mode a pick only changes the overlay image,
        // and runningPosition stays as it was.
        frameAdapter.setItemClickCallback(new OnClickCallback<ArrayList<String>,
                Integer, String, Activity>() {
            @Override
            public void onClickCallBack(ArrayList<String> data, Integer position, String
                    type, Activity o) {
                imgFrame.setImageResource(Constants.imgFrame[position]);
                if (orientation == 2) {
                    orientation = 1;
                    runningPosition = position;
                    btn_done.setVisibility(View.VISIBLE);
                    setFrame();
                }
            }
        });
    }

    /**
     * The argument is not read. Half the current display width goes to the adapter as the cell
     * width, so a 1080-pixel-wide display gives 540, and the list becomes a two-column grid.
     */
    public void orientationBasedUI(int orientation) {
        WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        final DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        if (frameAdapter != null) {
            frameAdapter.setLayoutParams(metrics.widthPixels / 2);
        }
        frameRecyclerview.setLayoutManager(new GridLayoutManager(this, 2));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        orientationBasedUI(newConfig.orientation);
    }

    /**
     * Each tap on a sticker thumbnail decodes that resource to a new bitmap and adds it as a
     * separate DrawableSticker, so repeated taps add duplicates.
     */
    public void setupSticker() {
        stickerRecyclerview.setHasFixedSize(true);
        this.stickerAdapter = new StickerAdapter(this, Constants.imgSticker);
        stickerRecyclerview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        stickerRecyclerview.setAdapter(this.stickerAdapter);
        this.stickerAdapter.setItemClickCallback(new OnClickCallback<ArrayList<String>,
                Integer, String, Activity>() {
            @Override
            public void onClickCallBack(ArrayList<String> data, Integer position, String
                    type, Activity o) {
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), Constants.imgSticker[position]);
                stickerView.addSticker(new DrawableSticker(new BitmapDrawable(getResources(), bitmap)));
            }
        });
    }

    public void setupFilterList() {
        this.filterRecyclerview.setHasFixedSize(true);
        this.filterAdapter = new FilterAdapter(this, Constants.filterList);
        this.filterRecyclerview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        this.filterRecyclerview.setAdapter(this.filterAdapter);
        this.filterAdapter.setItemClickCallback(new OnClickCallback<ArrayList<String>,
                Integer, String, Activity>() {
            @Override
            public void onClickCallBack(ArrayList<String> data, Integer position, String
                    type, Activity o) {
                // setColorFilter replaces the previous filter, so filters do not stack. Only the
                // base photo is tinted, not the frame or the stickers.
                imgImage.setColorFilter(Constants.filterList[position]);
            }
        });
    }

    /**
     * Sets up the sticker layer: a delete icon at top-left, a scale icon at bottom-right and a
     * horizontal flip icon at top-right, plus a transparent background and unlocked, constrained
     * stickers. It then registers the operation listener.
     */
    private void setupStickerView() {
        BitmapStickerIcon deleteIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this,
                R.drawable.sticker_ic_close_white_18dp), BitmapStickerIcon.LEFT_TOP);
        deleteIcon.setIconEvent(new DeleteIconEvent());
        BitmapStickerIcon zoomIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this,
                R.drawable.sticker_ic_scale_white_18dp), BitmapStickerIcon.RIGHT_BOTOM);
        zoomIcon.setIconEvent(new ZoomIconEvent());

        BitmapStickerIcon flipIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this,
                R.drawable.sticker_ic_flip_white_18dp), BitmapStickerIcon.RIGHT_TOP);
        flipIcon.setIconEvent(new FlipHorizontallyEvent());

        stickerView.setIcons(Arrays.asList(deleteIcon, zoomIcon, flipIcon));
        stickerView.setBackgroundColor(Color.TRANSPARENT);
        stickerView.setLocked(false);
        stickerView.setConstrained(true);

        // This text sticker is kept only in the field and is not added to stickerView. It uses
        // white, centred text rather than the shared colour and alignment.
        this.sticker = new TextSticker(this);
        this.sticker.setText(Constants.defaultText);
        this.sticker.setTextColor(Color.WHITE);
        this.sticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
        this.sticker.resizeText();
        stickerView.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {
            public void onStickerAdded(@NonNull Sticker sticker) {
                Log.d(TAG, "onStickerAdded");
            }

            @Override
            public void onStickerClicked(@NonNull Sticker sticker) {
                // Tapping a text sticker recolours it with Constants.defaultColor and redraws the
                // view.
                if (sticker instanceof TextSticker) {
                    ((TextSticker) sticker).setTextColor(Constants.defaultColor);
                    stickerView.replace(sticker);
                    stickerView.invalidate();
                }
                Log.d(TAG, "onStickerClicked");
            }

            @Override
            public void onStickerDeleted(@NonNull Sticker sticker) {
                Log.d(TAG, "onStickerDeleted");
            }

            @Override
            public void onStickerDragFinished(@NonNull Sticker sticker) {
                Log.d(TAG, "onStickerDragFinished");
            }

            public void onStickerTouchedDown(@NonNull Sticker sticker) {
                Log.d(TAG, "onStickerTouchedDown");
            }

            @Override
            public void onStickerZoomFinished(@NonNull Sticker sticker) {
                Log.d(TAG, "onStickerZoomFinished");
            }

            @Override
            public void onStickerFlipped(@NonNull Sticker sticker) {
                Log.d(TAG, "onStickerFlipped");
            }

            @Override
            public void onStickerDoubleTapped(@NonNull Sticker sticker) {
                Log.d(TAG, "onDoubleTapped: double tap will be with two click");
                // A double tap opens the text dialog only for text stickers; image stickers are
                // ignored.
                if(sticker instanceof TextSticker){
                    addTextDialog();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.main_view != null) {
            this.main_view.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * Runs the capture and file write off the UI thread and reports success as a Boolean to
     * onPostExecute. It holds the view that started the save.
     */
    private class saveImage extends AsyncTask<String, Void, Boolean> {
        View view;

        public saveImage(View view) {
            this.view = view;
        }


        public Boolean doInBackground(String... params) {
            try {
                // stickerView.createBitmap runs before the container capture. The trimmed capture
                // of main_view becomes Constants.savebitmap, which stays set even if the write
                // below fails.
                ImageEditor.this.stickerView.createBitmap();
                Constants.savebitmap = ImageUtils.trimBitmap(ImageUtils.viewToBitmap(ImageEditor.this.main_view));
                try {
                    FileOutputStream fos;
                    final String path = Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_DCIM).getAbsolutePath();
                    // Every save writes to the same DCIM/temp1.jpg and deletes the previous file
                    // first, so only the latest edit is kept there.
                    ImageEditor.this.file = new File(path + "/temp1.jpg");
                    ImageEditor.this.file.delete();
                    fos = new FileOutputStream(ImageEditor.this.file.getPath());
                    // Written as PNG, which ignores the quality value. Any stream failure returns
                    // false.
                    Constants.savebitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            } catch (Exception e) {
                Log.e(TAG, "doInBackground: " + e);
                return false;
            }
            // True only when the capture was written, so onPostExecute opens ShareActivity with
            // a saved file.
            return true;
        }

        public void onPostExecute(Boolean b) {
            super.onPostExecute(b);
            // The spinner is dismissed before the result is checked, so it also closes when the
            // save fails.
            ImageEditor.this.mProgressDialog.dismiss();
            if (!b) {
                Toast.makeText(ImageEditor.this, "Could not save the photo", Toast.LENGTH_SHORT).show();
                return;
            }
            Intent intent = new Intent(ImageEditor.this, ShareActivity.class);
            // ShareActivity receives the absolute file path under the inputUrl key.
            intent.putExtra("inputUrl", ImageEditor.this.file.getPath());
            startActivity(intent);
            // The ad is requested only after ShareActivity has been started.
            ImageEditor.this.showAdmobInterstitial();
        }
    }

    /**
     * Builds the interstitial with the ad unit id from resources. onAdClosed reloads so a later
     * save can show a fresh ad, while a load failure is only logged with its error code and not
     * retried.
     */
    private InterstitialAd createAdmobFullAd() {
        InterstitialAd mInterstitial = new InterstitialAd(this);
        mInterstitial.setAdUnitId(getString(R.string.interstitial_full_screen));
        mInterstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {
                ImageEditor.this.loadAdmobAd();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                Log.e("===", "onAdFailedToLoad: " + i);
            }

            @Override
            public void onAdOpened() {
            }
        });
        return mInterstitial;
    }
    /**
     * Requires mInterstitialAdMob to be assigned; onCreate assigns it just before the first call.
     */
    private void loadAdmobAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAdMob.loadAd(adRequest);
    }

    public void showAdmobInterstitial() {
        // Does nothing when no ad has finished loading, so a save never waits on ads.
        if (mInterstitialAdMob != null && mInterstitialAdMob.isLoaded()) {
            mInterstitialAdMob.show();
        }
    }
}

/*
 * Runs the cake-photo editor screen: a chosen photo in galleryImage, a cake picture in cakeImage,
 * two fixed text views, drag-text layers and stickers are composed inside stickerFrame, and that
 * frame is later saved as a JPEG. Static flags in AppState carry most shared state:
 * editPrimaryText, editSecondaryText and editDragText pick which text the popup text dialog edits,
 * and fontSelected chooses between selectedTypeface and the asset at fontInfo.fontPath. Picker
 * activities report back through onActivityResult, mostly by leaving asset file names in AppState.
 * Saving runs from the confirm dialog in onSaveClick into SaveImageTask, which captures the frame,
 * writes it, then opens the share screen and may show an ad. A native ad fills adContainer and is
 * reused inside the save dialog, while an interstitial reloads after each close.
 */
package ltos.name.photo.on.birthdaycake;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import app.photo.cake.editor.common.AppState;
import app.photo.cake.editor.common.EditorGestureListener;
import app.photo.cake.editor.common.FontInfo;
import app.photo.cake.editor.common.MultiTouchListener;
import app.photo.cake.editor.common.ToastUtil;
import app.photo.cake.editor.common.ads.AdHelper;
import app.photo.cake.editor.common.dragtext.listener.DragTextListener;
import app.photo.cake.editor.common.emoji.EmojiPopup;
import app.photo.cake.editor.common.emoji.PopupViews;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Random;

import ltos.name.photo.on.birthdaycake.activity.Saveshare_ImageActivity;
import ltos.name.photo.on.birthdaycake.dragtext.view.DragTextView;
import ltos.name.photo.on.birthdaycake.other.EmojiconEditText;
import ltos.name.photo.on.birthdaycake.sticker.view.StickerView;

/**
 * Implements DragTextListener so each DragTextView reports selection, editing, deletion and the
 * active view back here; the onClick and onTouch overrides are empty because every listener is a
 * lambda wired in setupListeners.
 */
@SuppressLint({"NewApi", "ClickableViewAccessibility"})
public class MainBirthdaycakeEditor extends Activity implements View.OnClickListener, View.OnTouchListener,
        DragTextListener {
    // Constants
    private static final int REQUEST_CODE_BACKGROUND = 233;
    // Request code used by the branch in onActivityResult that loads AppState.cakeImageSource into
    // cakeImage with Glide; REQUEST_CODE_BACKGROUND results instead read a "SELECTED_PHOTOS" path
    // into galleryImage.
    private static final int REQUEST_CODE_COMPOSITE = 7;
    // Passed when FreeCakeListActivity starts; on RESULT_OK the cake picture becomes the asset
    // "cake/" plus AppState.cakeFileName.
    private static final int REQUEST_CODE_OVERLAY = 8;
    // Passed when BirthdayStickerActivity starts; on RESULT_OK the asset "sticker/" plus
    // AppState.stickerFileName becomes a new sticker.
    private static final int REQUEST_CODE_STICKER = 5656;

    // State variables
    public float touchOffsetX, touchOffsetY;
    // Passed, height first, to createTextLayer when a new drag text is submitted.
    public int layerWidth, layerHeight;
    // Channels of the colour last sampled from colorMap in onColorPickerTouch; addDragText builds
    // its start colour from them, so they read 0,0,0 (black) until a first pick.
    public int red, green, blue;

    // Views
    public ImageView backButton, galleryImage, cakeImage, fontButton, stickerButton, saveButton, freeCakeButton;
    // The two fixed texts; a tap opens the text dialog for that text and a drag moves it.
    public TextView primaryText, secondaryText;
    public LinearLayout rootLayout, containerLayout;
    // stickerFrame is sized to the cake drawable in initScreen and holds stickers and text layers,
    // and its drawing cache is what gets saved; textLayer stays null until createTextLayer runs;
    // adContainer holds the small native ad.
    public FrameLayout stickerFrame, textLayer, adContainer;
    // The DragTextView addDragText made most recently; the dialog's live edits, colours and fonts
    // for drag text go to this view.
    public DragTextView dragText;
    // Sticker currently in edit mode; setActiveSticker turns edit mode off on the previous one
    // before switching, so only one is in edit mode at a time.
    public StickerView currentSticker;
    // Set only through the onActiveTextChanged callback and cleared in onTextDelete; onSubmitText
    // creates a new drag text only while it is null.
    public DragTextView activeText = null;

    // Ads
    public UnifiedNativeAd nativeAd;
    // Shown after the free-cake list opens and after a save, then reloaded by its onAdClosed
    // listener.
    public InterstitialAd interstitialAd;

    // Data
    public ArrayList<View> stickerViews;
    // stickerBitmap is the last sticker asset loaded; photoBitmap is decoded from imagePath;
    // colorMap is the nko_colormap resource whose pixels serve as the colour palette.
    public Bitmap stickerBitmap, photoBitmap, colorMap;
    public String imagePath;
    // fontInfo.fontPath is the asset path used for text whenever no font has been picked yet.
    public FontInfo fontInfo = new FontInfo();
    // Set by applyFont; it is used only while AppState.fontSelected is true.
    public Typeface selectedTypeface;
    // Font file names without the ".ttf" part, filled by loadFontNames.
    public ArrayList<String> fontNames = new ArrayList<>();

    // UI Components
    public LayoutInflater layoutInflater;
    // Inflated save-confirmation layout, replaced on each press of the save button.
    public View dialogView;
    public Display display;
    // Static, so it holds the popup of the most recent showTextDialog call; onSubmitText dismisses
    // whichever one it holds.
    public static PopupWindow popupWindow;

    // ---------- ACTIVITY LIFECYCLE ----------

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Setup order matters: views are looked up only after setContentView, and initViews runs
        // before setupListeners and initScreen, which both use those fields.
        super.onCreate(savedInstanceState);

        // Status bar color
        if (Build.VERSION.SDK_INT >= 21) {
            // Status-bar colour is only available from API 21.
            Window window = getWindow();
            // setStatusBarColor takes effect only when the window draws the system bar backgrounds
            // and the translucent-status flag is off, hence this pair of flag changes.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor(MainBirthdaycakeEditor.this, R.color.colorAccent));
        }

        setContentView(R.layout.activity_main_birthdayeditor_edit);

        // Ad loading starts here; onNativeAdLoaded needs adContainer, which initViews sets a few
        // lines later, before the ad callback arrives.
        initNativeAd();
        initInterstitialAd();
        initViews();
        setupListeners();
        // initScreen also registers this activity in AppState.editorActivity, which onDestroy
        // undoes.
        initScreen();
        loadFontNames();
    }

    @Override
    public void onBackPressed() {
        // Leaves at once with no prompt, so unsaved edits are dropped.
        finish();
    }

    @Override
    public void onDestroy() {
        // AppState keeps no destroyed editor.
        if (AppState.editorActivity == this) {
            // Cleared only when the field still points at this instance, so an editor that
            // registered later is left in place.
            AppState.editorActivity = null;
        }
        super.onDestroy();
    }

    /**
     * Initialize native ad
     */
    public final void initNativeAd() {
        // The ad unit ID comes from the string resource small_native_ad.
        AdLoader.Builder nativeAdLoaderBuilder = new AdLoader.Builder(this,
                getResources().getString(R.string.small_native_ad));
        nativeAdLoaderBuilder.forUnifiedNativeAd(this::onNativeAdLoaded);
        nativeAdLoaderBuilder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError errorCode) {
                // A failed load only reaches the superclass, so adContainer keeps whatever it
                // showed before.
                super.onAdFailedToLoad(errorCode);
            }
        });
        AdLoader nativeAdLoader = nativeAdLoaderBuilder.build();
        nativeAdLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Handle native ad load
     */
    private void onNativeAdLoaded(UnifiedNativeAd na) {
        // Only the newest native ad is kept in nativeAd; an older one goes through destroy() before
        // it is replaced.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        nativeAd = na;

        // Inflated without a parent; adContainer supplies the layout when the view is added.
        UnifiedNativeAdView unv = (UnifiedNativeAdView) getLayoutInflater().
                inflate(R.layout.small_native, null);
        populateNativeAd(na, unv);
        // Emptied first so a newly loaded ad replaces the old view and does not stack under it.
        adContainer.removeAllViews();
        adContainer.addView(unv);
    }

    /**
     * Initialize interstitial ad
     */
    public void initInterstitialAd() {
        // The ad unit ID must be set before loadAd is called.
        interstitialAd = new InterstitialAd(this);
        // set the ad unit ID
        interstitialAd.setAdUnitId(getResources().getString(R.string.interestial_add));
        // load Ad
        interstitialAd.loadAd(new AdRequest.Builder().build());
        // The listener is attached after the first load request; only onAdClosed does anything.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Load the next interstitial.
                interstitialAd.loadAd(new AdRequest.Builder().build());
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {

            }
        });
    }

    // Opens a bottom text-entry popup for whichever target the AppState flags select, pre-filling
    // it from that target and mirroring every keystroke into it; the emoji, colour and submit
    // buttons are wired at the end. Callers set the flags first: onPrimaryTextClick,
    // onSecondaryTextClick, onAddTextClick and onTextEdit.
    public void showTextDialog() {
        layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.namephoto_addtext, null);
        final EmojiconEditText editText = (EmojiconEditText) view.findViewById(R.id.emojicon_edit_text);
        final View rootView = findViewById(R.id.root_view);
        final ImageView emojiButton = (ImageView) view.findViewById(R.id.emoji_btn);
        final ImageView submitButton = (ImageView) view.findViewById(R.id.submit_btn);
        final ImageView colorButton = (ImageView) view.findViewById(R.id.color_btn);

        // Width matches the parent and height is 125 pixels; focusable true lets the field inside
        // take keyboard input.
        popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, 125, true);
        // ADJUST_RESIZE lets the soft keyboard push the popup up instead of covering it.
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // Pre-fill checks run in order and a later match would overwrite an earlier one; callers
        // set only one flag, so only one applies. Drag text is read from dragText, the view
        // addDragText last created.
        if (AppState.editDragText && activeText != null) {
            editText.setText(dragText.getTextString());
        }

        if (AppState.editPrimaryText) {
            editText.setText(primaryText.getText().toString());
        }

        if (AppState.editSecondaryText) {
            editText.setText(secondaryText.getText().toString());
        }


        // An empty BitmapDrawable background is what lets a PopupWindow close on outside touches
        // on older platforms.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setContentView(view);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);

        // The emoji popup is anchored to root_view so it can measure the keyboard against the
        // whole screen.
        final EmojiPopup popup = new EmojiPopup(rootView, this);
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // addDragText reads this static copy of the text when it builds a new drag text.
                AppState.enteredText = editText.getText().toString();
                if (AppState.editPrimaryText) {
                    primaryText.setText(editText.getText().toString());
                    primaryText.setTextColor(editText.getCurrentTextColor());
                    // With no picked font, the typeface is rebuilt from the fontInfo.fontPath
                    // asset on every keystroke.
                    if (!AppState.fontSelected) {
                        Typeface tf = Typeface.createFromAsset(getAssets(), fontInfo.fontPath);
                        primaryText.setTypeface(tf);
                    } else {
                        primaryText.setTypeface(selectedTypeface);
                    }
                } else if (AppState.editSecondaryText) {
                    secondaryText.setText(editText.getText().toString());
                    secondaryText.setTextColor(editText.getCurrentTextColor());
                    if (!AppState.fontSelected) {
                        Typeface tf = Typeface.createFromAsset(getAssets(), fontInfo.fontPath);
                        secondaryText.setTypeface(tf);
                    } else {
                        secondaryText.setTypeface(selectedTypeface);
                    }
                } else if (AppState.editDragText && activeText != null) {

                    // Same two-argument call addDragText uses; the second argument is the fixed
                    // "Add Text" string.
                    dragText.setTextWithSize(editText.getText().toString(), "Add Text");
                    if (AppState.fontSelected) {
                        dragText.setTypeface(selectedTypeface);
                    } else {
                        Typeface tf = Typeface.createFromAsset(getAssets(), fontInfo.fontPath);
                        dragText.setTypeface(tf);
                    }
                    dragText.setTextColor(editText.getCurrentTextColor());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Gaining focus forces the soft keyboard open, and losing it hides the keyboard.
        editText.setOnFocusChangeListener((v, hasFocus) -> toggleKeyboard(v, hasFocus));
        popup.setSizeForSoftKeyboard();
        // PopupViews.colorPicker is static, so each dialog replaces its touch listener to point at
        // its own field.
        PopupViews.colorPicker.setOnTouchListener((v, event) -> onColorPickerTouch(editText, v, event));
        // Once the emoji popup closes, the emoji button shows the font icon again.
        popup.setOnDismissListener(() -> resetKeyboardIcon(emojiButton));
        popup.setOnSoftKeyboardOpenCloseListener(new EmojiPopup.OnSoftKeyboardOpenCloseListener() {
            @Override
            public void onKeyboardClose() {
                // Closing the keyboard also closes the emoji popup, since the popup sits in the
                // keyboard's space.
                if (popup.isShowing()) popup.dismiss();
            }

            @Override
            public void onKeyboardOpen(int height) {
            }
        });

        popup.setOnEmojiconClickedListener(emoji -> {
            if (editText == null || emoji == null) {
                return;
            }

            // A start below 0 means no cursor, so the emoji is appended; otherwise the selection
            // is replaced, and min/max handle a backwards selection, for example start 5 and end 2
            // replaces characters 2 to 5.
            int start = editText.getSelectionStart();
            int end = editText.getSelectionEnd();
            if (start < 0) {
                editText.append(emoji.getEmoji());
            } else {
                editText.getText().replace(Math.min(start, end),
                        Math.max(start, end), emoji.getEmoji(), 0, emoji.getEmoji().length());
            }
        });

        popup.setOnFontClickedListener(fontName -> applyFont(editText, fontName));

        // The popup's action button only shows a short toast.
        popup.setOnActionClickListener(this::showHiiToast);

        // This is a synthetic KEYCODE_DEL key-down event, so the field deletes as it would for a
        // real backspace press.
        popup.setOnBackspaceClickedListener(v -> editText.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0,
                KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE)));

        // The three buttons share the popup, the emoji button and the field, so their icon and
        // focus changes stay in step.
        emojiButton.setOnClickListener(v -> onEmojiButtonClick(popup, emojiButton, editText, v));

        colorButton.setOnClickListener(v -> onColorButtonClick(popup, emojiButton, editText, v));

        submitButton.setOnClickListener(v -> onSubmitText(popup, editText, v));

    }

    // If the emoji popup is closed, it opens at once when the keyboard is up; otherwise the field
    // takes focus, the popup is queued with showAtBottomPending and the keyboard is requested, so
    // the popup appears once the keyboard opens. If the popup is already open, a tap closes it and
    // the dismiss listener restores the font icon.
    private void onEmojiButtonClick(EmojiPopup popup, ImageView emojiButton, EmojiconEditText editText, View v) {
        PopupViews.emojiGrid.setVisibility(View.VISIBLE);
        if (!popup.isShowing()) {
            if (popup.isKeyboardOpen()) {
                popup.showAtBottom();
            } else {
                editText.setFocusableInTouchMode(true);
                editText.requestFocus();
                popup.showAtBottomPending();
                InputMethodManager imm = (InputMethodManager)
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
            }
            setButtonImage(emojiButton, R.drawable.keyboard);
        } else {
            popup.dismiss();
        }
    }

    // Hides the emoji grid; the colour picker is made visible only on the path where the keyboard
    // is closed. Unlike the emoji button, a second tap does not close the popup.
    private void onColorButtonClick(EmojiPopup popup, ImageView emojiButton, EmojiconEditText editText, View v) {
        PopupViews.emojiGrid.setVisibility(View.GONE);
        if (popup.isKeyboardOpen()) {
            popup.showAtBottom();
        } else {
            PopupViews.colorPicker.setVisibility(View.VISIBLE);
            editText.setFocusableInTouchMode(true);
            editText.requestFocus();
            popup.showAtBottomPending();
            InputMethodManager imm = (InputMethodManager)
                    getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
        setButtonImage(emojiButton, R.drawable.keyboard);
    }

    // Closes both popups and writes the final text, colour and font to a fixed target. An existing
    // drag text already got these through the text watcher, so for drag text this only builds a
    // new text layer and view when none is active.
    private void onSubmitText(EmojiPopup popup, EmojiconEditText editText, View v) {

        popupWindow.dismiss();
        popup.dismiss();
        if (AppState.editPrimaryText) {
            primaryText.setText(editText.getText().toString());
            primaryText.setTextColor(editText.getCurrentTextColor());
            if (AppState.fontSelected) {
                primaryText.setTypeface(selectedTypeface);
            } else {
                Typeface tf = Typeface.createFromAsset(getAssets(), fontInfo.fontPath);
                primaryText.setTypeface(tf);
            }

        }
        if (AppState.editSecondaryText) {
            secondaryText.setText(editText.getText().toString());
            secondaryText.setTextColor(editText.getCurrentTextColor());
            if (AppState.fontSelected) {
                secondaryText.setTypeface(selectedTypeface);
            } else {
                Typeface tf = Typeface.createFromAsset(getAssets(), fontInfo.fontPath);
                secondaryText.setTypeface(tf);
            }
        }

        if (AppState.editDragText) {
            if (activeText == null) {
                // Each new drag text gets its own new FrameLayout layer in stickerFrame, and
                // textLayer then points at that newest layer.
                createTextLayer(layerHeight, layerWidth);
                addDragText();
            }
        }
    }

    private void toggleKeyboard(View v, boolean hasFocus) {
        if (hasFocus) {
            InputMethodManager imm = (InputMethodManager)
                    getSystemService(Context.INPUT_METHOD_SERVICE);
            // SHOW_FORCED keeps the keyboard up even where an implicit request would be ignored.
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            imm.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
        } else {
            InputMethodManager imm = (InputMethodManager) getSystemService
                    (Context.INPUT_METHOD_SERVICE);
            // HIDE_IMPLICIT_ONLY only affects a keyboard opened implicitly;
            // hideSoftInputFromWindow then closes it for this view's window.
            imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    // Only ACTION_MOVE picks a colour. Touch coordinates are truncated and used directly as
    // colorMap pixel coordinates with no scaling, so a move at (10.7, 3.2) reads pixel (10, 3).
    // Returning true consumes the gesture, so MOVE events keep arriving.
    private boolean onColorPickerTouch(EmojiconEditText editText, View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                int x = (int) event.getX();
                int y = (int) event.getY();
                break;
            }
            case MotionEvent.ACTION_MOVE: {

                // On a map 300 pixels wide, valid x runs from 0 to 299, so a move at x 300 changes
                // nothing.
                int x = (int) event.getX();
                int y = (int) event.getY();
                // Ignore moves that leave the colour map
                if (x < 0 || y < 0 || x >= colorMap.getWidth() || y >= colorMap.getHeight()) {
                    break;
                }
                int pixel = colorMap.getPixel(x, y);

                // Kept in fields so a drag text created later starts in this colour.
                red = Color.red(pixel);
                blue = Color.blue(pixel);
                green = Color.green(pixel);
                // The field shows the colour, and the text being edited gets it at once as well.
                editText.setTextColor(Color.rgb(red, green, blue));
                if (AppState.editPrimaryText) {
                    primaryText.setTextColor(Color.rgb(red, green, blue));
                }
                if (AppState.editSecondaryText) {
                    secondaryText.setTextColor(Color.rgb(red, green, blue));
                }
                if (AppState.editDragText) {
                    if (activeText != null) {
                        dragText.setTextColor(Color.rgb(red, green, blue));
                    }
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                int x = (int) event.getX();
                int y = (int) event.getY();
                // Lifting the finger only redraws the picker; the colour from the last move stays.
                PopupViews.colorPicker.invalidate();
                break;
            }
        }
        return true;
    }

    /**
     * Close soft keyboard
     *
     * @param view View
     */
    public void hideKeyboard(View view) {
        // HIDE_NOT_ALWAYS closes a keyboard unless it was opened with SHOW_FORCED.
        InputMethodManager imm = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void showHiiToast(View v) {
        Toast.makeText(MainBirthdaycakeEditor.this, "hii", Toast.LENGTH_SHORT).show();

    }

    // The font icon marks the emoji popup as closed; the keyboard icon marks it as open.
    private void resetKeyboardIcon(ImageView emojiButton) {
        setButtonImage(emojiButton, R.drawable.font);
    }

    // The name from the popup's font list is loaded from "fonts/" in assets. fontSelected lives in
    // static AppState, so after one pick every later text uses selectedTypeface instead of
    // fontInfo.fontPath.
    private void applyFont(EmojiconEditText editText, String fontName) {
        AppState.fontSelected = true;
        selectedTypeface = Typeface.createFromAsset(getAssets(), "fonts/" + fontName);
        editText.setTypeface(selectedTypeface);
        if (AppState.editPrimaryText) {
            primaryText.setTypeface(selectedTypeface);
        }

        if (AppState.editSecondaryText) {
            secondaryText.setTypeface(selectedTypeface);
        }

        if (AppState.editDragText) {
            if (activeText != null) {
                dragText.setTypeface(selectedTypeface);
            }

        }
    }

    // The three edit flags are set so only one is true before the dialog opens, which decides
    // where the dialog's edits go.
    private void onPrimaryTextClick(View view) {
        AppState.editPrimaryText = true;
        AppState.editSecondaryText = false;
        AppState.editDragText = false;
        showTextDialog();
    }

    private void onSecondaryTextClick(View view) {
        AppState.editPrimaryText = false;
        AppState.editDragText = false;
        AppState.editSecondaryText = true;
        showTextDialog();
    }

    // Drags by touch: on DOWN the offset is view position minus raw finger position, and on MOVE
    // the view goes to finger plus offset, so the grabbed point stays under the finger. Example:
    // view x 100, finger 250 gives offset -150; at finger 300 the view moves to 150. Duration 0
    // makes the move instant, and returning false lets the tap still reach the click listener.
    private boolean onPrimaryTextTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchOffsetX = view.getX() - event.getRawX();
                touchOffsetY = view.getY() - event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                view.animate()
                        .x(event.getRawX() + touchOffsetX)
                        .y(event.getRawY() + touchOffsetY)
                        .setDuration(0)
                        .start();
                break;
        }
        return false;
    }

    // Same drag logic as onPrimaryTextTouch, sharing the touchOffsetX/Y fields, which DOWN resets
    // before any move.
    private boolean onSecondaryTextTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchOffsetX = view.getX() - event.getRawX();
                touchOffsetY = view.getY() - event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                view.animate()
                        .x(event.getRawX() + touchOffsetX)
                        .y(event.getRawY() + touchOffsetY)
                        .setDuration(0)
                        .start();
                break;
        }
        return false;
    }

    // The font button starts a new drag text rather than a font change.
    private void onAddTextClick(View view) {
        AppState.editDragText = true;
        AppState.editPrimaryText = false;
        AppState.editSecondaryText = false;
        showTextDialog();
    }

    // Opens the sticker picker with REQUEST_CODE_STICKER; the result goes to addSticker through
    // onActivityResult. Any failure is only printed.
    private void onStickerClick(PopupWindow pop, View view) {
        try {
            Intent intent = new Intent(getApplicationContext(), BirthdayStickerActivity.class);
            startActivityForResult(intent, REQUEST_CODE_STICKER);
            pop.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // A tap on empty root space takes every sticker out of edit mode and hides the drag-text
    // handles.
    private void onRootClick(View view) {
        if (currentSticker != null) {
            currentSticker.setInEdit(false);
        }
        if (activeText != null) {
            DragTextView.hideHandles();
        }
    }

    // Clears edit flags, text handles and the sticker edit frame before the confirm dialog, since
    // the image is captured from stickerFrame as it is drawn once the save is confirmed. The
    // dialog also shows the loaded native ad when one exists.
    private void onSaveClick(View view) {
        AppState.editPrimaryText = false;
        AppState.editSecondaryText = false;
        AppState.editDragText = false;

        if (activeText != null) {
            DragTextView.hideHandles();
        }

        if (currentSticker != null) {
            currentSticker.setInEdit(false);
        }
        AppState.exportWidth = 100;
        AppState.exportHeight = 100;

        dialogView = getLayoutInflater().inflate(R.layout.exitdilog, null);
        Button save = (Button) dialogView.findViewById(R.id.btn_save11);
        Button can = (Button) dialogView.findViewById(R.id.btn_can11);
        FrameLayout frameLayout = (FrameLayout) dialogView.findViewById(R.id.uni_ad_frame);
        TextView textView = (TextView) dialogView.findViewById(R.id.dilog_text);
        textView.setText("Save Your Image?");

        AlertDialog.Builder builder = new AlertDialog.Builder(MainBirthdaycakeEditor.this);
        builder.setView(dialogView);
        builder.setCancelable(true);
        AlertDialog alertDialog = builder.create();
        // A transparent window lets the dialog layout's own shape show through.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (nativeAd != null) {
            try {
                // The same nativeAd object is bound into a second layout here; if inflating or
                // binding fails, the dialog shows without the ad.
                UnifiedNativeAdView unv = (UnifiedNativeAdView) getLayoutInflater()
                        .inflate(R.layout.new_native, null);
                populateNativeAd(nativeAd, unv);
                frameLayout.removeAllViews();
                frameLayout.addView(unv);
            } catch (Exception e) {
            }
        }
        // Showing a dialog on a finishing activity can fail because its window is going away.
        if (!isFinishing()) {
            alertDialog.show();
        }

        // Listeners are set after show, which is still in time because taps come only later.
        save.setOnClickListener(v -> onSaveConfirm(alertDialog, v));
        can.setOnClickListener(v -> alertDialog.dismiss());

    }

    private void onSaveConfirm(AlertDialog alertDialog, View v) {
        alertDialog.dismiss();
        // SaveImageTask is an inner class and needs this activity for context and stickerFrame.
        new MainBirthdaycakeEditor.SaveImageTask().execute();
    }

    // The list activity starts first, and the interstitial, when loaded, is shown over it.
    private void onFreeCakeClick(View view) {
        Intent intent = new Intent(MainBirthdaycakeEditor.this, FreeCakeListActivity.class);
        startActivityForResult(intent, REQUEST_CODE_OVERLAY);
        try {
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    // Taps on the frame itself deselect texts and stickers without touching edit flags.
    private void onFrameClick(View view) {
        if (activeText != null) {
            DragTextView.hideHandles();
        }
        if (currentSticker != null) {
            currentSticker.setInEdit(false);
        }
    }

    // Also clears all edit flags and closes the keyboard, unlike onFrameClick.
    private void onContainerClick(View view) {
        AppState.editPrimaryText = false;
        AppState.editSecondaryText = false;
        AppState.editDragText = false;
        if (activeText != null) {
            DragTextView.hideHandles();
        }
        hideKeyboard(view);
    }

    // Each branch checks its own request code together with RESULT_OK, so cancelled or unknown
    // results change nothing.
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        boolean successBackground = (requestCode == REQUEST_CODE_BACKGROUND && resultCode == RESULT_OK);
        boolean successComposite = (requestCode == REQUEST_CODE_COMPOSITE && resultCode == RESULT_OK);

        if (successBackground) {
            // With RESULT_OK the background picker is expected to return data carrying a
            // "SELECTED_PHOTOS" path.
            String selectedPhotos = data.getStringExtra("SELECTED_PHOTOS");
            Glide.with(this)
                    .load(selectedPhotos)
                    .into(galleryImage);
        }
        if (successComposite) {
            // Show loading dialog
            ACProgressFlower.Builder builder = new ACProgressFlower.Builder(MainBirthdaycakeEditor.this);
            builder.direction(ACProgressConstant.DIRECT_CLOCKWISE);
            builder.themeColor(Color.WHITE);
            builder.text("Loading....");
            builder.fadeColor(Color.DKGRAY);
            ACProgressFlower loadingDialog = builder.build();
            loadingDialog.show();

            // The request uses the application context, so Glide does not tie it to this
            // activity's lifecycle.
            RequestBuilder<Drawable> load = Glide.with(getApplicationContext())
                    .load(AppState.cakeImageSource);
            // The loading dialog closes when the drawable is ready or the load fails. Returning
            // false lets Glide go on to set the drawable into cakeImage.
            load.listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    loadingDialog.dismiss();
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    loadingDialog.dismiss();
                    return false;
                }
            });
            load.into(cakeImage);
        }
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_OVERLAY) {
            // A null or empty file name skips the update; if the asset cannot be read,
            // loadAssetBitmap gives null and the cake image is cleared.
            if (AppState.cakeFileName != null && AppState.cakeFileName.length() > 0) {
                Bitmap fromAsset = loadAssetBitmap(getApplicationContext(), "cake/" + AppState.cakeFileName);
                cakeImage.setImageBitmap(fromAsset);
            }
        }
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_STICKER) {
            // The sticker bitmap is stored in a field first because addSticker reads
            // stickerBitmap.
            if (AppState.stickerFileName != null && AppState.stickerFileName.length() > 0) {
                stickerBitmap = loadAssetBitmap(getApplicationContext(), "sticker/" + AppState.stickerFileName);
                addSticker();
            }
        }

    }

    @Override
    public void onClick(View v) {
    }

    /**
     * @param context context whose assets are read
     * @param name    file name in assets folder
     * @return bitmap if found,else null
     */
    public static Bitmap loadAssetBitmap(Context context, String name) {
        AssetManager manager = context.getAssets();
        InputStream open;
        Bitmap fromAsset = null;
        try {
            open = manager.open(name);
            fromAsset = BitmapFactory.decodeStream(open);
            open.close();
        } catch (IOException e) {
        }
        return fromAsset;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves events with the views' own listeners.
        return false;
    }

    // ---------- INITIALIZATION ----------

    public final void initViews() {
        adContainer = (FrameLayout) findViewById(R.id.frm_adds);

        fontButton = (ImageView) findViewById(R.id.selectfont);
        primaryText = (TextView) findViewById(R.id.textView1);
        secondaryText = (TextView) findViewById(R.id.textView2);
        saveButton = (ImageView) findViewById(R.id.saveimageView2);
        stickerFrame = (FrameLayout) findViewById(R.id.frame_lay);
        backButton = (ImageView) findViewById(R.id.backpressedd);
        cakeImage = (ImageView) findViewById(R.id.CakeImage);
        containerLayout = (LinearLayout) findViewById(R.id.ll_container);
        galleryImage = (ImageView) findViewById(R.id.gallry_imag);
        stickerButton = (ImageView) findViewById(R.id.selctsticker);
        LinearLayout deleteButton = (LinearLayout) findViewById(R.id.ll);
        TextView topText = (TextView) findViewById(R.id.tvTopp);
        rootLayout = (LinearLayout) findViewById(R.id.root_view);
        freeCakeButton = (ImageView) findViewById(R.id.freecake);
    }

    // Loads the colour map, registers the activity in AppState, keeps the screen on, decodes the
    // photo whose path arrives under AppState.imagePathKey, sizes stickerFrame to the cake
    // drawable and loads any "SELECTED_PHOTOS" image into galleryImage.
    public final void initScreen() {
        display = getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();

        // Decoded at resource density; onColorPickerTouch indexes these pixels with touch
        // coordinates.
        colorMap = BitmapFactory.decodeResource(getResources(), R.drawable.nko_colormap);

        String folder = getResources().getString(R.string.directory);

        AppState.editorActivity = this;
        // The screen stays on for as long as this editor window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        DisplayMetrics displayMetrics = getApplicationContext().getResources().getDisplayMetrics();
        final int screenWidth = displayMetrics.widthPixels;
        final int screenHeight = displayMetrics.heightPixels;

        stickerViews = new ArrayList<View>();

        boolean flag = getIntent().getBooleanExtra("isFromMain", false);
        try {
            // Missing extras raise an exception that is only printed, and an unreadable file makes
            // decodeFile return null; either way AppState.photoBitmap is set to null.
            imagePath = getIntent().getExtras().getString(AppState.imagePathKey);
            photoBitmap = BitmapFactory.decodeFile(imagePath);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppState.photoBitmap = photoBitmap;

        File mediaStorageDir;
        if ("mounted".equals(Environment.getExternalStorageState())) {
            mediaStorageDir = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
        } else {
            mediaStorageDir = new File(getFilesDir(), "temp.jpg");
        }


        // The default cake image must be set before its intrinsic size is read below.
        cakeImage.setImageResource(R.drawable.maincake);

        int cakeWidth = cakeImage.getDrawable().getIntrinsicWidth();
        int cakeHeight = cakeImage.getDrawable().getIntrinsicHeight();
        // The frame takes the cake drawable's intrinsic pixel size, for example 720 by 900 for a
        // drawable that scales to that size, so stickers and text line up with the cake.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(cakeWidth, cakeHeight);
        stickerFrame.setLayoutParams(layoutParams);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String selectedPhotos = extras.getString("SELECTED_PHOTOS");
            Glide.with(this)
                    .load(selectedPhotos)
                    .into(galleryImage);
        }

        GestureDetector.OnGestureListener simpleOnGestureListener = new EditorGestureListener();
        GestureDetector gestureDetector = new GestureDetector(this, simpleOnGestureListener);

        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width1 = size.x;
        int height1 = size.y;

        ViewGroup.LayoutParams layoutParams1 = primaryText.getLayoutParams();
        int width2 = layoutParams1.width;
        int height2 = layoutParams1.height;

        ViewGroup.LayoutParams layoutParams2 = secondaryText.getLayoutParams();
        int width3 = layoutParams2.width;
        int height3 = layoutParams2.height;
    }

    public final void setupListeners() {
        // Each view gets both a click and a touch listener; the touch handlers return false so
        // clicks still fire.
        primaryText.setOnClickListener(view -> onPrimaryTextClick(view));
        secondaryText.setOnClickListener(view -> onSecondaryTextClick(view));
        primaryText.setOnTouchListener((view, event) -> onPrimaryTextTouch(view, event));
        secondaryText.setOnTouchListener((view, event) -> onSecondaryTextTouch(view, event));
        fontButton.setOnClickListener(view -> onAddTextClick(view));

        // This PopupWindow is handed to onStickerClick, which dismisses it after starting the
        // picker.
        PopupWindow pop = new PopupWindow(this);
        pop.setBackgroundDrawable(new BitmapDrawable());
        stickerButton.setOnClickListener(view -> onStickerClick(pop, view));
        rootLayout.setOnClickListener(view -> onRootClick(view));


        // The photo behind the cake gets the shared MultiTouchListener with multi-touch enabled.
        MultiTouchListener multiTouchListener = new MultiTouchListener();
        multiTouchListener.setMultiTouchEnabled(true);
        galleryImage.setOnTouchListener(multiTouchListener);

        saveButton.setOnClickListener(view -> onSaveClick(view));
        freeCakeButton.setOnClickListener(view -> onFreeCakeClick(view));
        backButton.setOnClickListener(view -> onBackClick(view));
        stickerFrame.setOnClickListener(view -> onFrameClick(view));
        containerLayout.setOnClickListener(view -> onContainerClick(view));
    }

    // Lists assets/fonts and keeps each name up to ".ttf", so "Roboto.ttf" becomes "Roboto"; a
    // name with no ".ttf" is kept whole.
    public final void loadFontNames() {
        AssetManager assets = getResources().getAssets();
        String files[] = null;
        try {
            files = assets.list("fonts");
            int l = files.length;
        } catch (Exception e) {

        }
        for (String f : files) {
            // The regex escapes the dot so only a literal ".ttf" splits the name.
            String[] splits = (f + "").split("\\.ttf");
            fontNames.add(splits[0]);
        }

    }

    // Wraps stickerBitmap in a new StickerView that fills stickerFrame, appends it to stickerViews
    // and puts it in edit mode. The listener keeps the list in step: the last entry is the top
    // sticker and a delete drops it from both the list and the frame.
    public final void addSticker() {
        final StickerView sticker = new StickerView(this);
        sticker.setBitmap(stickerBitmap);
        sticker.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onEdit(StickerView sticker) {
                // Moves edit mode from the previous sticker to the one the user touched.
                currentSticker.setInEdit(false);
                currentSticker = sticker;
                currentSticker.setInEdit(true);
            }

            @Override
            public void onTop(StickerView sticker) {
                // Moves the sticker to the end of stickerViews; only the list order changes, not
                // the child order in stickerFrame. Example: [A, B, C] with onTop(A) becomes [B, C,
                // A], and onTop(C) returns at once.
                int i = stickerViews.indexOf(sticker);
                if (i == stickerViews.size() - 1) {
                    return;
                }
                StickerView remove = (StickerView) stickerViews.remove(i);
                stickerViews.add(stickerViews.size(), remove);
            }

            @Override
            public void onDeleteClick() {
                // Removed from the list and the frame; currentSticker is not changed here.
                stickerViews.remove(sticker);
                stickerFrame.removeView(sticker);
            }
        });

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        // Added to the frame and the list before activation so both hold the same stickers.
        stickerFrame.addView(sticker, lp);
        stickerViews.add(sticker);
        setActiveSticker(sticker);
    }

    // Turns edit mode off on the old sticker before switching, so only the new one shows its edit
    // frame.
    public final void setActiveSticker(StickerView sticker) {
        if (currentSticker != null) {
            currentSticker.setInEdit(false);
        }
        currentSticker = sticker;
        sticker.setInEdit(true);
    }

    // Rounds dp times screen density; at density 2.75, 28 dp gives 77 pixels.
    public int dpToPx(int dp) {
        float density = getResources().getDisplayMetrics().density;
        return Math.round(dp * density);
    }

    public final void setButtonImage(ImageView imageView, int resource) {
        imageView.setImageResource(resource);
    }

    // ---------- NATIVE AD ----------

    public final void populateNativeAd(UnifiedNativeAd nativeAd,
                                       UnifiedNativeAdView adView) {
        // Each subview is registered on the ad view so the SDK can track it; setNativeAd runs
        // last, after all views are filled.
        adView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        // When getBody() is null the body view is hidden but keeps its space (INVISIBLE).
        // getCallToAction() does the same for the call-to-action view, while a null getIcon()
        // removes the icon view from the layout (GONE).
        if (nativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }

        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((TextView) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        // Binding the ad after the views are filled hands them to the SDK with their final
        // content.
        adView.setNativeAd(nativeAd);
    }

    // ---------- Dragtext interfase for text edit, delete, add ----------

    @Override
    public void onTextSelected() {
        // Show the border around the active text
        activeText.showWithBackground(R.drawable.border_textview);
    }

    // A double-tap edit on a drag text selects drag-text mode, opens the dialog and shows the
    // border on the active text again.
    @Override
    public void onTextEdit() {
        // Edit the drag text
        AppState.editPrimaryText = false;
        AppState.editSecondaryText = false;
        AppState.editDragText = true;
        showTextDialog();
        if (activeText != null) {
            activeText.showWithBackground(R.drawable.border_textview);
        }
    }

    @Override
    public boolean onTouchChanged(boolean touched) {
        // Returning false tells DragTextView this class does not consume the touch change.
        return false;
    }

    @Override
    public void onTextDelete() {
        // Clearing activeText means the next submitted drag text creates a new view.
        if (activeText != null) {
            textLayer.removeView(activeText);
            activeText = null;
        }
    }

    @Override
    public void onLayoutParamsChanged(FrameLayout.LayoutParams control) {
        if (activeText != null) {
            // The drag view reports new layout params and the active text applies them to itself.
            activeText.setLayoutParmasExistView(control);
        }
    }

    @Override
    public void onActiveTextChanged(DragTextView dragTextView) {
        // The only place activeText is set; DragTextView reports each text the user activates.
        activeText = dragTextView;
    }

    @Override
    public void onTapListener(View view) {

    }

    // Static accessors give other classes access to this instance's sticker frame, sticker list
    // and active sticker.
    public static FrameLayout getStickerFrame(MainBirthdaycakeEditor mainBirthdaycakeEditor) {
        return mainBirthdaycakeEditor.stickerFrame;
    }

    public static ArrayList getStickerViews(MainBirthdaycakeEditor mainBirthdaycakeEditor) {
        return mainBirthdaycakeEditor.stickerViews;
    }

    public static StickerView getCurrentSticker(MainBirthdaycakeEditor mainBirthdaycakeEditor) {
        return mainBirthdaycakeEditor.currentSticker;
    }

    // Returns the sticker just stored so a caller can chain on it.
    public static StickerView setCurrentSticker(MainBirthdaycakeEditor mainBirthdaycakeEditor, StickerView sticker) {
        mainBirthdaycakeEditor.currentSticker = sticker;
        return mainBirthdaycakeEditor.currentSticker;
    }

    // Static wrapper so the inner SaveImageTask can insert the saved file into the gallery.
    public static void scanMediaFile(MainBirthdaycakeEditor mainBirthdaycakeEditor, File file) {
        mainBirthdaycakeEditor.insertImageToGallery(file);
    }

    // Adds a MediaStore row with the file path and JPEG type so gallery apps can list the image;
    // any failure is ignored.
    public final void insertImageToGallery(File file) {
        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Exception e) {
        }
    }

    // The progress dialog is shown and the stickerFrame drawing cache copied in onPreExecute, on
    // the main thread, before the background work starts. doInBackground writes that copy to a
    // JPEG and returns its path, or null when it was not written.
    public class SaveImageTask extends AsyncTask<Void, Void, String> {

        /**
         * Created in onPreExecute and cancelled in onPostExecute, both on the main thread.
         */
        public ProgressDialog progressDialog;

        @Override
        public String doInBackground(Void... params) {
            String saved = null;

            // The folder is external storage plus the save_name string; mkdirs gives false when
            // the folder already exists, and that result is not checked.
            String extr = Environment.getExternalStorageDirectory().toString();
            File myDir = new File(extr + "/" + getResources().getString(R.string.save_name));
            boolean mkdirs = myDir.mkdirs();
            Random generator = new Random();
            int n = 10000;
            // The file name is Image-n.jpg with n in 0..9999, for example Image-42.jpg. A name
            // that was already used is drawn again, so no earlier image is replaced.
            n = generator.nextInt(n);
            String fname = "Image-" + n + ".jpg";
            File file = new File(myDir, fname);
            // Redraws until the name is free, so the file opened below is always new.
            while (file.exists()) {
                fname = "Image-" + generator.nextInt(10000) + ".jpg";
                file = new File(myDir, fname);
            }
            try {
                FileOutputStream out = new FileOutputStream(file);
                // Quality 100 gives the largest, least compressed JPEG; the bitmap was stored in
                // AppState by onPreExecute.
                AppState.savedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
                out.close();
                // Asks the media scanner to index the new file; the completion callback does
                // nothing.
                MediaScannerConnection.scanFile(getApplicationContext(),
                        new String[]{file.getAbsolutePath()}, null,
                        new MediaScannerConnection.OnScanCompletedListener() {
                            public void onScanCompleted(String path, Uri uri) {
                            }
                        });
                ToastUtil.show(getApplicationContext(), fname + " Saved in " + "Name Photo" + " " + "On Cake" + " " + "Name Photo" + " " + "On Cake");
                // Any exception above goes to the outer catch, and saved stays null.
                scanMediaFile(MainBirthdaycakeEditor.this, file);
                // The path is set only after the write and the scan requests succeed, so
                // onPostExecute treats null as a failed save.
                saved = file.getPath();

                // Only announced when the image was written
                try {
                    // Per-file scan broadcast kept alongside the MediaStore insert above.
                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri contentUri = Uri.fromFile(file);
                    mediaScanIntent.setData(contentUri);
                    sendBroadcast(mediaScanIntent);
                } catch (Exception e) {
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Sent whether or not the write succeeded; any exception is ignored.
            try {
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
                        Uri.parse("file://" + Environment.getExternalStorageDirectory()
                                + getResources().getString(R.string.save_name))));
            } catch (Exception localException) {
            }

            return saved;
        }

        /**
         * Runs on the main thread, so it may start activities and show ads.
         */
        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);

            progressDialog.cancel();
            // A failed write opens no share screen.
            if (result == null) {
                ToastUtil.show(MainBirthdaycakeEditor.this, "Image not saved");
                return;
            }
            ToastUtil.show(MainBirthdaycakeEditor.this, "Image saved");

            // The "Edit" extra tells the share screen that the finished cake is being shown.
            Intent intent = new Intent(MainBirthdaycakeEditor.this, Saveshare_ImageActivity.class);
            intent.putExtra("Edit", "FinalCake");
            startActivity(intent);
            try {
                // Ad fallback: the interstitial if loaded, else an AdHelper ad if one is ready,
                // else AdHelper starts loading one for a later save.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                } else {
                    if (AdHelper.isAdLoaded()) {
                        AdHelper.showAd(getApplicationContext());
                    } else {
                        new AdHelper(getApplicationContext()).loadAd();
                    }
                }
            } catch (Exception e) {
            }
        }

        /**
         * Capture happens here on the main thread because a view's drawing cache must be built
         * there; the background step only writes the result.
         */
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(MainBirthdaycakeEditor.this);
            progressDialog.setMessage("Saving ...");
            progressDialog.show();
            // Order matters: enable the cache, build it, make a bitmap from it, then destroy and
            // disable it so the frame stops caching.
            stickerFrame.setDrawingCacheEnabled(true);
            stickerFrame.buildDrawingCache();
            Bitmap bm = Bitmap.createBitmap(stickerFrame.getDrawingCache());
            stickerFrame.destroyDrawingCache();
            AppState.savedBitmap = bm;
            stickerFrame.setDrawingCacheEnabled(false);
        }
    }

    // Builds a new drag text in textLayer, which must exist, so createTextLayer runs first. It
    // starts with a placeholder and handle drawables sized from dpToPx(28), takes the picked font
    // only if one was chosen, uses the last picked colour, then shows AppState.enteredText. With
    // no entered text it only shows a toast.
    public void addDragText() {
        if (AppState.enteredText != null) {
            String initText = "DOUBLE TAP TO EDIT TEXT HERE...";
            dragText = new DragTextView(this, initText);
            dragText.initViews(
                    R.drawable.dragtextzoom_change, R.drawable.dragtextdelete_change,
                    R.drawable.border_textview, dpToPx(28)
            );
            textLayer.addView(dragText);
            dragText.setBackgroundColor(Color.TRANSPARENT);
            if (AppState.fontSelected) {
                // The font last picked in the font list.
                dragText.setTypeface(selectedTypeface);
            }
            dragText.setTextColor(Color.rgb(red, green, blue));
            // DragTextView.textView is static, so this sets the background of the view it holds.
            DragTextView.textView.setBackgroundColor(Color.TRANSPARENT);

            // The placeholder is replaced here with the text typed in the dialog.
            dragText.setTextWithSize(AppState.enteredText, "Add Text");
        } else {
            ToastUtil.show(MainBirthdaycakeEditor.this, "Please Enter Text");
        }
    }

    public void createTextLayer(int h, int w) {
        // Each call adds a fresh layer on top of stickerFrame's children, so newer drag texts sit
        // above older stickers and texts.
        textLayer = new FrameLayout(getApplicationContext());
        stickerFrame.addView(textLayer);
    }

}

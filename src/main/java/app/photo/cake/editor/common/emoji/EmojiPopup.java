package app.photo.cake.editor.common.emoji;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.io.IOException;

import ltos.name.photo.on.birthdaycake.R;

/**
 * A panel that takes the place of the soft keyboard: an emoji grid, the colour map, the font list
 * and backspace and action buttons. It is shown only over an open keyboard, because its height is
 * the keyboard's height, which is known only once the keyboard has opened.
 */
public class EmojiPopup extends PopupWindow {
    // A smaller gap between the window and its visible frame is taken for system bars, not for a
    // keyboard.
    private static final int MIN_KEYBOARD_HEIGHT = 100;

    private static final String[] EMOJIS = {
            emoji(0x1F600), emoji(0x1F603), emoji(0x1F604), emoji(0x1F601), emoji(0x1F606),
            emoji(0x1F605), emoji(0x1F602), emoji(0x1F60A), emoji(0x1F607), emoji(0x1F609),
            emoji(0x1F60D), emoji(0x1F618), emoji(0x1F60B), emoji(0x1F61C), emoji(0x1F60E),
            emoji(0x1F917), emoji(0x1F622), emoji(0x1F62D), emoji(0x1F44D), emoji(0x1F44F),
            emoji(0x1F64F), emoji(0x1F4AA), emoji(0x2764, 0xFE0F), emoji(0x1F495), emoji(0x1F496),
            emoji(0x1F497), emoji(0x1F49D), emoji(0x1F48B), emoji(0x1F382), emoji(0x1F370),
            emoji(0x1F36D), emoji(0x1F36C), emoji(0x1F36B), emoji(0x1F37E), emoji(0x1F942),
            emoji(0x1F381), emoji(0x1F388), emoji(0x1F389), emoji(0x1F38A), emoji(0x1F380),
            emoji(0x2728), emoji(0x2B50), emoji(0x1F31F), emoji(0x1F451), emoji(0x1F339),
            emoji(0x1F33B), emoji(0x1F337), emoji(0x1F490)
    };

    private final View rootView;
    private final String[] fontNames;
    private boolean keyboardOpen = false;
    private int keyBoardHeight = 0;
    // Set by showAtBottomPending while the keyboard is closed; the next keyboard open shows us.
    private boolean pendingOpen = false;

    private OnSoftKeyboardOpenCloseListener keyboardListener;
    private OnEmojiconClickedListener emojiconListener;
    private OnFontClickedListener fontListener;
    private final View backspaceButton;
    private final View actionButton;

    public interface OnSoftKeyboardOpenCloseListener {
        void onKeyboardOpen(int keyBoardHeight);

        void onKeyboardClose();
    }

    public interface OnEmojiconClickedListener {
        void onEmojiconClicked(Emojicon emojicon);
    }

    public interface OnFontClickedListener {
        void onFontClicked(String fontName);
    }

    public EmojiPopup(View rootView, Context context) {
        super(context);
        this.rootView = rootView;
        View view = LayoutInflater.from(context).inflate(R.layout.emoji_popup, null);
        setContentView(view);
        // The layout paints its own background; the theme's popup frame would add padding.
        setBackgroundDrawable(null);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

        GridView grid = (GridView) view.findViewById(R.id.emoji_popup_grid);
        grid.setAdapter(new ArrayAdapter<>(context, R.layout.emoji_popup_item, EMOJIS));
        // The listeners are set after construction, so the handlers read the fields at tap time.
        grid.setOnItemClickListener((parent, v, position, id) -> {
            if (emojiconListener != null) {
                emojiconListener.onEmojiconClicked(new Emojicon(EMOJIS[position]));
            }
        });

        fontNames = listFonts(context);
        ListView fontList = (ListView) view.findViewById(R.id.emoji_popup_fonts);
        fontList.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, fontNames));
        fontList.setOnItemClickListener((parent, v, position, id) -> {
            if (fontListener != null) {
                fontListener.onFontClicked(fontNames[position]);
            }
        });

        backspaceButton = view.findViewById(R.id.emoji_popup_backspace);
        actionButton = view.findViewById(R.id.emoji_popup_action);

        PopupViews.emojiGrid = grid;
        PopupViews.colorPicker = (ImageView) view.findViewById(R.id.emoji_popup_color_picker);
    }

    private static String emoji(int... codePoints) {
        StringBuilder sb = new StringBuilder();
        for (int codePoint : codePoints) {
            sb.appendCodePoint(codePoint);
        }
        return sb.toString();
    }

    // Names are kept exactly as listed, because the editor loads "fonts/" + name.
    private static String[] listFonts(Context context) {
        try {
            String[] names = context.getAssets().list("fonts");
            return names != null ? names : new String[0];
        } catch (IOException e) {
            return new String[0];
        }
    }

    /**
     * Watches rootView's layouts for the soft keyboard. There is no direct keyboard callback, so
     * the keyboard is taken to be whatever hides the bottom of the window.
     */
    public void setSizeForSoftKeyboard() {
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect visible = new Rect();
            rootView.getWindowVisibleDisplayFrame(visible);
            int height = screenBottom() - visible.bottom;
            if (height > MIN_KEYBOARD_HEIGHT) {
                boolean changed = !keyboardOpen || height != keyBoardHeight;
                keyBoardHeight = height;
                keyboardOpen = true;
                setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                setHeight(height);
                if (changed && keyboardListener != null) {
                    keyboardListener.onKeyboardOpen(height);
                }
                if (pendingOpen) {
                    pendingOpen = false;
                    showAtBottom();
                }
            } else if (keyboardOpen) {
                keyboardOpen = false;
                if (keyboardListener != null) {
                    keyboardListener.onKeyboardClose();
                }
            }
        });
    }

    // Bottom of the window on screen, above the navigation bar when the window reaches under it,
    // so that with the keyboard closed this equals the visible frame's bottom.
    private int screenBottom() {
        View window = rootView.getRootView();
        int[] location = new int[2];
        window.getLocationOnScreen(location);
        int bottom = location[1] + window.getHeight();
        if (Build.VERSION.SDK_INT >= 23) {
            WindowInsets insets = window.getRootWindowInsets();
            if (insets != null) {
                bottom -= insets.getStableInsetBottom();
            }
        }
        return bottom;
    }

    public boolean isKeyboardOpen() {
        return keyboardOpen;
    }

    public void showAtBottom() {
        showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Shows the popup now if the keyboard is open; otherwise the keyboard opening shows it, since
     * only then is the height known.
     */
    public void showAtBottomPending() {
        if (isKeyboardOpen()) {
            showAtBottom();
        } else {
            pendingOpen = true;
        }
    }

    public void setOnSoftKeyboardOpenCloseListener(OnSoftKeyboardOpenCloseListener listener) {
        keyboardListener = listener;
    }

    public void setOnEmojiconClickedListener(OnEmojiconClickedListener listener) {
        emojiconListener = listener;
    }

    public void setOnFontClickedListener(OnFontClickedListener listener) {
        fontListener = listener;
    }

    public void setOnActionClickListener(View.OnClickListener listener) {
        actionButton.setOnClickListener(listener);
    }

    public void setOnBackspaceClickedListener(View.OnClickListener listener) {
        backspaceButton.setOnClickListener(listener);
    }
}

package app.photo.cake.editor.common;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Typeface;

/**
 * State shared between the screens of the app for the life of the process.
 */
public class AppState {
    // Which text the text popup edits; the editor sets exactly one of them.
    public static boolean editPrimaryText;
    public static boolean editSecondaryText;
    public static boolean editDragText;
    public static String enteredText;
    public static boolean fontSelected;

    public static int exportWidth;
    public static int exportHeight;
    public static Bitmap photoBitmap;
    public static Bitmap savedBitmap;
    public static Activity editorActivity;
    // Intent extra that holds the photo path for the editor.
    public static String imagePathKey = "SELECTED_PHOTOS";

    // Asset file names chosen in the sticker and cake lists, read by the editor on RESULT_OK.
    public static String stickerFileName;
    public static String cakeFileName;
    public static Object cakeImageSource;
    public static boolean adsEnabled = true;

    // Grid position the pager of saved pictures opens at.
    public static int selectedPosition;
    public static int editorOpenCount;
}

package app.photo.cake.editor.common;

import android.view.GestureDetector;

/**
 * The editor only builds a GestureDetector from it, so the no-op defaults are all it needs.
 */
public class EditorGestureListener extends GestureDetector.SimpleOnGestureListener {
}

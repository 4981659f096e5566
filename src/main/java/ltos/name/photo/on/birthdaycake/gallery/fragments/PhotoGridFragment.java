/*
 * Builds a grid of the device's images from MediaStore, newest first, leaving out GIFs unless
 * asked to show them. newInstance stores the column count and the GIF choice as arguments.
 * onCreate queries the photos and builds the adapter, and onCreateView puts that adapter into a
 * RecyclerView with a grid layout. The arguments must be set before onCreate, since
 * requireArguments throws without them.
 */
package ltos.name.photo.on.birthdaycake.gallery.fragments;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Grid of the device's photos from MediaStore, newest first.
 */
public class PhotoGridFragment extends Fragment {
    private static final String COLUMNS = "column";
    private static final String SHOW_GIF = "SHOW_GIF";
    private PhotoGridAdapter photoGridAdapter;

    // Only the column count and the gif choice shape this grid; a tap picks one photo at once.
    public static PhotoGridFragment newInstance(boolean showCamera, boolean showGif, boolean previewEnabled,
                                                int columns, int maxCount, ArrayList<String> originalPhotos) {
        Bundle args = new Bundle();
        args.putInt(COLUMNS, columns);
        args.putBoolean(SHOW_GIF, showGif);
        PhotoGridFragment fragment = new PhotoGridFragment();
        fragment.setArguments(args);
        return fragment;
    }

    // The adapter is made here, not in onCreateView, because the picker sets its click listener
    // while the activity is still being created.
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        photoGridAdapter = new PhotoGridAdapter(requireContext(), loadPhotos());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView grid = new RecyclerView(requireContext());
        // The grid has three columns when no column count was stored.
        grid.setLayoutManager(new GridLayoutManager(requireContext(), requireArguments().getInt(COLUMNS, 3)));
        grid.setAdapter(photoGridAdapter);
        return grid;
    }

    /**
     * Null until onCreate has run.
     */
    public PhotoGridAdapter getPhotoGridAdapter() {
        return photoGridAdapter;
    }

    private ArrayList<Photo> loadPhotos() {
        ArrayList<Photo> photos = new ArrayList<>();
        String selection = null;
        String[] selectionArgs = null;
        // Without the GIF flag, rows whose MIME type is image/gif are filtered out. With it, the
        // selection stays null and every image row is returned.
        if (!requireArguments().getBoolean(SHOW_GIF)) {
            selection = MediaStore.Images.Media.MIME_TYPE + "!=?";
            selectionArgs = new String[]{"image/gif"};
        }
        // Only the DATA column is requested, so getString(0) below reads each file path. Sorting
        // by DATE_ADDED descending puts the newest first.
        Cursor cursor = requireContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, selection, selectionArgs,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        // A null cursor leaves the list, and so the grid, empty.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                photos.add(new Photo(cursor.getString(0)));
            }
            cursor.close();
        }
        return photos;
    }
}

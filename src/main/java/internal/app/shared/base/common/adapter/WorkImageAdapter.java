/*
 * Adapts saved picture paths into grid cells, either from a given path list or, through the
 * one-argument constructor, from the absolute paths of WorkActivity.savedFiles in array order;
 * getView then has the shared image loader fill each cell.
 */
package internal.app.shared.base.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;

import ltos.name.photo.on.birthdaycake.R;
import ltos.name.photo.on.birthdaycake.creation.WorkActivity;

/**
 * Grid of the saved pictures, each shown through the Universal Image Loader that WorkActivity
 * sets up.
 */
public class WorkImageAdapter extends ArrayAdapter<String> {

    public WorkImageAdapter(Context context, ArrayList<String> imagePaths) {
        super(context, R.layout.grid_image_item, imagePaths);
    }

    // Over WorkActivity.savedFiles, which the pager indexes by the same positions.
    public WorkImageAdapter(Context context) {
        this(context, new ArrayList<String>());
        // With no saved files array the grid just stays empty.
        if (WorkActivity.savedFiles != null) {
            for (File file : WorkActivity.savedFiles) {
                add(file.getAbsolutePath());
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused, and a new one is inflated only when none is handed in; the
        // layout root must be an ImageView for the cast.
        ImageView image = (ImageView) convertView;
        if (image == null) {
            image = (ImageView) LayoutInflater.from(getContext()).inflate(R.layout.grid_image_item, parent, false);
        }
        ImageLoader.getInstance().displayImage("file://" + getItem(position), image);
        return image;
    }
}

package internal.app.shared.base.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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
public class WorkImageAdapter extends BaseAdapter {
    public final Context context;
    public final ArrayList<String> imagePaths;

    public WorkImageAdapter(Context context, ArrayList<String> imagePaths) {
        this.context = context;
        this.imagePaths = imagePaths;
    }

    // Over WorkActivity.savedFiles, which the pager indexes by the same positions.
    public WorkImageAdapter(Context context) {
        this(context, new ArrayList<String>());
        if (WorkActivity.savedFiles != null) {
            for (File file : WorkActivity.savedFiles) {
                imagePaths.add(file.getAbsolutePath());
            }
        }
    }

    @Override
    public int getCount() {
        return imagePaths.size();
    }

    @Override
    public Object getItem(int position) {
        return imagePaths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView image = (ImageView) convertView;
        if (image == null) {
            image = (ImageView) LayoutInflater.from(context).inflate(R.layout.grid_image_item, parent, false);
        }
        ImageLoader.getInstance().displayImage("file://" + imagePaths.get(position), image);
        return image;
    }
}

package app.birthday.cake.editor.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import ltos.name.photo.on.birthdaycake.R;

/**
 * A RecyclerView grid with one image cell per item, shared by the app's image grids; each grid
 * binds its own image and tap.
 */
public abstract class ImageGridAdapter<T> extends RecyclerView.Adapter<ImageGridAdapter.Holder> {
    public final Context context;
    public final List<T> items;

    protected ImageGridAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.grid_image_item, parent, false));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public final ImageView image;

        public Holder(View view) {
            super(view);
            image = view.findViewById(R.id.grid_image);
        }
    }
}

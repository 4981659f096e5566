package ltos.name.photo.on.birthdaycake.gallery.fragments;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.birthday.cake.editor.common.CakeAdapter.Holder;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.List;

import ltos.name.photo.on.birthdaycake.R;

/**
 * Cells of the photo grid; a tap hands the photo to the click listener.
 */
public class PhotoGridAdapter extends RecyclerView.Adapter<Holder> {
    public final Context context;
    public final List<Photo> photos;
    public OnPhotoClickListener onPhotoClickListener;

    public interface OnPhotoClickListener {
        boolean onClick(int position, Photo photo, int photoCount);
    }

    public PhotoGridAdapter(Context context, List<Photo> photos) {
        this.context = context;
        this.photos = photos;
    }

    public void setOnPhotoClickListener(OnPhotoClickListener onPhotoClickListener) {
        this.onPhotoClickListener = onPhotoClickListener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.grid_image_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        Photo photo = photos.get(position);
        Glide.with(context).load(new File(photo.getPath())).into(holder.image);
        holder.image.setOnClickListener(v -> {
            if (onPhotoClickListener != null) {
                onPhotoClickListener.onClick(position, photo, photos.size());
            }
        });
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }
}

/*
 * Shows each Photo as a grid cell by loading the file at its path into the cell's image with
 * Glide. A tap reports the photo, its position and the list size to the click listener.
 */
package ltos.name.photo.on.birthdaycake.gallery.fragments;

import android.content.Context;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.List;

import app.birthday.cake.editor.common.ImageGridAdapter;

/**
 * Cells of the photo grid; a tap hands the photo to the click listener.
 */
public class PhotoGridAdapter extends ImageGridAdapter<Photo> {
    public OnPhotoClickListener onPhotoClickListener;

    public interface OnPhotoClickListener {
        boolean onClick(int position, Photo photo, int photoCount);
    }

    public PhotoGridAdapter(Context context, List<Photo> photos) {
        super(context, photos);
    }

    public void setOnPhotoClickListener(OnPhotoClickListener onPhotoClickListener) {
        this.onPhotoClickListener = onPhotoClickListener;
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        Photo photo = items.get(position);
        Glide.with(context).load(new File(photo.getPath())).into(holder.image);
        // The listener is read when the tap happens, so one set after binding still gets it. While
        // none is set, a tap does nothing, and the boolean it returns is not used.
        holder.image.setOnClickListener(v -> {
            if (onPhotoClickListener != null) {
                onPhotoClickListener.onClick(position, photo, items.size());
            }
        });
    }
}

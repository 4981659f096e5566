/*
 * Adapts a list of sticker file names into grid cells; getView loads each name from the asset
 * folder through the editor's loader into one ImageView.
 */
package app.birthday.cake.editor.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

import ltos.name.photo.on.birthdaycake.MainBirthdaycakeEditor;
import ltos.name.photo.on.birthdaycake.R;

/**
 * Grid of the sticker images, by file name in the "sticker" asset folder.
 */
public class StickerAdapter extends ArrayAdapter<String> {

    public StickerAdapter(Context context, ArrayList<String> stickers) {
        super(context, R.layout.grid_image_item, stickers);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused as it is and only a missing one is inflated, so the root of
        // grid_image_item must be an ImageView for these casts.
        ImageView image = (ImageView) convertView;
        if (image == null) {
            image = (ImageView) LayoutInflater.from(getContext()).inflate(R.layout.grid_image_item, parent, false);
        }
        image.setImageBitmap(MainBirthdaycakeEditor.loadAssetBitmap(getContext(), "sticker/" + getItem(position)));
        return image;
    }
}

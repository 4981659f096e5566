package app.birthday.cake.editor.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

import ltos.name.photo.on.birthdaycake.MainBirthdaycakeEditor;
import ltos.name.photo.on.birthdaycake.R;

/**
 * Grid of the sticker images, by file name in the "sticker" asset folder.
 */
public class StickerAdapter extends BaseAdapter {
    public final Context context;
    public final ArrayList<String> stickers;

    public StickerAdapter(Context context, ArrayList<String> stickers) {
        this.context = context;
        this.stickers = stickers;
    }

    @Override
    public int getCount() {
        return stickers.size();
    }

    @Override
    public Object getItem(int position) {
        return stickers.get(position);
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
        image.setImageBitmap(MainBirthdaycakeEditor.loadAssetBitmap(context, "sticker/" + stickers.get(position)));
        return image;
    }
}

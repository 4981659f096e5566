package ltos.name.photo.on.birthdaycake.houseads;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import app.birthday.cake.editor.common.ImageGridAdapter;

/**
 * Grid cells of the house ads: each shows the ad's image, and a tap opens the ad's url.
 */
public class HouseAdsAdapter extends ImageGridAdapter<HouseAdItem> {

    public HouseAdsAdapter(Context context, ArrayList<HouseAdItem> items) {
        super(context, items);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        HouseAdItem item = items.get(position);
        Glide.with(context).load(item.getImage()).into(holder.image);
        holder.image.setOnClickListener(v -> {
            // The context is the application context, so the browser needs a new task.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(item.getUrl()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        });
    }
}

package ltos.name.photo.on.birthdaycake.houseads;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.birthday.cake.editor.common.CakeAdapter.Holder;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import ltos.name.photo.on.birthdaycake.R;

/**
 * Grid cells of the house ads: each shows the ad's image, and a tap opens the ad's url.
 */
public class HouseAdsAdapter extends RecyclerView.Adapter<Holder> {
    public final Context context;
    public final ArrayList<HouseAdItem> items;

    public HouseAdsAdapter(Context context, ArrayList<HouseAdItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.grid_image_item, parent, false));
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

    @Override
    public int getItemCount() {
        return items.size();
    }
}

package app.birthday.cake.editor.common;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.photo.cake.editor.common.AppState;
import ltos.name.photo.on.birthdaycake.MainBirthdaycakeEditor;
import ltos.name.photo.on.birthdaycake.R;

/**
 * Grid of the free cakes in the "cake" asset folder. A tap hands the file name back to the editor
 * through AppState and closes the list with RESULT_OK.
 */
public class CakeAdapter extends RecyclerView.Adapter<CakeAdapter.Holder> {
    public final Activity activity;
    public final ArrayList<String> cakes;

    public CakeAdapter(Activity activity, ArrayList<String> cakes) {
        this.activity = activity;
        this.cakes = cakes;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(activity).inflate(R.layout.grid_image_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        String cake = cakes.get(position);
        holder.image.setImageBitmap(MainBirthdaycakeEditor.loadAssetBitmap(activity, "cake/" + cake));
        holder.image.setOnClickListener(v -> {
            AppState.cakeFileName = cake;
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        });
    }

    @Override
    public int getItemCount() {
        return cakes.size();
    }

    // A grid cell of one image, shared by the app's image grids.
    public static class Holder extends RecyclerView.ViewHolder {
        public final ImageView image;

        public Holder(View view) {
            super(view);
            image = view.findViewById(R.id.grid_image);
        }
    }
}

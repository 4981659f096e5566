package app.birthday.cake.editor.common;

import android.app.Activity;

import java.util.ArrayList;

import app.photo.cake.editor.common.AppState;
import ltos.name.photo.on.birthdaycake.MainBirthdaycakeEditor;

/**
 * Grid of the free cakes in the "cake" asset folder. A tap hands the file name back to the editor
 * through AppState and closes the list with RESULT_OK.
 */
public class CakeAdapter extends ImageGridAdapter<String> {
    public final Activity activity;

    public CakeAdapter(Activity activity, ArrayList<String> cakes) {
        super(activity, cakes);
        this.activity = activity;
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        String cake = items.get(position);
        holder.image.setImageBitmap(MainBirthdaycakeEditor.loadAssetBitmap(activity, "cake/" + cake));
        holder.image.setOnClickListener(v -> {
            AppState.cakeFileName = cake;
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        });
    }
}

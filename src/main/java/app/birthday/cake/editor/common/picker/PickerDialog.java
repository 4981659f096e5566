package app.birthday.cake.editor.common.picker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import ltos.name.photo.on.birthdaycake.picker.PhotoPickerActivity;

/**
 * Asks where the photo comes from before the photo grid opens. The device's gallery is the one
 * source, so every mode leads there.
 */
public class PickerDialog {

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        public int mode;
        public boolean autoLoad;
        public boolean cancelable = true;

        public Builder setMode(int mode) {
            this.mode = mode;
            return this;
        }

        // With auto load the grid opens at once, without the dialog.
        public Builder setAutoLoad(boolean autoLoad) {
            this.autoLoad = autoLoad;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public void show(Activity activity) {
            Intent picker = new Intent(activity, PhotoPickerActivity.class);
            if (autoLoad) {
                activity.startActivity(picker);
                return;
            }
            new AlertDialog.Builder(activity)
                    .setTitle("Choose a photo")
                    .setCancelable(cancelable)
                    .setPositiveButton("Gallery", (dialog, which) -> activity.startActivity(picker))
                    .setNegativeButton("Cancel", null)
                    .show();
        }
    }
}

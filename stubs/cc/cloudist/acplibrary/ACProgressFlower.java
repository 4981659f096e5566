/*
 * Stand-in for ACProgressFlower of the ACProgressLite loading-dialog library (not served here): a
 * plain Dialog showing a message.
 */
package cc.cloudist.acplibrary;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

public class ACProgressFlower extends Dialog {

    public ACProgressFlower(Context context) {
        super(context);
    }

    // Nothing spins, so the direction is ignored. The theme colour fills the dialog and the
    // message is drawn in the fade colour.
    public static class Builder {
        private final Context context;
        private int themeColor;
        private int fadeColor;
        private String text = "";

        public Builder(Context context) {
            this.context = context;
        }

        public Builder direction(int direction) {
            return this;
        }

        public Builder themeColor(int color) {
            this.themeColor = color;
            return this;
        }

        public Builder text(String text) {
            this.text = text;
            return this;
        }

        public Builder fadeColor(int color) {
            this.fadeColor = color;
            return this;
        }

        public ACProgressFlower build() {
            ACProgressFlower dialog = new ACProgressFlower(context);
            TextView message = new TextView(context);
            message.setText(text);
            message.setTextColor(fadeColor);
            message.setBackgroundColor(themeColor);
            message.setGravity(Gravity.CENTER);
            message.setMinHeight(100);
            message.setMinWidth(100);
            dialog.setContentView(message);
            return dialog;
        }
    }
}

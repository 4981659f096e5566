/*
 * Stand-in for a loading-dialog library that is not served here: a plain Dialog showing a message.
 */
package e.a.a;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

public class b extends Dialog {

    public b(Context context) {
        super(context);
    }

    // Builder: v size, y background colour, x message, w text colour, u build.
    public static class c_2 {
        private final Context context;
        private int size = 100;
        private int backgroundColor;
        private int textColor;
        private String message = "";

        public c_2(Context context) {
            this.context = context;
        }

        public c_2 v(int size) {
            this.size = size;
            return this;
        }

        public c_2 y(int color) {
            this.backgroundColor = color;
            return this;
        }

        public c_2 x(String message) {
            this.message = message;
            return this;
        }

        public c_2 w(int color) {
            this.textColor = color;
            return this;
        }

        public b u() {
            b dialog = new b(context);
            TextView text = new TextView(context);
            text.setText(message);
            text.setTextColor(textColor);
            text.setBackgroundColor(backgroundColor);
            text.setGravity(Gravity.CENTER);
            text.setMinHeight(size);
            text.setMinWidth(size);
            dialog.setContentView(text);
            return dialog;
        }
    }
}

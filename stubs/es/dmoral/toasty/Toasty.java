/* Stand-in for the Toasty library (not served here): info() hands on to android.widget.Toast. */
package es.dmoral.toasty;

import android.content.Context;
import android.widget.Toast;

public class Toasty {
    public static Toast info(Context context, CharSequence message, int duration, boolean withIcon) {
        // Ignores withIcon; plain unstyled Toast.
        return Toast.makeText(context, message, duration);
    }
}

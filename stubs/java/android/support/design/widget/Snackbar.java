/*
 * Stand-in for android.support.design.widget.Snackbar of the Android Design Support Library (Google's repository
 * only, not Maven Central): only the members Helpshift's SnackbarUtils calls, shown as a Toast.
 */
package android.support.design.widget;

import android.view.View;
import android.widget.Toast;

public final class Snackbar {
    public static final int LENGTH_SHORT = Toast.LENGTH_SHORT;

    private final Toast toast;

    private Snackbar(Toast toast) {
        this.toast = toast;
    }

    public static Snackbar make(View view, CharSequence text, int duration) {
        return new Snackbar(Toast.makeText(view.getContext(), text, duration));
    }

    public static Snackbar make(View view, int resId, int duration) {
        return make(view, view.getResources().getText(resId), duration);
    }

    public void show() {
        toast.show();
    }
}

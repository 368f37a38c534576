package com.qihoo.gamecenter.sdk.login.plugin;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.login.plugin.login.view.LoginInputDialog;
import com.qihoo.gamecenter.sdk.matrix.Matrix;
import com.qihoo.safepay.keyboard.KeyboardView;
import com.zentero.qcoinpay.safeboard.MobileKeyBoardEditView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

import stubs.qihoo.QihooServer;

/** For tests: opens a 360 SDK function as the game does (Matrix → ContainerActivity), finds its views, waits. */
public final class Screens {

    /** Runs the main looper (its clock too) until done, for at most 15 s. */
    public static void await(BooleanSupplier done) {
        for (int i = 0; i < 1500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                break;
            }
        }
        fail("no reply within 15 s");
    }

    /** Opens the function; its results are added to results. */
    public static ContainerActivity open(Intent extras, final List<String> results) {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        Matrix.init(game);
        Intent intent = new Intent(game, ContainerActivity.class);
        intent.putExtra("screen_orientation", false);
        intent.putExtras(extras);
        Matrix.invokeActivity(game, intent, new IDispatcherCallback() {
            @Override
            public void onFinished(String result) {
                results.add(result);
            }
        });
        return Robolectric.buildActivity(ContainerActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
    }

    /** A 360 account (name, password s3cret!) logged in on the login screen (257), as the game asks for it; its qid. */
    public static String login(String name, List<String> results) throws Exception {
        String qid = QihooServer.addAccount(name, "s3cret!");
        LoginInputDialog form = awaitShown(open(new Intent().putExtra("function_code", 257), results), LoginInputDialog.class);
        ((EditText) form.getChildAt(0)).setText(name);
        ((EditText) form.getChildAt(1)).setText("s3cret!");
        form.getChildAt(3).performClick();
        await(() -> !results.isEmpty());
        results.clear();
        return qid;
    }

    /** A PIN typed on the secure keyboard of the shown Q-coin page. */
    public static void typePin(Activity page, String pin) {
        await(() -> topmost(page, MobileKeyBoardEditView.class) != null);
        topmost(page, MobileKeyBoardEditView.class).performClick();
        await(() -> topmost(page, KeyboardView.class) != null);
        topmost(page, KeyboardView.class).type(pin);
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static <T extends View> T topmost(Activity page, Class<T> type) {
        return topmost(page, type, null);
    }

    /** The shown view of the type (with the text, if one is given) found last: the top page's. */
    public static <T extends View> T topmost(Activity page, Class<T> type, String text) {
        T last = null;
        ArrayList<View> views = new ArrayList<View>();
        views.add(page.getWindow().getDecorView());
        for (int i = 0; i < views.size(); i++) {
            View view = views.get(i);
            if (view instanceof ViewGroup) {
                for (int j = 0; j < ((ViewGroup) view).getChildCount(); j++) {
                    views.add(((ViewGroup) view).getChildAt(j));
                }
            }
            if (type.isInstance(view) && view.isShown()
                    && (text == null || text.equals(((TextView) view).getText().toString()))) {
                last = type.cast(view);
            }
        }
        return last;
    }

    /** The first view of the type in the activity's window, or null. */
    public static <T extends View> T find(Activity activity, Class<T> type) {
        return find(activity.getWindow().getDecorView(), type);
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits until a view of the type shows, and returns it. */
    public static <T extends View> T awaitShown(final Activity activity, final Class<T> type) {
        await(() -> find(activity, type) != null && find(activity, type).isShown());
        return find(activity, type);
    }
}

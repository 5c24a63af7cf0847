package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.jalralin.collagemaker.appdata.AppPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * Small static helpers the screens share: building strings and log lines, opening a fragment over
 * the screen, list scrolling, text colours and one preference write.
 */
public class LogBuilder {

    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }

    public static String concat(String start, Object value) {
        return start + value;
    }

    /**
     * A builder holding prefix, value and suffix, for callers that append more.
     */
    public static StringBuilder concat(String prefix, Object value, String suffix) {
        return new StringBuilder(prefix).append(value).append(suffix);
    }

    /**
     * Appends value and suffix to builder and returns the whole text.
     */
    public static String append(StringBuilder builder, Object value, String suffix) {
        return builder.append(value).append(suffix).toString();
    }

    /**
     * Logs message followed by value at debug level under tag.
     */
    public static void log(String message, Object value, String tag) {
        Logger.debug(tag, message + value);
    }

    /**
     * base + (a - b) * t: with (b, a, t, a) the linear interpolation from a to b.
     */
    public static float interpolate(float a, float b, float t, float base) {
        return base + (a - b) * t;
    }

    public static <T> ArrayList<T> newArrayList() {
        return new ArrayList<>();
    }

    public static Intent createIntent(String action, String type) {
        Intent intent = new Intent(action);
        intent.setType(type);
        return intent;
    }

    /**
     * A transaction on the activity's fragment manager with the given enter/exit animations.
     */
    public static FragmentTransaction beginTransaction(Fragment fragment, int enter, int exit,
                                                       int popEnter, int popExit) {
        return fragment.getActivity().getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(enter, exit, popEnter, popExit);
    }

    /**
     * Adds fragment to containerId, tagged with the class name and kept on the back stack.
     * args, when given, become the fragment's arguments.
     */
    public static void addFragment(Class<?> cls, FragmentTransaction transaction, int containerId,
                                   Fragment fragment, Bundle args) {
        if (args != null) {
            fragment.setArguments(args);
        }
        transaction.add(containerId, fragment, cls.getName()).addToBackStack(null)
                .commitAllowingStateLoss();
    }

    public static void setTextColor(Fragment fragment, int colorRes, TextView view) {
        view.setTextColor(ContextCompat.getColor(fragment.requireContext(), colorRes));
    }

    /**
     * Scrolls a horizontal list so the item at position starts at 1/parts of the screen width.
     */
    public static void scrollToPosition(Context context, int parts, LinearLayoutManager layoutManager,
                                        int position) {
        int offset = context.getResources().getDisplayMetrics().widthPixels / parts;
        layoutManager.scrollToPositionWithOffset(position, offset);
    }

    public static void writeBoolean(Context context, String key, boolean value) {
        AppPreferences.getPreferences(context).edit().putBoolean(key, value).apply();
    }

    /**
     * Adds a built-in background entry: group letter, name, title string and icon.
     */
    public static void addStoreItem(String letter, String name, int titleRes, int iconRes,
                                    List<StoreItem2> items) {
        items.add(new StoreItem2(letter, name, titleRes, iconRes));
    }
}

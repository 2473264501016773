package es.dmoule.toasty;

import android.content.Context;
import android.widget.Toast;

/**
 * Stand-in for Toasty (the library isn't served here): plain Toasts with the given text, returned
 * unshown; with queueing off, making a new one cancels the previous one.
 */
public class Toasty {
    private static boolean allowQueue = true;
    private static Toast last;

    public static Toast normal(Context context, CharSequence message) {
        return normal(context, message, Toast.LENGTH_SHORT);
    }

    public static Toast normal(Context context, CharSequence message, int duration) {
        if (!allowQueue && last != null) last.cancel();
        last = Toast.makeText(context, message, duration);
        return last;
    }

    /**
     * The library tints success, error and info toasts and adds an icon; here all three match
     * normal.
     */
    public static Toast success(Context context, CharSequence message) {
        return normal(context, message);
    }

    public static Toast error(Context context, CharSequence message) {
        return normal(context, message);
    }

    public static Toast info(Context context, CharSequence message) {
        return normal(context, message);
    }

    public static class Config {
        private boolean queue = allowQueue;

        public static Config getInstance() {
            return new Config();
        }

        public Config allowQueue(boolean allowQueue) {
            queue = allowQueue;
            return this;
        }

        public void apply() {
            allowQueue = queue;
        }
    }
}

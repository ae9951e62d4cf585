/*
 * Reads typed Parcelable and Serializable extras from an Intent on any Android version. On API 34
 * and above, each call goes to the nested class that uses the framework's class-checked overloads.
 * Below that, the untyped getter is used, and the result is kept only if it is an instance of the
 * requested class.
 */
package lifecycle;

import android.content.Intent;
import android.os.Build;
import android.os.Parcelable;

import java.io.Serializable;

public final class IntentCompat {

    public static <T> T getParcelableExtra(Intent intent, String name, Class<T> clazz) {
        if (Build.VERSION.SDK_INT >= 34) {
            return IntentApi34.getParcelableExtraApi34(intent, name, clazz);
        } else {
            Parcelable parcelable = intent.getParcelableExtra(name);
            // A missing extra (null) and an extra of another class both fail isInstance, so the
            // caller gets null instead of a ClassCastException.
            if (clazz.isInstance(parcelable)) {
                return (T) parcelable;
            }
            return null;
        }
    }

    public static <T extends Serializable> T getSerializableExtra(Intent intent, String name, Class<T> clazz) {
        if (Build.VERSION.SDK_INT >= 34) {
            return IntentApi34.getSerializableExtraApi34(intent, name, clazz);
        } else {
            Serializable serializable = intent.getSerializableExtra(name);
            if (clazz.isInstance(serializable)) {
                return (T) serializable;
            }
            return null;
        }
    }

    static class IntentApi34 {

        static <T> T getParcelableExtraApi34(Intent intent, String name, Class<T> clazz) {
            return intent.getParcelableExtra(name, clazz);
        }

        static <T extends Serializable> T getSerializableExtraApi34(Intent intent, String name, Class<T> clazz) {
            return intent.getSerializableExtra(name, clazz);
        }
    }
}

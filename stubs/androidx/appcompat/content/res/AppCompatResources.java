// Stand-in for AppCompat's resource helper (androidx.appcompat:appcompat-resources, not served):
// getDrawable hands on to AndroidX core's ContextCompat, which loads the drawable for the context's
// theme.
package androidx.appcompat.content.res;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

public final class AppCompatResources {
    private AppCompatResources() {
    }

    public static Drawable getDrawable(Context context, int resId) {
        return ContextCompat.getDrawable(context, resId);
    }
}

// Stand-in for Compose UI's AbstractComposeView under an obfuscated name (androidx.compose.ui.platform.a_2):
// the base of the app's injected compose views. It is the served AbstractComposeView itself, with
// the two constructors the views call; subclasses give Content().
package androidx.compose.ui.platform;

import android.content.Context;
import android.util.AttributeSet;

public abstract class a_2 extends AbstractComposeView {
    public a_2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public a_2(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }
}

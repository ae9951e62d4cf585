// Stand-in for AppCompat's image button under an obfuscated name (no registry serves it under this
// name): the player's image buttons (media tracks, resume/pause, rewind, sound, fast forward) extend
// it and set their icons with setImageDrawable. It is the served AppCompatImageButton.
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;

public class p_2 extends AppCompatImageButton {
    public p_2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public p_2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

// Stand-in for j9.j_2, an obfuscated name of the Lottie animation view (library class renamed):
// the served com.airbnb.lottie.LottieAnimationView does the work under this name.
package j9;

import android.content.Context;
import android.util.AttributeSet;

import com.airbnb.lottie.LottieAnimationView;

/** A view that plays a Lottie animation (repeat count, render mode, setAnimation, playAnimation). */
public class j_2 extends LottieAnimationView {
    public j_2(Context context) {
        super(context);
    }

    public j_2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public j_2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

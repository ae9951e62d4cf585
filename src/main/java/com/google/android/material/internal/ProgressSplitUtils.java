/*
 * Maps one progress value into two ramps: the first falls from 1 to 0 over the first half and the
 * second rises from 0 to 1 over the second half, so 0.25 gives {0.5, 0} and 0.75 gives {0, 0.5};
 * fArr needs at least two slots.
 */
package com.google.android.material.internal;

final class ProgressSplitUtils {
    static void splitProgress(float f, float[] fArr) {
        if (f <= 0.5f) {
            fArr[0] = 1.0f - (f * 2.0f);
            fArr[1] = 0.0f;
            return;
        }
        fArr[0] = 0.0f;
        fArr[1] = (f * 2.0f) - 1.0f;
    }
}

/*
 * Static float helpers for planar distances and interpolation. maxCornerDistance builds on
 * distance and a private four-way max.
 */
package geometry;

import androidx.annotation.NonNull;

public final class GeometryUtils {
    
    public static boolean allEqual(@NonNull float[] array) {
        // Empty and single-element arrays count as equal. Comparison uses !=, so a NaN anywhere in
        // a longer array gives false.
        if (array.length <= 1) return true;
        float first = array[0];
        for (int i = 1; i < array.length; i++) {
            if (array[i] != first) {
                return false;
            }
        }
        return true;
    }
    
    public static float distance(
        float x1,
        float y1,
        float x2,
        float y2) {
        
        float dx = x2 - x1;
        float dy = y2 - y1;
        // hypot avoids overflow in the intermediate squares; for example, (0,0) to (3,4) gives 5.
        return (float) Math.hypot(dx, dy);
    }
    
    // Largest distance from (cx, cy) to a corner of the given rectangle
    public static float maxCornerDistance(
        float cx,
        float cy,
        float left,
        float top,
        float right,
        float bottom) {

        float d1 = distance(cx, cy, left, top);
        float d2 = distance(cx, cy, right, top);
        float d3 = distance(cx, cy, right, bottom);
        float d4 = distance(cx, cy, left, bottom);
        return max(d1, d2, d3, d4);
    }
    
    public static float lerp(float a, float b, float t) {
        // t=0 gives a and t=1 gives b; t=0.25 between 0 and 8 gives 2. Values of t outside 0 to 1
        // extrapolate.
        return a * (1f - t) + b * t;
    }

    /**
     * Returns the largest of four. On ties, a later equal value is returned, which is the same
     * number.
     */
    private static float max(float a, float b, float c, float d) {
        if (a > b && a > c && a > d) {
            return a;
        }
        if (b > c && b > d) {
            return b;
        }
        if (c > d) {
            return c;
        }
        return d;
    }
}

package app.image

import android.content.res.Resources
import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * Corner rounding of an image, given as a dimension resource id or in pixels.
 */
@Instrumented
public class ImageCorners(private val id: Int? = null, private val pixels: Int? = null) {
    /**
     * Resolves the pixel value for this image corners configuration.
     *
     * If an [id] is present, its dimension will be used. Otherwise, the
     * [pixels] will be used. If both are `null`, `0` will be returned.
     *
     * @param resources The [Resources] instance to use for resolving dimensions.
     * @return The resolved pixel value.
     */
    public fun resolvePixels(resources: Resources): Int {
        // The id takes precedence over pixels. getDimensionPixelSize throws for an unknown id
        // instead of falling back to pixels.
        if (this.id != null) {
            return resources.getDimensionPixelSize(this.id);
        }
        if (this.pixels != null) {
            return this.pixels;
        }
        return 0;
    }
}

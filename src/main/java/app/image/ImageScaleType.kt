package app.image

import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * Scale type for image loading request
 *
 */
@Instrumented
public enum class ImageScaleType {
    /**
     * ImageConfiguration leaves the scale type null by default, so none of these applies unless
     * set.
     */
    FIT_CENTER,
    CENTER_CROP,
    CENTER_INSIDE,
    CIRCLE_CROP
}

package app.image

import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * Data configuration class for image display.
 *
 * @property lifecycle The lifecycle scope for the image loading request (View or Context). Default is View.
 * @property imageCacheStrategy The cache options for the image loading request. Default is a [LoadOptions] with its defaults.
 * @property imageScaleType The scale type for the image loading request (FIT_CENTER, CENTER_CROP, CENTER_INSIDE, CIRCLE_CROP). Default is null.
 * @property imageCorners to define the rounding of the image corners. Default is null.
 * @property allowTransformations to allow transformations on the image. Default is true.
 * @property customCacheKey to set a custom key for image caching. Default is null.
 * @property withTransition to show a transition when a new image is set. Default is true
 */
@Instrumented
public data class ImageConfiguration(
    val lifecycle: ImageLifecycle = ImageLifecycle.View,
    val imageCacheStrategy: LoadOptions = LoadOptions(),
    val imageScaleType: ImageScaleType? = null,
    val imageCorners: ImageCorners? = null,
    var allowTransformations: Boolean = true,
    var customCacheKey: String? = null,
    var withTransition: Boolean = true
);

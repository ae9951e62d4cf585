/*
 * Shows images loaded through an injected image loader and can size its height from its width.
 * Attributes read in the constructor set the aspect ratio, placeholder, scale type and corner
 * size. Setting a URI, or a URL string that is parsed into one, starts a load. The load uses the
 * placeholder drawable both while loading and on error, and uses the max-size attribute as the
 * corner pixels. onMeasure keeps the superclass width and, when an aspect ratio was set, replaces
 * the height with width divided by that ratio.
 */
package com.selnelix.corecomponents.view.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.AttributeSet
import android.widget.ImageView
import androidx.appcompat.content.res.AppCompatResources
import com.newrelic.agent.android.instrumentation.Instrumented
import app.image.ErrorImage
import app.image.ImageConfiguration
import app.image.ImageCorners
import app.image.ImageLifecycle
import app.image.ImageScaleType
import app.image.PlaceholderImage
import ui.image2.ImageFrameworkParams
import ui.image2.ImageLoaderImpl
import javax.inject.Inject
import app.resources2.StyleableRes
import app.ui.size.Percent

/**
 *
 * Custom ImageView backed by the image loader. This view also supports
 *  loading images with correct aspect ratio
 *
 */
@Instrumented
class NowTvImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : InjectableImageView(context, attrs, defStyle) {

    /**
     * Lateinit: it must be injected before any setImageURI call, or reading it throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    internal lateinit var imageLoader: ImageLoaderImpl

    /**
     * Null keeps the superclass height in onMeasure; placeholderResId 0 means no placeholder
     * drawable.
     */
    private var aspectRatio: Float? = null
    private var placeholderResId: Int = 0
    private var customScaleType: ImageView.ScaleType? = null
    private var maxSizePx: Int? = null

    init {
        attrs?.apply { readAttributes(this) }
        // Runs after readAttributes, so a scale type is applied only when the attribute was
        // present.
        customScaleType?.apply { setScaleType(this) }
    }

    /**
     * A null URI starts no load and leaves the current image in place; any load scales with
     * CENTER_INSIDE, whatever customScaleType is.
     */
    override fun setImageURI(uri: Uri?) {
        uri?.run {
            val url = uri.toString()
            imageLoader.loadUrl(
                imageView = this@NowTvImageView,
                imageWidth = Percent(100),
                url = url,
                imageFrameworkParams = ImageFrameworkParams(
                    config = ImageConfiguration(
                        lifecycle = ImageLifecycle.View,
                        imageScaleType = ImageScaleType.CENTER_INSIDE,
                        imageCorners = ImageCorners(
                            pixels = maxSizePx
                        ),
                        allowTransformations = false,
                        withTransition = true
                    ),
                    error = ErrorImage(drawable = getPlaceHolderDrawable()),
                    placeholder = PlaceholderImage(drawable = getPlaceHolderDrawable())
                )
            )
        }
    }

    /**
     * A null string is ignored; otherwise the string is parsed and passed to the Uri overload.
     */
    fun setImageURI(url: String?) {
        url?.let {
            val uri = Uri.parse(it)
            uri?.run { setImageURI(this) }
        }
    }

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        // Asks the superclass for one extra state slot and returns the array without adding any
        // state.
        val drawableState = super.onCreateDrawableState(extraSpace + 1)
        return drawableState
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val aspectRatio = aspectRatio
        // Example: width 300 and ratio 2 give height 150; width 301 gives 150.5, which toInt
        // truncates to 150.
        val height = if (aspectRatio != null) (measuredWidth / aspectRatio).toInt() else measuredHeight
        // The width measured by the superclass is kept as the measured width.
        setMeasuredDimension(measuredWidth, height)
    }

    /**
     * A resource id of 0 or below gives null, so the loader gets no placeholder or error drawable.
     */
    private fun getPlaceHolderDrawable(): Drawable? = placeholderResId
        .takeIf { it > 0 }
        ?.let { placeholderId ->
            AppCompatResources.getDrawable(context, placeholderId)
        }

    private fun readAttributes(attrs: AttributeSet) {
        val a = context.theme.obtainStyledAttributes(attrs, StyleableRes.nowTvImageView, 0, 0)
        // Each field changes only when its attribute is present, so missing ones keep the defaults
        // above.
        if (a.hasValue(StyleableRes.nowTvImageViewAspectRatio)) {
            aspectRatio = a.getFloat(StyleableRes.nowTvImageViewAspectRatio, ASPECT_RATIO_16_9)
        }
        if (a.hasValue(StyleableRes.nowTvImageViewPlaceholder)) {
            placeholderResId = a.getResourceId(StyleableRes.nowTvImageViewPlaceholder, -1)
        }
        if (a.hasValue(StyleableRes.nowTvImageViewScaleType)) {
            // The attribute's integer is used as an index into ScaleType.entries, so its values
            // must follow ScaleType ordinal order.
            customScaleType = ImageView.ScaleType.entries[a.getInteger(StyleableRes.nowTvImageViewScaleType, ImageView.ScaleType.CENTER_CROP.ordinal)]
        }
        if (a.hasValue(StyleableRes.nowTvImageViewMaxSize)) {
            // Passed to the loader as the ImageCorners pixel value; null when the attribute is
            // absent.
            maxSizePx = a.getDimensionPixelSize(StyleableRes.nowTvImageViewMaxSize, 0)
        }
        a.recycle()
    }

    private companion object {
        private const val ASPECT_RATIO_16_9 = 1.7777778f
    }
}

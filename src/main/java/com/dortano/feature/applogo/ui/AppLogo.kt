/*
 * Shows an app logo image whose data comes from an injected presenter, and sizes the view and sets
 * its screen location from layout attributes. The constructor reads the attributes, then registers
 * the view as a lifecycle observer, either right away or on its first attach. From onCreate, each
 * new presenter state loads the logo through Coil or the other image loader, depending on a
 * feature flag. onStart and onStop are passed on to the presenter. In edit mode, the view shows a
 * default background instead and never touches the presenter or labels.
 */
package com.dortano.feature.applogo.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.findViewTreeLifecycleOwner
import coil3.request.ImageRequest
import coil3.SingletonImageLoader
import coil3.request.error
import coil3.request.target
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.common.extensions.isNotNullOrBlank
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.Labels
import androidx.appcompat.content.res.AppCompatResources
import app.features.FeatureFlag
import app.features.FeatureFlags
import app.image.FallbackImage
import app.imageloader.LogoImageRequestBuilder
import app.imageloader.ResourceImageRequest
import image.loading.imageLoaderFor
import ui.image2.ImageFrameworkParams
import javax.inject.Inject
import logging.Log2
import logos.LogoScreen
import app.ui.size.Percent

@Instrumented
class AppLogo(context: Context, attrs: AttributeSet?) : AppLogoBase(context, attrs), DefaultLifecycleObserver {

    @Inject
    internal lateinit var presenter: AppLogoPresenter

    @Inject
    internal lateinit var labels: Labels

    @Inject
    internal lateinit var featureFlags: FeatureFlags

    init {
        applyAttributes(context, attrs, 0)
    }

    /**
     * Used only in edit mode, where no logo is loaded from the presenter.
     */
    private fun setDefaultBackground() {
        background = AppCompatResources.getDrawable(context, AppLogoDrawables.appLogoDrawable)
    }

    /**
     * A state with a null logo leaves the current image as it is.
     */
    private fun applyState(state: AppLogoState) {
        state.appLogo?.let {
            if (featureFlags.isEnabled(FeatureFlag.Coil)) {
                loadLogoWithCoil(it)
            } else {
                loadLogoWithImageLoader(it)
            }
        }
    }

    private fun applyAttributes(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        val attr = context.obtainStyledAttributes(attrs, Duration3.AppLogo, defStyleAttr, 0)

        // A missing width or height comes in as -1, which makes setMaxSize leave the bounds
        // unchanged.
        setMaxSize(
            attr.getDimensionPixelSize(Duration3.AppLogo_width, -1),
            attr.getDimensionPixelSize(Duration3.AppLogo_height, -1),
        )
        // Passes -1 when the attribute is missing, which setAppLogoLocation ignores.
        setAppLogoLocation(attr.getInt(Duration3.AppLogo_location, -1))
        // Every read from attr happens before this line, because the TypedArray must not be used
        // after it is recycled.
        attr.recycle()

        contentDescription = if (isInEditMode) {
            ""
        } else {
            labels.getFormattedString(LabelStringIds.appLogoContentDescription)
        }

        if (isInEditMode) {
            setDefaultBackground()
            return
        }

        // The view tree lifecycle owner can only be found once the view is attached. The listener
        // removes itself on first attach, so the view registers as an observer only once.
        if (isAttachedToWindow) {
            findViewTreeLifecycleOwner()?.lifecycle?.addObserver(this)
        } else {
            addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewDetachedFromWindow(v: View) {}

                override fun onViewAttachedToWindow(v: View) {
                    removeOnAttachStateChangeListener(this)
                    this@AppLogo.findViewTreeLifecycleOwner()?.lifecycle?.addObserver(this@AppLogo)
                }
            })
        }
    }

    /**
     * If the url fails to load, Coil shows the fallback resource.
     */
    private fun loadLogoWithCoil(logo: logos.AppLogo) {
        SingletonImageLoader.get(context).enqueue(
            ImageRequest.Builder(context).data(logo.url).target(this)
                .error(logo.fallbackResId)
                .build(),
        )
    }

    private fun loadLogoWithImageLoader(logo: logos.AppLogo) {
        // A null or blank url loads the fallback resource directly. Otherwise the url is loaded
        // with the fallback set as its backup image.
        if (!logo.url.isNotNullOrBlank()) {
            val builder = ResourceImageRequest(this)
            builder.resId = logo.fallbackResId
            val imageLoader = imageLoaderFor(this)
            if (builder.resId == null) {
                Log2.error { "Invalid builder ${builder.javaClass}" }
                return
            }
            val params = ImageFrameworkParams(
                builder.callbacks,
                builder.request,
                builder.imageOptions,
                builder.cacheOptions,
            )
            imageLoader.loadResource(this, builder.resId!!, params)
        } else {
            val builder = LogoImageRequestBuilder(this).apply {
                url = logo.url
                listener = Percent(30)
                cacheOptions = FallbackImage(resource = logo.fallbackResId)
            }
            val imageLoader = imageLoaderFor(this)
            val url = builder.url
            if (url == null) {
                Log2.error { "Invalid builder ${builder.javaClass}" }
                return
            }
            val params = ImageFrameworkParams(
                builder.callbacks,
                builder.request,
                builder.imageOptions,
                builder.cacheOptions,
            )
            imageLoader.loadUrl(this, builder.listener, url, params)
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        // An observer added after the owner has moved past CREATED still gets onCreate and onStart
        // replayed, so a late attach still subscribes and starts the presenter.
        presenter.state.observe(owner) { applyState(it) }
    }

    override fun onStart(owner: LifecycleOwner) {
        presenter.onStart()
    }

    override fun onStop(owner: LifecycleOwner) {
        presenter.onStop()
    }

    fun setMaxSize(sizeWidth: Int, sizeHeight: Int) {
        // Both sizes must be given. For example, width 120 with height -1 returns here without
        // changing anything.
        if (sizeWidth == -1 || sizeHeight == -1) {
            return
        }

        adjustViewBounds = true
        maxWidth = sizeWidth
        maxHeight = sizeHeight

        requestLayout()
    }

    fun setAppLogoLocation(value: LogoScreen) {
        presenter.setLocation(value)
    }

    fun setAppLogoUrl(url: String) {
        presenter.setLogoUrl(url)
    }

    /**
     * Maps a layout attribute's integer to a LogoScreen entry by ordinal. Values outside 0 until
     * entries.size, such as the -1 default, are ignored.
     */
    fun setAppLogoLocation(locationOrdinal: Int) {
        if (isInEditMode) {
            return
        }
        if (locationOrdinal >= 0 && locationOrdinal < LogoScreen.entries.size) {
            val requestedLocation = LogoScreen.entries[locationOrdinal]
            presenter.setLocation(requestedLocation)
        }
    }

    companion object
}

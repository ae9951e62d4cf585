/*
 * Shows a row of rating badge images: the target audience's pictogram first, then the pictogram of
 * each advisory that has one. After all loads started by the latest updateRatings call have
 * succeeded or failed, it invokes an optional listener. Each badge image comes from an on-disk
 * file when one exists for its URL, otherwise from the URL itself. A feature flag chooses between
 * Coil and the legacy loader. The generation counter and loaded count tie load callbacks to the
 * update that started them.
 */
package com.fenrario.feature.contentratings.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import coil3.imageLoader
import coil3.request.ErrorResult
import coil3.request.ImageRequest
import coil3.request.SuccessResult
import coil3.request.target
import com.dortano.core.common.extensions.isNotNullOrBlank
import com.dortano.feature.contentratings.model.Advisory
import com.dortano.feature.contentratings.model.TargetAudience
import com.dortano.persistence.image.ImageDiskStorage
import com.dortano.ui.core.util.extensions.dpToPx
import app.ui.size.Dp
import features.FeatureFlag
import app.features.FeatureFlags
import app.image.Callbacks
import app.image.DiskCacheStrategy
import app.image.ImageConfiguration
import app.image.LoadOptions
import ui.image2.ImageFrameworkParams
import image.loading.imageLoaderFor
import javax.inject.Inject

class ContentRatingBadgesView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ContentRatingBadgesViewBase(context, attrs, defStyleAttr) {

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    @Inject
    internal lateinit var imageDiskStorage: ImageDiskStorage

    @Inject
    internal lateinit var featureFlags: FeatureFlags

    /**
     * Number of badges expected to report back for the current update.
     */
    private var totalBadges: Int = 0
    /**
     * Badges of the current update that have finished loading, successfully or not.
     */
    private var loadedCount: Int = 0
    /**
     * Incremented on each update. Each load captures its value, and callbacks whose captured value
     * no longer matches are ignored.
     */
    private var loadGeneration: Int = 0
    private var onAllBadgesLoad: (() -> Unit)? = null

    /**
     * Badge width and height in pixels. The init block overwrites it from the styled attribute,
     * which also defaults to 20.
     */
    private var badgeSize: Int = 20

    fun updateRatings(targetAudience: TargetAudience?, advisories: List<Advisory>? = null) {
        // Returns before removeAllViews, so a null audience or blank audience pictogram leaves any
        // current badges and counters untouched.
        if (targetAudience == null || targetAudience.pictogram.isNullOrBlank()) return
        removeAllViews()

        // Example: an audience plus three advisories, one with a blank pictogram, gives three
        // pictograms: the audience's and two advisories'.
        val allPictograms =
            listOf(targetAudience.pictogram) + (advisories?.filter {
                it.pictogram.isNotNullOrBlank()
            }?.map { it.pictogram } ?: emptyList())

        // Filtered with the same predicate as allPictograms so both lists stay index-aligned. An
        // advisory with a pictogram but no terms gets no description.
        val allDescriptions =
            listOf(targetAudience.id) + (advisories?.filter {
                it.pictogram.isNotNullOrBlank()
            }?.map { it.terms.firstOrNull()?.description }
                ?: emptyList())

        // The count is reset and the generation bumped before any new load starts. This keeps late
        // callbacks from the previous row from counting toward this one.
        loadedCount = 0
        loadGeneration++

        totalBadges = allPictograms.size

        allPictograms.forEachIndexed { index, pictogram ->
            addBadge(pictogram, allDescriptions[index])
        }

        visibility = if (childCount == 0) View.GONE else View.VISIBLE
    }

    init {
        orientation = HORIZONTAL

        context.obtainStyledAttributes(
            attrs,
            ContentRatingAttrs.styleableAttrs,
            defStyleAttr,
            0,
        ).apply {
            // getDimension returns pixels as a float. toInt drops the fraction.
            badgeSize = getDimension(ContentRatingAttrs.styleableIndex, 20f).toInt()
            recycle()
        }
    }

    private fun addBadge(ratingPictureUrl: String?, accessibilityMessage: String?) {
        if (ratingPictureUrl.isNullOrBlank()) return
        ImageView(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                badgeSize,
                badgeSize,
            )
            // childCount is read before addView, so it equals this badge's index. The first badge
            // (index 0) is not shifted.
            if (this@ContentRatingBadgesView.childCount > 0) {
                // Each further badge is shifted left relative to the ones before it.
                translationX = this@ContentRatingBadgesView.childCount.dpToPx(this@ContentRatingBadgesView.context) * -2f
            }
            // The load starts before the view is added, with a generation captured at this point.
            loadBadgeImage(this, ratingPictureUrl)
            contentDescription = accessibilityMessage
            this@ContentRatingBadgesView.addView(this)
        }
    }

    /**
     * Failed loads count too, so the listener fires once every badge has finished in either way.
     * Results from an earlier updateRatings call are dropped by the load callbacks and do not
     * move the count.
     */
    private fun onBadgeLoaded() {
        loadedCount++
        if (loadedCount == totalBadges) {
            // run here is Kotlin's scope function, so the listener is invoked directly inside this
            // call, not posted to the handler.
            handler.run {
                onAllBadgesLoad?.invoke()
            }
        }
    }

    private fun loadBadgeImage(imageView: ImageView, url: String) {
        if (featureFlags.isEnabled(FeatureFlag.Coil)) {
            loadWithCoil(imageView, url)
        } else {
            loadWithLegacyLoader(imageView, url)
        }
    }

    private fun loadWithCoil(imageView: ImageView, url: String) {
        val file = imageDiskStorage.getImageFile(url)
        // A file stored for this URL takes priority, so the network is used only when no local
        // copy exists.
        val imageSource = if (file.exists()) file else url
        val generation = loadGeneration

        val imageLoader = imageView.context.imageLoader
        val request = ImageRequest.Builder(imageView.context)
            .data(imageSource)
            .target(imageView)
            .listener(
                object : ImageRequest.Listener {
                    override fun onError(request: ImageRequest, result: ErrorResult) {
                        imageView.visibility = View.GONE
                        if (generation == loadGeneration) onBadgeLoaded()
                    }

                    override fun onSuccess(request: ImageRequest, result: SuccessResult) {
                        if (generation == loadGeneration) onBadgeLoaded()
                    }

                    // Cancelled loads call nothing, so they never add to loadedCount.
                    override fun onStart(request: ImageRequest) {}

                    override fun onCancel(request: ImageRequest) {}
                },
            )
            .build()
        imageLoader.enqueue(request)
    }

    private fun loadWithLegacyLoader(imageView: ImageView, url: String) {
        val file = imageDiskStorage.getImageFile(url)
        // A failed badge is hidden and still counts as finished.
        val generation = loadGeneration
        val callbacks = Callbacks(
            onSuccess = { if (generation == loadGeneration) onBadgeLoaded() },
            onFailed = {
                imageView.visibility = View.GONE
                if (generation == loadGeneration) onBadgeLoaded()
            },
        )
        val imageLoader = imageLoaderFor(imageView)
        // Local files load with the DoNotCacheImage disk strategy. URLs load at a size of Dp(32)
        // with default options.
        if (file.exists()) {
            imageLoader.loadFile(
                imageView,
                file,
                ImageFrameworkParams(
                    callbacks = callbacks,
                    config = ImageConfiguration(imageCacheStrategy = LoadOptions(imageCacheDiskStrategy = DiskCacheStrategy.DoNotCacheImage)),
                ),
            )
        } else {
            imageLoader.loadUrl(imageView, Dp(32), url, ImageFrameworkParams(callbacks = callbacks))
        }
    }

    /**
     * Replaces any earlier listener, and null clears it. Setting it after all badges have finished
     * does not fire it.
     */
    fun setOnAllBadgesLoadListener(onAllBadgesLoad: (() -> Unit)?) {
        this.onAllBadgesLoad = onAllBadgesLoad
    }

    companion object
}

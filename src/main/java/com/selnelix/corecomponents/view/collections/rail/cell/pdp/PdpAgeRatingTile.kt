/*
 * Renders a product-page rail tile that adds a channel logo, a VOD badge or live progress, and an
 * age rating on top of what BasePdpAgeTile binds. bindAsset is the entry point: after the base
 * binding it loads the logo. For VOD assets it then hides the progress bar, live badge and time
 * info. For other assets it binds the live badge, progress drawable and value, time texts and age
 * rating. configurationInfo is lateinit and must be assigned before any orientation-dependent
 * property is read. Several views are looked up lazily with !!, so the inflated layout must
 * contain them.
 */
package com.selnelix.corecomponents.view.collections.rail.cell.pdp

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import app.appinfo.ScreenInfo
import appinfo.isPortrait
import fp.ChannelLogoLocation
import coil3.SingletonImageLoader
import coil3.request.ImageRequest
import coil3.request.target
import com.selnelix.domain.common.ChannelKind
import com.fenrario.feature.contentratings.ui.ContentRatingBadgesView
import com.dortano.core.common.extensions.isNotNullOrEmpty
import com.dortano.feature.contentratings.model.TargetAudience
import com.dortano.legacy.collectionadapter.models.CollectionAssetUiModel
import com.dortano.ui.core.TileLocation
import com.dortano.ui.core.components.logo.LogoImageView
import com.dortano.ui.labels.LabelStringIds
import resources.R
import app.ui.binding2.PdpAgeRatingTileBinding
import features.FeatureFlag
import app.imageloader.LogoImageRequestBuilder
import io.setTextOrGone
import app.imagesize.LogoSize
import java.time.Instant

class PdpAgeRatingTile(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : BasePdpAgeTile(context, attrs, defStyleAttr) {
    /**
     * Must be assigned before contentFontSize or channelLogoLocation is read, or the read throws
     * UninitializedPropertyAccessException.
     */
    lateinit var configurationInfo: ScreenInfo

    /**
     * Read once, on first use, so later flag changes do not reach an already-created tile.
     */
    private val ageRatingBadgeEnabled: Boolean by lazy {
        featureFlags.isEnabled(FeatureFlag.AgeRatingBadgeBrowseTiles)
    }

    /**
     * Nullable lookup: if the layout lacks this view, setAgeRatingText does nothing.
     */
    private val tileAgeRating: TextView? by lazy { findViewById<TextView>(R.id.tv_season_card_table_age) }
    /**
     * Non-null asserted, so the first access throws if the layout has no view with this id.
     */
    private val tileContentRatingBadges: ContentRatingBadgesView by lazy { findViewById<ContentRatingBadgesView>(R.id.crb)!! }

    /**
     * Inflates into this tile, so the lazy findViewById lookups can find the inflated views, and
     * clips the binding's root to its outline.
     */
    private val binding = PdpAgeRatingTileBinding.inflate(LayoutInflater.from(context), this).also {
        it.root.clipToOutline = true
    }

    /**
     * This view and tileTimeInfo are the constraint anchors used in applyAgeRating, and both throw
     * on first access if missing.
     */
    private val tileEpisodeImageSeparator: View by lazy { findViewById<View>(R.id.v_season_card_table_image_separator)!! }
    private val tileTimeInfo: View by lazy { findViewById<View>(R.id.time_info)!! }

    /**
     * Portrait uses the large content text size, any other orientation the small one.
     */
    override val contentFontSize: Float
        get() = if (configurationInfo.isPortrait()) resources.getDimension(R.dimen.text_size_content_large) else resources.getDimension(R.dimen.text_size_content_small)

    override val channelLogoLocation: ChannelLogoLocation
        get() = if (configurationInfo.isPortrait()) ChannelLogoLocation.LARGE else ChannelLogoLocation.MEDIUM

    override fun refreshTile() {
        // Refreshing only calls hideCyviZa and rebinds no asset data.
        hideCyviZa()
    }

    override fun bindChannelLogo(asset: CollectionAssetUiModel) {
        // Returns early when the layout has no logo view. Only the light logo URL is used, and
        // when it is null the view is left as it is.
        val imgChannel = findViewById<LogoImageView>(R.id.img_channel_clogo) ?: return
        asset.channelLogoUrlLight?.let {
            imgChannel.size = LogoSize.XXXS
            // With the Coil flag on, the shared Coil ImageLoader loads the URL straight into the
            // view. Otherwise LogoImageRequestBuilder loads it.
            if (featureFlags.isEnabled(FeatureFlag.Coil)) {
                SingletonImageLoader.get(imgChannel.context).enqueue(
                    ImageRequest.Builder(imgChannel.context)
                        .data(it)
                        .target(imgChannel)
                        .build(),
                )
            } else {
                val builder = LogoImageRequestBuilder(imgChannel)

                builder.url = it
                builder.load()
            }
        }
    }

    /**
     * Acts only when the age-rating badge flag is on. With the flag off, the separator, badges and
     * text keep whatever state they already had.
     */
    private fun applyAgeRating(
        targetAudience: TargetAudience?,
        ottCertificate: String?,
    ) {
        // Only a target audience with a non-empty id takes effect. Otherwise, with the badge
        // enabled, the separator, badges and text are cleared.
        if (ageRatingBadgeEnabled && targetAudience != null && targetAudience.id.isNotNullOrEmpty()) {
            tileEpisodeImageSeparator.visibility = VISIBLE
            // Clones the tile's current constraints, reconnects the separator's start to the end
            // of the time info view, and applies them back. clone and applyTo require the tile to
            // be a ConstraintLayout.
            ConstraintSet().apply {
                clone(this@PdpAgeRatingTile)
                connect(tileEpisodeImageSeparator.id, ConstraintSet.START, tileTimeInfo.id, ConstraintSet.END)
                applyTo(this@PdpAgeRatingTile)
            }
            val certificate = targetAudience.id.takeIf { it.isNotNullOrEmpty() } ?: ottCertificate
            // A pictogram makes the badge view render the target audience. Without one the badges
            // are hidden and the certificate is shown as text instead.
            if (targetAudience.pictogram.isNotNullOrEmpty()) {
                tileContentRatingBadges.visibility = VISIBLE
                tileContentRatingBadges.updateRatings(targetAudience, null)
            } else {
                tileContentRatingBadges.visibility = GONE
                setAgeRatingText(certificate)
            }
        } else if (ageRatingBadgeEnabled) {
            tileEpisodeImageSeparator.visibility = GONE
            tileContentRatingBadges.visibility = GONE
            setAgeRatingText(null)
        }
    }

    private fun updateProgress(asset: CollectionAssetUiModel) {
        // Without a start time or duration, no progress is set and the bar keeps its previous
        // value.
        val displayStartTime = asset.displayStartTime ?: return
        val durationInMilliseconds = asset.durationInMilliseconds ?: return
        // Both values are Longs, so the elapsed time is multiplied by 100 before the division.
        // Example: 30 minutes into a 60-minute show gives 1800000 * 100 / 3600000 = 50.
        val progressValue =
            (Instant.now().toEpochMilli() - displayStartTime) * 100 / durationInMilliseconds
        // Only the exact stage "Live" selects the live/replay drawable. Any other stage, including
        // null, gets the default drawable.
        val drawableProgressBarRes =
            if (asset.eventStage == "Live") {
                R.drawable.sle_progress_live_replay
            } else {
                R.drawable.sle_progress_default
            }

        findViewById<ProgressBar>(R.id.progress_bar)?.let { progressBar ->
            progressBar.progressDrawable =
                ContextCompat.getDrawable(
                    progressBar.context,
                    drawableProgressBarRes,
                )
        }

        // The value is not clamped here. An event that has not started gives a negative value, and
        // one past its end gives more than 100.
        setProgressValue(progressValue)
    }

    /**
     * The content description is always set, with an empty certificate when the rating is null.
     */
    private fun setAgeRatingText(ageRating: String?) {
        tileAgeRating?.apply {
            setTextOrGone(ageRating)
            contentDescription =
                labels.getFormattedString(
                    LabelStringIds.ageRatingCertificate,
                    "CERTIFICATE" to (ageRating ?: ""),
                )
        }
    }

    /**
     * Runs the base binding first, so the visibilities and texts set below replace any that the
     * base set on the same views.
     */
    override fun bindAsset(
        asset: CollectionAssetUiModel,
        location: TileLocation,
    ) {
        super.bindAsset(asset, location)

        val isVod =
            asset.channelType == ChannelKind.Vod

        bindChannelLogo(asset)

        // Fetched on every bind because it is both the badge text and the start of the VOD content
        // description.
        val vodLabel = labels.getFormattedString(LabelStringIds.vodBadge)
        val vodLabelView = findViewById<TextView>(R.id.tv_badge_vod_text)
        vodLabelView?.apply {
            visibility = if (isVod) VISIBLE else GONE
            text = vodLabel
        }

        if (isVod) {
            findViewById<ProgressBar>(R.id.progress_bar)?.visibility = GONE
            findViewById<TextView>(R.id.live_badge)?.visibility = GONE
            findViewById<TextView>(R.id.time_info)?.visibility = GONE
            contentDescription = "$vodLabel, ${asset.accessibilityLabel}"
        } else {
            // Falls back to the title when the asset has no accessibility label.
            bindLiveBadge(
                eventStage = asset.eventStage,
                airingType = asset.airingType,
                displayStartTime = asset.displayStartTime,
                accessibilityLabel = asset.accessibilityLabel ?: asset.title,
            )

            updateProgress(asset)
            setPreTimeInfo(asset.preTimeInfo)
            setTimeInfo(asset.timeInfo)
            // Only non-VOD assets reach this call, so a VOD bind leaves the age-rating views
            // untouched.
            applyAgeRating(asset.targetAudience, asset.certificate)
        }
    }
}

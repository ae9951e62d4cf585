/*
 * Fills an episode tile that shows a hero section, a size-fitted synopsis, availability, a channel
 * logo and content ratings. Each bind runs through bindImage, which calls the parent bind first
 * and then updates each part of the view in turn, so a recycled tile is reset by the new asset.
 * Synopsis sizing waits on pre-draw listeners until the hero height and the description line
 * height are known, then hands both to setDescriptionLines. Ratings show either pictogram badges
 * or abbreviated text terms, and the badge margin follows whichever is visible. The logo loads
 * through Coil or the legacy logo request builder, chosen by a feature flag.
 */
package com.selnelix.corecomponents.view.collections.rail.cell.episode

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.OneShotPreDrawListener
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import coil3.imageLoader
import coil3.request.target
import com.fenrario.feature.contentratings.ui.ContentRatingBadgesView
import com.dortano.core.common.extensions.isNotNullOrEmpty
import com.dortano.feature.contentratings.model.Advisory
import com.dortano.feature.contentratings.model.TargetAudience
import com.dortano.feature.contentratings.model.Terms
import com.dortano.legacy.collectionadapter.models.CollectionAssetUiModel
import com.dortano.ui.core.TileLocation
import com.dortano.ui.core.extensions.isTablet
import com.dortano.ui.labels.LabelStringIds
import app.ui.binding2.SplitDetailsBinding
import features.FeatureFlag
import app.imageloader.CallbackConfig
import app.imageloader.LogoImageRequestBuilder
import resources.R

/**
 * A view that is used to display an Item of [CollectionAssetUiModel] in the form of a tile with Synopsis
 * This is also showing the ratings for the tile
 *
 * @param context The View's context where it is created with.
 * @param attrs The attribute set to be inflated with.
 * @param defStyleAttr Defines an attribute in the current theme.
 */
class RatedEpisodeTile @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AbstractEpisodeCell(context, attrs, defStyleAttr) {

    private val binding = SplitDetailsBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Lazy, so the dimension is read once, on the first ratings update, and is then reused by
     * every later bind.
     */
    private val badgeMarginRatingBetween by lazy { computeBadgeMarginRatingBetween() }
    private val badgeSeparatorWidth by lazy { computeBadgeSeparatorWidth(context) }

    init {
        // Clipping the root and the hero section to their outlines stops child views from drawing
        // past those outlines.
        binding.root.clipToOutline = true
        binding.heroBinding.root.clipToOutline = true

        binding.metadataBinding.ratingsLayout.apply {
            setupContentLayout()
        }
    }

    private fun computeBadgeMarginRatingBetween(): Int {
        return resources.getDimensionPixelSize(R.dimen.badge_margin_rating_between)
    }

    private fun computeBadgeSeparatorWidth(context: Context): Int {
        return context.resources.getDimensionPixelSize(R.dimen.badge_separator_width)
    }

    /**
     * A height of 0 means the hero has not been laid out yet, so the work moves to the hero's next
     * pre-draw, when its height is real.
     */
    private fun showSynopsisWhenMeasured(synopsis: String) {
        val topSectionHeight = binding.heroBinding.root.height
        if (topSectionHeight > 0) {
            showSynopsis(synopsis, topSectionHeight)
        } else {
            // Otherwise, listen for the next preDraw event to get the measured height
            OneShotPreDrawListener.add(binding.heroBinding.root) {
                val measuredHeight = binding.heroBinding.root.height
                showSynopsis(synopsis, measuredHeight)
            }
        }
    }

    /**
     * The hero height, not a computed bottom-section height, is passed on as the space given to
     * the description.
     */
    private fun showSynopsis(synopsis: String, topSectionHeight: Int) {
        val lineHeight = binding.metadataBinding.tileDescription.lineHeight

        // Invisible rather than gone, so the description keeps its layout space while its line
        // count is set.
        binding.metadataBinding.tileDescription.isInvisible = true

        if (lineHeight > 0) {
            setDescriptionLines(topSectionHeight, lineHeight, binding.metadataBinding.tileDescription, synopsis)
        } else {
            // The captured hero height is reused here, and only the line height is read again.
            OneShotPreDrawListener.add(binding.metadataBinding.tileDescription) {
                // Reads the line height again once the description is about to be drawn.
                val measuredLineHeight = binding.metadataBinding.tileDescription.lineHeight
                setDescriptionLines(topSectionHeight, measuredLineHeight, binding.metadataBinding.tileDescription, synopsis)
            }
        }
    }

    /**
     * Only tablets get the line limit, and a null result from isTablet counts as not a tablet, so
     * maxLines stays unchanged on phones.
     */
    override fun TextView.limitLines(numLines: Int) {
        if (this.context.isTablet() == true) {
            maxLines = numLines
        }
    }

    override fun bindImage(asset: CollectionAssetUiModel, location: TileLocation) {
        super.bindImage(asset, location)

        val synopsis = asset.synopsis
        if (synopsis.isNullOrBlank()) {
            binding.metadataBinding.tileDescription.isGone = true
        } else {
            synopsis.let { showSynopsisWhenMeasured(it) }
            // The tile's own content description is cleared only when a synopsis exists; a blank
            // synopsis leaves any earlier value in place.
            contentDescription = null
        }

        binding.metadataBinding.audioDescriptionTxt.isVisible = asset.audioDescription

        updateChannelLogo(asset)
        updateAvailability(asset.assetPdpAvailabilityInfo, asset.longAvailabilityInfo)
        // Subtitles count as present when either flag is set, so closed captions alone also show
        // the subtitles icon.
        updateContentRatings(
            ratings = asset.advisory,
            targetAudience = asset.targetAudience,
            legacyCertificate = asset.certificate,
            isSubtitled = asset.subtitled || asset.closedCaptioned,
        )
    }

    /**
     * Shows either the pictogram rating badges or the textual rating terms, then adjusts the badge spacing
     * and the subtitles icon.
     */
    private fun updateContentRatings(
        ratings: List<Advisory>?,
        targetAudience: TargetAudience?,
        legacyCertificate: String?,
        isSubtitled: Boolean,
    ) {
        // The layout must contain these ids, because the !! throws if findViewById returns null.
        val ratingsText = findViewById<TextView>(R.id.ratings_text)!!
        val ratingBadgesView = findViewById<ContentRatingBadgesView>(R.id.content_rating_badges)!!

        // A non-empty pictogram takes priority, and the textual terms are then never built.
        if (targetAudience != null && targetAudience.pictogram.isNotNullOrEmpty()) {
            ratingsText.isGone = true
            ratingBadgesView.isVisible = true
            ratingBadgesView.updateRatings(targetAudience, ratings)
        } else {
            ratingsText.isVisible = true
            ratingBadgesView.isGone = true

            // The legacy certificate only decides whether text ratings are tried; its own value is
            // never displayed. updateRatingsLabels can still hide the text if no term has an
            // abbreviation.
            if (targetAudience?.id.isNotNullOrEmpty() || legacyCertificate.isNotNullOrEmpty()) {
                updateRatingsLabels(ratings = ratings)
            } else {
                ratingsText.isGone = true
            }
        }

        val badgeView: View = findViewById<View>(R.id.badge_container)!!
        badgeView.apply {
            val params = layoutParams as ViewGroup.MarginLayoutParams
            // Reads the final visibility after updateRatingsLabels, so text that was shown and
            // then hidden for lack of terms gets the separator width.
            params.marginEnd = if (ratingsText.isVisible) badgeMarginRatingBetween else badgeSeparatorWidth
            layoutParams = params
        }

        findViewById<ImageView>(R.id.subtitles_icon)!!.isVisible = isSubtitled
    }

    private fun updateRatingsLabels(ratings: List<Advisory>?) {
        val ratingsText = findViewById<TextView>(R.id.ratings_text)!!
        // Terms from every advisory are flattened, and those with an empty abbreviation are
        // dropped. For example, advisories holding terms with abbreviations "V", "" and "L" keep
        // only "V" and "L".
        val ratingTerms = ratings?.flatMap { it.terms }?.filter { it.abbreviation.isNotEmpty() }
        if (!ratingTerms.isNullOrEmpty()) {
            ratingsText.isVisible = true
            // With the example terms, the text reads "V  L", joined by two spaces.
            ratingsText.text = ratingTerms.joinToString(separator = "  ", transform = ::getTermTitle)
            // The default joinToString separator ", " joins the full descriptions for screen
            // readers.
            val ratingsContentDescription = ratingTerms.joinToString(transform = ::getTermDescription)

            ratingsText.contentDescription = labels.getFormattedString(
                LabelStringIds.ratings,
                "RATINGS" to ratingsContentDescription,
            )
        } else {
            ratingsText.isGone = true
        }
    }

    private fun getTermTitle(term: Terms): CharSequence {
        return term.abbreviation
    }

    private fun getTermDescription(term: Terms): CharSequence {
        return term.description
    }

    private fun updateChannelLogo(asset: CollectionAssetUiModel) {
        // The logo loads only when the asset asks for it and the feature flag is on. The logo is
        // hidden first, so a recycled tile never keeps a logo left visible by an earlier bind.
        setEpisodeLogoVisibility(isVisible = false)
        if (!asset.channelLogoPdp || !featureFlags.isEnabled(FeatureFlag.BrandLogoEpList)) return

        // The logo stays hidden when the URL is null or empty, even if both checks above passed.
        val channelLogoUrl = asset.itemChannelLogoUrl
        if (channelLogoUrl.isNullOrEmpty()) {
            return
        }

        // The logo is shown before loading starts, so it is visible while the request runs, and
        // each error path hides it again.
        setEpisodeLogoVisibility(isVisible = true)

        val logoView = binding.heroBinding.tileBrandingLogo
        if (featureFlags.isEnabled(FeatureFlag.Coil)) {
            val loader = logoView.context.imageLoader
            val request = coil3.request.ImageRequest.Builder(logoView.context)
                .data(channelLogoUrl)
                .target(logoView)
                .listener(
                    object : coil3.request.ImageRequest.Listener {
                        override fun onStart(request: coil3.request.ImageRequest) {}
                        override fun onSuccess(
                            request: coil3.request.ImageRequest,
                            result: coil3.request.SuccessResult,
                        ) {
                        }

                        // Only the error callback does anything; start, success and cancel leave
                        // the visibility as set above.
                        override fun onError(
                            request: coil3.request.ImageRequest,
                            result: coil3.request.ErrorResult,
                        ) {
                            setEpisodeLogoVisibility(isVisible = false)
                        }

                        override fun onCancel(request: coil3.request.ImageRequest) {}
                    },
                )
                .build()
            // enqueue is asynchronous, so the content description below is set before the image
            // has loaded.
            loader.enqueue(request)
        } else {
            val requestBuilder = LogoImageRequestBuilder(logoView)
            requestBuilder.url = channelLogoUrl
            // On a load failure, the legacy path hides the logo through hideEpisodeLogo, as the
            // Coil listener does.
            requestBuilder.callbacks = CallbackConfig().apply { errorCallback = ::hideEpisodeLogo }.build()
            requestBuilder.load()
        }

        // Set whether or not the image loads, with a null channel name turned into an empty
        // string.
        logoView.contentDescription = labels.getFormattedString(
            LabelStringIds.sponsoredBy,
            "sponsorName" to asset.channelName.orEmpty(),
        )
    }

    /**
     * The callback argument is ignored; only the hide takes effect.
     */
    private fun hideEpisodeLogo(data: Any?) {
        setEpisodeLogoVisibility(isVisible = false)
    }

    private fun updateAvailability(shortLabel: String?, longLabel: String?) {
        val isBadgeUnavailable = shortLabel.isNullOrBlank()

        // Tablets collapse missing availability with gone, while phones use invisible and keep its
        // space. For example, a blank short label on a phone still reserves the row.
        if (context.isTablet() == true) {
            binding.metadataBinding.availabilityIcon.isGone = isBadgeUnavailable
            binding.metadataBinding.availabilityTxt.isGone = isBadgeUnavailable
        } else {
            binding.metadataBinding.availabilityIcon.isInvisible = isBadgeUnavailable
            binding.metadataBinding.availabilityTxt.isInvisible = isBadgeUnavailable
        }

        // The text and description are written even while hidden, so a later visible state never
        // shows stale labels.
        binding.metadataBinding.availabilityTxt.text = shortLabel
        binding.metadataBinding.availabilityTxt.contentDescription = longLabel
    }

    /**
     * The only place that changes logo visibility; the bind reset, both error paths and
     * hideEpisodeLogo all go through it.
     */
    private fun setEpisodeLogoVisibility(isVisible: Boolean) {
        binding.heroBinding.tileBrandingLogo.isVisible = isVisible
    }

    private companion object
}

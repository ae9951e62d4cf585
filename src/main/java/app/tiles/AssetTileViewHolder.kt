/*
 * A RecyclerView holder that binds one asset tile's views from an NbaAsset and related values:
 * title, genre, year or schedule time, rating, progress, labels, badges and age rating. All views
 * are looked up once at construction and reused on every bind, so a bind call only changes the
 * views it touches, and reset() clears only some of them. Each image bind goes through Coil's
 * singleton loader when the Coil flag is on, or through the legacy LogoImageRequestBuilder and
 * imageLoaderFor path with a fixed Dp size when it is off. Impressions are reported separately
 * through trackImpression.
 */
package app.tiles

import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import broadcast.state.BroadcastState
import coil3.SingletonImageLoader
import coil3.request.ImageRequest
import coil3.request.target
import colorres.ColorResourceIds
import com.newrelic.agent.android.instrumentation.Instrumented
import com.selnelix.corecomponents.view.widget.cyviza.view.CyviZaView
import com.selnelix.domain.node.entity.common.BadgingTuneInBadging
import com.dortano.analytics.bramevan.ImpressionSubmission
import com.dortano.analytics.bramevan.ui.view.ImpressionTracker
import com.dortano.core.common.extensions.isNotNullOrEmpty
import com.dortano.player.ui.nba.NbaIdResources
import com.dortano.ui.core.R
import com.dortano.ui.core.StyleableIds
import com.dortano.ui.core.components.logo.LogoImageView
import com.dortano.ui.core.validateContext
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.Labels
import app.features.FeatureFlag2
import app.features.FeatureFlags
import app.resources2.DrawableRes
import app.resources2.ViewIds
import ui.image2.ImageFrameworkParams
import image.loading.imageLoaderFor
import imagerequest.LogoImageRequestBuilder
import io.applyRowStyle
import io.bindText
import io.resetRow
import logging.Log2
import nba.NbaAsset
import overlay.OverlayDimens
import app.ui.size.Dp

@Instrumented
class AssetTileViewHolder(
    view: View,
    private val labels: Labels,
    private val viewImpressionTracker: ImpressionTracker,
    private val featureFlags: FeatureFlags,
) : RecyclerView.ViewHolder(view) {

    /**
     * Views are found once per holder and reused across rebinds, so any state a bind sets stays on
     * the view until another bind or reset() changes it.
     */
    private val imageViewTile = view.findViewById<ImageView>(ViewIds.tile_image)
    private val imageViewFlag = view.findViewById<ImageView>(ViewIds.flag_image)

    private val textViewTitle = view.findViewById<TextView>(ViewIds.title)
    private val textSleViewGenre = view.findViewById<TextView>(ViewIds.genre_heading_sle)
    private val textViewEpisodeName = view.findViewById<TextView>(ViewIds.episode_name)
    private val textViewGenre = view.findViewById<TextView>(ViewIds.genre)
    private val textViewYear = view.findViewById<TextView>(ViewIds.year)
    private val textViewRating = view.findViewById<TextView>(ViewIds.rating)
    private val imageViewRating = view.findViewById<ImageView>(ViewIds.rating_image)
    private val progressBar = view.findViewById<ProgressBar>(ViewIds.progress)
    private val viewDetailsRow = view.findViewById<ViewGroup>(ViewIds.details_row)
    /**
     * This indicator is looked up by an id from NbaIdResources rather than ViewIds, so the
     * inflated layout must contain that id as well.
     */
    private val currentlyWatchingIndicator = view.findViewById<TextView>(NbaIdResources.currently_watching_text)
    private val cyviZa = view.findViewById<CyviZaView>(ViewIds.expiration_badge)
    private val textViewLabel = view.findViewById<TextView>(ViewIds.asset_label)
    private val textViewBadge = view.findViewById<TextView>(ViewIds.badge)
    private val brandingLogoImageView = view.findViewById<LogoImageView>(ViewIds.branding_logo)
    private val ageRatingTextView = view.findViewById<TextView>(ViewIds.age_rating_text)
    private val ageRatingImageView = view.findViewById<ImageView>(ViewIds.age_rating_image)

    /**
     * The indicator text is set once when the holder is created; setCurrentlyWatchingText can
     * overwrite it later, and reset() only hides the view without clearing that text.
     */
    init {
        currentlyWatchingIndicator.text = labels.getFormattedString(LabelStringIds.currentlyWatching)
    }

    /**
     * Joins the pre-time and time info, with a space added only before the time part. For example
     * "Today" and "20:00" give "Today 20:00", "Today" with a null time gives "Today", and a null
     * pre-time with "20:00" gives " 20:00" with a leading space.
     */
    private fun buildTimeInfo(nbaAsset: NbaAsset): String {
        val stringBuilderTimeInfo = StringBuilder()
        nbaAsset.listItemDetails.itemPreTimeInfo?.let {
            stringBuilderTimeInfo.append(it)
        }

        nbaAsset.listItemDetails.itemTimeInfo?.let {
            stringBuilderTimeInfo.append(" $it")
        }

        return stringBuilderTimeInfo.toString()
    }

    /**
     * Identity comparison is enough here because each BroadcastState value is a single enum
     * constant; NONE is the only state shown in this file that is not scheduled.
     */
    private fun isScheduled(nbaAsset: NbaAsset) =
        (nbaAsset.liveSleBadgeType === BroadcastState.REPLAY) ||
            (nbaAsset.liveSleBadgeType === BroadcastState.LIVE) ||
            (nbaAsset.liveSleBadgeType === BroadcastState.UPCOMING)

    /**
     * All three conditions must hold, so a scheduled SLE item with a null or empty pre-time falls
     * back to the plain year in setYear.
     */
    private fun hasSleInfo(nbaAsset: NbaAsset) =
        isScheduled(nbaAsset) &&
            nbaAsset.listItemDetails.isSle &&
            nbaAsset.listItemDetails.itemPreTimeInfo.isNotNullOrEmpty()

    /**
     * The same adapter position is sent as both the scroll position and the item position, and the
     * asset's ids map onto the submission fields.
     */
    fun trackImpression(nbaAsset: NbaAsset, position: Int) {
        viewImpressionTracker.track(
            itemView,
            ImpressionSubmission(
                assetId = nbaAsset.playbackProviderId,
                variantId = nbaAsset.unboundId,
                moduleId = nbaAsset.railId,
                featureId = 0,
                scrollPosition = position,
                itemPosition = position,
                itemType = nbaAsset.tileType,
                spotId = nbaAsset.editorialId,
                assetClass = null,
                assetClassType = null,
            ),
        )
    }

    /**
     * Hides the title, year, both genre views and both rating views; the episode name, progress
     * bar and labels are left as they are.
     */
    fun hideTextViews() {
        textViewTitle.visibility = View.GONE
        textViewYear.visibility = View.GONE
        textSleViewGenre.visibility = View.GONE
        textViewGenre.visibility = View.GONE
        hideRatingImage()
        textViewRating.visibility = View.GONE
    }

    fun hideRatingImage() {
        imageViewRating.visibility = View.GONE
    }

    /**
     * Clears only the image, year, SLE genre, rating icon, progress and watching indicator; the
     * title, genre, rating text, labels and badges keep their last values until bound again. The
     * indicator becomes INVISIBLE rather than GONE, so it still takes up its layout space.
     */
    fun reset() {
        imageViewTile.setImageDrawable(null)
        textViewYear.text = null
        textSleViewGenre.text = null
        imageViewRating.visibility = View.GONE
        progressBar.progress = 0
        progressBar.max = 0
        currentlyWatchingIndicator.visibility = View.INVISIBLE
    }

    /**
     * Runs only when the age-rating badge flag is on. A non-empty pictogram wins and is loaded as
     * an image; the text view is used only when there is no pictogram and the rating is non-empty.
     * If both are null or empty, nothing is changed and the views keep their earlier state.
     */
    fun bindAgeRating(ageRating: String?, pictogram: String?) {
        if (featureFlags.isEnabled(FeatureFlag2.AgeRatingBadgeBrowseTiles)) {
            when {
                pictogram.isNotNullOrEmpty() -> {
                    with(ageRatingImageView) {
                        visibility = View.VISIBLE
                        if (featureFlags.isEnabled(FeatureFlag2.Coil)) {
                            // Coil path: the request targets this ImageView directly and uses the
                            // app-wide singleton loader.
                            SingletonImageLoader.get(context).enqueue(
                                ImageRequest.Builder(context)
                                    .data(pictogram)
                                    .target(this)
                                    .build(),
                            )
                        } else {
                            // Legacy image loading path, used while Coil is disabled
                            val requestBuilder = LogoImageRequestBuilder(this)
                            // The URL is read back from the builder and checked for null before
                            // loading; if it is null, the problem is logged and no image request
                            // is made.
                            requestBuilder.url = pictogram
                            requestBuilder.size = Dp(16)
                            val imageLoader = imageLoaderFor(this)
                            val url = requestBuilder.url
                            if (url != null) {
                                val params = ImageFrameworkParams(
                                    requestBuilder.placeholder,
                                    requestBuilder.errorPlaceholder,
                                    requestBuilder.transformation,
                                    requestBuilder.listener,
                                )
                                imageLoader.load(this, requestBuilder.size, url, params)
                            } else {
                                Log2.log { "Invalid builder ${requestBuilder.javaClass}" }
                            }
                        }
                    }
                    // The content description is set only when a rating string exists; the rating
                    // fills the "CERTIFICATE" argument of the description label.
                    ageRating?.let {
                        ageRatingImageView.contentDescription =
                            labels.getFormattedString(
                                LabelStringIds.ageRatingDescription,
                                "CERTIFICATE".to(it),
                            )
                    }
                }

                // Reached only when the pictogram is null or empty, so the pictogram image view is
                // not touched on this branch.
                ageRating.isNotNullOrEmpty() -> {
                    ageRatingTextView.bindText(ageRating)
                    ageRatingTextView.contentDescription = labels.getFormattedString(
                        LabelStringIds.ageRatingDescription,
                        "CERTIFICATE".to(ageRating),
                    )
                }
            }
        }
    }

    /**
     * Same two-path loading as the other image binds, requested at 19 dp on the legacy path.
     */
    fun bindBrandingLogo(channelLogoUrl: String) {
        if (featureFlags.isEnabled(FeatureFlag2.Coil)) {
            SingletonImageLoader.get(brandingLogoImageView.context).enqueue(
                ImageRequest.Builder(brandingLogoImageView.context)
                    .data(channelLogoUrl)
                    .target(brandingLogoImageView)
                    .build(),
            )
        } else {
            // Legacy image loading path, used while Coil is disabled
            val requestBuilder = LogoImageRequestBuilder(brandingLogoImageView)
            requestBuilder.url = channelLogoUrl
            requestBuilder.size = Dp(19)
            val imageLoader = imageLoaderFor(brandingLogoImageView)
            val url = requestBuilder.url
            if (url != null) {
                val params = ImageFrameworkParams(
                    requestBuilder.placeholder,
                    requestBuilder.errorPlaceholder,
                    requestBuilder.transformation,
                    requestBuilder.listener,
                )
                imageLoader.load(brandingLogoImageView, requestBuilder.size, url, params)
            } else {
                Log2.log { "Invalid builder ${requestBuilder.javaClass}" }
            }
        }
    }

    fun setCurrentlyWatchingText(text: String) {
        currentlyWatchingIndicator.bindText(text)
    }

    fun setEpisodeName(episodeTitle: String) {
        textViewEpisodeName.bindText(episodeTitle)
    }

    /**
     * NONE sends the genre to the regular genre view; any other state sends it to the SLE genre
     * view. In each case the other view is hidden, so only one of the two genre views is visible
     * after the call.
     */
    fun setGenre(genre: String, type: BroadcastState) {
        if (type === BroadcastState.NONE) {
            if (textViewGenre != null) {
                textViewGenre.visibility = View.VISIBLE
                textViewGenre.text = genre
            }
            textSleViewGenre.visibility = View.GONE
        } else {
            if (textSleViewGenre != null) {
                textSleViewGenre.visibility = View.VISIBLE
                textSleViewGenre.text = genre
            }
            textViewGenre.visibility = View.GONE
        }
    }

    /**
     * The tile artwork is the largest request in this holder, at 200 dp on the legacy path.
     */
    fun bindTileImage(imageUrl: String) {
        if (featureFlags.isEnabled(FeatureFlag2.Coil)) {
            SingletonImageLoader.get(imageViewTile.context).enqueue(
                ImageRequest.Builder(imageViewTile.context)
                    .data(imageUrl)
                    .target(imageViewTile)
                    .build(),
            )
        } else {
            // Legacy image loading path, used while Coil is disabled
            val requestBuilder = LogoImageRequestBuilder(imageViewTile)
            requestBuilder.url = imageUrl
            requestBuilder.size = Dp(200)
            val imageLoader = imageLoaderFor(imageViewTile)
            val url = requestBuilder.url
            if (url != null) {
                val params = ImageFrameworkParams(
                    requestBuilder.placeholder,
                    requestBuilder.errorPlaceholder,
                    requestBuilder.transformation,
                    requestBuilder.listener,
                )
                imageLoader.load(imageViewTile, requestBuilder.size, url, params)
            } else {
                Log2.log { "Invalid builder ${requestBuilder.javaClass}" }
            }
        }
    }

    /**
     * The label is hidden for NONE and UPCOMING and gets an empty string for them, so old text
     * does not remain. LIVE and REPLAY each resolve their own text color from the theme and set
     * the selected state differently: true for LIVE, false for REPLAY.
     */
    fun bindLabel(type: BroadcastState, labels: Labels) {
        if (textViewLabel != null) {
            textViewLabel.visibility =
                if (type === BroadcastState.NONE || type === BroadcastState.UPCOMING) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
            val assetLabel: String = when (type) {
                BroadcastState.LIVE -> {
                    // resolveAttribute is called with resolveRefs set to true, so typedValue.data
                    // holds the final color value that setTextColor needs, not a reference to it.
                    val typedValue = TypedValue()
                    textViewLabel.context.validateContext().theme
                        .resolveAttribute(StyleableIds.liveLabelTextColor, typedValue, true)
                    textViewLabel.setTextColor(typedValue.data)
                    textViewLabel.isSelected = true
                    labels.getFormattedString(LabelStringIds.liveLabel)
                }

                BroadcastState.REPLAY -> {
                    val typedValue = TypedValue()
                    textViewLabel.context.validateContext().theme
                        .resolveAttribute(StyleableIds.replayLabelTextColor, typedValue, true)
                    textViewLabel.setTextColor(typedValue.data)
                    textViewLabel.isSelected = false
                    labels.getFormattedString(LabelStringIds.replayLabel)
                }

                BroadcastState.NONE,
                BroadcastState.UPCOMING,
                -> ""
            }
            textViewLabel.text = assetLabel
        }
    }

    /**
     * The max is set before the progress because ProgressBar clamps progress to its current max.
     * After reset() sets max to 0, setting progress 50 first would be clamped to 0 before the new
     * max of 100 arrived.
     */
    fun setProgress(currentProgress: Int, maxValue: Int) {
        progressBar.max = maxValue
        progressBar.progress = currentProgress
        // The progress drawable is fetched again on every call and replaces whatever drawable the
        // bar had before.
        progressBar.progressDrawable = ContextCompat.getDrawable(progressBar.context, DrawableRes.progress_drawable)
    }

    /**
     * The icon view is made visible before the load starts; hideRatingImage or reset() are the
     * only calls here that hide it again.
     */
    fun bindRatingIcon(iconUrl: String) {
        imageViewRating.visibility = View.VISIBLE
        if (featureFlags.isEnabled(FeatureFlag2.Coil)) {
            SingletonImageLoader.get(imageViewRating.context).enqueue(
                ImageRequest.Builder(imageViewRating.context)
                    .data(iconUrl)
                    .target(imageViewRating)
                    .build(),
            )
        } else {
            // Legacy image loading path, used while Coil is disabled
            val requestBuilder = LogoImageRequestBuilder(imageViewRating)
            requestBuilder.url = iconUrl
            requestBuilder.size = Dp(12)
            val imageLoader = imageLoaderFor(imageViewRating)
            val url = requestBuilder.url
            if (url != null) {
                val params = ImageFrameworkParams(
                    requestBuilder.placeholder,
                    requestBuilder.errorPlaceholder,
                    requestBuilder.transformation,
                    requestBuilder.listener,
                )
                imageLoader.load(imageViewRating, requestBuilder.size, url, params)
            } else {
                Log2.log { "Invalid builder ${requestBuilder.javaClass}" }
            }
        }
    }

    fun setRating(rating: String) {
        textViewRating.bindText(rating)
    }

    /**
     * The margin is read as a float through getDimension, while the spacing is converted to whole
     * pixels through getDimensionPixelSize. Both are passed to applyRowStyle, and resetRow is then
     * called on the same row after styling.
     */
    fun applyDetailsRowStyle() {
        itemView.context.run {
            val rowMargin = resources.getDimension(OverlayDimens.detailsRowPadding)
            val fontResId = R.font.c_book
            val detailsRowSpacing = OverlayDimens.detailsRowSpacing
            viewDetailsRow.applyRowStyle(
                rowMargin,
                fontResId = fontResId,
                spacing = resources.getDimensionPixelSize(detailsRowSpacing),
            )
        }
        viewDetailsRow.resetRow()
    }

    /**
     * A scheduled SLE asset with a pre-time shows the built time string in the year slot; for
     * example "Tomorrow" and "18:30" show "Tomorrow 18:30". Otherwise the asset's year is shown,
     * and a null year leaves the view untouched.
     */
    fun setYear(asset: NbaAsset) {
        if (hasSleInfo(asset)) {
            textViewYear.bindText(buildTimeInfo(asset))
        } else {
            asset.year?.let { textViewYear.bindText(it) }
        }
    }

    fun setTitle(title: String) {
        textViewTitle.bindText(title)
    }

    /**
     * Null, empty and whitespace-only input all hide this view; any other string is shown and
     * passed to setDaysLeft.
     */
    fun bindCyviZa(availabilityInfo: String?) {
        if (availabilityInfo.isNullOrBlank()) {
            cyviZa.visibility = View.GONE
        } else {
            cyviZa.visibility = View.VISIBLE
            cyviZa.setDaysLeft(availabilityInfo)
        }
    }

    fun setFlagVisibility(isVisible: Boolean) {
        imageViewFlag.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    /**
     * A null badging value changes nothing, so the badge view keeps whatever it showed for the
     * previous item bound to this holder. Both colors are taken from color resources, not from the
     * badging data.
     */
    fun bindBadging(badging: BadgingTuneInBadging?) {
        badging?.let {
            val bg = ContextCompat.getColor(itemView.context.validateContext(), ColorResourceIds.tuneInBadgeBackground)
            val textColor = ContextCompat.getColor(itemView.context.validateContext(), ColorResourceIds.tuneInBadgeText)
            if (textViewBadge != null) {
                textViewBadge.setBackgroundColor(bg)
                textViewBadge.bindText(it.formattedMessage)
                textViewBadge.setTextColor(textColor)
            }
        }
    }
}

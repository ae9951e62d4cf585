/*
 * Binds the metadata around an episode tile's image after the base tile binds the image itself:
 * duration, season and episode, age rating, progress, size and the separators between them.
 * bindImage drives each bind from one asset model. applyAgeRating then picks one of three
 * displays: content rating badges, a rating-system logo with certificate text, or certificate text
 * alone. The logo loads at once if the view is already laid out, otherwise after its next layout,
 * using Coil or LogoImageRequestBuilder depending on the Coil flag. Subclasses also get height and
 * description-line helpers.
 */
package com.selnelix.corecomponents.view.collections.rail.cell.episode

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.updateLayoutParams
import coil3.SingletonImageLoader
import coil3.load
import coil3.request.ErrorResult
import coil3.request.ImageRequest
import coil3.request.SuccessResult
import coil3.request.target
import resources.R
import com.selnelix.corecomponents.view.collections.rail.cell.TileCellView
import com.fenrario.feature.contentratings.ui.ContentRatingBadgesView
import com.dortano.core.common.extensions.isNotNullOrEmpty
import com.dortano.feature.contentratings.model.TargetAudience
import com.dortano.legacy.collectionadapter.models.CollectionAssetUiModel
import com.dortano.ui.core.TileLocation
import com.dortano.ui.labels.LabelStringIds
import features.FeatureFlag
import fp.ChannelLogoLocation
import app.imageloader.CallbackConfig
import app.imageloader.LogoImageRequestBuilder
import io.setTextOrGone
import kotlin.time.Duration
import kotlin.time.Duration.Companion.hours
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.minutes
import kotlin.time.DurationUnit
import kotlin.time.toDuration

@Suppress("SameParameterValue")
abstract class AbstractEpisodeCell @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TileCellView(context, attrs, defStyleAttr) {

    override val channelLogoLocation: ChannelLogoLocation
        get() = ChannelLogoLocation.MEDIUM

    /**
     * Each view is looked up by id on first access and then cached. The lookup can return null
     * when a subclass layout lacks the id, so every use goes through ?.
     */
    private val tileAgeRating by lazy { findViewById<TextView>(R.id.tile_age_rating) }
    private val pdpMetadataContentRatingBadges by lazy {
        findViewById<ContentRatingBadgesView>(R.id.pdp_metadata_content_rating_badges)
    }
    private val tileEpisodeImageSeparator by lazy { findViewById<View>(R.id.tile_episode_image_separator) }
    private val tileEpisodeInformationSeparator1 by lazy { findViewById<View>(R.id.tile_episode_information_separator_1) }
    private val pdpRatingLogo by lazy { findViewById<ImageView>(R.id.pdp_rating_logo) }
    /**
     * The flag is read once per cell, on first use, so a later flag change does not reach an
     * existing cell.
     */
    private val ratingSystemLogoEnabled by lazy { featureFlags.isEnabled(FeatureFlag.RatingSystemLogo) }

    init {
        // Clears any background the style or base class would otherwise apply to this cell.
        background = null
    }

    private fun hideTileAgeRating() {
        tileAgeRating?.visibility = GONE
    }

    private fun hidePdpMetadataContentRatingBadges() {
        pdpMetadataContentRatingBadges?.visibility = GONE
    }

    /**
     * The default only sets maxLines; subclasses may override it to change how setDescriptionLines
     * applies the limit.
     */
    protected open fun TextView.limitLines(numLines: Int) {
        maxLines = numLines
    }

    /**
     * A null view is ignored. The height goes into the layout params as given, so it is in pixels,
     * and layout-param constants such as MATCH_PARENT are accepted too.
     */
    protected fun setViewHeight(view: View?, height: Int) {
        if (view == null) return
        view.updateLayoutParams {
            this.height = height
        }
    }

    private fun isRatingSystemLogoEnabled(): Boolean = ratingSystemLogoEnabled

    /**
     * A missing or empty URL hides the logo at once. Otherwise the view stays visible while
     * loading, a failure hides it again, and a success sets its accessibility description.
     */
    private fun loadRatingLogo(targetAudience: TargetAudience, imageView: ImageView) {
        val logoUrl = targetAudience.ratingSystemLogo
        if (logoUrl.isNullOrEmpty()) {
            imageView.visibility = GONE
            return
        }

        // The unused parameter exists so the function can be passed as ::hide to errorCallback.
        fun hide(error: Any?) {
            imageView.visibility = GONE
        }

        fun setDescription() {
            // The elvis applies both when the description key is null and when the label lookup
            // returns null; either way the generic content-rating label is used.
            val contentRatingDescription = targetAudience.ratingSystemDescription?.let { labels.getLabelByKey(it) }
                ?: labels.getFormattedString(LabelStringIds.accessibilityContentRating)
            imageView.contentDescription = ",  $contentRatingDescription"
        }

        // This must happen before the layout check below, because a GONE view is never laid out
        // and the layout listener would never fire.
        imageView.visibility = VISIBLE

        // The image is requested only once the view has been laid out
        if (imageView.isLaidOut && !imageView.isLayoutRequested) {
            // onStart and onCancel do nothing, so a cancelled request leaves the view visible with
            // no description set.
            if (featureFlags.isEnabled(FeatureFlag.Coil)) {
                val imageLoader = SingletonImageLoader.get(imageView.context)
                val request = ImageRequest.Builder(imageView.context).data(logoUrl).target(imageView)
                request.listener(object : ImageRequest.Listener {
                    override fun onStart(request: ImageRequest) = Unit

                    override fun onCancel(request: ImageRequest) = Unit

                    override fun onError(request: ImageRequest, result: ErrorResult) {
                        hide(null)
                    }

                    override fun onSuccess(request: ImageRequest, result: SuccessResult) = setDescription()
                })
                imageLoader.enqueue(request.build())
            } else {
                LogoImageRequestBuilder(imageView).apply {
                    url = logoUrl
                    callbacks = CallbackConfig().apply {
                        errorCallback = ::hide
                        callback = { setDescription() }
                    }.build()
                }.load()
            }
        } else {
            imageView.addOnLayoutChangeListener(object : OnLayoutChangeListener {
                override fun onLayoutChange(
                    view: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    // The listener removes itself on the first layout pass, so the logo is
                    // requested at most once per call. The Coil flag is read at that moment rather
                    // than when the listener was added.
                    view.removeOnLayoutChangeListener(this)
                    if (featureFlags.isEnabled(FeatureFlag.Coil)) {
                        imageView.load(logoUrl) {
                            listener(
                                onError = { _, _ -> hide(null) },
                                onSuccess = { _, _ -> setDescription() }
                            )
                        }
                    } else {
                        LogoImageRequestBuilder(imageView).apply {
                            url = logoUrl
                            callbacks = CallbackConfig().apply {
                                errorCallback = ::hide
                                callback = { setDescription() }
                            }.build()
                        }.load()
                    }
                }
            })
        }
    }

    /**
     * The content description is set even when ageRating is null; in that case the certificate
     * label is formatted with an empty CERTIFICATE value.
     */
    private fun setTileAgeRating(ageRating: String?) {
        tileAgeRating?.let {
            it.setTextOrGone(ageRating)
            val certificateDescription = labels.getFormattedString(
                LabelStringIds.accessibilityCertificate,
                "CERTIFICATE" to (ageRating ?: "")
            )
            it.contentDescription = certificateDescription
        }
    }

    private fun showPdpRatingBadges(targetAudience: TargetAudience) {
        pdpMetadataContentRatingBadges?.let {
            it.visibility = VISIBLE
            it.updateRatings(targetAudience)
        }
    }

    /**
     * Example: with no pictogram, an audience id of "" and ottCertificate "12", the certificate
     * becomes "12" and the logo is hidden because the id is empty. With a non-empty pictogram,
     * only the badges show.
     */
    private fun applyAgeRating(targetAudience: TargetAudience?, ottCertificate: String?) {
        val hasDynamicRating = targetAudience != null && targetAudience.pictogram.isNotNullOrEmpty()
        // The null test is repeated so the compiler smart-casts targetAudience to non-null for the
        // call.
        if (hasDynamicRating && targetAudience != null) {
            showPdpRatingBadges(targetAudience)
            hideTileAgeRating()
            pdpRatingLogo?.visibility = GONE
            return
        }
        val certificate = if (targetAudience?.id.isNotNullOrEmpty()) targetAudience?.id else ottCertificate

        pdpRatingLogo?.let { imageView ->
            if (isRatingSystemLogoEnabled() && targetAudience != null && targetAudience.id.isNotNullOrEmpty()) {
                loadRatingLogo(targetAudience, imageView)
            } else {
                imageView.visibility = GONE
            }
        }
        // The badges are hidden on every non-pictogram path, so a recycled cell that showed badges
        // before falls back to the text rating.
        setTileAgeRating(certificate)
        hidePdpMetadataContentRatingBadges()
    }

    /**
     * super runs first. Both separators are computed last, from the asset's fields rather than
     * from view state, and each is set to VISIBLE or GONE on every bind.
     */
    protected override fun bindImage(asset: CollectionAssetUiModel, location: TileLocation) {
        super.bindImage(asset, location)

        // A null duration hides the duration view, so a recycled cell shows no earlier text.
        asset.durationInMilliseconds?.let { durationInMilliseconds ->
            setDurationText(durationInMilliseconds.milliseconds)
        } ?: findViewById<TextView>(R.id.tile_duration)?.setTextOrGone(null)
        setSeasonEpisode(asset.seasonEpisode)
        applyAgeRating(asset.targetAudience, asset.certificate)
        setProgressValue(asset.progress)
        setSizeText(asset.size)
        updateImageSeparator(asset)
        updateInformationSeparator(asset)
    }

    /**
     * Example: 2h 5m 30s has 2 whole hours; removing them leaves 5m 30s, which gives 5 whole
     * minutes.
     */
    private fun getMinutesRemainder(duration: Duration): Long =
        (duration - duration.inWholeHours.toDuration(DurationUnit.HOURS)).inWholeMinutes

    @Suppress("LongMethod")
    private fun setDurationText(duration: Duration) {
        // Shown text
        val primaryDuration: String
        // Used in the content description
        val secondaryDuration: String

        // The boundaries are exclusive, so exactly 60 seconds falls into case 2 and exactly 3600
        // seconds into case 3. Every case truncates: 90 seconds shows as 1 minute, and 3725
        // seconds shows as 1 hour 2 minutes.
        if (duration < 1.minutes) {
            // Case 1: < 1 minute
            primaryDuration = "${duration.inWholeSeconds}${labels.getFormattedString(
                LabelStringIds.durationSecondsShort
            )}"
            secondaryDuration = "${duration.inWholeSeconds} ${labels.getFormattedString(
                LabelStringIds.durationSeconds
            )}"
        } else if (duration < 1.hours) {
            // Case 2: < 1 hour
            primaryDuration = "${duration.inWholeMinutes}${labels.getFormattedString(
                LabelStringIds.durationMinutesAbbreviation
            )}"
            secondaryDuration = "${duration.inWholeMinutes} ${labels.getFormattedString(
                LabelStringIds.durationMinutes
            )}"
        } else {
            // Case 3: 1 hour or more
            primaryDuration = "${duration.inWholeHours}${
                labels.getFormattedString(
                    LabelStringIds.durationHoursAbbreviation
                )
            } ${getMinutesRemainder(duration)}${labels.getFormattedString(LabelStringIds.durationMinutesAbbreviation)}"
            secondaryDuration = "${duration.inWholeHours}${
                labels.getFormattedString(
                    LabelStringIds.durationHours
                )
            } ${getMinutesRemainder(duration)}${labels.getFormattedString(LabelStringIds.durationMinutes)}"
        }
        findViewById<TextView>(R.id.tile_duration)?.also {
            it.setTextOrGone(primaryDuration)
            val durationContentDescription = labels.getFormattedString(
                LabelStringIds.durationAccessibility,
                "DURATION" to secondaryDuration
            )
            it.contentDescription = "$durationContentDescription, "
        }
    }

    /**
     * The separator appears when either duration field is present and seasonEpisode is not blank.
     * The duration text, by contrast, comes only from durationInMilliseconds.
     */
    private fun updateImageSeparator(item: CollectionAssetUiModel) {
        tileEpisodeImageSeparator?.visibility =
            if ((item.duration.isNotNullOrEmpty() || item.durationInMilliseconds != null) &&
                !item.seasonEpisode.isNullOrBlank()
            ) VISIBLE else GONE
    }

    /**
     * Visible only when both the rating and the size count as shown; if either is missing, the
     * separator is hidden.
     */
    private fun updateInformationSeparator(item: CollectionAssetUiModel) {
        tileEpisodeInformationSeparator1?.visibility =
            if (isShowAgeRating(item) && isShowSize(item)) VISIBLE else GONE
    }

    /**
     * With a pictogram, the rating counts as shown only if dynamic ratings exist; without one, it
     * depends on a non-blank certificate, taken from the audience id when that is non-empty.
     */
    private fun isShowAgeRating(item: CollectionAssetUiModel): Boolean {
        // This test uses dynamicContentRatings, while applyAgeRating shows the badges on a
        // non-empty pictogram alone.
        return if (item.targetAudience?.pictogram.isNotNullOrEmpty()) {
            !item.dynamicContentRatings.isNullOrEmpty()
        } else {
            val certificate = if (item.targetAudience?.id.isNotNullOrEmpty()) item.targetAudience?.id else item.certificate
            !certificate.isNullOrBlank()
        }
    }

    private fun isShowSize(item: CollectionAssetUiModel): Boolean {
        val size = item.size

        // A blank size, such as all spaces, counts the same as no size.
        return size != null && !size.isBlank()
    }

    protected fun setDescriptionLines(
        height: Int,
        lineHeight: Int,
        descriptionView: TextView,
        description: String
    ) {
        // Integer division rounds down: a height of 70 with a line height of 16 allows 4 lines. A
        // zero lineHeight throws ArithmeticException.
        val maxLines = height / lineHeight
        // When the height fits less than one line, nothing changes, and the view keeps its earlier
        // text and visibility.
        if (maxLines > 0) {
            descriptionView.limitLines(maxLines)
            descriptionView.text = description
            descriptionView.contentDescription = labels.getFormattedString(
                LabelStringIds.accessibilityDescription,
                "DESCRIPTION" to description
            )
            // Text beyond the line limit ends with an ellipsis.
            descriptionView.ellipsize = TextUtils.TruncateAt.END
            descriptionView.visibility = VISIBLE
        }
    }

    private companion object
}

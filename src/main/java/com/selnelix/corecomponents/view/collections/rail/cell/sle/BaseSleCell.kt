/*
 * Binds an SLE rail tile from a CollectionAssetUiModel: bindImage is the entry point and fans out
 * to private binders for the expiration badge, title, image, progress bar, genre and age rating,
 * plus inherited setters for time info, channel logo, live badge and premium badge. The
 * replayOrConcluded flag is the one piece of state shared between these steps. It is set at the
 * start of bindImage and read later by bindCyviZa and bindTitle, so that order must hold.
 * Subclasses only supply the layout and the channel logo location.
 */
package com.selnelix.corecomponents.view.collections.rail.cell.sle

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.view.isVisible

import com.newrelic.agent.android.instrumentation.Instrumented
import com.selnelix.corecomponents.view.widget.cyviza.view.CyviZaView
import com.dortano.core.common.extensions.isNotNullOrBlank
import com.dortano.core.common.extensions.isNotNullOrEmpty
import com.dortano.legacy.collectionadapter.models.CollectionAssetUiModel
import com.dortano.ui.core.TileLocation
import collection.CollectionType
import features.FeatureFlag
import playback3.PlaybackMode
import playback3.ProgramStatus
import progress.SleUiProgressUseCase
import resources.R
import io.setTextOrGone
import javax.inject.Inject

@Instrumented
abstract class BaseSleCell
    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
    ) : InjectableSleCell(context, attrs, defStyleAttr) {
        // Filled by dependency injection; being lateinit, any bind that reaches bindProgress
        // before injection throws instead of binding.
        @Inject
        internal lateinit var getSleUiProgressUseCase: SleUiProgressUseCase

        // Title line limit used for live tiles and for replayed or concluded tiles with availability info.
        protected val maxSleLiveTitleLines: Int by lazy { resources.getInteger(R.integer.sle_tile_title_max_lines_when_live) }

        // True when the last non-null eventStage was CONCLUDED or REPLAY. A bind whose eventStage
        // is null leaves the value from the previous bind in place.
        private var replayOrConcluded: Boolean = false

        // Picks a primary image and a fallback, first matching rule wins. For continue-watching
        // rails the landscape image leads if it is not blank, e.g. a blank landscapeUrl makes
        // titleArtUrl primary with landscapeUrl as fallback. LandscapeOnly tiles get the landscape
        // image with no fallback. Otherwise title art leads when present. With no images both
        // values stay null and are still passed to loadTileImageUrl.
        private fun bindImages(
            data: CollectionAssetUiModel,
            screenState: TileLocation,
        ) {
            var imageUrl: String? = null
            var fallback: String? = null
            data.images?.let { images ->
                when {
                    data.railTemplate == CollectionType.CONTINUE_WATCHING.value -> {
                        if (images.landscapeUrl.isNotNullOrBlank()) {
                            imageUrl = images.landscapeUrl
                            fallback = images.titleArtUrl
                        } else {
                            imageUrl = images.titleArtUrl
                            fallback = images.landscapeUrl
                        }
                    }
                    screenState == TileLocation.LandscapeOnly -> imageUrl = images.landscapeUrl
                    images.titleArtUrl.isNotNullOrBlank() -> {
                        imageUrl = images.titleArtUrl
                        fallback = images.landscapeUrl
                    }
                    else -> imageUrl = images.landscapeUrl
                }
            }
            loadTileImageUrl(imageUrl, fallback)
        }

        private fun bindGenre(genre: String?) {
            findViewById<TextView>(R.id.sle_genre)?.setTextOrGone(genre)
        }

        // The flag is updated first because bindCyviZa and bindTitle, called next, depend on it.
        override fun bindImage(asset: CollectionAssetUiModel, location: TileLocation) {
            asset.eventStage?.let {
                replayOrConcluded = (it == ProgramStatus.CONCLUDED.value || it == ProgramStatus.REPLAY.value)
            }
            bindCyviZa(data = asset)
            bindTitle(asset.title, asset.eventStage, asset.availabilityInfo, asset.airingType)
            bindImages(asset, location)
            bindProgress(asset)
            setPreTimeInfo(asset.preTimeInfo)
            setTimeInfo(asset.timeInfo)
            bindGenre(asset.genre)
            bindChannelLogo(asset)
            // When there is no accessibility label, the title is used so the badge still has a
            // spoken label.
            bindLiveBadge(
                eventStage = asset.eventStage,
                airingType = asset.airingType,
                displayStartTime = asset.displayStartTime,
                accessibilityLabel = asset.accessibilityLabel ?: asset.title,
            )
            bindAgeRatingBadge(asset)
            // Called through super so any subclass override of setPremiumBadgeVisible is bypassed here.
            super.setPremiumBadgeVisible(asset.showPremiumBadge)
        }

        // The use case decides visibility and progress from the stage and the raw progress value.
        // The drawable is the live-replay style only when airingType is exactly "Live" and
        // eventStage exactly "REPLAY"; every other pair, including nulls, gets the default style.
        private fun bindProgress(data: CollectionAssetUiModel) {
            with(data) {
                val sleProgress =
                    getSleUiProgressUseCase.invoke(
                        input =
                            SleUiProgressUseCase.Input(
                                eventStage = eventStage,
                                progressEpochMillis = progress,
                            ),
                    )
                val progressBarDrawableId =
                    when {
                        airingType == "Live" && eventStage == "REPLAY" -> R.drawable.sle_progress_live_replay
                        else -> R.drawable.sle_progress_default
                    }

                findViewById<ProgressBar>(R.id.progress_bar)?.apply {
                    isVisible = sleProgress.isVisible
                    // The use case's progress value is truncated to Int here, dropping any
                    // fractional part.
                    progress = sleProgress.progress.toInt()
                    progressDrawable = ContextCompat.getDrawable(context, progressBarDrawableId)
                }
            }
        }

        /**
         * Set the text and appearance of the SLE tile title.
         * @param title The title of the asset
         * @param eventStage The stage of the asset.
         * @param availabilityInfo the live and available message.
         */
        open fun bindTitle(
            title: String?,
            eventStage: String?,
            availabilityInfo: String?,
            airingType: String?,
        ) {
            // Live is judged only from eventStage; airingType only affects the text, through
            // resolveTitle.
            val live = eventStage == ProgramStatus.LIVE.value

            val resolvedTitle = resolveTitle(title, airingType)

            // The larger line limit applies to live tiles, or to replay or concluded tiles with
            // non-blank availability info, e.g. stage REPLAY with a non-empty message. Any other
            // tile uses setTitleText's default limit.
            if (live || (replayOrConcluded && !availabilityInfo.isNullOrBlank())) {
                setTitleText(
                    title = resolvedTitle,
                    maxLines = maxSleLiveTitleLines,
                )
            } else {
                setTitleText(resolvedTitle)
            }
        }

        // Returns the title only when airingType equals PlaybackMode.LIVE.value; any other airing
        // type, or a null title, yields an empty string, so non-live tiles show a blank title.
        protected fun resolveTitle(
            title: String?,
            airingType: String?,
        ): String = (if (airingType == PlaybackMode.LIVE.value) title else null) ?: ""

        // Replay or concluded tiles get the inherited expiration-badge binding; every other tile
        // has the badge hidden so a reused view does not keep a stale badge.
        private fun bindCyviZa(data: CollectionAssetUiModel) {
            if (replayOrConcluded) {
                bindCyviZa(asset = data)
            } else {
                findViewById<CyviZaView>(R.id.expiration_badge)?.visibility = View.GONE
            }
        }

        private fun bindAgeRatingBadge(data: CollectionAssetUiModel) {
            // When the flag is off or the text is empty, nothing here runs, so the separator and
            // rating views keep whatever visibility they already had.
            if (featureFlags.isEnabled(FeatureFlag.AgeRatingBadgeBrowseTiles) && data.ageRatingText.isNotNullOrEmpty()) {
                val separator = findViewById<TextView>(R.id.age_rating_separator)
                separator?.text = "•"
                val ageRatingTextView = findViewById<TextView>(R.id.age_rating)
                data.ageRatingText?.let { ageRatingText ->
                    separator?.visibility = View.VISIBLE
                    ageRatingTextView?.visibility = View.VISIBLE
                    ageRatingTextView?.text = ageRatingText
                    // Size is set in raw pixels to the cell's contentFontSize so the rating
                    // matches the other content text.
                    ageRatingTextView?.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentFontSize)
                } ?: run {
                    separator?.visibility = View.GONE
                    ageRatingTextView?.visibility = View.GONE
                }
            }
        }
    }

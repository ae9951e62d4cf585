/*
 * Lays out the content of a vertical video tile as a gradient-shaded box with a top row for a live
 * badge, time label and age rating, and a bottom row for an image, the title and an optional time
 * line. VerticalVideoTileContent builds one timestamp label from the model's start time and a
 * clock, then hands it to the top row for a primary date layout or to the bottom row for a
 * secondary one. The label is either a relative phrase that a producer coroutine refreshes each
 * minute or a fixed date formatted in the clock's zone. Two draw modifiers add the background
 * scrims.
 */
package com.dortano.ui.collections.tiles.verticalvideo.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.dortano.core.common.extensions.isNotNullOrBlank
import com.dortano.ui.collections.tilecomponents.TileBackgroundImage
import com.dortano.ui.core.compose.AspectRatio
import com.dortano.ui.core.compose.featureflags.isEnabled
import com.dortano.ui.design.components.AgeRatingBadge as DesignAgeRatingBadge
import com.dortano.ui.design.components.BadgeType
import com.dortano.ui.design.components.EventStageBadge
import com.dortano.ui.design.components.BadgeSize
import com.dortano.ui.design.Theme
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable
import app.clock.clock as localClock
import app.format.secondsBetween
import responsive.grid.widthForColumns as columnSpanWidth
import app.features.FeatureFlag
import app.features.FeatureFlags
import app.tiles3.ShowcaseTileUiModel2
import ui.common.AgeRatingUiModel
import kotlinx.coroutines.delay
import java.time.Clock
import java.time.Instant
import java.time.format.DateTimeFormatter
import java.util.Locale
import kotlin.time.Duration
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.hours
import kotlin.time.Duration.Companion.days
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * Wraps the design-system age badge in a pill outline (RoundedCornerShape(50) rounds each corner
 * by half the height); the Coil feature flag's current value decides whether the pictogram loads
 * asynchronously.
 */
@Composable
private fun AgeRatingBadge(
    ageRating: AgeRatingUiModel,
    modifier: Modifier = Modifier
) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        DesignAgeRatingBadge(
            style = Theme.typography.badge,
            modifier = Modifier
                .border(1.dp, Theme.colorScheme.palette.outline, RoundedCornerShape(50))
                .padding(4.dp),
            certificate = ageRating.display,
            imageUrl = ageRating.pictogram,
            useAsyncImage = FeatureFlags.Default.isEnabled(FeatureFlag.Coil).value,
        )
    }
}

/**
 * Only the bottom gradient depends on showFlags; the image is drawn only when title is neither
 * null nor blank, and it is passed to TileBackgroundImage with flags as its fallback URLs.
 */
@Composable
private fun BottomContentRow(
    showFlags: Boolean,
    title: String?,
    flags: List<String>,
    description: String,
    timeDetails: String?,
    modifier: Modifier = Modifier,
) {
    // The gradient modifier comes before fillMaxWidth and padding, so it is sized to the whole
    // row, including the 8dp padding.
    Row(
        modifier = (if (showFlags) { modifier.withStaticBottomVerticalGradient() } else { modifier })
            .fillMaxWidth()
            .padding(8.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        if (title.isNotNullOrBlank()) {
            // Uses a two-column span width and a 3:4 aspect ratio, with corners clipped before any
            // preview background is added.
            var imageModifier = Modifier
                .width(columnSpanWidth(2))
                .aspectRatio(AspectRatio.ThreeByFour.ratio)
                .clip(RoundedCornerShape(4.dp))
            // Placeholder background so the image area is visible in previews
            if (LocalInspectionMode.current) {
                imageModifier = imageModifier.background(Color.LightGray)
            }
            TileBackgroundImage(title, imageModifier, fallbackUrls = flags)
        }
        Column(
            modifier = Modifier.padding(vertical = 4.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // The description is kept to one ellipsized line; the time line below it appears only
            // when timeDetails is non-null.
            Text(
                text = description,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = Theme.typography.title
            )
            timeDetails?.let {
                Text(
                    text = it,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = Theme.typography.caption
                )
            }
        }
    }
}

/**
 * Places items left to right: the badge, then the time label or a spacer, then the age rating.
 */
@Composable
private fun TopContentRow(
    badgeType: BadgeType?,
    timeLabel: String?,
    ageRating: AgeRatingUiModel?,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier.fillMaxWidth().padding(8.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.Start),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Only the Live case draws a badge, using the small size and the localized live label.
        badgeType?.let { type ->
            when (type) {
                is BadgeType.Live -> {
                    EventStageBadge(
                        type = type,
                        size = BadgeSize.Small,
                        label = formattedLabelComposable(LabelStringIds.liveBadge),
                    )
                }
            }
        }

        // Both the label and the spacer take weight 1, so the age rating sits at the end of the
        // row whether or not a time label is present.
        timeLabel?.let { time ->
            Text(
                time,
                modifier = Modifier.weight(1f),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = Theme.typography.caption
            )
        } ?: Spacer(Modifier.weight(1f))

        ageRating?.let { AgeRatingBadge(it) }
    }
}

/**
 * The timestamp label is built once and shown in the top row only for PrimaryDateLabel and in the
 * bottom row only for SecondaryDateLabel; a null model title becomes an empty description.
 */
@Composable
internal fun VerticalVideoTileContent(
    model: ShowcaseTileUiModel2,
    badgeType: BadgeType?,
    showFlags: Boolean,
    labelLayout: DateLabel,
) {
    val clock = localClock()
    // Returns null when the model has no start time, so neither row shows time text.
    val timeLabel = rememberTimestampLabel(
        format = labelLayout,
        instant = model.startTime,
        clock = clock
    )

    Box(
        modifier = Modifier.fillMaxSize().withBackgroundGradient(),
        contentAlignment = Alignment.TopStart
    ) {
        TopContentRow(
            badgeType = badgeType,
            timeLabel = if (labelLayout is DateLabel.PrimaryDateLabel) timeLabel else null,
            // The vertical video tile models carry no age rating.
            ageRating = null,
            modifier = Modifier.align(Alignment.TopCenter),
        )
        BottomContentRow(
            showFlags = showFlags,
            title = model.backgroundImage.metadataImage,
            flags = model.backgroundImage.fallbackUrls,
            description = model.title ?: "",
            timeDetails = if (labelLayout is DateLabel.SecondaryDateLabel) timeLabel else null,
            modifier = Modifier.align(Alignment.BottomCenter),
        )
    }
}

/**
 * Formats the instant in the clock's zone. For example, "MMM d" gives "Mar 5" and "EEE, MMM d"
 * gives "Tue, Mar 5" under an English locale.
 */
@Composable
private fun rememberAbsoluteDateLabel(
    instant: Instant,
    clock: Clock,
    pattern: String
): String {
    // The result is cached on instant, clock and pattern, so the default locale is read only when
    // one of these keys changes.
    return remember(instant, clock, pattern) {
        val locale = Locale.getDefault()
        val formatter = DateTimeFormatter
            .ofPattern(pattern, locale)
            .withZone(clock.zone)
        formatter.format(instant)
    }
}

/**
 * Maps an elapsed duration to a localized phrase; at shared boundaries the earlier branch wins.
 */
@Composable
private fun rememberRelativeTimeLabel(
    elapsedTime: Duration
): String {
    return when {
        // Exactly one minute matches here rather than the minutes branch. Likewise exactly 1 hour
        // gives "60" minutes and exactly 24 hours gives 24 hours.
        elapsedTime <= 1.minutes && elapsedTime >= Duration.ZERO -> formattedLabelComposable(LabelStringIds.justNow)
        elapsedTime in 1.minutes..1.hours -> formattedLabelComposable(LabelStringIds.minutesAgo, "mins" to elapsedTime.inWholeMinutes.toString())
        // For example, 90 minutes gives inWholeHours 1, 36 hours gives the one-day phrase, and 72
        // hours reaches the last branch with 3 days.
        elapsedTime in 1.hours..24.hours -> formattedLabelComposable(LabelStringIds.hoursAgo, elapsedTime.inWholeHours.toInt())
        elapsedTime in 24.hours..48.hours -> formattedLabelComposable(LabelStringIds.oneDayAgo)
        else -> formattedLabelComposable(LabelStringIds.daysAgo, elapsedTime.inWholeDays.toInt())
    }
}

@Composable
private fun rememberTimestampLabel(
    format: DateLabel,
    instant: Instant?,
    clock: Clock
): String? {
    if (instant == null) return null
    return when (format.format) {
        DateLabel.DateFormat.RelativeTime -> {
            // The producer restarts whenever the clock or instant changes, and it starts with a
            // value computed synchronously so the first frame already has a label.
            val elapsedTime by produceState(
                initialValue = secondsSinceInstant(clock, instant),
                clock,
                instant
            ) {
                value = secondsSinceInstant(clock, instant)
                // Refresh every minute until the label switches to whole days
                while (value < 1.days) {
                    // The value is recomputed before each one-minute wait. Once it reaches a day
                    // the loop exits and the label stays fixed until a key changes.
                    value = secondsSinceInstant(clock, instant)
                    delay(1.minutes)
                }
            }

            rememberRelativeTimeLabel(elapsedTime)
        }

        // Absolute formats are recomputed only through rememberAbsoluteDateLabel's keys and are
        // never refreshed on a timer.
        DateLabel.DateFormat.ShortDate -> rememberAbsoluteDateLabel(instant, clock, "MMM d")
        DateLabel.DateFormat.FullDate -> rememberAbsoluteDateLabel(instant, clock, "EEE, MMM d")
    }
}

/**
 * Reads the current instant from the given clock and converts the whole-second count from
 * secondsBetween into a Duration.
 */
private fun secondsSinceInstant(clock: Clock, instant: Instant): Duration {
    val now = Instant.now(clock)

    return instant.secondsBetween(now).toDuration(DurationUnit.SECONDS)
}

/**
 * A static soft vertical gradient from transparent to black.
 */
@Composable
private fun Modifier.withStaticBottomVerticalGradient(): Modifier =
    drawWithCache {
        // The gradient is drawn first and drawContent afterwards, so the row's children paint over
        // the darkened area.
        onDrawWithContent {
            drawRect(
                brush = Brush.verticalGradient(
                    0.0f to Color.Black.copy(alpha = 0.0f),
                    1.0f to Color.Black.copy(alpha = 0.8f)
                )
            )

            drawContent()
        }
    }

/**
 * A diagonal scrim that darkens the top-right corner behind the content.
 */
private fun Modifier.withBackgroundGradient(): Modifier =
    drawBehind {
        // Runs from the top-right corner to the bottom-left corner, starting at 50% black and
        // reaching transparency 35% of the way along that diagonal.
        drawRect(
            brush = Brush.linearGradient(
                0.0f to Color.Black.copy(alpha = 0.5f),
                0.35f to Color.Transparent,
                1.0f to Color.Transparent,
                start = Offset(size.width, 0.0f),
                end = Offset(0.0f, size.height)
            )
        )
    }

/*
 * Renders a live schedule tile in Compose. LiveScheduleTile fills a scaffold with the tile title,
 * an optional sponsor image, the next event's title and metadata, and optional action dots, and
 * gives the whole tile one accessibility string. The next-event title comes from
 * getNextEventTitle. The metadata line comes from getEventMetadataLabel, which picks a per-state
 * builder from the StreamAvailability subtype. Sizes and text styles go through a three-value
 * adaptiveValue whose middle value also depends on isSmallLowEndTablet. CuratorImage keeps a
 * loaded flag that holds back display tracking until the image has loaded.
 */
package app.collections.liveschedule

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import responsive.responsiveValue as adaptiveValue
import app.clock.clock as localClock
import app.coil.AsyncImage as CoilImage
import app.features.FeatureFlag
import app.features.FeatureFlags
import app.format.daysBetween
import logging.Log2
import app.placeholder.LiveInteractiveScaffold
import app.tiles3.OnPlatformPromotionAdUiModel
import app.tiles3.LiveScheduleTileUiModel
import app.tiles3.StreamAvailability
import app.tiles3.TrackableItem
import app.ui.visibility.TrackComponentDisplay as ComponentDisplayTracker
import com.dortano.core.common.extensions.isNotNullOrBlank
import com.dortano.ui.collections.tilecomponents.ActionDots
import com.dortano.ui.collections.tilecomponents.getSingleLiveEventTimeInfoLabel
import com.dortano.ui.collections.tilecomponents.getFormattedDate
import com.dortano.ui.core.compose.featureflags.isEnabled
import com.dortano.ui.design.Theme as DesignTheme
import com.dortano.ui.image.compose.AsyncImage as RemoteImage
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable
import com.dortano.ui.labels.label as labelComposable
import java.time.LocalTime
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

/**
 * Lays out the bottom-aligned event block: the title passed in, then a metadata line. The metadata
 * is rebuilt here from the model with the same arguments LiveScheduleTile uses, so both places
 * produce the same string.
 */
@Composable
private fun EventTitleMetadata(
    model: LiveScheduleTileUiModel,
    title: String,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                adaptiveValue(8.dp, if (isSmallLowEndTablet()) 10.dp else 16.dp, 16.dp)
            ),
        verticalArrangement = Arrangement.Bottom,
    ) {
        Text(
            text = title,
            color = DesignTheme.colorScheme.text.primary,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = adaptiveValue(
                DesignTheme.typography.bodySmall.copy(lineHeight = 16.sp),
                if (isSmallLowEndTablet()) {
                    DesignTheme.typography.labelLarge.copy(lineHeight = 16.sp)
                } else {
                    DesignTheme.typography.bodySmall.copy(lineHeight = 16.sp)
                },
                DesignTheme.typography.bodySmall.copy(lineHeight = 16.sp),
            ),
        )

        // A null label from getEventMetadataLabel becomes an empty string, which the blank check
        // below then hides.
        val subtitle = getEventMetadataLabel(
            streamAvailability = model.liveInfo,
            showStartTime = model.isLiveAiring,
            title = model.eventTitle.orEmpty(),
        ) ?: ""

        val fallbackLabel = labelComposable(model.fallbackTitle ?: "")
        // The subtitle is hidden whenever the title equals the resolved fallback label, which is
        // what getNextEventTitle returns in fallback mode. A subGenre that happens to equal that
        // label hides it too.
        if (title != fallbackLabel && subtitle.isNotNullOrBlank()) {
            Text(
                text = subtitle,
                color = DesignTheme.colorScheme.text.primary,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = adaptiveValue(
                    DesignTheme.typography.labelMedium,
                    if (isSmallLowEndTablet()) {
                        DesignTheme.typography.labelMedium
                    } else {
                        DesignTheme.typography.labelSmall
                    },
                    DesignTheme.typography.labelSmall,
                ),
            )
        }
    }
}

/**
 * Live schedule tile showing the tile title, an optional curator image and
 * the metadata of the next event.
 *
 * @param modifier An external [Modifier] for the tile.
 * @param model The [LiveScheduleTileUiModel] of the schedule tile.
 * @param onClick Called when the tile is clicked.
 * @param onMoreOptionsClick Called when "More options" menu item is clicked.
 * @param onActionsMenuTooltipRender Called when the actions menu tooltip is shown.
 * @param onTooltipDismiss Called when the actions menu tooltip is dismissed.
 */
@Composable
fun LiveScheduleTile(
    model: LiveScheduleTileUiModel,
    onClick: () -> Unit,
    onMoreOptionsClick: () -> Unit,
    onActionsMenuTooltipRender: () -> Unit,
    onTooltipDismiss: () -> Unit,
    onSponsorAdDisplay: (TrackableItem.Id) -> Unit,
    onSponsorAdFail: (TrackableItem.Id) -> Unit,
    modifier: Modifier = Modifier,
    showMoreOptions: Boolean = false
) {
    // Computed outside the scaffold because both the accessibility string and EventTitleMetadata
    // need it.
    val nextTitle = getNextEventTitle(model)
    val subtitle = getEventMetadataLabel(
        streamAvailability = model.liveInfo,
        showStartTime = model.isLiveAiring,
        title = model.eventTitle.orEmpty(),
    ) ?: ""

    // The arguments are positional: the tile id's value, the background image URL, the click
    // handler and the modifier carrying the merged semantics.
    LiveInteractiveScaffold(
        model.id.value,
        model.backgroundImageUrl,
        onClick,
        modifier
            .clearAndSetSemantics {
                // The accessibility label joins the next-event title and subtitle with a comma
                // separator, and clearAndSetSemantics replaces every child's semantics, so this
                // string is the only thing a screen reader announces for the tile.
                contentDescription = "${model.title}, $nextTitle" +
                    if (subtitle.isNotBlank()) ", $subtitle" else ""
            },
        content = {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        adaptiveValue(8.dp, if (isSmallLowEndTablet()) 10.dp else 16.dp, 16.dp)
                    ),
            ) {
                LiveTileTitle(
                    title = model.title,
                )

                // The null check smart-casts sponsorAds so it can be passed as a non-null curator.
                // Without sponsor ads, no image slot is composed.
                if (model.sponsorAds != null) {
                    CuratorImage(
                        tileId = model.id,
                        curator = model.sponsorAds,
                        onCuratorDisplay = onSponsorAdDisplay,
                        onCuratorError = onSponsorAdFail,
                    )
                }
            }

            EventTitleMetadata(model, nextTitle)

            if (model.moreOptions) {
                // Aligned to the top end of the scaffold content. The showMoreOptions flag and the
                // tooltip callbacks are passed through unchanged.
                ActionDots(
                    onMoreOptionsClick,
                    Modifier.align(Alignment.TopEnd),
                    showMoreOptions,
                    onTooltipDismiss,
                    onActionsMenuTooltipRender,
                )
            }
        }
    )
}

@Composable
private fun LiveTileTitle(
    title: String?,
    modifier: Modifier = Modifier,
) {
    // A null or blank title composes nothing, so no empty Text carrying the test tag appears.
    if (title.isNullOrBlank()) return

    Text(
        text = title,
        modifier = modifier.testTag("live-tile-title"),
        color = Color.White,
        overflow = TextOverflow.Ellipsis,
        maxLines = 2,
        style = adaptiveValue(
            DesignTheme.typography.bodySmall.copy(lineHeight = 16.sp),
            if (isSmallLowEndTablet()) {
                DesignTheme.typography.titleSmall.copy(lineHeight = 24.sp)
            } else {
                DesignTheme.typography.titleMedium.copy(lineHeight = 24.sp)
            },
            DesignTheme.typography.titleMedium.copy(lineHeight = 24.sp),
        ),
    )
}

/**
 * Chooses the metadata line by availability. Upcoming always builds a date-and-time label. Live
 * returns its label only when startTime is set and showStartTime is true. Replay shows the replay
 * badge only when showStartTime is true. Concluded always tries the title-and-time label. Any
 * other subtype gives null. For example, a Replay tile whose model has isLiveAiring false shows no
 * subtitle.
 */
@Composable
private fun getEventMetadataLabel(
    streamAvailability: StreamAvailability,
    showStartTime: Boolean,
    title: String,
): String? = when (streamAvailability) {
    is StreamAvailability.Upcoming -> getUpcomingMetadataLabel(title, streamAvailability)
    is StreamAvailability.Live -> {
        // Built before the check below, so it is computed even when the result is then discarded.
        val label = getStartedMetadataLabel(title, streamAvailability)
        when {
            streamAvailability.startTime != null && showStartTime -> label
            else -> null
        }
    }

    is StreamAvailability.Replay -> {
        val label = formattedLabelComposable(LabelStringIds.badgeReplay)
        when {
            showStartTime -> label
            else -> null
        }
    }

    is StreamAvailability.Concluded -> getStartedMetadataLabel(title, streamAvailability)
    else -> null
}

@Composable
private fun getFormattedTime(time: LocalTime): String {
    // The remembered formatter is created once per call site and reused across recompositions. It
    // uses the short localized time style.
    val formatter = remember { DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT) }
    return formatter.format(time)
}

/**
 * Returns subGenre only when it is non-blank and the availability is Live, Upcoming or Concluded.
 * Otherwise it logs a warning and returns the fallback label, which is an empty label when
 * fallbackTitle is null.
 */
@Composable
private fun getNextEventTitle(model: LiveScheduleTileUiModel): String {
    // Only live, upcoming and concluded events show the next event's title.
    val hasEventTitle =
        model.liveInfo is StreamAvailability.Live ||
                model.liveInfo is StreamAvailability.Upcoming ||
                model.liveInfo is StreamAvailability.Concluded

    return when {
        model.subGenre.isNotNullOrBlank() && hasEventTitle -> model.subGenre
        else -> {
            // Runs on every composition that takes this branch, so recompositions log it again.
            Log2.warn(tag = "MobileTrackingBrowseScheduleTile") {
                "Interactive Schedule Browse Tile Fallback mode:tileId=${model.id}"
            }
            labelComposable(model.fallbackTitle ?: "")
        }
    }
}

/**
 * Returns the title followed by the formatted start time of the event.
 * @param availability The event availability state.
 */
@Composable
private fun getStartedMetadataLabel(
    title: String,
    availability: StreamAvailability,
): String? {
    // Ends with null either when there is no startTime or when the time-info helper returns null.
    // The elvis operator then returns null for the whole label.
    val dateTime = when {
        availability.startTime != null ->
            getSingleLiveEventTimeInfoLabel(availability, true)

        else -> null
    } ?: return null

    // Joins the caller's title and the time label with a spaced bullet.
    return "$title • $dateTime"
}

@Composable
private fun getUpcomingMetadataLabel(
    title: String,
    upcoming: StreamAvailability.Upcoming,
): String? {
    // Without a start time there is no label, so the tile shows no subtitle.
    val startTime = upcoming.startTime ?: return null

    val clock = localClock()
    // Not remembered, so "today" is re-read from the clock on each composition. It is taken in the
    // clock's zone, the same zone used for the event date below.
    val textToday = ZonedDateTime.now(clock).toLocalDate()
    // Keyed on the start instant and the clock's zone, so the zone conversion is redone when either
    // changes; the clock's zone makes "today" and the event date comparable in the same local
    // calendar.
    val eventStartLocal = remember(startTime, clock.zone) { startTime.atZone(clock.zone) }
    // Recomputed only when the zoned start instance changes.
    val eventStartLocalDate = remember(eventStartLocal) { eventStartLocal.toLocalDate() }

    // A result of 0 gives the "today" label and 1 gives "tomorrow". Any other result, including an
    // earlier day or a day two or more ahead, gives the formatted calendar date.
    val date = when (textToday.daysBetween(eventStartLocalDate)) {
        0 -> formattedLabelComposable(LabelStringIds.today)
        1 -> formattedLabelComposable(LabelStringIds.tomorrow)
        else -> getFormattedDate(eventStartLocalDate)
    }

    // The time is taken from the start converted to the clock's zone, so it matches the date
    // chosen above.
    val time = getFormattedTime(eventStartLocal.toLocalTime())

    // For an event later today this yields the title, the today label and the short time, each
    // separated by a spaced bullet.
    return "$title • $date • $time"
}

@Composable
private fun isSmallLowEndTablet(): Boolean {
    // Reads the current configuration, so the result follows configuration changes. A width of
    // 767dp is true and 768dp is false.
    return LocalConfiguration.current.screenWidthDp < 768
}

/**
 * Shows the sponsor image with no content description. Display is reported only once the loaded
 * flag is set, and a load failure reports an error for the tile id instead.
 */
@Composable
private fun CuratorImage(
    tileId: TrackableItem.Id,
    curator: OnPlatformPromotionAdUiModel,
    onCuratorDisplay: (TrackableItem.Id) -> Unit,
    onCuratorError: (TrackableItem.Id) -> Unit,
) {
    // Starts false on each new composition. Only a successful load sets it, and nothing resets it
    // afterwards.
    val loadedImage = remember { mutableStateOf(false) }

    // Width follows the image. Height and vertical padding come from adaptiveValue, with the
    // middle height also depending on screen width.
    val modifier = Modifier
        .wrapContentWidth()
        .height(adaptiveValue(33.dp, if (isSmallLowEndTablet()) 16.dp else 20.dp, 25.dp))
        .padding(vertical = adaptiveValue(8.dp, 0.dp, 2.dp))

    ComponentDisplayTracker(
        onDisplay = { onCuratorDisplay(tileId) },
        enabled = { loadedImage.value }
    ) {
        // The feature flag chooses the image loader. Both branches set the loaded flag on success
        // and call onCuratorError on failure, so tracking behaves the same either way.
        if (FeatureFlags.isEnabled(FeatureFlag.Coil).value) {
            CoilImage(
                curator.imageUrl,
                null,
                modifier,
                onSuccess = { loadedImage.value = true },
                onError = { onCuratorError(tileId) },
                alignment = Alignment.Center,
                contentScale = ContentScale.FillWidth,
            )
        } else {
            RemoteImage(
                curator.imageUrl,
                null,
                modifier,
                alignment = Alignment.Center,
                contentScale = ContentScale.FillWidth,
                onSuccess = { _, _ -> loadedImage.value = true },
                onFailure = { onCuratorError(tileId) },
            )
        }
    }
}

/*
 * Renders the data settings screen from a DataSettingsUiState and reports the user's choices to
 * the caller as DataSettingsAction values; the only state kept here is UI state: which card is
 * expanded, its last position, and the pending radio choice. DataSettingsScreen picks a compact or
 * large layout by window width class. Both layouts draw a GradientView behind a scrolling column
 * and pass that column's ScrollState into DownloadAndDataStreamingQualitySettings, which shows a
 * download section, a streaming section, or both, depending on two flags. Each section
 * (QualitySettings) is a wifi-only switch card above an expandable quality card. Expanding the
 * card shows radio buttons whose choice is sent only on save, and starts a lazy coroutine that
 * animates the shared ScrollState to the card's last recorded root y position.
 */
package com.dortano.feature.settings.ui.datasettings

import responsive.grid.getWindowWidthSizeClass as windowSizeClass
import responsive.grid.whenWindowWidthSizeClass as windowSizeValue
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import com.dortano.feature.mediaquality.VideoQuality
import com.dortano.feature.settings.ui.SettingsTheme
import com.dortano.ui.core.components.GradientView
import com.dortano.ui.core.compose.tone1 as Tone1
import com.dortano.ui.core.compose.tone7 as Tone7
import com.dortano.ui.core.compose.boldStyle
import com.dortano.ui.core.compose.mediumStyle
import com.dortano.ui.design.Theme
import com.dortano.ui.design.components.button.ButtonPrimary
import com.dortano.ui.design.components.button.ButtonSecondaryDark
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable
import com.dortano.ui.labels.formattedLabelComposable as labelComposable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import androidx.compose.material3.windowsizeclass.WindowWidthSizeClass as WindowSizeClass

/**
 * Used as the gap between the two sections, as the width of the compact app bar's trailing spacer,
 * and as one of the two sizes offered for the back button.
 */
private val DefaultPadding: Dp = 32.dp

/**
 * Stateless entry point: switches and the saved quality show only what state says, so a toggle or
 * save changes the screen only after the caller handles the action and supplies a new state.
 */
@Composable
fun DataSettingsScreen(
    state: DataSettingsUiState,
    onEvent: (DataSettingsAction) -> Unit
) {
    SettingsTheme {
        // A non-null ambientColor string is passed through to GradientView as is; otherwise the
        // theme's primary background is formatted, e.g. an opaque Color(0xFF102030) becomes
        // "#102030".
        val colorHex = state.ambientColor ?: Theme.colorScheme.background.primary.toHexColorString()

        // Inset padding comes before background, so the black fill and both layouts lie inside the
        // status and navigation bar insets rather than under them.
        val modifier = Modifier
            .fillMaxSize()
            .statusBarsPadding()
            .navigationBarsPadding()
            .background(Color.Black)
            .testTag("data-settings-screen")

        // Only the Compact class gets the compact layout; Medium, Expanded and any other class get
        // the large one.
        if (windowSizeClass() == WindowSizeClass.Compact) {
            CompactScreenUi(
                state = state,
                callback = onEvent,
                backgroundColor = colorHex,
                modifier = modifier
            )
        } else {
            LargeScreenUi(
                state = state,
                callback = onEvent,
                backgroundColor = colorHex,
                modifier = modifier
            )
        }
    }
}

// region Large screen UI
@Composable
private fun LargeScreenUi(
    state: DataSettingsUiState,
    callback: (DataSettingsAction) -> Unit,
    backgroundColor: String,
    modifier: Modifier = Modifier
) {
    // Created here and shared with both quality sections, so an expanding card can scroll this
    // same column.
    val scrollState = rememberScrollState()

    // The Box stacks its children in order, so the AndroidView added first is drawn behind the
    // content column.
    Box(modifier = modifier) {
        // As in the compact layout, the update block passes a later change to backgroundColor to
        // the existing view.
        AndroidView(
            factory = { context -> GradientView(context).apply { setColor(backgroundColor) } },
            modifier = Modifier.fillMaxSize(),
            update = { it.setColor(backgroundColor) }
        )
        // The app bar is outside the scrolling column, so it stays in place while the settings
        // scroll.
        Column {
            Spacer(Modifier.height(ItemSpacing))
            LargeScreenAppBar { callback(DataSettingsAction.BackClick) }
            // verticalScroll uses the same scrollState that the expand job later animates, so that
            // scroll moves this column.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = 100.dp)
                    .verticalScroll(scrollState)
            ) {
                Spacer(Modifier.height(ItemSpacing))

                // Settings title
                Text(
                    text = labelComposable(LabelStringIds.settingsDataTitle),
                    modifier = Modifier.fillMaxWidth().semantics { heading() },
                    color = Theme.colorScheme.text.primary,
                    fontSize = 40.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = boldStyle()
                )

                Spacer(Modifier.height(16.dp))

                // Settings subtitle
                Text(
                    text = labelComposable(LabelStringIds.settingsDataDescription),
                    color = Theme.colorScheme.text.secondary,
                    fontSize = BodyFontSize,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = boldStyle()
                )

                // In the large layout the title and subtitle sit above the groups; the compact
                // layout puts the title in its app bar and the subtitle at the bottom.
                Spacer(Modifier.height(80.dp))

                // Downloads and streaming quality groups
                DownloadAndDataStreamingQualitySettings(
                    state = state,
                    scrollState = scrollState,
                    onDownloadWifiOnly = { isChecked ->
                        callback(DataSettingsAction.ChangeDownloadWifiOnlyEnabled(isChecked))
                    },
                    onStreamingWifiOnly = { isChecked ->
                        callback(DataSettingsAction.ChangeStreamingWifiOnlyEnabled(isChecked))
                    },
                    onDownloadQuality = { videoQuality ->
                        callback(DataSettingsAction.ChangeDownloadQuality(videoQuality))
                    },
                    onStreamingQuality = { videoQuality ->
                        callback(DataSettingsAction.ChangeVideoQualityCapping(videoQuality))
                    }
                )

                Spacer(Modifier.height(16.dp))
            }
        }
    }
}

// endregion

// region Compact screen UI
@Composable
private fun CompactScreenUi(
    state: DataSettingsUiState,
    callback: (DataSettingsAction) -> Unit,
    backgroundColor: String,
    modifier: Modifier = Modifier
) {
    // Unlike the large layout, the app bar comes before the Box, so the gradient covers only the
    // area below the bar.
    val scrollState = rememberScrollState()

    Column(modifier = modifier) {
        Spacer(Modifier.height(ItemSpacing))
        CompactScreenAppBar { callback(DataSettingsAction.BackClick) }
        // Layers the gradient under the scrolling content, which is the second child.
        Box {
            // The platform view is not rendered in previews
            if (!LocalInspectionMode.current) {
                AndroidView(
                    factory = { context -> GradientView(context).apply { setColor(backgroundColor) } },
                    modifier = Modifier.fillMaxSize(),
                    update = { it.setColor(backgroundColor) }
                )
            }
            // Same scroll wiring as the large layout: the expand job animates this column through
            // scrollState.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = ContentPadding)
                    .verticalScroll(scrollState)
            ) {
                Spacer(Modifier.height(ItemSpacing))

                // Downloads and streaming quality groups
                DownloadAndDataStreamingQualitySettings(
                    state = state,
                    scrollState = scrollState,
                    onDownloadWifiOnly = { isChecked ->
                        callback(DataSettingsAction.ChangeDownloadWifiOnlyEnabled(isChecked))
                    },
                    onStreamingWifiOnly = { isChecked ->
                        callback(DataSettingsAction.ChangeStreamingWifiOnlyEnabled(isChecked))
                    },
                    onDownloadQuality = { videoQuality ->
                        callback(DataSettingsAction.ChangeDownloadQuality(videoQuality))
                    },
                    onStreamingQuality = { videoQuality ->
                        callback(DataSettingsAction.ChangeVideoQualityCapping(videoQuality))
                    }
                )

                Spacer(Modifier.height(32.dp))

                // The compact layout shows the description last, centered as a single caption
                // line.
                Text(
                    text = labelComposable(LabelStringIds.settingsDataDescription),
                    modifier = Modifier.fillMaxWidth(),
                    color = Theme.colorScheme.text.secondary,
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = Theme.typography.caption
                )

                Spacer(Modifier.height(12.dp))
            }
        }
    }
}

/**
 * Switch card used only for the Medium width class, with the title stacked above the switch. Only
 * its top corners are rounded, and the quality card below rounds only its bottom corners, so the
 * two read as one card split by a 2dp gap.
 */
@Composable
private fun SwitchColumn(
    title: String,
    checked: Boolean,
    switchTestTag: String,
    onCheckedChange: (Boolean) -> Unit
) {
    // mergeDescendants joins the title and the switch into one accessibility node.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                Theme.colorScheme.background.card,
                RoundedCornerShape(topStart = CornerRadius, topEnd = CornerRadius)
            )
            .padding(ContentPadding)
            .semantics(mergeDescendants = true) { }
    ) {
        // The title is cut to one line with an ellipsis when it does not fit.
        Text(
            text = title,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = Theme.typography.body
        )
        // Shows only the passed checked value and forwards the new value. The checked track color
        // is forced to full alpha, so the theme color is drawn opaque.
        Switch(
            checked = checked,
            onCheckedChange = { onCheckedChange(it) },
            modifier = Modifier.semantics {
                // The switch itself also carries the title as its description, plus the
                // per-section test tag, so tests can find each section's switch separately.
                contentDescription = title
                testTag = switchTestTag
            },
            colors = SwitchDefaults.colors().copy(
                checkedThumbColor = Color.White,
                checkedTrackColor = Theme.colorScheme.toggle.checkedTrackColor.copy(alpha = 1f),
                uncheckedThumbColor = Color.White,
                uncheckedTrackColor = Theme.colorScheme.toggle.uncheckedTrackColor,
                uncheckedBorderColor = Theme.colorScheme.toggle.uncheckedTrackColor
            )
        )
    }
}

/**
 * Switch card used for Compact and Expanded widths. It has the same card shape and semantics as
 * SwitchColumn, but lays the title and switch out on one line.
 */
@Composable
private fun SwitchRow(
    title: String,
    checked: Boolean,
    switchTestTag: String,
    onCheckedChange: (Boolean) -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                Theme.colorScheme.background.card,
                RoundedCornerShape(topStart = CornerRadius, topEnd = CornerRadius)
            )
            .padding(ContentPadding)
            .semantics(mergeDescendants = true) { },
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the title all the width the switch does not need, which pushes the
        // switch to the right edge; a long title is cut with an ellipsis.
        Text(
            text = title,
            modifier = Modifier.weight(1f),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = Theme.typography.body
        )
        Switch(
            checked = checked,
            onCheckedChange = { onCheckedChange(it) },
            modifier = Modifier.semantics {
                contentDescription = title
                testTag = switchTestTag
            },
            colors = SwitchDefaults.colors().copy(
                checkedThumbColor = Color.White,
                checkedTrackColor = Theme.colorScheme.toggle.checkedTrackColor.copy(alpha = 1f),
                uncheckedThumbColor = Color.White,
                uncheckedTrackColor = Theme.colorScheme.toggle.uncheckedTrackColor,
                uncheckedBorderColor = Theme.colorScheme.toggle.uncheckedTrackColor
            )
        )
    }
}

/**
 * Change button used by the large card; the compact card builds its own full-width version with
 * the same click steps.
 */
@Composable
private fun ExpandButton(
    onExpandChange: (Boolean) -> Unit,
    expandJob: Job,
    buttonTestTag: String
) {
    ButtonSecondaryDark(
        {
            // Sets the section's isExpanded first, so the radio list appears as the scroll starts.
            onExpandChange(true)
            // Starts the lazy job captured for this composition. Because the job is keyed on
            // isExpanded, a new unstarted job replaces it on the next composition, and a later
            // expansion starts that new job instead of this one.
            expandJob.start()
        },
        labelComposable(LabelStringIds.settingsQualityChange),
        null,
        Modifier.wrapContentWidth().testTag(buttonTestTag)
    )
}
// endregion

// region shared UI components
@Composable
private fun TopBackButtonLayout(onClick: () -> Unit, modifier: Modifier = Modifier) {
    Spacer(modifier.height(ItemSpacing))
    // The label is read here because the semantics lambda below is not a composable scope.
    val backDescription = labelComposable(LabelStringIds.accessibilityBackButton)
    // The button size is chosen by windowSizeValue from DefaultPadding and 48dp according to the
    // current width class.
    FloatingActionButton(
        onClick = onClick,
        modifier = Modifier
            .size(windowSizeValue(DefaultPadding, 48.dp))
            .semantics { contentDescription = backDescription }
            .testTag("back-button"),
        containerColor = Theme.colorScheme.surface.buttonBackground,
        contentColor = Color.White
    ) {
        // The icon has no description of its own because the button's semantics already carries
        // backDescription, so the label is read only once.
        Icon(imageVector = Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
    }
}

@Composable
private fun LargeScreenAppBar(onClick: () -> Unit) {
    // The large app bar holds only the back button; the large layout shows the title inside its
    // scrolling content.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp)
            .semantics(mergeDescendants = true) { },
        verticalAlignment = Alignment.CenterVertically
    ) {
        TopBackButtonLayout(onClick)
    }
}

@Composable
private fun CompactScreenAppBar(onClick: () -> Unit) {
    // The compact bar puts the back button, a centered title and a spacer on one line, with all
    // three merged into one accessibility node.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(ContentPadding)
            .semantics(mergeDescendants = true) { },
        verticalAlignment = Alignment.CenterVertically
    ) {
        TopBackButtonLayout(onClick)
        // weight(1f) gives the title the space between the button and the trailing spacer, and the
        // text is centered in that space.
        Text(
            text = labelComposable(LabelStringIds.settingsDataTitle),
            modifier = Modifier.weight(1f).semantics { heading() },
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = Theme.typography.title
        )
        // Reserves DefaultPadding of width on the right so the title's space ends before the bar's
        // edge.
        Spacer(Modifier.width(DefaultPadding))
    }
}

/**
 * One settings section: isWeldeTor true picks the streaming label ids and test tags, and false
 * picks the download ones. Each call keeps its own expansion flag and card position, so the two
 * sections expand independently.
 */
@Composable
private fun QualitySettings(
    isWeldeTor: Boolean,
    wifiOnly: Boolean,
    videoQuality: List<VideoQuality>,
    onWifiOnlyChange: (Boolean) -> Unit,
    onQualityChange: (VideoQuality) -> Unit,
    scrollState: ScrollState
) {
    // The card's top y in root pixels, as last reported by onGloballyPositioned; it stays 0 until
    // the card has been laid out once.
    var expansionScrollPosition by remember { mutableIntStateOf(0) }
    // Kept with remember only, so each section starts collapsed whenever it enters composition.
    var isExpanded by remember { mutableStateOf(false) }

    // Section title
    Text(
        text = labelComposable(
            if (isWeldeTor) LabelStringIds.settingsStreamingTitle else LabelStringIds.settingsDownloadTitle
        ),
        modifier = Modifier.semantics { heading() },
        color = Theme.colorScheme.text.primary,
        fontSize = 18.sp,
        overflow = TextOverflow.Ellipsis,
        maxLines = 2,
        style = boldStyle()
    )

    Spacer(Modifier.height(ItemSpacing))

    // The title is resolved once and used both as the visible text and as the switch's
    // accessibility description.
    val switchTitle = labelComposable(
        if (isWeldeTor) LabelStringIds.settingsStreamingWifiOnly else LabelStringIds.settingsDownloadWifiOnly
    )
    val switchTestTag = if (isWeldeTor) "streaming-wifi-only-switch" else "download-wifi-only-switch"
    // Medium uses the stacked switch card, while Compact and Expanded use the one-line card; any
    // other width class draws no switch at all.
    when (windowSizeClass()) {
        WindowSizeClass.Medium -> SwitchColumn(switchTitle, wifiOnly, switchTestTag, onWifiOnlyChange)
        WindowSizeClass.Compact, WindowSizeClass.Expanded ->
            SwitchRow(switchTitle, wifiOnly, switchTestTag, onWifiOnlyChange)
        else -> Unit
    }

    // The small gap that visually splits the switch card from the quality card.
    Spacer(Modifier.height(2.dp))

    // The scope is tied to this composable, so any scroll coroutine launched from it is cancelled
    // when the section leaves composition.
    val scope = rememberCoroutineScope()
    // A new lazy job is made whenever the scroll state, the recorded position or the expansion
    // flag changes, so the job handed to the button always holds the latest position.
    val expandJob = remember(scrollState, expansionScrollPosition, isExpanded) {
        getAnimateExpansionScrollLazyJob(scope, scrollState, expansionScrollPosition)
    }
    // When the key changes or the section leaves composition, onDispose sees the previous job. A
    // lazy job that was never started reports isActive false and is cancelled; a scroll that is
    // still running reports true and is left alone.
    DisposableEffect(expandJob) {
        onDispose { if (!expandJob.isActive) expandJob.cancel() }
    }

    // The current quality is the first entry flagged isSelected. If no entry is flagged it is
    // null, and CurrentQualitySettings then shows an empty label.
    QualitySettingsExpandable(
        onPositionChange = { expansionScrollPosition = it },
        currentQuality = videoQuality.firstOrNull { it.isSelected },
        isWeldeTor = isWeldeTor,
        isExpanded = isExpanded,
        onExpandChange = { isExpanded = it },
        videoQuality = videoQuality,
        onQualityChange = onQualityChange,
        expandJob = expandJob
    )
}

/**
 * Sends the Compact class to the column-shaped card and every other class to the large card. The
 * header label and the test tags are picked here, by section, for both.
 */
@Composable
private fun QualitySettingsExpandable(
    onPositionChange: (Int) -> Unit,
    currentQuality: VideoQuality?,
    isWeldeTor: Boolean,
    isExpanded: Boolean,
    onExpandChange: (Boolean) -> Unit,
    videoQuality: List<VideoQuality>,
    onQualityChange: (VideoQuality) -> Unit,
    expandJob: Job
) {
    val headerStringRes: Int =
        if (isWeldeTor) LabelStringIds.settingsStreamingQuality else LabelStringIds.settingsDownloadQuality
    val buttonTestTag: String =
        if (isWeldeTor) "streaming-settings-change-button" else "download-settings-change-button"
    val testTagText: String =
        if (isWeldeTor) "streaming-settings-quality" else "download-settings-quality"

    // The same width check as the screen layout, so a compact screen always gets a compact card.
    if (windowSizeClass() == WindowSizeClass.Compact) {
        CompactQualitySettingsExpandable(
            onPositionChange = onPositionChange,
            headerStringRes = headerStringRes,
            currentQuality = currentQuality,
            isWeldeTor = isWeldeTor,
            isExpanded = isExpanded,
            onExpandChange = onExpandChange,
            videoQuality = videoQuality,
            onQualityChange = onQualityChange,
            buttonTestTag = buttonTestTag,
            expandJob = expandJob,
            modifier = Modifier.testTag(testTagText)
        )
    } else {
        LargeQualitySettingsExpandable(
            onPositionChange = onPositionChange,
            headerStringRes = headerStringRes,
            currentQuality = currentQuality,
            isWeldeTor = isWeldeTor,
            isExpanded = isExpanded,
            onExpandChange = onExpandChange,
            videoQuality = videoQuality,
            onQualityChange = onQualityChange,
            buttonTestTag = buttonTestTag,
            expandJob = expandJob,
            modifier = Modifier.testTag(testTagText)
        )
    }
}

/**
 * Large quality card. While collapsed, the Change button sits beside the content in Expanded width
 * and below it otherwise. While expanded, the button is hidden because the radio list brings its
 * own save and cancel buttons.
 */
@Composable
private fun LargeQualitySettingsExpandable(
    onPositionChange: (Int) -> Unit,
    headerStringRes: Int,
    currentQuality: VideoQuality?,
    isWeldeTor: Boolean,
    isExpanded: Boolean,
    onExpandChange: (Boolean) -> Unit,
    videoQuality: List<VideoQuality>,
    onQualityChange: (VideoQuality) -> Unit,
    buttonTestTag: String,
    expandJob: Job,
    modifier: Modifier = Modifier
) {
    // Each layout pass reports the padded content's root y, truncated to whole pixels, e.g. 812.6
    // becomes 812; every change updates QualitySettings' state and so rebuilds the expand job.
    Row(
        modifier = modifier
            .background(
                Theme.colorScheme.background.card,
                RoundedCornerShape(bottomEnd = CornerRadius, bottomStart = CornerRadius)
            )
            .fillMaxWidth()
            .padding(ContentPadding)
            .onGloballyPositioned { coordinates ->
                onPositionChange(coordinates.positionInRoot().y.toInt())
            }
    ) {
        // animateContentSize smooths the height change when the radio list appears or goes away.
        Column(modifier = Modifier.weight(1f).animateContentSize()) {
            // Header
            Text(
                text = labelComposable(headerStringRes),
                modifier = Modifier.semantics { heading() },
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = Theme.typography.body
            )
            Spacer(Modifier.height(ItemSpacing))
            // The current choice stays visible above the radio list while the card is expanded.
            CurrentQualitySettings(currentQuality, isWeldeTor)
            if (isExpanded) {
                // Save reports the chosen quality and then collapses the card; cancel only
                // collapses it. Either way the list leaves composition, so its pending choice is
                // dropped and the next expansion starts again from isSelected.
                QualitySettingsRadioButtons(
                    videoQuality = videoQuality,
                    isWeldeTor = isWeldeTor,
                    onSave = {
                        onQualityChange(it)
                        onExpandChange(false)
                    },
                    onCancel = { onExpandChange(false) }
                )
            }
            // Below the content unless the window is wide enough to show it on the side
            if (!isExpanded && windowSizeClass() != WindowSizeClass.Expanded) {
                Spacer(Modifier.height(ItemSpacing))
                ExpandButton(onExpandChange, expandJob, buttonTestTag)
            }
        }
        // In Expanded width the button is the Row's second child, so it sits to the right of the
        // weighted column.
        if (!isExpanded && windowSizeClass() == WindowSizeClass.Expanded) {
            ExpandButton(onExpandChange, expandJob, buttonTestTag)
        }
    }
}

/**
 * Compact quality card: the header sits outside the animated column, so only the summary and the
 * list or button area animate in size.
 */
@Composable
private fun CompactQualitySettingsExpandable(
    onPositionChange: (Int) -> Unit,
    headerStringRes: Int,
    currentQuality: VideoQuality?,
    isWeldeTor: Boolean,
    isExpanded: Boolean,
    onExpandChange: (Boolean) -> Unit,
    videoQuality: List<VideoQuality>,
    onQualityChange: (VideoQuality) -> Unit,
    buttonTestTag: String,
    expandJob: Job,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier
            .background(
                Theme.colorScheme.background.card,
                RoundedCornerShape(bottomEnd = CornerRadius, bottomStart = CornerRadius)
            )
            .fillMaxWidth()
            .padding(ContentPadding)
            .onGloballyPositioned { coordinates ->
                onPositionChange(coordinates.positionInRoot().y.toInt())
            }
    ) {
        // Header
        Text(
            text = labelComposable(headerStringRes),
            modifier = Modifier.semantics { heading() },
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = Theme.typography.body
        )
        Spacer(Modifier.height(ItemSpacing))
        // Animating only this inner column keeps the header fixed while the radio list opens or
        // closes.
        Column(modifier = Modifier.animateContentSize().fillMaxWidth()) {
            CurrentQualitySettings(currentQuality, isWeldeTor)
            Spacer(Modifier.height(ItemSpacing))
            if (isExpanded) {
                QualitySettingsRadioButtons(
                    videoQuality = videoQuality,
                    isWeldeTor = isWeldeTor,
                    onSave = {
                        onQualityChange(it)
                        onExpandChange(false)
                    },
                    onCancel = { onExpandChange(false) }
                )
            } else {
                // A full-width Change button with the same click order as ExpandButton: expand
                // first, then start the scroll job.
                ButtonSecondaryDark(
                    {
                        onExpandChange(true)
                        expandJob.start()
                    },
                    labelComposable(LabelStringIds.settingsQualityChange),
                    null,
                    Modifier.fillMaxWidth().testTag(buttonTestTag)
                )
            }
        }
        // Leaves space below the inner column inside the card's padding.
        Spacer(Modifier.height(ItemSpacing))
    }
}

/**
 * Builds the "current quality" line for one section. With a null quality the Text is still laid
 * out with its test tag, showing an empty string.
 */
@Composable
fun CurrentQualitySettings(
    currentQuality: VideoQuality?,
    isWeldeTor: Boolean
) {
    val label = if (currentQuality != null) {
        // The description key depends on the section; the resolved description and the quality
        // name are passed into the section's template as "qualityDescription" and "videoQuality".
        val qualityDescription = formattedLabelComposable(
            if (isWeldeTor) currentQuality.descriptionStreamingKey else currentQuality.descriptionDownloadKey
        )
        val qualityName = formattedLabelComposable(currentQuality.nameKey)
        labelComposable(
            if (isWeldeTor) LabelStringIds.settingsStreamingCurrentQuality
            else LabelStringIds.settingsDownloadCurrentQuality,
            "videoQuality" to qualityName,
            "qualityDescription" to qualityDescription
        )
    } else {
        ""
    }

    // The test tag ends in "streaming" or "download", so tests can read each section's summary
    // separately.
    Text(
        text = label,
        modifier = Modifier.testTag(
            "current-quality-settings-${if (isWeldeTor) "streaming" else "download"}"
        ),
        color = Tone7,
        fontSize = 14.sp,
        overflow = TextOverflow.Ellipsis,
        maxLines = 2,
        style = boldStyle()
    )
}
// endregion

// region reusable UI components
@Composable
private fun DownloadAndDataStreamingQualitySettings(
    state: DataSettingsUiState,
    scrollState: ScrollState,
    onDownloadWifiOnly: (Boolean) -> Unit,
    onStreamingWifiOnly: (Boolean) -> Unit,
    onDownloadQuality: (VideoQuality) -> Unit,
    onStreamingQuality: (VideoQuality) -> Unit,
) {
    // Downloads settings section
    if (state.isDataDownloadSettingFFEnabled) {
        // The download section is composed only when its flag is set; if both flags are off, this
        // composable draws nothing.
        QualitySettings(
            isWeldeTor = false,
            wifiOnly = state.downloadOnWifiState,
            videoQuality = state.downloadQuality,
            onWifiOnlyChange = onDownloadWifiOnly,
            onQualityChange = onDownloadQuality,
            scrollState = scrollState
        )
    }

    // The gap is added only when both sections are shown, so a single section has no stray space
    // above or below it.
    if (state.isDataDownloadSettingFFEnabled && state.isDataStreamingSettingFFEnabled) {
        Spacer(Modifier.height(DefaultPadding))
    }

    // Streaming settings section
    if (state.isDataStreamingSettingFFEnabled) {
        // The streaming section uses the streaming state fields and callbacks; otherwise it is the
        // same QualitySettings as the download section.
        QualitySettings(
            isWeldeTor = true,
            wifiOnly = state.streamingOnWifiState,
            videoQuality = state.streamingQuality,
            onWifiOnlyChange = onStreamingWifiOnly,
            onQualityChange = onStreamingQuality,
            scrollState = scrollState
        )
    }
}

/**
 * Radio list that keeps a pending choice locally and hands it out only through onSave; tapping a
 * row never reports anything by itself.
 */
@Composable
fun QualitySettingsRadioButtons(
    videoQuality: List<VideoQuality>,
    isWeldeTor: Boolean,
    onSave: (VideoQuality) -> Unit,
    onCancel: () -> Unit
) {
    // Keyed on videoQuality, so a list that is not equal to the previous one resets the pending
    // choice to its isSelected entry. When no entry is selected this stays null, and Save does
    // nothing until a row is tapped.
    var selectedQuality by remember(videoQuality) {
        mutableStateOf(videoQuality.firstOrNull { it.isSelected })
    }
    // Widest quality name so far, used to align the descriptions
    var maxNameWidth by remember { mutableIntStateOf(0) }

    // The same Column holds the options and the buttons, so the buttons always follow the last
    // option.
    Column {
        // Adds extra top space above the options except in Compact, where the card has already
        // added spacing.
        if (windowSizeClass() != WindowSizeClass.Compact) {
            Spacer(Modifier.height(ItemSpacing))
        }

        // radio options
        videoQuality.forEach { quality ->
            val positionDescription = labelComposable(
                LabelStringIds.accessibilityListItemPosition,
                "index" to (videoQuality.indexOf(quality) + 1).toString(),
                "numberOfItems" to videoQuality.size.toString()
            )
            // The same section split as the summary: streaming entries show their streaming
            // description and download entries their download one.
            val descriptionKey = if (isWeldeTor) {
                quality.descriptionStreamingKey
            } else {
                quality.descriptionDownloadKey
            }
            val qualityName = formattedLabelComposable(quality.nameKey)
            val qualityDescription = formattedLabelComposable(descriptionKey)

            // The whole row is the click target with no ripple, and a tap changes only the pending
            // choice. selectable also marks the row as selected or not for accessibility.
            Row(
                modifier = Modifier
                    .selectable(
                        selected = quality == selectedQuality,
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = { selectedQuality = quality }
                    )
                    .fillMaxWidth()
                    .padding(bottom = 16.dp)
                    .testTag("quality-setting-" + quality.type),
                verticalAlignment = if (windowSizeClass() == WindowSizeClass.Expanded) {
                    Alignment.CenterVertically
                } else {
                    Alignment.Top
                }
            ) {
                // onClick is null so the row handles the tap and the radio button is not a
                // separate click target.
                RadioButton(
                    selected = quality == selectedQuality,
                    onClick = null,
                    colors = RadioButtonDefaults.colors(selectedColor = Tone1, unselectedColor = Tone7)
                )

                // In Expanded width the name and description sit side by side, and the
                // descriptions are lined up into one column by padding each row with a gap.
                if (windowSizeClass() == WindowSizeClass.Expanded) {
                    Row(modifier = Modifier.padding(start = 8.dp)) {
                        // The width of this row's name in pixels, as last measured.
                        var nameWidth by remember { mutableIntStateOf(0) }
                        // Each size change records this name's width and raises maxNameWidth if it
                        // is wider, so maxNameWidth becomes the width of the widest name measured.
                        Text(
                            text = qualityName,
                            modifier = Modifier
                                .onSizeChanged { size ->
                                    if (size.width > maxNameWidth) {
                                        maxNameWidth = size.width
                                    }
                                    nameWidth = size.width
                                }
                                .testTag("quality-setting-" + quality.type + "-name"),
                            color = Theme.colorScheme.text.primary,
                            fontSize = BodyFontSize,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = mediumStyle()
                        )
                        // Example: with names 120px and 180px wide, maxNameWidth is 180, so the
                        // shorter row gets a 60px gap, converted to dp, and both descriptions
                        // start at 180px plus ContentPadding. The widths are known only after the
                        // first layout, so the alignment settles on a later composition.
                        val gap = with(LocalDensity.current) { (maxNameWidth - nameWidth).toDp() }
                        // weight(1f) gives the description the rest of the row, where it is cut to
                        // one line with an ellipsis.
                        Text(
                            text = qualityDescription,
                            modifier = Modifier
                                .padding(start = ContentPadding + gap)
                                .weight(1f)
                                .testTag("quality-setting-" + quality.type + "-description")
                                .semantics { contentDescription = "$qualityDescription, $positionDescription" },
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = Theme.typography.body
                        )
                    }
                } else {
                    // Narrower classes stack the name above the description, and the description
                    // may take two lines.
                    Column(modifier = Modifier.padding(start = 8.dp)) {
                        Text(
                            text = qualityName,
                            modifier = Modifier.testTag("quality-setting-" + quality.type + "-name"),
                            color = Theme.colorScheme.text.primary,
                            fontSize = BodyFontSize,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = mediumStyle()
                        )
                        // The description's accessibility text adds the row's position, e.g. the
                        // third of four options gets index 3 and numberOfItems 4.
                        Text(
                            text = qualityDescription,
                            modifier = Modifier
                                .padding(top = 8.dp)
                                .testTag("quality-setting-" + quality.type + "-description")
                                .semantics { contentDescription = "$qualityDescription, $positionDescription" },
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 2,
                            style = Theme.typography.body
                        )
                    }
                }
            }
        }

        // save/cancel buttons
        if (windowSizeClass() != WindowSizeClass.Compact) {
            // Outside Compact, cancel and save sit side by side at their natural widths, in that
            // order.
            Row {
                ButtonSecondaryDark(
                    onCancel,
                    labelComposable(
                        if (isWeldeTor) LabelStringIds.settingsStreamingCancel
                        else LabelStringIds.settingsDownloadCancel
                    ),
                    null,
                    Modifier.wrapContentWidth().testTag("quality-settings-cancel-button")
                )
                Spacer(Modifier.width(ItemSpacing))
                // With no pending choice the click does nothing, so save never reports a null
                // quality.
                ButtonPrimary(
                    { selectedQuality?.let { onSave(it) } },
                    labelComposable(
                        if (isWeldeTor) LabelStringIds.settingsStreamingSave
                        else LabelStringIds.settingsDownloadSave
                    ),
                    null,
                    Modifier.wrapContentWidth().testTag("quality-settings-save-button")
                )
            }
            // Leaves space below the side-by-side buttons before the card's bottom padding.
            Spacer(Modifier.height(ItemSpacing))
        } else {
            // In Compact, save is placed above cancel and both fill the card's width.
            ButtonPrimary(
                { selectedQuality?.let { onSave(it) } },
                labelComposable(
                    if (isWeldeTor) LabelStringIds.settingsStreamingSave
                    else LabelStringIds.settingsDownloadSave
                ),
                null,
                Modifier.fillMaxWidth().testTag("quality-settings-save-button")
            )
            Spacer(Modifier.height(8.dp))
            ButtonSecondaryDark(
                onCancel,
                labelComposable(
                    if (isWeldeTor) LabelStringIds.settingsStreamingCancel
                    else LabelStringIds.settingsDownloadCancel
                ),
                null,
                Modifier.fillMaxWidth().testTag("quality-settings-cancel-button")
            )
        }
    }
}
// endregion

// region helper functions
private fun getAnimateExpansionScrollLazyJob(
    scope: CoroutineScope,
    scrollState: ScrollState,
    expansionScrollPosition: Int
): Job {
    // Started lazily, so nothing scrolls until the expand button calls start(); a lazy Job that is
    // never started never runs. A new Job is made whenever QualitySettings sees a new position or
    // expansion state, capturing the position known at that moment.
    return scope.launch(start = CoroutineStart.LAZY) {
        // Animates the column to the captured pixel value over 250ms, easing out toward the end.
        // The job suspends until the scroll finishes, and it stops early if the job or its scope
        // is cancelled.
        scrollState.animateScrollTo(
            expansionScrollPosition,
            animationSpec = tween(durationMillis = 250, easing = LinearOutSlowInEasing)
        )
    }
}

/**
 * The mask keeps only the red, green and blue bytes and drops alpha, e.g. Color(0x80112233)
 * becomes "#112233".
 */
private fun Color.toHexColorString(): String = String.format("#%06X", toArgb() and 0xFFFFFF)
// endregion

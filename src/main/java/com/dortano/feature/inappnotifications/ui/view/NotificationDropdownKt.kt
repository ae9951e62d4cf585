/*
 * Renders an in-app notification as a panel at the top of the screen, laid over a full-screen
 * overlay, in one of two visual styles whose layout changes with the window width class.
 * NotificationDropdown draws the animated overlay and an optional full-screen layer that calls
 * onDismiss on the first press. It also holds an AnimatedContent that slides each new model in
 * from above and the previous one out. When the model is dismissible, the content gets a drag
 * modifier that only moves upward, then either springs back or slides the panel out. A full
 * drag-out sets a flag that turns the exit transition off, so the already hidden panel is not slid
 * a second time.
 */
package com.dortano.feature.inappnotifications.ui.view

import adaptive.LocalDimensions as LocalDimens
import androidx.compose.material3.windowsizeclass.WindowWidthSizeClass as WindowSizeLayoutType
import responsive.grid.getWindowWidthSizeClass as currentWindowSizeLayoutType
import responsive.responsiveValue as windowSizeNullableValue
import responsive.responsiveValue as windowSizeValue
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import com.dortano.feature.inappnotifications.ui.InAppNotificationUiModel
import com.dortano.feature.inappnotifications.ui.InAppNotificationUiModel.Announcement
import com.dortano.feature.inappnotifications.ui.InAppNotificationUiModel.Button
import com.dortano.feature.inappnotifications.ui.InAppNotificationUiModel.InAppMessageStyling.Alignment as StylingAlignment
import com.dortano.feature.inappnotifications.ui.InAppNotificationUiModel.InAppMessageStyling.WindowSizeStyling
import com.dortano.feature.inappnotifications.ui.view.NotificationStyle.TopDark
import com.dortano.feature.inappnotifications.ui.view.NotificationStyle.TopLight
import com.dortano.ui.core.compose.LocalAccessibilityState as LocalAccessibility
import com.dortano.ui.design.Theme
import kotlinx.coroutines.launch
import kotlin.math.abs
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * Modifies [this] modifier so that it can be dismissed via dragging up.
 *
 * If [shouldEnableDragAnimation] is `false` then it returns [this] without modifications.
 *
 * If the drag ends upwards with `abs(drag) >= [dismissThresholdPx]` then it animates sliding out by its own height
 * and calls [onDragEndWithDismissal] at the end of the animation.
 * If the drag ends with `abs(drag) < [dismissThresholdPx]` then it calls [onDragEndWithoutDismissal] immediately
 * and animates returning to its initial position.
 */
@Composable
private fun Modifier.draggableNotificationModifier(
    shouldEnableDragAnimation: Boolean,
    onDragStarted: () -> Unit,
    onDragEndWithoutDismissal: () -> Unit,
    onDragEndWithDismissal: () -> Unit,
    dismissThresholdPx: Float = 200f,
): Modifier {
    // The gesture callbacks below are plain lambdas, so the suspend calls snapTo, animateTo and
    // stop have to be launched in this composition-bound scope.
    val scope = rememberCoroutineScope()
    // The current vertical offset for drag gestures (in pixels)
    val animatedOffsetY = remember { Animatable(0f) }

    // Both remembers run before this branch, so the same Animatable is kept across recompositions
    // whether or not dragging is enabled. When disabled, neither the offset nor the pointer
    // handling is attached.
    return if (shouldEnableDragAnimation) {
        this
            .offset { IntOffset(x = 0, y = animatedOffsetY.value.roundToInt()) }
            .pointerInput(Unit) {
                // Every offset change is launched on the same Animatable. A newer snapTo or
                // animateTo cancels an older one that is still running, so the latest drag event
                // wins.
                detectDragGestures(
                    onDragStart = {
                        onDragStarted()
                        // Stop any running offset animation when a new drag starts
                        scope.launch { animatedOffsetY.stop() }
                    },
                    onDragCancel = {
                        // A cancelled drag never dismisses, so the view returns to its initial position.
                        scope.launch {
                            // The caller is told right away, before the spring-back, so its own
                            // state does not wait for the animation.
                            onDragEndWithoutDismissal()
                            animatedOffsetY.animateTo(
                                targetValue = 0f,
                                animationSpec = spring(dampingRatio = 0.75f, stiffness = 400f),
                            )
                        }
                    },
                    onDragEnd = {
                        // If the drag ended upwards with abs(drag) >= threshold then it slides the view out.
                        // Otherwise it resets the view.
                        scope.launch {
                            // Worked example with the default threshold of 200 px: an offset of
                            // -250 dismisses and -150 springs back. Positive offsets cannot
                            // happen, because onDrag clamps to 0.
                            val currentOffset = animatedOffsetY.value

                            val shouldDismiss =
                                currentOffset < 0f && abs(currentOffset) >= dismissThresholdPx

                            if (shouldDismiss) {
                                // Slides up by the measured pointer-input height in pixels, which
                                // moves the panel fully above its resting place.
                                animatedOffsetY.animateTo(
                                    targetValue = -size.height.toFloat(),
                                    animationSpec = spring(dampingRatio = 1f, stiffness = 400f),
                                )
                                // This runs only after the slide-out finishes. If a new drag calls
                                // stop() first, the interrupted animateTo throws cancellation and
                                // this callback is not reached.
                                onDragEndWithDismissal()
                            } else {
                                // A drag that ends at exactly 0 also lands here and still reports
                                // a non-dismissing end.
                                onDragEndWithoutDismissal()
                                animatedOffsetY.animateTo(
                                    targetValue = 0f,
                                    animationSpec = spring(dampingRatio = 0.75f, stiffness = 400f),
                                )
                            }
                        }
                    },
                    onDrag = { change, dragAmount ->
                        change.consume()
                        scope.launch {
                            // Upward drags give a negative dragAmount.y. At -30 with a drag of -20
                            // the offset becomes -50. At -10 with a drag of +40 the sum is 30,
                            // which is clamped to 0, so the panel never goes below its resting
                            // place.
                            val nextOffset = animatedOffsetY.value + dragAmount.y
                            // Constrain drag to only move "up" (negative Y values)
                            animatedOffsetY.snapTo(min(0f, nextOffset))
                        }
                    },
                )
            }
    } else {
        this
    }
}

/**
 * The initial offset of -height starts the content exactly one full height above its final
 * position, and it slides down over 500 ms.
 */
private fun enterTransition(): EnterTransition {
    return slideInVertically(tween(500)) { height -> -height }
}

/**
 * After a full drag-out the panel already sits off-screen at minus its height, so sliding it out
 * again would replay the motion. None removes it at once instead.
 */
private fun exitTransition(hasBeenFullyDraggedOut: Boolean): ExitTransition {
    return if (hasBeenFullyDraggedOut) {
        ExitTransition.None
    } else {
        slideOutVertically(tween(500)) { height -> -height }
    }
}

/**
 * TopLight swaps the screen's foreground and background colors, so the panel contrasts with the
 * screen. TopDark uses the surface color with the usual foreground text color.
 */
@Composable
private fun NotificationStyle.getColors(): NotificationStyleColors = when (this) {
    TopLight -> {
        NotificationStyleColors(
            backgroundColor = Theme.colorScheme.screen.onBackground,
            textColor = Theme.colorScheme.screen.background,
        )
    }

    TopDark -> {
        NotificationStyleColors(
            backgroundColor = Theme.colorScheme.screen.surface,
            textColor = Theme.colorScheme.screen.onBackground,
        )
    }
}

/**
 * Decides whether the drag-to-dismiss gesture is attached. It is true when touching outside
 * dismisses, or when at least one button is a Dismiss button. A model with neither is not
 * draggable.
 */
private fun InAppNotificationUiModel.isDismissible(): Boolean {
    if (dismissOnTouchOutside) return true

    return buttons.any { it is Button.Dismiss }
}

/**
 * Announce the given [Announcement]
 */
private fun Modifier.applyAnnouncement(announcement: Announcement): Modifier {
    // None leaves the modifier unchanged. The other two cases mark the content as a live region,
    // so accessibility services announce it with the matching urgency.
    return when (announcement) {
        Announcement.None -> this
        Announcement.Polite -> semantics {
            liveRegion = LiveRegionMode.Polite
        }

        Announcement.Assertive -> semantics {
            liveRegion = LiveRegionMode.Assertive
        }
    }
}

/**
 * Shared content styling.
 */
fun Modifier.notificationContentStyle(
    innerPadding: Dp,
    backgroundColor: Color,
    withRoundedCorners: Boolean,
): Modifier {
    // The clip is applied before background, so the background is drawn inside the rounded shape.
    // Padding comes after background, so the color also fills the padded area.
    val modifier = if (withRoundedCorners) this.clip(RoundedCornerShape(24.dp)) else this

    return modifier
        .background(color = backgroundColor)
        .padding(innerPadding)
        .fillMaxWidth()
}

/**
 * Returns orElse both when there is no styling for the current window size and when the styling
 * has no alignment.
 */
private fun WindowSizeStyling?.textAlignmentOrElse(orElse: TextAlign): TextAlign {
    return when (this?.inAppMessageAlignment) {
        StylingAlignment.Start -> TextAlign.Start
        StylingAlignment.Centre -> TextAlign.Center
        null -> orElse
    }
}

/**
 * Shows the overlay and notification for the current model. A null model fades the overlay to
 * transparent and slides any previous notification out.
 */
@Suppress("LongParameterList")
@Composable
internal fun NotificationDropdown(
    model: InAppNotificationUiModel?,
    style: NotificationStyle,
    onButtonClick: (Button) -> Unit,
    onDismiss: () -> Unit,
    onDragStart: () -> Unit,
    onDragEndWithoutDismissal: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Color changes fade over 500 ms, the same length as the slide transitions below.
    val backgroundOverlayColor by animateColorAsState(model?.overlayColor ?: Color.Transparent, animationSpec = tween(500))

    Box(
        modifier = Modifier.fillMaxSize().background(backgroundOverlayColor),
    ) {
        // Written by the drag callbacks and read by transitionSpec. It is set to true before
        // onDismiss runs, so the exit that follows the caller's model change uses no transition.
        var hasBeenFullyDraggedOut by remember { mutableStateOf(false) }

        // Catches taps around the notification when it can be dismissed by touching outside
        var touchOutsideModifier: Modifier = Modifier.fillMaxSize()
        // The layer only reacts to presses when the current model allows dismissal by touching
        // outside. With requireUnconsumed = false and the Final pass, it fires even when the press
        // was already consumed earlier in dispatch.
        if (model?.dismissOnTouchOutside == true) {
            touchOutsideModifier = touchOutsideModifier.pointerInput(model) {
                // awaitPointerEventScope ends after one down, so onDismiss fires at most once for
                // each pointerInput start. The model key means it is restarted for a new model.
                awaitPointerEventScope {
                    awaitFirstDown(requireUnconsumed = false, pass = PointerEventPass.Final)
                    onDismiss()
                }
            }
        }
        // Composed before AnimatedContent, so this layer sits below the notification in drawing
        // order.
        Box(modifier = touchOutsideModifier)

        // The new model slides down while the old one leaves. Passing null for the size transform
        // turns off size animation between the two.
        AnimatedContent(
            targetState = model,
            modifier = Modifier.align(Alignment.TopCenter),
            transitionSpec = {
                (enterTransition() togetherWith exitTransition(hasBeenFullyDraggedOut)) using null
            },
        ) { model ->
            LaunchedEffect(model) {
                // Each new model starts with the flag cleared, so its later exit slides out unless
                // it is itself dragged out.
                hasBeenFullyDraggedOut = false
            }

            // A null target renders nothing, so only the outgoing notification's exit animation is
            // visible.
            if (model != null) {
                val colors = style.getColors()

                // The drag offset is applied before the inset padding and content styling, so the
                // whole panel moves, including its system-bar padding.
                val contentModifier = modifier
                    .testTag("container_notification")
                    .draggableNotificationModifier(
                        shouldEnableDragAnimation = model.isDismissible(),
                        onDragStarted = onDragStart,
                        onDragEndWithoutDismissal = {
                            hasBeenFullyDraggedOut = false
                            onDragEndWithoutDismissal()
                        },
                        onDragEndWithDismissal = {
                            hasBeenFullyDraggedOut = true
                            onDismiss()
                        },
                    )

                // The corners are rounded in every window size for TopDark. For TopLight, rounding
                // follows windowSizeValue(false, true, true).
                when (style) {
                    is TopLight -> TopLightNotificationContent(
                        model = model,
                        textColor = colors.textColor,
                        onButtonClick = onButtonClick,
                        modifier = contentModifier
                            .windowInsetsPadding(WindowInsets.systemBars)
                            .notificationContentStyle(
                                innerPadding = LocalDimens.current.spacing,
                                backgroundColor = colors.backgroundColor,
                                withRoundedCorners = windowSizeValue(false, true, true),
                            ),
                    )

                    is TopDark -> TopDarkNotificationContent(
                        model = model,
                        textColor = colors.textColor,
                        onButtonClick = onButtonClick,
                        modifier = contentModifier
                            .windowInsetsPadding(WindowInsets.systemBars)
                            .notificationContentStyle(
                                innerPadding = LocalDimens.current.spacing,
                                backgroundColor = colors.backgroundColor,
                                withRoundedCorners = true,
                            ),
                    )
                }
            }
        }
    }
}

/**
 * Lays out the dark style: icon and text sit side by side in every layout. Buttons go below them
 * in Compact and Expanded, and at the row's end in Medium.
 */
@Composable
@Suppress("FunctionName")
private fun TopDarkNotificationContent(
    model: InAppNotificationUiModel,
    textColor: Color,
    onButtonClick: (Button) -> Unit,
    modifier: Modifier = Modifier,
) {
    val inAppMessageStyling = model.inAppMessageStyling

    // The styling fields are passed in compact, medium, expanded order. A missing expanded styling
    // falls back to medium, and the result may still be null.
    val inAppMessageStylingPicker = windowSizeNullableValue(
        inAppMessageStyling.compact,
        inAppMessageStyling.medium,
        inAppMessageStyling.expanded ?: inAppMessageStyling.medium,
    )

    // The when cannot cover every possible value of the window class on its own, so any other
    // value renders nothing.
    when (currentWindowSizeLayoutType()) {
        WindowSizeLayoutType.Compact,
        WindowSizeLayoutType.Expanded,
        -> Column(
            modifier = modifier.applyAnnouncement(model.announcement),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Pins the icon to the top of the row, so it stays beside the title when the text
                // wraps over several lines.
                Icon(
                    icon = model.icon,
                    modifier = Modifier.align(Alignment.Top),
                )

                TextContent(
                    title = model.title,
                    message = model.subtitle,
                    textColor = textColor,
                    textAlignment = inAppMessageStylingPicker.textAlignmentOrElse(TextAlign.Start),
                )
            }
            // showDismissButtonIfEmpty comes from the local accessibility state, not from the
            // model.
            Buttons(
                buttons = model.buttons,
                showDismissButtonIfEmpty = LocalAccessibility.current,
                onButtonClick = onButtonClick,
                modifier = Modifier.fillMaxWidth().padding(top = 16.dp),
            )
        }

        WindowSizeLayoutType.Medium -> Row(
            modifier = modifier.applyAnnouncement(model.announcement),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) gives the icon and text all the width left after the buttons. They are
            // centered when there are no buttons and start-aligned otherwise.
            Row(
                modifier = Modifier.weight(1f).padding(end = 8.dp),
                horizontalArrangement = if (model.buttons.isEmpty()) Arrangement.Center else Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                Icon(
                    icon = model.icon,
                    modifier = Modifier.padding(end = 12.dp),
                )

                TextContent(
                    title = model.title,
                    message = model.subtitle,
                    textColor = textColor,
                    textAlignment = inAppMessageStylingPicker.textAlignmentOrElse(TextAlign.Start),
                )
            }
            Buttons(
                buttons = model.buttons,
                showDismissButtonIfEmpty = LocalAccessibility.current,
                onButtonClick = onButtonClick,
            )
        }

        else -> Unit
    }
}

/**
 * Lays out the light style. Compact and Expanded stack icon, text and buttons centered in a
 * column. Medium puts them in one row with the buttons at the end.
 */
@Composable
@Suppress("FunctionName")
private fun TopLightNotificationContent(
    model: InAppNotificationUiModel,
    textColor: Color,
    onButtonClick: (Button) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Resolves the styling the same way as the dark style, falling back from expanded to medium.
    val inAppMessageStyling = model.inAppMessageStyling

    val inAppMessageStylingPicker = windowSizeNullableValue(
        inAppMessageStyling.compact,
        inAppMessageStyling.medium,
        inAppMessageStyling.expanded ?: inAppMessageStyling.medium,
    )

    when (currentWindowSizeLayoutType()) {
        WindowSizeLayoutType.Compact,
        WindowSizeLayoutType.Expanded,
        -> Column(
            modifier = modifier.applyAnnouncement(model.announcement),
            verticalArrangement = Arrangement.spacedBy(4.dp, Alignment.CenterVertically),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Icon(icon = model.icon)

            TextContent(
                title = model.title,
                message = model.subtitle,
                textColor = textColor,
                textAlignment = inAppMessageStylingPicker.textAlignmentOrElse(TextAlign.Center),
                modifier = Modifier.fillMaxWidth(),
            )

            // The spacer is added only when there are buttons, and either no styling exists for
            // this size or the styling asks for it. For example, two buttons with null styling
            // give 4 dp spacing, a 12 dp spacer and the buttons' own 24 dp top padding.
            if (model.buttons.isNotEmpty() &&
                (inAppMessageStylingPicker == null || inAppMessageStylingPicker.spacerBetweenCtaAndMessage)
            ) {
                Spacer(modifier = Modifier.height(12.dp))
            }

            // The 24 dp top padding always applies, even when the spacer above is skipped.
            Buttons(
                buttons = model.buttons,
                showDismissButtonIfEmpty = LocalAccessibility.current,
                onButtonClick = onButtonClick,
                modifier = Modifier.padding(top = 24.dp),
            )
        }

        // The gap between icon, text and buttons is chosen by windowSizeValue from 8 dp and the
        // theme spacing.
        WindowSizeLayoutType.Medium -> Row(
            modifier = modifier.applyAnnouncement(model.announcement),
            horizontalArrangement = Arrangement.spacedBy(
                windowSizeValue(8.dp, LocalDimens.current.spacing, LocalDimens.current.spacing),
                Alignment.Start,
            ),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(
                icon = model.icon,
                modifier = Modifier.padding(end = 12.dp),
            )

            // With no buttons the text is centered in the row, otherwise it starts at the leading
            // edge. Styling for this window size overrides either choice.
            TextContent(
                title = model.title,
                message = model.subtitle,
                textColor = textColor,
                textAlignment = inAppMessageStylingPicker.textAlignmentOrElse(
                    if (model.buttons.isEmpty()) TextAlign.Center else TextAlign.Start,
                ),
                modifier = Modifier.weight(1f),
            )

            // The text's weight(1f) has already taken the free width, so the buttons keep their
            // natural size at the end of the row.
            Buttons(
                buttons = model.buttons,
                showDismissButtonIfEmpty = LocalAccessibility.current,
                onButtonClick = onButtonClick,
            )
        }

        else -> Unit
    }
}

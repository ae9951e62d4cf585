/*
 * Turns a domain InAppNotification into the InAppNotificationUiModel that the UI renders. It
 * resolves labels to strings, turns icon and overlay colour resources into Compose colours, and
 * maps domain enums to their UI counterparts. The single-argument toUi reads the redesign feature
 * flag and the configured default timeout on every call, then hands off to the four-argument
 * overload, which does all the mapping and can also be called with those values given directly.
 * Buttons, per-window-size styling and dismiss reasons go through private helpers. The dismiss
 * callback is wrapped so that a UI dismiss reason is mapped back to the domain reason before the
 * domain block runs.
 */
package inappnotifications2

import android.content.Context
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import app.features.FeatureFlag2
import app.features.FeatureFlags
import configs.Configs
import androidx.core.content.ContextCompat
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.inappnotifications.InAppNotification
import com.dortano.feature.inappnotifications.ui.InAppNotificationUiModel
import com.dortano.feature.inappnotifications.ui.InAppNotificationUiModel.Announcement
import com.dortano.feature.inappnotifications.ui.InAppNotificationUiModel.Button as Button2
import com.dortano.feature.inappnotifications.ui.InAppNotificationUiModel.Button.ButtonStyle
import com.dortano.feature.inappnotifications.ui.InAppNotificationUiModel.Icon as Icon2
import com.dortano.feature.inappnotifications.ui.InAppNotificationUiModel.InAppMessageStyling
import com.dortano.feature.inappnotifications.ui.InAppNotificationUiModel.OnDismiss
import com.dortano.feature.inappnotifications.ui.InAppNotificationUiModel.Priority
import com.dortano.feature.inappnotifications.ui.InAppNotificationUiModel.Timeout
import com.dortano.ui.labels.Labels
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

/**
 * Holds no mutable state beyond its three injected dependencies, so one instance can map any
 * number of notifications.
 */
@Instrumented
internal class InAppNotificationMapper(
    private val configs: Configs,
    private val featureFlags: FeatureFlags,
    private val labels: Labels,
) {

    /**
     * The config value is in whole seconds and becomes a Duration here. For example,
     * timeoutSeconds = 5 becomes 5 seconds, which is used only for notifications whose timeout is
     * Default.
     */
    fun InAppNotification.toUi(
        context: Context,
    ): InAppNotificationUiModel = toUi(
        context = context,
        withRedesign = featureFlags.isEnabled(FeatureFlag2.InAppNotificationsRedesign),
        defaultNotificationTimeout = configs
            .get()
            .inAppNotifications
            .timeoutSeconds.seconds,
        labels = labels,
    )

    /**
     * Each field of the UI model comes from the matching property of the receiver. withRedesign
     * controls which icon variant is used, how its tint is corrected, and the order and styles of
     * the buttons.
     */
    fun InAppNotification.toUi(
        context: Context,
        withRedesign: Boolean,
        defaultNotificationTimeout: Duration,
        labels: Labels,
    ): InAppNotificationUiModel = InAppNotificationUiModel(
        title = when (val title = title) {
            is InAppNotification.Label.StringResource -> labels.getFormattedString(title.label, *title.substitutions.toList().toTypedArray())
            is InAppNotification.Label.StringPluralResource -> labels.getString(title.label, title.smartCount)
            is InAppNotification.Label.Text -> title.text
            // Only the title may be null. Like the message, a string-resource title is formatted
            // with its substitutions.
            null -> null
        },
        subtitle = when (val message = message) {
            is InAppNotification.Label.StringResource -> labels.getFormattedString(message.label, *message.substitutions.toList().toTypedArray())
            is InAppNotification.Label.StringPluralResource -> labels.getString(message.label, message.smartCount)
            is InAppNotification.Label.Text -> message.text
        },
        icon = if (icon.resId == 0) {
            // Resource id 0 is never a valid Android resource, so it stands for no icon and the
            // model gets null.
            null
        } else {
            // With the redesign, the Success, Information and Error icons are swapped for their
            // filled variants. Every other icon, and every icon without the redesign, is kept
            // unchanged.
            val displayIcon = when {
                icon == InAppNotification.Icon.Success && withRedesign -> InAppNotification.Icon.SuccessFilled
                icon == InAppNotification.Icon.Information && withRedesign -> InAppNotification.Icon.InformationFilled
                icon == InAppNotification.Icon.Error && withRedesign -> InAppNotification.Icon.ErrorFilled
                else -> icon
            }
            Icon2(
                resId = displayIcon.resId,
                tint = displayIcon.tint?.let {
                    // The tint is a colour resource id, resolved to an ARGB value against the
                    // given context before it is wrapped as a Compose Color.
                    var color = Color(ContextCompat.getColor(context, it))
                    // Without the redesign, a very light tint (luminance above 0.8, e.g. white at
                    // 1.0) becomes black. With the redesign, a very dark tint (below 0.2, e.g.
                    // black at 0.0) becomes white. Mid-range tints pass through unchanged in both
                    // cases.
                    if (color.luminance() > 0.8f && !withRedesign) {
                        color = Color.Black
                    } else if (color.luminance() < 0.2f && withRedesign) {
                        color = Color.White
                    }
                    color
                },
            )
        },
        buttons = if (withRedesign) {
            // The redesign puts the secondary button first, with the dark secondary style.
            // listOfNotNull drops any missing button, so the list holds zero, one or two entries.
            listOfNotNull(
                secondaryButton?.toUiAction(labels, ButtonStyle.SecondaryDark),
                primaryButton?.toUiAction(labels, ButtonStyle.Primary),
            )
        } else {
            // Without the redesign, the primary button comes first and the secondary button uses
            // the light style.
            listOfNotNull(
                primaryButton?.toUiAction(labels, ButtonStyle.Primary),
                secondaryButton?.toUiAction(labels, ButtonStyle.SecondaryLight),
            )
        },
        timeout = when (val timeout = timeout) {
            // Custom keeps its own duration. Default takes the duration passed in by the caller,
            // which the single-argument overload derives from config.
            InAppNotification.Timeout.Persistent -> Timeout.Persistent
            is InAppNotification.Timeout.Timed.Custom -> Timeout.Timed(timeout.value)
            InAppNotification.Timeout.Timed.Default -> Timeout.Timed(duration = defaultNotificationTimeout)
        },
        priority = when (priority) {
            InAppNotification.Priority.Low -> Priority.Low
            InAppNotification.Priority.Normal -> Priority.Normal
            InAppNotification.Priority.High -> Priority.High
        },
        overlayColor = backgroundOverlayColor?.let { Color(ContextCompat.getColor(context, it)) },
        dismissOnTouchOutside = dismissOnTouch,
        onDismiss = onDismiss?.let { dismiss ->
            OnDismiss { reason ->
                dismiss.block(reason.map())
            }
        },
        timestamp = timestamp,
        announcement = when (announcement) {
            InAppNotification.Announcement.Polite -> Announcement.Polite
            InAppNotification.Announcement.Assertive -> Announcement.Assertive
            InAppNotification.Announcement.None -> Announcement.None
        },
        inAppMessageStyling = InAppMessageStyling(
            compact = inAppNotificationStyling.compact?.toWindowSizeStyling(),
            medium = inAppNotificationStyling.medium?.toWindowSizeStyling(),
            expanded = inAppNotificationStyling.expanded?.toWindowSizeStyling(),
        ),
    )

    /**
     * Resolves the button's label to text and builds the Button2 subtype with the same name
     * (Dismiss, Callback or Intent), using the style chosen by the caller. A plural-resource label
     * is resolved with its smartCount.
     */
    private fun InAppNotification.Button.toUiAction(
        labels: Labels,
        style: ButtonStyle,
    ): Button2 {
        // A Dismiss button with no action gets an empty click handler, so its onClick is never
        // null. Callback and Intent pass their action or intent straight through.
        return when (this) {
            is InAppNotification.Button.Dismiss -> Button2.Dismiss(
                text = when (val label = label) {
                    is InAppNotification.Label.StringResource -> labels.getFormattedString(label.label)
                    is InAppNotification.Label.StringPluralResource -> labels.getString(label.label, label.smartCount)
                    is InAppNotification.Label.Text -> label.text
                },
                onClick = action ?: {},
                style = style,
            )

            is InAppNotification.Button.Callback -> Button2.Callback(
                text = when (val label = label) {
                    is InAppNotification.Label.StringResource -> labels.getFormattedString(label.label)
                    is InAppNotification.Label.StringPluralResource -> labels.getString(label.label, label.smartCount)
                    is InAppNotification.Label.Text -> label.text
                },
                onClick = action,
                style = style,
            )

            is InAppNotification.Button.Intent -> Button2.Intent(
                text = when (val label = label) {
                    is InAppNotification.Label.StringResource -> labels.getFormattedString(label.label)
                    is InAppNotification.Label.StringPluralResource -> labels.getString(label.label, label.smartCount)
                    is InAppNotification.Label.Text -> label.text
                },
                intent = intent,
                style = style,
            )
        }
    }

    /**
     * Converts the styling for one window size: the alignment is mapped enum to enum and the
     * spacer value is copied unchanged. It is called only for size classes that are set; absent
     * ones stay null.
     */
    private fun InAppNotification.InAppNotificationStyling.WindowSizeStyling.toWindowSizeStyling() =
        InAppMessageStyling.WindowSizeStyling(
            inAppMessageAlignment = when (inAppMessageAlignment) {
                InAppNotification.InAppNotificationStyling.MessageAlignment.Start -> InAppMessageStyling.Alignment.Start
                InAppNotification.InAppNotificationStyling.MessageAlignment.Centre -> InAppMessageStyling.Alignment.Centre
            },
            spacerBetweenCtaAndMessage = spacerBetweenCtaAndMessage,
        )

    /**
     * Maps a UI dismiss reason back to the domain one, so the domain onDismiss block sees
     * UserAction or Timeout exactly as the UI reported it.
     */
    private fun OnDismiss.DismissReason.map(): InAppNotification.OnDismiss.DismissReason = when (this) {
        OnDismiss.DismissReason.UserAction -> InAppNotification.OnDismiss.DismissReason.UserAction
        OnDismiss.DismissReason.Timeout -> InAppNotification.OnDismiss.DismissReason.Timeout
    }
}

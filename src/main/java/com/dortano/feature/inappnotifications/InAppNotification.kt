/*
 * Models a single in-app notification as immutable data that both kotlinx.serialization and
 * Android Parcels can carry. The top-level class collects an icon, labels, a timeout, optional
 * buttons, a dismiss callback, a priority, an announcement mode and styling for each window size.
 * Each of these is a nested sealed class, enum or data class. Dismiss callbacks and buttons hold
 * lambdas marked @Contextual and implement java.io.Serializable rather than Parcelable, so
 * serializing them needs contextual serializers from the module in use.
 */
package com.dortano.feature.inappnotifications

import android.app.PendingIntent
import android.os.Parcelable
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.PluralsRes
import androidx.annotation.StringRes
import colorres.ColorResourceIds
import drawableres.DrawableResourceIds
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import serialization2.InstantMillisSerializer as DurationMillisSerializer
import java.io.Serializable as JavaSerializable
import kotlin.time.Duration
import kotlin.time.ExperimentalTime
import kotlin.time.Instant

/**
 * Only icon and message are required. For example, InAppNotification(Icon.Default, message =
 * Label.Text("Saved")) gets Timeout.Timed.Default, Priority.Normal, Announcement.None, no buttons,
 * no overlay colour and a styling with all three slots null.
 */
@OptIn(ExperimentalTime::class)
@Serializable
@Parcelize
public data class InAppNotification(
    val icon: Icon,
    val title: Label? = null,
    val message: Label,
    val timeout: Timeout = Timeout.Timed.Default,
    val dismissOnTouch: Boolean = false,
    val primaryButton: Button? = null,
    val secondaryButton: Button? = null,
    val onDismiss: OnDismiss? = null,
    @ColorInt
    val backgroundOverlayColor: Int? = null,
    val priority: Priority = Priority.Normal,
    @Serializable(with = DurationMillisSerializer::class)
    val timestamp: Instant? = null,
    val announcement: Announcement = Announcement.None,
    val inAppNotificationStyling: InAppNotificationStyling = InAppNotificationStyling(),
) : Parcelable {
    /**
     * Default and Custom both extend Timed, so a single `is Timed` check separates notifications
     * that hide themselves from Persistent ones.
     */
    @Serializable
    public sealed class Timeout : Parcelable {
        @Serializable
        public sealed class Timed : Timeout() {
            @Serializable
            @Parcelize
            public object Default : Timed()

            @Serializable
            @Parcelize
            public data class Custom(
                public val value: Duration,
            ) : Timed()
        }

        @Serializable
        @Parcelize
        public object Persistent : Timeout()
    }

    /**
     * Holds either literal text, a string resource with named substitutions, or a plurals resource
     * paired with a count.
     */
    @Serializable
    public sealed class Label : Parcelable {
        @Serializable
        @Parcelize
        public data class Text(val text: String) : Label()

        @Serializable
        @Parcelize
        public data class StringResource(
            @StringRes val label: Int,
            val substitutions: Map<String, String> = emptyMap(),
        ) : Label() {
            /**
             * Builds the map from pairs, so StringResource(id, "count" to "3") equals
             * StringResource(id, mapOf("count" to "3")). When a key appears twice, toMap keeps the
             * last pair.
             */
            public constructor(
                @StringRes label: Int,
                vararg substitutions: Pair<String, String>,
            ) : this(label, substitutions.toMap())
        }

        @Serializable
        @Parcelize
        public data class StringPluralResource(
            @PluralsRes val label: Int,
            val smartCount: Int,
        ) : Label()
    }

    // The base properties are not serialized: Custom serializes its own overrides, and each object
    // keeps its values in code.
    @Serializable
    public sealed class Icon(
        @get:DrawableRes
        @Transient
        internal open val resId: Int = 0,
        @get:ColorInt
        @Transient
        internal open val tint: Int? = null,
    ) : Parcelable {
        /**
         * Redeclaring resId and tint as constructor properties makes them serialized fields here,
         * unlike the transient base values the objects use.
         */
        @Serializable
        @Parcelize
        public data class Custom(
            @param:DrawableRes override val resId: Int,
            @param:ColorInt override val tint: Int? = null,
        ) : Icon(resId, tint)

        @Serializable
        @Parcelize
        public data object Default : Icon(DrawableResourceIds.defaultIcon, ColorResourceIds.defaultTint)

        @Serializable
        @Parcelize
        public data object Error : Icon(DrawableResourceIds.defaultIcon, ColorResourceIds.errorTint)

        /**
         * No tint is passed, so tint stays at the base default of null; the same holds for Hidden,
         * Information and InformationFilled.
         */
        @Serializable
        @Parcelize
        public data object ErrorFilled : Icon(DrawableResourceIds.errorFilledIcon)

        /**
         * Passes 0 as resId, the same value as the base default.
         */
        @Serializable
        @Parcelize
        public data object Hidden : Icon(0)

        @Serializable
        @Parcelize
        public data object Information : Icon(DrawableResourceIds.informationIcon)

        @Serializable
        @Parcelize
        public data object InformationFilled : Icon(DrawableResourceIds.informationFilledIcon)

        @Serializable
        @Parcelize
        public data object Pause : Icon(DrawableResourceIds.pauseIcon, ColorResourceIds.errorTint)

        @Serializable
        @Parcelize
        public data object Success : Icon(DrawableResourceIds.successIcon, ColorResourceIds.successTint)

        @Serializable
        @Parcelize
        public data object SuccessFilled : Icon(DrawableResourceIds.successFilledIcon, ColorResourceIds.successTint)
    }

    /**
     * The callback receives the reason for the dismissal, either a user action or the timeout
     * running out.
     */
    @Serializable
    public data class OnDismiss(
        @Contextual val block: (DismissReason) -> Unit,
    ) : JavaSerializable {
        public enum class DismissReason { UserAction, Timeout }
    }

    /**
     * The label is internal, so only this module reads it.
     */
    @Serializable
    public sealed class Button : JavaSerializable {
        internal abstract val label: Label

        @Serializable
        public class Intent(
            override val label: Label,
            @Transient val intent: PendingIntent? = null,
        ) : Button()

        /**
         * Callback and Intent are plain classes, so they compare by identity. Dismiss is a data
         * class and compares its label and action reference.
         */
        @Serializable
        public class Callback(
            override val label: Label,
            @Contextual val action: () -> Unit,
        ) : Button()

        @Serializable
        public data class Dismiss(
            override val label: Label,
            @Contextual val action: (() -> Unit)? = null,
        ) : Button()
    }

    public enum class Priority {
        Low,
        Normal,
        High,
    }

    public enum class Announcement {
        Polite,
        Assertive,
        None,
    }

    /**
     * The constructor is internal, so code outside this module can only take the default instance,
     * which has every window-size slot set to null.
     */
    @Serializable
    @Parcelize
    public data class InAppNotificationStyling internal constructor(
        val compact: WindowSizeStyling? = null,
        val medium: WindowSizeStyling? = null,
        val expanded: WindowSizeStyling? = null,
    ) : Parcelable {
        /**
         * The defaults give centred message alignment with a spacer between the call to action and
         * the message.
         */
        @Serializable
        @Parcelize
        public data class WindowSizeStyling internal constructor(
            internal val inAppMessageAlignment: MessageAlignment = MessageAlignment.Centre,
            internal val spacerBetweenCtaAndMessage: Boolean = true,
        ) : Parcelable

        public enum class MessageAlignment {
            Start,
            Centre,
        }
    }
}

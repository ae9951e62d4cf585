package com.galratec.feature.hba.analytics

import com.dortano.analytics.api.AnalyticsEvent

/** Collection of analytics events specific to hba Notification. */
public sealed class HbaNotificationAnalyticsEvent : AnalyticsEvent {

    /** Hba Sign Out notification is shown.*/
    public data object HbaSignOutNotificationShown : HbaNotificationAnalyticsEvent()

    /** Hba Sign In notification with the given title is shown. */
    public data class HbaSignInNotificationShown(val title: String): HbaNotificationAnalyticsEvent()

    /** Represents a click event that occurs within an hba notification banner. */
    public sealed class HbaNotificationClickEvent : HbaNotificationAnalyticsEvent() {

        /** Event representing a user dismissing the notification — *i.e.* the dismiss button is clicked. */
        public data object DismissClicked : HbaNotificationClickEvent()

        /** Event representing a user clicking the banner — *i.e.* the call-to-action button is clicked. */
        public data object LearnMoreClicked : HbaNotificationClickEvent()
    }
}

package com.dortano.analytics.usertracking

/** List of current analytics events. */
public sealed class AnalyticsEvent constructor(
    public val name: String,
    public val details: String? = null,
) {
    /**
     * Playback event.
     */
    public data class Playback(
        val title: String,
        val providerVariantId: String,
        val origin: String,
    ) : AnalyticsEvent(
        name = "Playback",
        details = "$title($providerVariantId) from $origin",
    )

    /**
     * Page presented when the user goes into a 'vertical feed' page.
     */
    public object ZentaBexEvent : AnalyticsEvent(name = "ZentaBex")

    /**
     * Page presented when the user goes into a 'vertical video' page.
     */
    public object VerticalVideoEvent : AnalyticsEvent(name = "VerticalVideo")

    /**
     * Browse section event.
     */
    public data class BrowseSection(
        val section: String,
    ) : AnalyticsEvent(name = "Section", details = section)

    /**
     * Grid event.
     */
    public object GridEvent : AnalyticsEvent(name = "Grid")

    /**
     * Pdp event.
     */
    public data class Pdp(
        val title: String,
    ) : AnalyticsEvent(name = "Pdp", details = title)

    /**
     * Sign in analytics events
     */
    public sealed class SignInEvent(details: String) : AnalyticsEvent(name = "SignIn", details = details) {
        /**
         * User signed in successfully
         */
        public object SignInSuccessfulEvent : SignInEvent(details = "SignInSuccessful")

        /**
         * User signed up successfully
         */
        public object SignUpSuccessfulEvent : SignInEvent(details = "SignUpSuccessful")
    }

    /**
     * Reachability related Analytics events
     */
    public sealed class ReachabilityEvent(details: String) : AnalyticsEvent(name = "Reachability", details = details) {
        /**
         * Network not available Event
         */
        public object NetworkNotAvailableEvent : ReachabilityEvent(details = "networkNotAvailable")

        /**
         * Network available Event
         */
        public object NetworkAvailableEvent : ReachabilityEvent(details = "networkAvailable")
    }

    /**
     * Application State related Analytics events
     */
    public sealed class ApplicationStateEvent(details: String) : AnalyticsEvent(name = "ApplicationState", details = details) {
        /**
         * Application is in the background.
         */
        public object DidEnterBackgroundEvent : ApplicationStateEvent(details = "DidEnterBackground")

        /**
         * Application is active again.
         */
        public object DidBecomeActiveEvent : ApplicationStateEvent(details = "DidBecomeActive")
    }
}

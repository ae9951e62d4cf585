/*
 * Models page navigation events, where a PageName enum holds the page string sent for each screen.
 * The sealed PageNavigationEvent interface requires every event to expose a page name.
 */
package app.analytics.event

import com.dortano.analytics.api.AnalyticsEvent

interface PageNavigation: AnalyticsEvent {

    enum class PageName(val pageName: String) {
        Immersive(""),
        UpsellPaywall("plan-picker"),
        SignIn("sign-in"),
        ForgotPassword("forgot-password"),
        SignUp("sign-up"),
    }

    sealed interface PageNavigationEvent: PageNavigation {
        val pageName: PageName

        data class SignIn(override val pageName: PageName) : PageNavigationEvent
        /**
         * isFromImmersiveOffers defaults to false, so only callers that set it mark a sign-up as
         * coming from immersive offers.
         */
        data class SignUp(
            override val pageName: PageName,
            val isFromImmersiveOffers: Boolean = false,
        ) : PageNavigationEvent
    }
}

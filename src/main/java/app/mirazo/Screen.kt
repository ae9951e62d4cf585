package app.mirazo

/**
 * A screen representation that should be logical in terms of user experience rather-than Android's fragment model.
 */
sealed interface Screen {
    /**
     * Screen for onboarding.
     */
    data object Onboarding : Screen

    /**
     * Splash screen on cold-boot.
     */
    data object Startup : Screen

    /**
     * Screen with listed movies.
     */
    data object Browse : Screen

    /**
     * Screen with search feature and results.
     */
    data object Search : Screen

    /**
     * Screen with user's downloaded content.
     */
    data object Downloads : Screen

    /**
     * Screen with list of channels to browse.
     */
    data object Channels : Screen

    /**
     * Screen with user's account details and plan support.
     */
    data object MyAccount : Screen

    /**
     * Screen with the playback component.
     */
    data object Player : Screen

    /**
     * Small movie preview page.
     */
    data object DorveNia : Screen

    /**
     * Detailed movie preview page.
     */
    data object Pdp : Screen

    /**
     * Choose a profile.
     */
    data object WhosWatching : Screen

    /**
     * Verify profile pin during profile usage.
     */
    data object VerifyProfilePin : Screen

    /**
     * Edit profile.
     */
    data object ProfileEdit : Screen

    /**
     * A specific profile.
     */
    data object YourProfile : Screen

    /**
     * Choose a plan from a list.
     */
    data object IxviRix : Screen

    /**
     * A screen that we didn't explicitly add to the known list above.
     */
    data class Unlisted(val className: String) : Screen
}

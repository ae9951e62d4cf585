package app.navigation5

/**
 * What the deeplink screen does next with an incoming link, as DeeplinkViewModel decides it.
 */
sealed class DeeplinkType {

    /** A sign-in link: it opens the sign-in journey rather than content. */
    data object SignIn : DeeplinkType()

    /** Bootstrap has not finished, so the link cannot be resolved yet. */
    data object BootstrapIncomplete : DeeplinkType()

    /** A link that came from inside the app. */
    data object Internal : DeeplinkType()

    /**
     * The screen was opened on top of an existing task. isNotEmptyStack is true when the link came
     * from a push notification.
     */
    data class NotTaskRoot(val isNotEmptyStack: Boolean) : DeeplinkType()

    /** The link is being handled by the view model. */
    data object Continue : DeeplinkType()
}

package navigation

/**
 * Navigation the main screen performs on behalf of the rest of the app: back to the profile picker
 * (who's watching) or a restart of the services after a language change.
 */
enum class NavigationAction {
    NAVIGATE_TO_WHOS_WATCHING,
    NAVIGATE_TO_RESTART_SERVICES,
}

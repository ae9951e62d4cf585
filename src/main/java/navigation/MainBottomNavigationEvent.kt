package navigation

/**
 * Events of the main screen's bottom navigation, sent through the shared NavigationEventChannel to
 * the tab screens that observe them.
 */
sealed interface MainBottomNavigationEvent {

    /**
     * The already selected tab was tapped again; tab names are the sections' ids and the position
     * counts from 1.
     */
    data class TabReselected(
        val currentTabName: String,
        val clickedTabName: String,
        val clickedTabPosition: Int,
    ) : MainBottomNavigationEvent
}

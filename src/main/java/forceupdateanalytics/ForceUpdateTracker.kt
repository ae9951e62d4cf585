package forceupdateanalytics

/**
 * Tracks the force-update dialog: its showing and the press of its update button.
 */
interface ForceUpdateTracker {

    fun trackShown()

    fun trackUpdateClicked()
}

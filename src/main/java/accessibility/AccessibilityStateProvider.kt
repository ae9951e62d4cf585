package accessibility

/**
 * Tells whether a screen reader is on, so key handling can leave Space and Enter to the focused
 * view.
 */
interface AccessibilityStateProvider {
    /**
     * True while accessibility is enabled with a spoken-feedback service running.
     */
    fun isAccessibilityEnabled(): Boolean
}

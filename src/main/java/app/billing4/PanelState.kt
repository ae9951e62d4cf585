package app.billing4

/**
 * This is the state of the panel in the compose screen.
 * In this namespace we store all the states that the panel might need.
 * The UI will react to these state changes updating its appearance and behavior.
 */
sealed class PanelState {

    /**
     * Default state for the panel where the compose screen
     * can perform the actions declared in the PlanAction enum.
     */
    data object None : PanelState()

    /**
     * Render the addon specific flow of the compose screen
     * where the user can select addons and calculate prices.
     */
    data object AddonPanel : PanelState()

    /**
     * Compute and render the deeplinks the compose screen has requested
     * depending on the CTA that is currently being tapped or rendered.
     */
    data class RenderInstructions(
        val ctaType: String,
    ) : PanelState()
}

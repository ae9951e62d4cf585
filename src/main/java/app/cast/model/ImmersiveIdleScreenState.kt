package app.cast.model

/**
 * The state of the button and drawer on the immersive idle screen.
 *
 * @property shouldShowButton a boolean State indicating whether to show the drawer toggle button.
 * @property shouldAutoShowDrawerOnEvent a boolean State indicating whether the drawer should
 * automatically show on event.
 */
data class ImmersiveIdleScreenState(
    val shouldShowButton: Boolean = false,
    val shouldAutoShowDrawerOnEvent: Boolean = true,
)

/*
 * Offers a persona by name and reports accept, dismiss or timeout.
 */
package app.ui

public interface PersonaNotifier {
    public fun showPersonaNotification(
        personaName: String,
        onAccept: () -> Unit,
        onDismiss: () -> Unit,
        onTimeout: () -> Unit,
    )
}

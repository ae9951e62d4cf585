/*
 * Reports a finished back action by completing the inherited navigation update.
 */
package app.navigation.event

public class BackInput : NavigationInput() {
    public fun onBackCompleted() {
        complete()
    }
}

/*
 * Contract for a prompt that offers callers an accept action and a dismiss action.
 */
package app.inappnotification.ui

interface TwoActionNotifier {
    fun showWithActions(acceptAction: () -> Unit, dismissAction: () -> Unit)
}

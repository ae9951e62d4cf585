/*
 * Holds the actions ConfirmationDialogFactory wires to OK, Cancel and cancellation.
 */
package app.ui.overlays

data class MobileRestrictedDialogCallbacks(
    val onPositiveButtonClick: () -> Unit,
    val onNegativeButtonClick: () -> Unit,
    val onCancelButtonClick: () -> Unit,
)

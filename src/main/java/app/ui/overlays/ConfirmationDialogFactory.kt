/*
 * Builds an alert dialog with labelled title and message that touches outside cannot close,
 * routing OK, Cancel and back-press cancellation to the matching MobileRestrictedDialogCallbacks
 * entries.
 */
package app.ui.overlays

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.Labels

class ConfirmationDialogFactory(
    private val labels: Labels,
) {
    fun createDialog(
        context: Context,
        callbacks: MobileRestrictedDialogCallbacks
    ): Dialog {
        return AlertDialog.Builder(context)
            .setTitle(
                labels.getFormattedString(LabelStringIds.mobileRestrictedDialogTitle)
            )
            .setMessage(
                labels.getFormattedString(LabelStringIds.mobileRestrictedDialogMessage)
            )
            .setPositiveButton(android.R.string.ok) { dialog, _ ->
                dialog.dismiss()
                // The dialog is already dismissed when this callback runs.
                callbacks.onPositiveButtonClick()
            }
            .setNegativeButton(android.R.string.cancel) { _, _ ->
                callbacks.onNegativeButtonClick()
            }
            .setOnCancelListener {
                // Reached when the dialog is cancelled, for example with back; the buttons dismiss
                // the dialog instead of cancelling it.
                callbacks.onCancelButtonClick()
            }
            .create().apply {
                // Outside touches are ignored, so they never reach the cancel callback.
                setCanceledOnTouchOutside(false)
            }
    }
}

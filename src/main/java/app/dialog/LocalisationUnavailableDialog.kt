/*
 * Shows an alert dialog that cannot be cancelled and whose only button reports the dismissal
 * through the fragment result API before closing. All text comes from labels. Callers listen for
 * the request key below and read the boolean stored under the dismissed key.
 */
package app.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.setFragmentResult
import app.ui.dialog.BaseDialogFragment
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.Labels

/**
 * A [BaseDialogFragment] used to notify the user that localisation is
 * unavailable.
 */
class LocalisationUnavailableDialog : BaseDialogFragment() {

    /**
     * Must be assigned before onCreateDialog runs, or reading it throws.
     */
    lateinit var labels: Labels

    companion object {
        internal const val REQUEST_LOCALISATION_SERVICE_DIALOG_DISMISSED =
            "request-localisation-service-unavailable"

        internal const val KEY_DISMISSED = "key-dismissed"
    }

    init {
        // Stops back presses and outside taps from closing the dialog, so the button is the only
        // way out.
        isCancelable = false
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(requireActivity())
            .setCancelable(false)
            .setTitle(labels.get(LabelStringIds.localisationServiceUnavailableTitle))
            .setMessage(labels.get(LabelStringIds.localisationServiceUnavailableMessage))
            .setPositiveButton(labels.get(LabelStringIds.dialogPositiveButton)) { _, _ -> dismissWithResult() }

        return builder.create()
    }

    private fun dismissWithResult() {
        val result = Bundle()
        result.putBoolean(KEY_DISMISSED, true)
        setFragmentResult(
            REQUEST_LOCALISATION_SERVICE_DIALOG_DISMISSED,
            result
        )
        dismiss()
    }
}

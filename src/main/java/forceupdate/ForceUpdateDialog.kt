/*
 * Shows a blocking alert that asks the user to update. Its single button opens the URL from the
 * injected StringCallback through an ACTION_VIEW intent, and the dialog stays open afterwards. The
 * tracker records the first showing and every button click, and any dismissal is logged as a
 * warning.
 */
package forceupdate

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View

import api.callbacks.StringCallback

import app.report.ErrorReport

import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.Labels

import forceupdateanalytics.ForceUpdateTracker

import logging.Log

import javax.inject.Inject

class ForceUpdateDialog : InjectableFragment() {
    @Inject
    lateinit var labels: Labels
    @Inject
    lateinit var getPartnerUpdateUrlUseCase: StringCallback
    @Inject
    lateinit var forceUpdateTracker: ForceUpdateTracker

    private fun onPositiveClick(v: View) {
        // Tracked before the launch, so a click counts even if no activity can open the URL.
        forceUpdateTracker.trackUpdateClicked()
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(getPartnerUpdateUrlUseCase())))
        } catch (e: Exception) {
            val errorReport = ErrorReport()
            Log.warn(errorReport, e) { "Error launching activity for force update" }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Stops back presses from dismissing the dialog fragment.
        isCancelable = false
        // A non-null bundle means recreation, such as after rotation, so the showing is counted
        // once.
        if (savedInstanceState == null) forceUpdateTracker.trackShown()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        val errorReport = ErrorReport()
        Log.warn(errorReport) { "ForceUpdateDialog was dismissed unexpectedly - this should not happen!" }
    }

    override fun onStart() {
        super.onStart()
        // Repeated on the live dialog once it exists, which also blocks taps outside it.
        dialog?.apply {
            setCancelable(false)
            setCanceledOnTouchOutside(false)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val alertDialog = AlertDialog.Builder(requireActivity())
            .setCancelable(false)
            .setTitle(labels.getString(LabelStringIds.ForceUpdateTitle))
            .setMessage(labels.getString(LabelStringIds.ForceUpdateMessage))
            .setPositiveButton(labels.getString(LabelStringIds.ForceUpdateButton), null)
            .create()

        // The click listener is set on show so that the dialog stays open after a click
        alertDialog.setOnShowListener {
            (alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)).setOnClickListener { onPositiveClick(it) }
        }

        return alertDialog
    }

    companion object
}

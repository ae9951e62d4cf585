/*
 * Connects a caller to the quality picker dialog. register derives the fragment result key from
 * the caller's id. registerListener installs a result listener on the activity's support fragment
 * manager and shows the dialog unless one is already tagged. handleResult turns each result bundle
 * into either the cancel callback or a QualityPickerResult. An activity that is not a
 * FragmentActivity gets neither a listener nor a dialog.
 */
package com.dortano.feature.downloads.ui.qualitypicker

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.fragment.app.FragmentActivity
import com.dortano.feature.downloads.ui.qualitypicker.QualityPickerResultRegistrar.QualityPickerResult

/**
 * Registers the result listener on the fragment manager of [activity] and shows
 * [QualityPickerDialogFragment]. Nothing happens when [activity] is not a [FragmentActivity].
 */
internal class ActivityQualityPickerResultRegistrar(
    private val activity: ComponentActivity,
) : QualityPickerResultRegistrar {

    override fun register(
        requestKey: String,
        onDownloadAction: (QualityPickerResult) -> Unit,
        onCancelAction: () -> Unit,
    ) {
        // The dialog is created with this same derived key, so the listener and the dialog agree;
        // for example, id "abc" becomes "quality-picker-abc".
        val contentRequestKey = QualityPickerDialogFragment.requestKeyFor(requestKey)
        registerListener(
            requestKey = contentRequestKey,
            onDownloadAction = onDownloadAction,
            onCancelAction = onCancelAction,
        )
    }

    private fun registerListener(
        requestKey: String,
        onDownloadAction: (QualityPickerResult) -> Unit,
        onCancelAction: () -> Unit,
    ) {
        val fragmentActivity = activity as? FragmentActivity ?: return
        fragmentActivity.supportFragmentManager.apply {
            setFragmentResultListener(
                requestKey,
                activity,
            ) { _, bundle ->
                handleResult(onCancelAction, onDownloadAction, bundle)
            }
            // Show dialog if not present
            if (findFragmentByTag("QualityPickerDialogTag") == null) {
                // The listener above is always re-registered, but a second dialog is never stacked
                // on one already held under this tag.
                QualityPickerDialogFragment.newInstance(requestKey)
                    .show(this, "QualityPickerDialogTag")
            }
        }
    }

    private fun handleResult(onCancelAction: () -> Unit, onDownloadAction: (QualityPickerResult) -> Unit, bundle: Bundle) {
        // A missing bitrate or a bitrate of -1 ends handling early, so such a bundle invokes
        // neither callback, not even the cancel one.
        val bitRate = bundle.getInt("PickerResultQualityBitrate", -1)
            .takeIf { bitRateInput -> bitRateInput != -1 } ?: return
        val qualityType = bundle.getString("PickerResultQualityType", "")
        val isRemember = bundle.getBoolean("PickerResultIsRemember", false)
        val isCancel = bundle.getBoolean("PickerResultCancel", false)
        // Cancel wins: when its flag is set, the bitrate, type and remember values are ignored.
        return when (isCancel) {
            true -> onCancelAction.invoke()
            false -> {
                onDownloadAction.invoke(
                    QualityPickerResult(
                        selectedBitRate = bitRate,
                        selectedType = qualityType,
                        isRemember = isRemember,
                    ),
                )
            }
        }
    }
}

/*
 * Sends the quality picker's outcome to the listener registered for the request key through the
 * Fragment Result API, then closes the picker. Dismiss sends a cancel flag. DismissAndSetResult
 * sends the chosen bitrate, quality type and remember flag. Both paths dismiss even when no result
 * could be sent.
 */
package com.galratec.navigation.ui.navigator

import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.downloads.ui.qualitypicker.QualityPickerViewState
import com.dortano.feature.mediaquality.VideoQuality
import com.dortano.ui.arch.NavigationHandler

@Instrumented
internal class QualityPickerNavigator(
    private val fragment: Fragment
) : NavigationHandler<QualityPickerViewState> {

    override suspend fun handleNavigation(navigationIntent: QualityPickerViewState) {
        // Any other view state throws NoWhenBranchMatchedException, so only the two dismiss states
        // may be routed here.
        when (navigationIntent) {
            is QualityPickerViewState.Dismiss -> {
                val requestKey = navigationIntent.pickerRequestKey
                sendCancelResult(requestKey)
            }
            is QualityPickerViewState.DismissAndSetResult -> {
                val requestKey = navigationIntent.pickerRequestKey
                val quality = navigationIntent.quality
                val rememberSettingChecked = navigationIntent.rememberSettingChecked
                sendQualityResult(requestKey, quality, rememberSettingChecked)
            }

            else -> throw NoWhenBranchMatchedException()
        }
    }

    private fun sendCancelResult(requestKey: String?) {
        // A null request key sends no result, but the dialog is still dismissed below.
        requestKey?.let {
            val bundle = Bundle()
            bundle.putBoolean("PickerResultCancel", true)

            fragment.setFragmentResult(requestKey, bundle)
        }
        dismissDialog()
    }

    private fun sendQualityResult(requestKey: String?, quality: VideoQuality?, rememberSettingChecked: Boolean) {
        // A result is sent only when both the quality and the key are non-null. For example, a
        // null quality with key "k" sends nothing to "k" and just closes the dialog.
        quality?.let {
            requestKey?.let {
                val bundle = Bundle()
                // These key names, and the cancel key above, must match the ones the result
                // listener reads.
                bundle.putInt("PickerResultQualityBitrate", quality.value)
                bundle.putString("PickerResultQualityType", quality.type)
                bundle.putBoolean("PickerResultIsRemember", rememberSettingChecked)

                fragment.setFragmentResult(requestKey, bundle)
            }
        }

        dismissDialog()
    }

    private fun dismissDialog() {
        // The safe cast means a host that is not a DialogFragment is left open, with no error.
        val dialog = fragment as? DialogFragment
        dialog?.dismiss()
    }
}

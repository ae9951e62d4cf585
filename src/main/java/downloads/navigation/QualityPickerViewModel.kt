/*
 * Supplies the quality picker's arguments. It decodes QualityPickerRoute from the saved state
 * once. Each getter reads that decoded route, so null values pass through unchanged.
 */
package downloads.navigation

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.toRoute
import com.dortano.feature.downloads.ui.qualitypicker.QualityPickerArgs

class QualityPickerViewModel(savedStateHandle: SavedStateHandle) : QualityPickerArgs {
    private val route = savedStateHandle.toRoute<QualityPickerRoute>()
    override val retryDownloadContentId: String?
        get() = route.retryDownloadContentId
    override val pickerRequestKey: String?
        get() = route.pickerRequestKey
}

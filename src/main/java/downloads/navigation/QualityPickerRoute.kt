/*
 * Holds the quality picker dialog's arguments. The route implements QualityPickerArgs itself, and
 * both values are nullable navigation arguments.
 */
package downloads.navigation

import com.dortano.feature.downloads.ui.qualitypicker.QualityPickerArgs
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.galratec.navigation.ui.navigation.downloads.QualityPickerRoute")
data class QualityPickerRoute(override val pickerRequestKey: String?, override val retryDownloadContentId: String?) : QualityPickerArgs

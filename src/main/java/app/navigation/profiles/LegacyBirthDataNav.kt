package app.navigation.profiles

import androidx.navigation.NavGraphBuilder
import androidx.navigation.fragment.fragment
import com.galratec.feature.profiles.ui.legacy.createedit.datacapture.birth.BirthDataCaptureFragment

fun NavGraphBuilder.addLegacyBirthDataDestination() {
    // The legacy birth data screen is registered with LegacyProfilesDataCaptureBirthRoute as its argument type.
    fragment<BirthDataCaptureFragment, LegacyProfilesDataCaptureBirthRoute>()
}

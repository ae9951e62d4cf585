package app.navigation.profiles

import androidx.navigation.NavGraphBuilder
import androidx.navigation.fragment.fragment
import com.galratec.feature.profiles.ui.legacy.createedit.delete.DeleteProfileFragment

fun NavGraphBuilder.addDeleteProfileRoute() {
    // Registers DeleteProfileFragment as the destination for the DeleteProfileRoute route
    // type.
    fragment<DeleteProfileFragment, DeleteProfileRoute>()
}

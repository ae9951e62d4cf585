/*
 * Defines the optional arguments carried when navigating to the composable browse screen.
 */
package app.browse.routes

import com.galratec.feature.browsecomposable.ui.LabelProvider
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.galratec.navigation.ui.navigation.browse.BrowseComposableRoute")
data class BrowseComposableRoute(
    val initialSelectedSectionId: String? = null,
    val targetRailLinkId: String? = null
) : LabelProvider {

    /**
     * The title is the initial section id, so it is null when none was passed.
     */
    override fun getTitle(): String? = initialSelectedSectionId
}

/*
 * Serializable browse route whose optional ids also serve as the BrowseLabels the browse screen
 * reads.
 */
package app.browse.routes

import com.dortano.feature.browse.ui.screens.browse.BrowseLabels

@kotlinx.serialization.Serializable
@kotlinx.serialization.SerialName("com.galratec.navigation.ui.navigation.browse.BrowseRoute")
data class BrowseRoute(
    val initialSelectedSectionId: String? = null,
    val targetRailLinkId: String? = null,
) : BrowseLabels {
    /**
     * Both labels return raw ids, not display text, and are null when the route leaves them unset.
     */
    override val subtitle: String? get() = targetRailLinkId
    override val title: String? get() = initialSelectedSectionId
}

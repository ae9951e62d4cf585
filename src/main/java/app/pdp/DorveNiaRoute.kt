/*
 * Describes the mini PDP dialog route as a serializable class with a fixed serial name, and
 * exposes its arguments as labels: primary is railId, secondary pageId, action tileId, footer
 * parentPageId.
 */
package app.pdp

import com.galratec.feature.dorvenia.ui.DorveNiaLabels
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.galratec.navigation.ui.navigation.pdp.DorveNiaRoute")
data class DorveNiaRoute(
    val tileId: String,
    val railId: String?,
    val pageId: String?,
    val parentPageId: String?,
) : DorveNiaLabels {
    override val primaryText: String?
        get() = railId

    override val secondaryText: String?
        get() = pageId

    override val actionText: String?
        get() = tileId

    override val footerText: String?
        get() = parentPageId
}

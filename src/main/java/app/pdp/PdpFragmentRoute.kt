/*
 * Serializable navigation route that holds an item's basic details and a string list, and returns
 * that list as genres for PdpItemSource.
 */
package app.pdp

import app.content.ui.PdpItemSource
import com.selnelix.domain.pdp.entity.ItemBasicDetails
import kotlinx.serialization.Serializable

@Serializable
data class PdpFragmentRoute(
    override val basicDetails: ItemBasicDetails?,
    val railPrivacyRestrictions: List<String>
) : PdpItemSource {
    override val genres: List<String> get() = railPrivacyRestrictions
}

/*
 * Exposes an item's genre list and its optional basic details.
 */
package app.content.ui

import com.selnelix.domain.pdp.entity.ItemBasicDetails

interface PdpItemSource {
    val genres: List<String>

    val basicDetails: ItemBasicDetails?
}

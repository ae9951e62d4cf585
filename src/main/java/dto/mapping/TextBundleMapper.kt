/*
 * Converts the logo DTO into AppLogos, in which every slot and every phone or tablet value is
 * non-null.
 */
package dto.mapping

import logos.AppLogos
import logos.AppLogos.Values
import menu.AppLogosDto
import menu.AppLogosDto.ValuesDto

object TextBundleMapper {

    private fun ValuesDto.toTextEntry() = Values(
        phone = phone.orEmpty(),
        tablet = tablet.orEmpty(),
    )

    /**
     * Used when a whole slot is missing, so both phone and tablet are empty strings, the same
     * result as a ValuesDto whose two fields are null.
     */
    private fun emptyTextEntry() = Values("", "")

    fun AppLogosDto.toTextBundle() = AppLogos(
        immersive = immersive?.toTextEntry() ?: emptyTextEntry(),
        jumbotron = jumbotron?.toTextEntry() ?: emptyTextEntry(),
        upsellPage = upsellPage?.toTextEntry() ?: emptyTextEntry(),
        authJourney = authJourney?.toTextEntry() ?: emptyTextEntry(),
        kids = kids?.toTextEntry() ?: emptyTextEntry(),
        browse = browse?.toTextEntry() ?: emptyTextEntry(),
        browseNav20 = browseNav20?.toTextEntry() ?: emptyTextEntry(),
    )
}

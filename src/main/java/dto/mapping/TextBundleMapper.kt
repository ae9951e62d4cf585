package dto.mapping

import logos.AppLogos
import logos.AppLogos.LogoVariants
import menu.SourceBundle
import menu.SourceBundle.SourceEntry

/**
 * Missing entries and missing phone or tablet values both become empty strings, so every field of
 * the result is non-null and callers never see a null logo.
 */
object TextBundleMapper {

    private fun SourceEntry.toTextEntry() = LogoVariants(
        phone = phone.orEmpty(),
        tablet = tablet.orEmpty(),
    )

    private fun emptyTextEntry() = LogoVariants("", "")

    fun SourceBundle.toTextBundle() = AppLogos(
        welcome = welcome?.toTextEntry() ?: emptyTextEntry(),
        trailer = trailer?.toTextEntry() ?: emptyTextEntry(),
        offers = offers?.toTextEntry() ?: emptyTextEntry(),
        signup = signup?.toTextEntry() ?: emptyTextEntry(),
        kids = kids?.toTextEntry() ?: emptyTextEntry(),
        discover = discover?.toTextEntry() ?: emptyTextEntry(),
        discoverAlt = discoverAlt?.toTextEntry() ?: emptyTextEntry(),
    )
}

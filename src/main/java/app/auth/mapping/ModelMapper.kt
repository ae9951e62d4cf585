/*
 * Converts logo data between the AppLogos model and the DTO imported under the alias AuthModelDto,
 * in both directions. Each of the seven named slots is copied field by field, and a private helper
 * per direction maps its phone and tablet pair. Because the two public functions mirror each
 * other, a round trip returns equal values. A slot added to either type has to be added to both
 * functions.
 */
package app.auth.mapping

import widget.dto.AppLogosDto as AuthModelDto
import logos.AppLogos

/**
 * Copies phone and tablet unchanged from a DTO entry into the model's Values.
 */
private fun AuthModelDto.Values.toLogoVariants() = AppLogos.Values(
    phone = phone,
    tablet = tablet
)

fun AuthModelDto.toAppLogos() = AppLogos(
    immersive = immersive.toLogoVariants(),
    jumbotron = jumbotron.toLogoVariants(),
    upsellPage = upsellPage.toLogoVariants(),
    authJourney = authJourney.toLogoVariants(),
    kids = kids.toLogoVariants(),
    browse = browse.toLogoVariants(),
    browseNav20 = browseNav20.toLogoVariants()
)

/**
 * Reverse of toLogoVariants, copying the same two fields back into a DTO entry.
 */
private fun AppLogos.Values.toDtoEntry() = AuthModelDto.Values(
    phone = phone,
    tablet = tablet
)

fun AppLogos.toAuthModelDto() = AuthModelDto(
    immersive = immersive.toDtoEntry(),
    jumbotron = jumbotron.toDtoEntry(),
    upsellPage = upsellPage.toDtoEntry(),
    authJourney = authJourney.toDtoEntry(),
    kids = kids.toDtoEntry(),
    browse = browse.toDtoEntry(),
    browseNav20 = browseNav20.toDtoEntry()
)

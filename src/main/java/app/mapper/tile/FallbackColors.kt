/*
 * Overwrites the three avatar colours of each persona with colours from the avatar settings. Kid
 * personas get the kids set and every other type gets the default set. A persona without an avatar
 * first gets a built-in default avatar entity, so every persona in the result has one.
 */
package app.mapper.tile

import app.profiles.entity.AllPersonasEntity
import app.profiles.entity.AvatarEntity
import app.profiles.entity.PersonaEntity.PersonaType
import avatars.Avatar
import appconfig.AppConfig.Profiles.AvatarSettings

private val blueColorDefaults = Avatar(
    id = "-1",
    ambientColor = "#0000C2",
    dominantColor = "#467AFF",
    secondaryColor = "#0000B4",
    null,
    null,
    null
)

private val greenColorDefaults = Avatar(
    id = "-1",
    ambientColor = "#085E00",
    dominantColor = "#36F34C",
    secondaryColor = "#106C00",
    null,
    null,
    null
)

/**
 * This is used only as the base for non-kid personas that have no avatar. Its colours are always
 * replaced, so only the id "-1" and the null fields remain.
 */
private val blueStyleDefaults = AvatarEntity(
    id = "-1",
    ambientColor = "#0000C2",
    dominantColor = "#467AFF",
    secondaryColor = "#0000B4",
    null,
    null,
    null
)

private val greenStyleDefaults = AvatarEntity(
    id = "-1",
    ambientColor = "#085E00",
    dominantColor = "#36F34C",
    secondaryColor = "#106C00",
    null,
    null,
    null
)

fun AllPersonasEntity.applyFallbackColors(fallbackColors: AvatarSettings): AllPersonasEntity {
    return this.copy(
        personas = this.personas.map { persona ->
            // Kid personas take the kids colours, all others the default ones
            val colors = if (persona.type != PersonaType.Kid) fallbackColors.fallbackColors
            else fallbackColors.kidsFallbackColors
            // The default style matters only when persona.avatar is null. An existing avatar keeps
            // its id and other fields and has only its colours replaced.
            val defaultStyle = if (persona.type != PersonaType.Kid) blueStyleDefaults else greenStyleDefaults
            persona.copy(
                avatar = (persona.avatar ?: defaultStyle).copy(
                    ambientColor = colors.ambientColor,
                    dominantColor = colors.dominantColor,
                    secondaryColor = colors.secondaryColor
                )
            )
        }
    )
}

/*
 * Builds the AvatarUiModel from a backend Avatar, either as a direct field copy or with layered
 * fallbacks. In createAvatarUiModel, each colour that is missing or empty comes first from the
 * configured fallback colours, then from the kids or adult default. When there is no avatar URL,
 * the image falls back to a drawable resource. orDefault treats null and empty strings alike.
 */
package avatar

import androidx.annotation.DrawableRes
import avatar.AvatarUiModel.ImageSource
import avatars.Avatar
import appconfig.AppConfig

fun Avatar.toAvatarUiModel(): AvatarUiModel =
    AvatarUiModel(
        id = id,
        ambientColor = ambientColor,
        dominantColor = dominantColor,
        secondaryColor = secondaryColor,
        image = images?.avatar?.url?.let { ImageSource.Url(it) },
        franchiseImageUrl = images?.franchise?.url,
        franchise = franchise,
        character = character,
    )

internal fun createAvatarUiModel(
    isKids: Boolean,
    avatar: Avatar?,
    fallbackColors: AppConfig.Profiles.AvatarSettings.FallbackColors,
    @DrawableRes fallbackImageRes: Int?,
): AvatarUiModel {
    val defaults =
        when (isKids) {
            true -> AvatarUiModel.kidsDefault
            false -> AvatarUiModel.adultDefault
        }

    // For example, with a null avatar, an empty fallback ambientColor and isKids true,
    // ambientColor comes from kidsDefault. Id, franchise and character skip the config step and
    // come straight from the defaults.
    return AvatarUiModel(
        id = avatar?.id ?: defaults.id,
        ambientColor = avatar?.ambientColor.orDefault(fallbackColors.ambientColor).orDefault(defaults.ambientColor),
        dominantColor = avatar?.dominantColor.orDefault(fallbackColors.dominantColor).orDefault(defaults.dominantColor),
        secondaryColor = avatar?.secondaryColor.orDefault(fallbackColors.secondaryColor).orDefault(defaults.secondaryColor),
        image = avatar?.images?.avatar?.url?.let { ImageSource.Url(it) } ?: fallbackImageRes?.let { ImageSource.Resource(it) },
        franchiseImageUrl = avatar?.images?.franchise?.url,
        franchise = avatar?.franchise ?: defaults.franchise,
        character = avatar?.character ?: defaults.character,
    )
}

fun String?.orDefault(fallback: String) = if (isNullOrEmpty()) fallback else this

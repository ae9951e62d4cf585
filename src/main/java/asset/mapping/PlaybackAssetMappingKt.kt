package asset.mapping

import app.language3.AssetType
import app.language3.LanguageAsset
import quarinix.AudioAndSubtitleLanguagesDto
import quarinix.AudioAndSubtitleLanguagesDto.AudioLanguageDto
import quarinix.AudioAndSubtitleLanguagesDto.SubtitleLanguageDto

/**
 * Flattens available playback audio and subtitle languages into a list of [LanguageAsset] assets.
 */
public fun AudioAndSubtitleLanguagesDto.toMediaAssets(): List<LanguageAsset> =
    audioLanguages.map { audio -> audio.toMediaAsset(AssetType.Audio) } +
            subtitleLanguages.map { it.toSubtitleAsset(AssetType.Subtitle) }

/**
 * Maps a [AudioLanguageDto] to a [LanguageAsset] of type [asset].
 */
public fun AudioLanguageDto.toMediaAsset(asset: AssetType): LanguageAsset = LanguageAsset(
    asset = asset,
    code = code,
    name = name,
    rank = rank,
    isDefault = default
)

/**
 * Maps a [SubtitleLanguageDto] to a [LanguageAsset] of type [asset].
 */
public fun SubtitleLanguageDto.toSubtitleAsset(asset: AssetType): LanguageAsset = LanguageAsset(
    asset = asset,
    code = code,
    name = name,
    rank = rank,
    isDefault = default
)

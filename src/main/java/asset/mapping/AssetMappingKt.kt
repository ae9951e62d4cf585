package asset.mapping

import app.language.Language
import app.language3.LanguageAsset

/**
 * Maps a [LanguageAsset] asset to a [Language] summary entity.
 */
public fun LanguageAsset.toAssetSummary(): Language = Language(
    code = code,
    name = name,
    rank = rank,
    default = isDefault
)

/**
 * Maps a list of [LanguageAsset] assets to a list of [Language] summary entities.
 * Returns null if the list is null or empty.
 */
public fun List<LanguageAsset>?.toAssetSummaries(): List<Language>? =
    this?.takeIf { it.isNotEmpty() }?.map { it.toAssetSummary() }

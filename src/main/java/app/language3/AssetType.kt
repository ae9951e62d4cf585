package app.language3

/**
 * Which kind of language track a stored [LanguageAsset] lists. Stored by constant name, so
 * AssetMapper.parseAsset reads it back with valueOf.
 */
enum class AssetType {
    Audio,
    Subtitle,
}

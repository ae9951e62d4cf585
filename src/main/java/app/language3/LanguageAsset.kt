package app.language3

import androidx.room.ColumnInfo
import androidx.room.Entity

/**
 * One audio or subtitle language offered for playback, stored in the language_asset table. A
 * language is keyed by its kind and code, so audio and subtitle entries of one code live side by
 * side.
 */
@Entity(tableName = LanguageAsset.TABLE_NAME, primaryKeys = ["asset", "code"])
data class LanguageAsset(
    val asset: AssetType,
    val code: String,
    val name: String,
    val rank: Int,
    val isDefault: Boolean,
    /**
     * The two-letter ISO 639-1 code, when known; LanguageAssetDao also matches lookups on it.
     */
    val iso1Code: String? = null,
) {
    companion object {
        const val TABLE_NAME = "language_asset"
    }
}

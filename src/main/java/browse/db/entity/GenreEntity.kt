/*
 * Serializable genre record with all-nullable fields, encoded under a fixed serial name that stays
 * the same if the class is renamed or moved.
 */
package browse.db.entity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.dortano.feature.browse.db.entity.GenreEntity")
public data class GenreEntity(
    public val id: String?,
    public val title: String?,
    public val code: String?,
    public val primary: Boolean?,
)

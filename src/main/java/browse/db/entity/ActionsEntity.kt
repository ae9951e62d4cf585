/*
 * Serializable record of three optional strings named expand, refresh and open.
 */
package browse.db.entity

import kotlinx.serialization.Serializable

@Serializable
public data class ActionsEntity(
    public val expand: String?,
    public val refresh: String?,
    public val open: String?,
)

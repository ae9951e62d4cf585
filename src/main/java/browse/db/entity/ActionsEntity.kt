package browse.db.entity

/**
 * Each action may be null independently of the others.
 */
public data class ActionsEntity(
    public val expand: String?,
    public val refresh: String?,
    public val open: String?,
)

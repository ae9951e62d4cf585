/*
 * Plain, non-serializable record linking a sponsor image to a rail and page; only area may be
 * null.
 */
package browse.db.entity

import java.time.Instant

public data class RailSponsorImageEntity(
    public val railId: String,
    public val pageId: String,
    public val sponsorId: String,
    public val type: String,
    public val url: String,
    public val area: String?,
    public val sponsorStartsAt: Instant,
)

/*
 * Holds one required action string plus optional identifiers, a slug, a path, a service key, a
 * stream position and lists of required account and content segments.
 */
package browse.db.entity

data class BehaviourEntity(
    val action: String,
    val type: String?,
    val uuid: String?,
    val id: String?,
    val pvid: String?,
    val slug: String?,
    val path: String?,
    val tileId: String?,
    val providerSeriesId: String?,
    val serviceKey: String?,
    val streamPosition: Long?,
    val requiredAccountSegments: List<String>?,
    val requiredContentSegments: List<String>?
)

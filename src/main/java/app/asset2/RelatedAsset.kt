/*
 * Names an optional relationship string and an optional target typed as the sealed Resource.
 */
package app.asset2

data class RelatedAsset(
    val relationship: String?,
    val target: Resource?
)

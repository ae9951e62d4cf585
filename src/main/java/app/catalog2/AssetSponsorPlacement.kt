/*
 * Wraps a spotlight flag that may be true, false or null.
 */
package app.catalog2

data class AssetSponsorPlacement(
    val spotlight: Boolean?,
)

/*
 * Pairs how an ad was inserted with the source that supplied it.
 */
package ads.model3

data class AdOrigin(
    val type: AdInsertionType,
    val source: AdSource
)

/*
 * Implementers expose a read-only, nullable provider series id.
 */
package pdp.series

interface PlayableItem {
    val providerSeriesId: String?
}

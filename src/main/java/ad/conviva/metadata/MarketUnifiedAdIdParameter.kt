/*
 * Wraps one nullable string value, with data-class equality and copy.
 */
package ad.conviva.metadata

data class MarketUnifiedAdIdParameter(
    val value: String?,
)

/*
 * Plain data holding a sku's amount and currency strings, optional business id and offers.
 */
package app.billing4

data class MappingData(
    val businessId: String?,
    val sku: String,
    val amount: String,
    val currency: String,
    val offers: List<Offer>?,
) {
    /**
     * Each offer has its own amount string, cycle count, period string and optional id.
     */
    data class Offer(
        val amount: String,
        val cycles: Int,
        val offerId: String?,
        val period: String,
    )
}

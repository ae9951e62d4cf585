/*
 * Reports a plan switch when currentSku is non-null and differs from sku, and type is not
 * FIRST_PURCHASE.
 */
package app.billing4

private fun ProductsCards.Cta.Behaviour.hasPlanChange(): Boolean {
    return this.currentSku?.let { it != this.sku } ?: false
}

private fun ProductsCards.Cta.Behaviour.isFirstPurchase(): Boolean {
    return this.type == "FIRST_PURCHASE"
}

fun ProductsCards.Cta.Behaviour.isPlanSwitch() = hasPlanChange() && !isFirstPurchase()

/*
 * Both public builders write a one-element product list, keeping only the non-null SKU, name and
 * price, always with quantity 1. The purchase variant also records the purchase id and a purchase
 * count of 1, and sets the price total only when a price is given.
 */
package com.dortano.analytics.api

private fun ContextDataBuilder.addProductListItems(
    sku: String?,
    name: String?,
    price: String?
) {
    put(
        AnalyticsField.ProductListItems,
        listOf(
            buildMap<String, Any> {
                if (sku != null) {
                    put("SKU", sku)
                }

                if (name != null) {
                    put("name", name)
                }

                if (price != null) {
                    put("priceTotal", price)
                }

                // Quantity is fixed, so each call describes exactly one unit.
                put("quantity", 1)
            }
        )
    )
}

public fun ContextDataBuilder.addProductItem(sku: String?, name: String?, price: String?) {
    addProductListItems(sku, name, price)
}

public fun ContextDataBuilder.addCommercePurchase(
    sku: String?,
    name: String?,
    price: String?,
    purchaseId: String
) {
    addProductListItems(sku, name, price)

    put(AnalyticsField.CommercePurchaseId, purchaseId)

    put(AnalyticsField.CommercePurchasesValue, 1)

    if (price != null) {
        put(AnalyticsField.CommercePriceTotal, price)
    }
}

/*
 * Maps a product card to a Card, taking sku and confirmationMessage from cta.behaviour, or null if
 * either is missing.
 */
package app.ixvirix.mapping

import app.billing4.ProductsCards
import com.dortano.feature.ixvirix.ui.model.Card

fun ProductsCards.Section.Card.toCard(
): Card {
    val sku = cta?.behaviour?.sku
    val confirmationMessage = cta?.behaviour?.confirmationMessage
    return Card(
        title,
        billingHeadlineInfo,
        staticId,
        sku = sku,
        confirmationMessage = confirmationMessage
    )
}

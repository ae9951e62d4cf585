/*
 * Describes what the data source should fetch: either a slug pair alone, or a slug pair plus store
 * plans sent as a request body.
 */
package com.galratec.backend.immersive

import app.partner.transactions.ProductsRequest

sealed interface ImmersiveInput {
    data class SimpleImmersiveInput(
        val slug: String,
        val fallbackSlug: String,
    ) : ImmersiveInput

    data class ImmersiveOffersInput(
        val slug: String,
        val storePlans: List<ProductsRequest.SkuDataRequest>,
        val fallbackSlug: String,
    ) : ImmersiveInput
}

/*
 * Groups the arguments for one template config fetch. As a data class, two inputs with equal
 * fields are equal, so it can serve as a store key.
 */
package com.galratec.feature.concurrencytemplate.impl.store

import app.partner.transactions.ProductsRequest
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
data class ConcurrencyTemplateInput(
    val accountSegments: List<String>,
    val discoveryContentSegments: List<String>,
    val playableContentSegments: List<String>,
    val skus: List<ProductsRequest.SkuDataRequest>?,
    val clientMoment: String,
    val configSlug: String
)

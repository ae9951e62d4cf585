/*
 * Resolves the order id text from Labels by its LabelStringIds key and serves it as an
 * OrderIdProvider.
 */
package com.dortano.store.amazon.billing

import com.dortano.feature.billing.OrderIdProvider
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.Labels

internal class AmazonBillingLabels(
    private val labels: Labels,
) : OrderIdProvider {

    override fun getOrderId(): String = labels.getString(LabelStringIds.OrderId)
}

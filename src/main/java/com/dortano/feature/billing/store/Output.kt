/*
 * Holds a list of billing plan store data as one output value.
 */
package com.dortano.feature.billing.store

import com.dortano.feature.billing.BillingPlanStoreData

data class Output(
    val value: List<BillingPlanStoreData>
)

/*
 * Wraps a downstream collector and rechecks the flag on every emitted value, so turning it on or
 * off takes effect from the next emission.
 */
package com.dortano.feature.myaccount.ui

import app.features.FeatureFlag2
import app.profile2.UserDetails
import kotlinx.coroutines.flow.FlowCollector

/**
 * Passes user details on only while [FeatureFlag2.ReactiveEntitlementsRefresh] is enabled.
 */
internal class EntitlementsFilterCollector(
    private val collector: FlowCollector<UserDetails>,
    private val viewModel: MyAccountViewModel,
) : FlowCollector<UserDetails> {
    override suspend fun emit(value: UserDetails) {
        // Values that arrive while the flag is off are dropped, not buffered or replayed later.
        if (
            viewModel.featureFlags.isEnabled(
                FeatureFlag2.ReactiveEntitlementsRefresh,
            )
        ) {
            collector.emit(value)
        }
    }
}

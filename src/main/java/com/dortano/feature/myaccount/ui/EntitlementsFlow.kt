/*
 * Builds a lazy user details flow: nothing runs until it is collected, and each collection wraps
 * that caller's collector in a fresh flag filter around the source.
 */
package com.dortano.feature.myaccount.ui

import app.profile2.UserDetails
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * User details flow that forwards collection through [EntitlementsFilterCollector].
 */
internal class EntitlementsFlow(
    private val source: Flow<UserDetails>,
    private val viewModel: MyAccountViewModel,
) : Flow<UserDetails> {
    override suspend fun collect(collector: FlowCollector<UserDetails>) {
        source.collect(EntitlementsFilterCollector(collector, viewModel))
    }
}

package com.dortano.feature.myaccount.ui

import app.profile2.UserDetails
import kotlinx.coroutines.flow.FlowCollector

/**
 * Resets the plans state and fetches the products again on every user details change.
 */
internal class UserDetailsCollector(
    private val viewModel: MyAccountViewModel,
) : FlowCollector<UserDetails> {
    override suspend fun emit(value: UserDetails) = onUserDetailsChanged(value)

    /**
     * The details value itself is unused; any emission, even a repeated one, triggers a reset
     * followed by a fresh products fetch.
     */
    private suspend fun onUserDetailsChanged(details: UserDetails) {
        viewModel.resetPlansState()
        viewModel.fetchProducts()
    }
}

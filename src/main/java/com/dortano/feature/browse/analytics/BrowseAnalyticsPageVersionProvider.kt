/*
 * Chooses the analytics page-version label: when the account check returns true it yields the
 * free-users label, and otherwise the premium-users label.
 */
package com.dortano.feature.browse.analytics

import com.dortano.feature.account.usecase.IsAccountFlagUseCase

class BrowseAnalyticsPageVersionProvider(
    private val isAccountFreeUseCase: IsAccountFlagUseCase
) {
    suspend operator fun invoke(): String =
        if (isAccountFreeUseCase.execute()) {
            ALL_FREE_USERS
        } else {
            ALL_PREMIUM_USERS
        }

    private companion object {
        private const val ALL_FREE_USERS = "all_free_users"
        private const val ALL_PREMIUM_USERS = "all_premium_users"
    }
}

/*
 * UI state for the account screen with the tab index, extra tabs, tab strings and plan section
 * state, which starts with loadingSections true.
 */
package com.dortano.feature.myaccount.ui

import com.dortano.ui.arch.UiState
import plans.payments.DraroRelUiState

data class MyAccountState(
    val tabIndex: Int = 0,
    val additionalTabs: MyAccountCustomTabState = MyAccountCustomTabState(),
    val draroRelUiState: DraroRelUiState = DraroRelUiState(
        loadingSections = true
    ),
    val tabs: List<String> = listOf()
) : UiState

/*
 * Holds the extra MyAccountTab entries for the account screen, empty by default.
 */
package com.dortano.feature.myaccount.ui

data class MyAccountCustomTabState(
    val additionalTabsList: List<MyAccountTab> = emptyList()
)

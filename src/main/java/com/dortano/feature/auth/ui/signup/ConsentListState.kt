/*
 * Wraps the sign-up consent checkbox list, which defaults to empty.
 */
package com.dortano.feature.auth.ui.signup

public data class ConsentListState(
    val consentList: List<ConsentCheckbox> = emptyList()
)

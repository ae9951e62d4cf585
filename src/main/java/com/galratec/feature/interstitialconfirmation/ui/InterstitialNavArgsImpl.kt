/*
 * Reads each argument from the saved state on every access and falls back to an empty string when
 * it is absent; toString leaves out itemPrice.
 */
package com.galratec.feature.interstitialconfirmation.ui

import androidx.lifecycle.SavedStateHandle

internal class InterstitialNavArgsImpl(
    private val savedStateHandle: SavedStateHandle,
) : InterstitialNavArgs {
    override val confirmationMessage: String
        get() = savedStateHandle["confirmationMessage"] ?: ""

    override val itemPrice: String
        get() = savedStateHandle["itemPrice"] ?: ""

    override fun toString() = "InterstitialNavArgsImpl(confirmationMessage='$confirmationMessage')"
}

/*
 * Store key of message and slug; equal pairs share one cached entry.
 */
package com.galratec.feature.interstitialconfirmation.impl.store

import com.dortano.core.widget.store.SlugProvider

data class InterstitialConfirmationInput(
    val confirmationMessage: String,
    val slug: String,
) : SlugProvider {
    override fun slug(): String = slug
}

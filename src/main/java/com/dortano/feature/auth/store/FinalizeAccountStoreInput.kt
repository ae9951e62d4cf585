/*
 * Pairs the OTP token with form fields as one value-compared Store key.
 */
package com.dortano.feature.auth.store

data class FinalizeAccountStoreInput(
    val otpToken: String,
    val formData: Map<String, String>,
)

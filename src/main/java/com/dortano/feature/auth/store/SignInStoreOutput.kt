package com.dortano.feature.auth.store

/**
 * What the partner sign-in store answers: the OAuth token the partner sign-in was exchanged for.
 */
data class SignInStoreOutput(
    val token: String,
)

/*
 * Groups token, device id and partner as the partner sign-in key.
 */
package com.dortano.feature.auth.store

import auth.model.CredentialPartner

data class Input(
    val token: String,
    val deviceId: String,
    val partner: CredentialPartner,
)

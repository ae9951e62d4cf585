/*
 * Pairs a credential partner with an error message string.
 */
package com.dortano.feature.auth.store

import auth.model.CredentialPartner

data class PartnerSignInError(
    val partner: CredentialPartner,
    val error: String,
)

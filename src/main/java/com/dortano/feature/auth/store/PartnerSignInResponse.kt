/*
 * Carries only the credential partner of a partner sign-in response.
 */
package com.dortano.feature.auth.store

import auth.model.CredentialPartner

data class PartnerSignInResponse(
    val partner: CredentialPartner,
)

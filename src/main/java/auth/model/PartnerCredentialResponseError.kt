/*
 * Pairs a credential partner with the exception raised for it.
 */
package auth.model

data class PartnerCredentialResponseError(val partner: CredentialPartner, val exception: Exception)

/*
 * Request body carrying the privacy-agreement flag under the JSON key privacyagreementaccepted.
 */
package com.dortano.backend.account.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class ProfileTokenRequest(@Json(name = "privacyagreementaccepted")
val isAccepted: Boolean) {
}

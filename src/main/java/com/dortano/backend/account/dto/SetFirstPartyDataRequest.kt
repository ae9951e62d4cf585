/*
 * Request body of optional fields, all nullable strings including the three birth parts, plus a
 * non-null flag initialdatacapturecomplete; @Json maps each property to its lowercase key.
 */
package com.dortano.backend.account.dto

import com.squareup.moshi.Json

public data class SetFirstPartyDataRequest(@Json(name = "firstname")
val firstName: String?, @Json(name = "lastname")
val lastName: String?, @Json(name = "birthyear")
val birthYear: String?, @Json(name = "birthdate")
val birthDate: String?, @Json(name = "birthmonth")
val birthMonth: String?, @Json(name = "zipcode")
val zipCode: String?, @Json(name = "gender")
val gender: String?, @Json(name = "initialdatacapturecomplete")
val initialDataCaptureComplete: Boolean) {
}

/*
 * Models the identifier a user gives for password recovery: either an email or a country code plus
 * mobile number. Each case can be written to a Parcel or serialized with kotlinx.serialization.
 */
package com.dortano.feature.auth.ui.forgotpassword

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

@Serializable
sealed class ForgottenPasswordIdentifier : Parcelable {

    // The email address, or the country code followed by the mobile number.
    val value: String
        get() = when (this) {
            is Email -> email
            is MobileNumber -> countryCode + mobileNumber
        }

    @Serializable
    @Parcelize
    data class Email(val email: String) : ForgottenPasswordIdentifier()

    /**
     * The code and number are kept apart; value joins them with no separator, so "+44" and
     * "7700900" give "+447700900".
     */
    @Serializable
    @Parcelize
    data class MobileNumber(
        val countryCode: String,
        val mobileNumber: String,
    ) : ForgottenPasswordIdentifier()
}

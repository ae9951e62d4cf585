/*
 * Turns a Bundle returned by the profile service into a ProfileOperationResponse. A null bundle
 * maps to the shared connection-failure response, and otherwise the code entry decides between
 * success and failure.
 */
package com.amazon.profiles.internal

import android.os.Bundle
import com.amazon.profiles.Profile
import com.amazon.profiles.ProfileOperationResponse

internal const val KEY_CODE = "code"
internal const val KEY_PROFILE_ID = "profileId"
internal const val KEY_MESSAGE = "message"

internal val RESPONSE_FAILED_TO_CONNECT = ProfileOperationResponse.Failure<Profile>("AP-6000", "Could not connect to service")

internal fun Bundle?.buildResponseFromBundle(): ProfileOperationResponse<Profile> {

    val profileOperationResponse: ProfileOperationResponse<Profile>? = if (this != null) {
        this.buildResponse()
    } else {
        null
    }

    return profileOperationResponse ?: RESPONSE_FAILED_TO_CONNECT
}

/**
 * Only code AP-2000 counts as success, and it still needs a profile id. Any other code, including
 * a missing one, becomes a Failure carrying the bundle's code and message, or AP-5001 and a
 * default text when either is absent.
 */
private fun Bundle.buildResponse(): ProfileOperationResponse<Profile> = when (getString(KEY_CODE)) {
    "AP-2000" -> {
        getString(KEY_PROFILE_ID)?.let {
            ProfileOperationResponse.Success(Profile(it, this))
        } ?: ProfileOperationResponse.Failure("AP-5000", "No $KEY_PROFILE_ID in success response bundle")
    }

    else -> ProfileOperationResponse.Failure(
        getString(KEY_CODE, "AP-5001"),
        getString(KEY_MESSAGE, "No ${KEY_MESSAGE} in error response bundle")
    )
}

/*
 * Receives the result of a profile operation and writes it into a caller-owned Ref holder as a
 * PartnerProfileResponse, filling either the error or the id and leaving the other null.
 */
package com.fenrario.dortano.profile

import com.amazon.profiles.Profile
import com.amazon.profiles.ProfileOperationCallback
import kotlin.jvm.internal.Ref

// Stores the outcome of an active profile lookup and keeps the current partner profile id in sync.
class ActiveProfileCallback(
    private val response: Ref.ObjectRef<AmazonProfile.PartnerProfileResponse>,
    private val amazonProfile: AmazonProfile,
) : ProfileOperationCallback<Profile> {

    override fun onSuccess(data: Profile) {
        val profileId = data.id
        response.element = AmazonProfile.PartnerProfileResponse(null, profileId)

        amazonProfile.currentPartnerProfileId = profileId
    }

    override fun onFailure(errorCode: String, errorMessage: String) {
        val mappedError = amazonProfile.mapErrorCode(errorCode)

        response.element = AmazonProfile.PartnerProfileResponse(mappedError, null)
        // Cleared so that a failed lookup leaves no earlier id in place.
        amazonProfile.currentPartnerProfileId = null
    }
}

package mapper

import account.dto.GetFirstPartyDataResponse
import account.dto.SetFirstPartyDataRequest
import app.profile2.FirstPartyData

/**
 * The first-party data of the account's profile; the response carries no birth date or month, and
 * data capture counts as incomplete when the app experience does not say otherwise.
 */
internal fun GetFirstPartyDataResponse.toFirstPartyData(): FirstPartyData {
    val data = profile?.firstPartyData
    return FirstPartyData(
        firstName = data?.firstName,
        lastName = data?.lastName,
        birthYear = data?.birthYear,
        zipcode = data?.zipcode,
        gender = data?.gender,
        initialDataCaptureComplete = profile?.appExperience?.initialDataCaptureComplete ?: false,
    )
}

/** The update request carrying every first-party field as it is. */
internal fun FirstPartyData.toSetRequest(): SetFirstPartyDataRequest = SetFirstPartyDataRequest(
    firstName = firstName,
    lastName = lastName,
    birthYear = birthYear,
    birthDate = birthDate,
    birthMonth = birthMonth,
    zipCode = zipcode,
    gender = gender,
    initialDataCaptureComplete = initialDataCaptureComplete,
)

package app.ads.model

import ad.conviva.metadata.VerificationExtension
import ads.model3.AdVerificationData

/**
 * Flattens every ExtensionVerifications entry into one list, keeping extension order and inner
 * order; other extension types are dropped, and empty input gives an empty list.
 */
fun List<VerificationExtension>.toVerificationList(): List<AdVerificationData> {
    val verificationData = mutableListOf<AdVerificationData>()

    // 1. Filter extensions down to only ExtensionVerifications
    filterIsInstance<VerificationExtension.AdVerificationExtension>()
        .forEach { extension ->
            // 2. Process each inner list of verifications
            extension.verificationList.forEach { verification ->

                // 3. Get the Javascript resource (it's optional, so we use ?)
                val jsResource = verification.javaScriptResource

                // 4. Map to your final data class
                verificationData.add(
                    AdVerificationData(
                        vendor = verification.vendor,
                        javaScriptResourceUrl = jsResource?.jsUrl,
                        verificationParams = verification.verificationParams
                    )
                )
            }
        }

    // A verification without a JavaScript resource still appears, with a null jsResource.
    return verificationData
}

/*
 * Builds the user's email verification status from the public profile and, while the email is
 * unverified within an open grace period, counts the days left using the injected clock.
 */
package com.dortano.feature.account.usecase

import app.profile2.EmailVerificationData
import java.time.Clock
import java.time.LocalDate
import java.time.temporal.ChronoUnit

internal class GetEmailVerificationDataUseCaseImpl(
    private val getPublicProfileUseCase: GetPublicProfileUseCase2,
    private val clock: Clock
) : GetEmailVerificationDataUseCase {

    override suspend operator fun invoke(): EmailVerificationData? {
        val publicProfile = getPublicProfileUseCase.execute() ?: return null

        // A missing profile gives null, and a profile without verification data counts as verified
        // with no deadline.
        val emailVerificationData = publicProfile.verificationData
            ?: return EmailVerificationData(isVerified = true, numberOfDaysLeftToVerify = null)

        val emailVerified = publicProfile.emailInfo?.verified == true

        // Example: today the 10th and grace end the 15th gives 5 days; an end today or earlier
        // gives 0 or less, which takeIf turns into null.
        val daysLeft = if (!emailVerified && !emailVerificationData.gracePeriodExpired) {
            emailVerificationData.gracePeriodEnd?.let { gracePeriodEnd ->
                ChronoUnit.DAYS.between(LocalDate.now(clock), gracePeriodEnd)
            }?.takeIf { it > 0 }?.toInt()
        } else {
            null
        }

        return EmailVerificationData(
            isVerified = emailVerified,
            numberOfDaysLeftToVerify = daysLeft
        )
    }
}

/*
 * Contract for a suspending call yielding EmailVerificationData, or null.
 */
package com.dortano.feature.account.usecase

import app.profile2.EmailVerificationData
import core.usecase.SuspendUseCase

interface GetEmailVerificationDataUseCase : SuspendUseCase<EmailVerificationData?>

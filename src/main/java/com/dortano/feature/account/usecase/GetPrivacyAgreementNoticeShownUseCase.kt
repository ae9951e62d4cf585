/*
 * Suspending Boolean contract, implemented by reading a privacy-agreement notice cache.
 */
package com.dortano.feature.account.usecase

import core.usecase.SuspendUseCase

public interface GetPrivacyAgreementNoticeShownUseCase : SuspendUseCase<Boolean>

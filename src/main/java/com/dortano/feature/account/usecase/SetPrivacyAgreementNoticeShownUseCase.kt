/*
 * Declares a suspending use case that runs for its effect and returns Unit.
 */
package com.dortano.feature.account.usecase

import core.usecase.SuspendUseCase

interface SetPrivacyAgreementNoticeShownUseCase : SuspendUseCase<Unit>

/*
 * Contract for a synchronous use case answering a yes-or-no configuration question.
 */
package com.dortano.feature.billing.usecase

import core.usecase.UseCase

interface IsBillingPartnerConfiguredUseCase : UseCase<Boolean>

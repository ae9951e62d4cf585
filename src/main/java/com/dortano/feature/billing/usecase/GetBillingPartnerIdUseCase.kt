/*
 * Contract for a use case that returns a billing partner id, or null.
 */
package com.dortano.feature.billing.usecase

import core.usecase.UseCase

public interface GetBillingPartnerIdUseCase : UseCase<String?>

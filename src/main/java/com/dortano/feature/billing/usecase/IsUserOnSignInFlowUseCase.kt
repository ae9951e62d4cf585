/*
 * Contract for a synchronous Boolean use case about the sign-in flow.
 */
package com.dortano.feature.billing.usecase

import core.usecase.UseCase

interface IsUserOnSignInFlowUseCase : UseCase<Boolean>

/*
 * Contract for a suspend use case returning the current plan's link string.
 */
package com.dortano.feature.billing.usecase

import core.usecase.SuspendUseCase

interface GetCurrentPlanDeeplinkUrlUseCase : SuspendUseCase<String>

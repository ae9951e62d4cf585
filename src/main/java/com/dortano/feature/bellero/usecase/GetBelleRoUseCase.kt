/*
 * Flow use case contract emitting nullable BelleRo values to collectors.
 */
package com.dortano.feature.bellero.usecase

import core.usecase.FlowUseCase
import ratings2.BelleRo

interface GetBelleRoUseCase : FlowUseCase<BelleRo?>

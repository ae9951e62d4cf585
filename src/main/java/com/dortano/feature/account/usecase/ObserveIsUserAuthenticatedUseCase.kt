/*
 * Contract for a Flow of Boolean values.
 */
package com.dortano.feature.account.usecase

import core.usecase.FlowUseCase

interface ObserveIsUserAuthenticatedUseCase : FlowUseCase<Boolean>

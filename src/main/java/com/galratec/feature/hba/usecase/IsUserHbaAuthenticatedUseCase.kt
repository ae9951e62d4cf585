/*
 * Contract for a suspending check that answers with a Boolean.
 */
package com.galratec.feature.hba.usecase

import core.usecase.SuspendUseCase

interface IsUserHbaAuthenticatedUseCase : SuspendUseCase<Boolean>

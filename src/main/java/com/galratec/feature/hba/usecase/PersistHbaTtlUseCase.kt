/*
 * Suspending contract with a Unit result, implemented by PersistHbaTtlUseCaseImpl.
 */
package com.galratec.feature.hba.usecase

import core.usecase.SuspendUseCase

interface PersistHbaTtlUseCase : SuspendUseCase<Unit>

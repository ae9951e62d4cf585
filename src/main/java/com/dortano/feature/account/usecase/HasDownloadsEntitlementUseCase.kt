/*
 * Declares a suspending use case whose result is a true-or-false answer.
 */
package com.dortano.feature.account.usecase

import core.usecase.SuspendUseCase

interface HasDownloadsEntitlementUseCase : SuspendUseCase<Boolean>

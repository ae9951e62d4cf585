/*
 * Suspending use-case contract whose invoke yields a nullable advertising ID.
 */
package com.dortano.feature.advertising.usecase

import core.usecase.SuspendUseCase

interface GetAdvertisingIdUseCase : SuspendUseCase<String?>

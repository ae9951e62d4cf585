/*
 * Suspending use-case contract whose invoke yields a nullable advertising ID type.
 */
package com.dortano.feature.advertising.usecase

import core.usecase.SuspendUseCase

interface GetAdvertisingIdTypeUseCase : SuspendUseCase<String?>

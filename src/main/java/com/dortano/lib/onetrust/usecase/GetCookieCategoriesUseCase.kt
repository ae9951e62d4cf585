/*
 * Suspending use case that produces a set of MeasurementVendor values.
 */
package com.dortano.lib.onetrust.usecase

import app.analytics2.MeasurementVendor
import core.usecase.SuspendUseCase

interface GetCookieCategoriesUseCase : SuspendUseCase<Set<MeasurementVendor>>

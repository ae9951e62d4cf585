/*
 * Suspending use case that produces a list of DataProtectionConsent entries.
 */
package com.dortano.lib.onetrust.usecase

import app.consent.DataProtectionConsent
import core.usecase.SuspendUseCase

interface GetDataProtectionConsentUseCase : SuspendUseCase<List<DataProtectionConsent>>

/*
 * Declares a suspending check of whether first-party data collection applies.
 */
package app.signup.dataCapture

import core.usecase.SuspendUseCase

interface IsFirstPartyDataCollectionEnabledUseCase : SuspendUseCase<Boolean>

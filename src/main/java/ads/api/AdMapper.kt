/*
 * Suspending use case taking no input and producing a PdpDestination.
 */
package ads.api

import app.pdp.navigation.PdpDestination
import core.usecase.SuspendUseCaseWithParams

internal interface AdMapper : SuspendUseCaseWithParams<Unit, PdpDestination>

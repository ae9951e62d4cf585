/*
 * Use case typed by FlowUseCase that yields PdpDestination values.
 */
package ads.api

import app.pdp.navigation.PdpDestination
import core.usecase.FlowUseCase

internal interface AdSource : FlowUseCase<PdpDestination>

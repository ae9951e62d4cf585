/*
 * Declares a FlowUseCase typed to CoreAdData values.
 */
package ads

import com.dortano.player.model.ad.CoreAdData
import core.usecase.FlowUseCase

interface AdDataProvider : FlowUseCase<CoreAdData>

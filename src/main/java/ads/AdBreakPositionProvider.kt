/*
 * Declares a FlowUseCase typed to CoreAdBreakPosition values.
 */
package ads

import com.dortano.player.model.ad.CoreAdBreakPosition
import core.usecase.FlowUseCase

interface AdBreakPositionProvider : FlowUseCase<CoreAdBreakPosition>

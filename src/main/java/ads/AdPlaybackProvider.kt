/*
 * Declares a FlowUseCase typed to AdBreakEvent values.
 */
package ads

import ads.model2.AdBreakEvent
import core.usecase.FlowUseCase

interface AdPlaybackProvider : FlowUseCase<AdBreakEvent>

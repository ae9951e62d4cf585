/*
 * Declares a FlowUseCase typed to lists of Long ad pod ids.
 */
package ads

import core.usecase.FlowUseCase

interface AdPodIdsProvider : FlowUseCase<List<Long>>

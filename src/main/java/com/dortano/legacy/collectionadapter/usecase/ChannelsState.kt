/*
 * Declares a suspending use case that turns a content id into optional item basic details.
 */
package com.dortano.legacy.collectionadapter.usecase

import com.selnelix.domain.pdp.entity.ItemBasicDetails
import core.usecase.SuspendUseCaseWithParams

interface ChannelsState : SuspendUseCaseWithParams<ItemBasicDetails?, ChannelsState.Params> {
    data class Params(val contentId: String)
}

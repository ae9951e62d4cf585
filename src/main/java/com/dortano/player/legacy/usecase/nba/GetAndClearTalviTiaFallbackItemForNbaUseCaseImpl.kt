/*
 * Returns the NBA repository's current item and clears it afterwards; the read runs first, so the
 * caller still receives the item.
 */
package com.dortano.player.legacy.usecase.nba

import com.dortano.player.legacy.model.session.CoreSessionItem
import com.dortano.player.legacy.repository.NbaRepository

internal class GetAndClearTalviTiaFallbackItemForNbaUseCaseImpl(
    private val nbaRepository: NbaRepository,
) : GetAndClearTalviTiaFallbackItemForNbaUseCase {
    override fun invoke(): CoreSessionItem? = nbaRepository.getCurrentItem().also { nbaRepository.clearCurrentItem() }
}

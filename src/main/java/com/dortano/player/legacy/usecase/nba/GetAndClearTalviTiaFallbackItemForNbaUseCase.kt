package com.dortano.player.legacy.usecase.nba

import com.dortano.player.legacy.model.session.CoreSessionItem
import core.usecase.UseCase

/**
 * The session item recorded as the maturity rating fallback when an item was started from the NBA
 * drawer (SetTalviTiaFallbackItemForNbaUseCase), read once: reading it clears it.
 */
interface GetAndClearTalviTiaFallbackItemForNbaUseCase : UseCase<CoreSessionItem?>

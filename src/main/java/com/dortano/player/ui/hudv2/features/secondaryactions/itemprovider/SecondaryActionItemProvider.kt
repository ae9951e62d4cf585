/*
 * Lets the feature collect episode or recommendation state through one call, whichever provider is
 * injected.
 */
package com.dortano.player.ui.hudv2.features.secondaryactions.itemprovider

import com.dortano.player.ui.hudv2.features.secondaryactions.SecondaryActionsState
import kotlinx.coroutines.flow.Flow

interface SecondaryActionItemProvider {
    fun provideState(): Flow<SecondaryActionsState>
}

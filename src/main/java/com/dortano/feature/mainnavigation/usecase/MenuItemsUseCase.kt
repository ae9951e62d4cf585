package com.dortano.feature.mainnavigation.usecase

import navigation.BottomMenuItem
import kotlinx.coroutines.flow.Flow

/**
 * Interface for the Main navigation
 */
interface MenuItemsUseCase {
    /**
     * Emits the bottom menu items; each emission replaces the whole list.
     */
    operator fun invoke(): Flow<List<BottomMenuItem>>
}

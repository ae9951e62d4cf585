/*
 * Single-method contract whose call yields a flow of bottom menu item lists.
 */
package com.dortano.feature.mainnavigation.usecase

import navigation.BottomMenuItem
import kotlinx.coroutines.flow.Flow

fun interface MainNavigationUseCase {
    operator fun invoke(): Flow<List<BottomMenuItem>>
}

/*
 * Declares a parameterless invokable that streams deeplink menu items, which may be null.
 */
package com.dortano.feature.browse.usecase

import menu.DeeplinkMenuItem
import kotlinx.coroutines.flow.Flow

interface GetRailSnapshotFlow {
    operator fun invoke(): Flow<DeeplinkMenuItem?>
}

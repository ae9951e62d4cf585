/*
 * Declares an operation that maps a section navigation string to a stream of section lists.
 */
package com.dortano.feature.channels.usecase.sections

import kotlinx.coroutines.flow.Flow
import app.badging.Section

interface ObserveAllChannelSectionsUseCase {
    operator fun invoke(sectionNavigation: String): Flow<List<Section>>
}

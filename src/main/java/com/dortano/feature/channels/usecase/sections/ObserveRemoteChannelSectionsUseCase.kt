/*
 * Declares an operation that maps a section navigation string to a stream of remote section lists.
 */
package com.dortano.feature.channels.usecase.sections

import kotlinx.coroutines.flow.Flow
import app.badging.Section

interface ObserveRemoteChannelSectionsUseCase {
    operator fun invoke(sectionNavigation: String): Flow<List<Section>>
}

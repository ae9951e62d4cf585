/*
 * Marks a SuspendUseCase that returns Unit as a content source.
 */
package content.source

import core.usecase.SuspendUseCase

interface ContentSource : SuspendUseCase<Unit>

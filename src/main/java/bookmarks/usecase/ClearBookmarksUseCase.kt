/*
 * Declares the use case that clears bookmarks, with no parameters and no result.
 */
package bookmarks.usecase

import core.usecase.UseCase

interface ClearBookmarksUseCase : UseCase<Unit>

/*
 * Declares a parameterless use case that produces Unit.
 */
package playeractions

import core.usecase.UseCase

interface BingeRefreshAction : UseCase<Unit>

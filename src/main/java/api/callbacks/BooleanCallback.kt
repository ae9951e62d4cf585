/*
 * Gives a use case whose result is a Boolean its own callback type name.
 */
package api.callbacks

import core.usecase.UseCase

interface BooleanCallback : UseCase<Boolean>

/*
 * Gives a use case whose result is a nullable String its own callback type name.
 */
package api.callbacks

import core.usecase.UseCase

interface StringCallback : UseCase<String?>

/*
 * Holds one process-wide ThrowableSuppressor, built the first time the object is accessed.
 */
package app.suppression

import platform.DefaultThrowableSuppressor

object SuppressionProvider {
    /**
     * Typed as the base class, so callers see only ThrowableSuppressor's members, whatever
     * subclass is created here.
     */
    val strategy: ThrowableSuppressor = DefaultThrowableSuppressor()

}

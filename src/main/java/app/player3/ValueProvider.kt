/*
 * Subclasses must implement resolveValue, which may return a Long or null.
 */
package app.player3

abstract class ValueProvider {

    abstract fun resolveValue(): Long?

}

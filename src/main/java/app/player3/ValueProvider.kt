package app.player3

internal abstract class ValueProvider {

    /**
     * Returns null when no value can be resolved.
     */
    abstract fun resolveValue(): Long?

}

package provider

/**
 * Gives an instance of [T] when the feature it belongs to is on, else null (the legacy template's
 * commands: a template whose provider answers null runs no command).
 */
fun interface FeatureFlagProvider<T> {
    fun get(): T?
}

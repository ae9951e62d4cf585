package metrics.appstart

/**
 * Sealed, so every trigger kind is declared in this package and checks on it can be exhaustive.
 */
sealed interface Trigger

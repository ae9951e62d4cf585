package app.catalog2

/**
 * Memberless sealed marker; its implementations must be declared in this module and package.
 */
sealed interface ContentMarker

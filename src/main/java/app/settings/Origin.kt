/*
 * Closed set of three settings origins, so a when over Origin can be exhaustive.
 */
package app.settings

sealed interface Origin {
    data object Bundled : Origin
    data object Updated : Origin
    data object Outdated : Origin
}

/*
 * Lists seven features, and TagInterceptor tags each outgoing request with one of them.
 */
package app.feature

enum class Feature {
    Configs,
    Freewheel,
    ImageLoading,
    Jumbotron,
    Ovp,
    Retrofit,
    Sam
}

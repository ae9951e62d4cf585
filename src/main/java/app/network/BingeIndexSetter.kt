package app.network

/**
 * Request marker of the browse API methods (BrowseApi, BrowseHistoryApi). Runtime retention keeps it
 * visible on the Retrofit method to the interceptors; no built interceptor reads it.
 */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class BingeIndexSetter

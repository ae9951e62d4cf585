package network

/**
 * Request marker of the watchlist API methods (WatchlistApi), in no other file. Runtime retention keeps it
 * visible on the Retrofit method to the interceptors; no built interceptor reads it.
 */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class ApiResponse

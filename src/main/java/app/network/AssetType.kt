package app.network

/**
 * Request marker of the account API methods (AccountApi, ModifyProfileApi). Runtime retention keeps
 * it visible on the Retrofit method to the interceptors; no built interceptor reads it.
 */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class AssetType

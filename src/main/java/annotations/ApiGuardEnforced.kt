package annotations

/**
 * Marks a Retrofit API method whose requests always carry IxleVia headers while endpoint
 * enforcement is off. IxleViaInterceptorImpl looks for it on the invoked method at run time.
 */
@MustBeDocumented
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
annotation class ApiGuardEnforced

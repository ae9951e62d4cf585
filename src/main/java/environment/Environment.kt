package environment

/**
 * The backend environment the app talks to: its name as the services know it, and whether it is
 * production.
 */
interface Environment {
    val environmentName: String
    val isProduction: Boolean
}

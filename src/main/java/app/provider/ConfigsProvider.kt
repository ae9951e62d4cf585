package app.provider

/**
 * Hands out the app configuration as it stands when asked; callers read it on every use instead
 * of keeping a copy.
 */
fun interface ConfigsProvider {
    fun get(): Configs

    /**
     * The configuration values read through [ConfigsProvider].
     */
    class Configs(
        /**
         * Label the build adds after the version name ("7.4.30-<suffix>"); blank when none.
         */
        val versionSuffix: String,
    )
}

package adbreak.policy

/**
 * Strategy used to select which eligible ad breaks should play during seek scenarios.
 *
 * [FURTHEST] - Plays the earliest eligible ad breaks, up to the configured maximum
 * [CLOSEST] - Plays the latest eligible ad breaks, up to the configured maximum (default)
 * [ALL] - Plays all eligible ad breaks
 */
enum class EnforcementStrategy {
    /**
     * Plays the earliest eligible ad breaks, up to the configured maximum
     */
    FURTHEST,

    /**
     * Plays the latest eligible ad breaks, up to the configured maximum (default)
     */
    CLOSEST,

    /**
     * Plays all eligible ad breaks
     */
    ALL
}

package com.dortano.feature.browse

/**
 * Checking records the call: a false result starts a new window for that id.
 */
interface CooldownChecker {
    /**
     * Returns true if [id] was performed within the cooldown window; otherwise records it as
     * performed now and returns false.
     */
    fun isInCooldown(id: String): Boolean
}

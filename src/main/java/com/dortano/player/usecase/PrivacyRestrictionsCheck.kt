/*
 * Suspending yes-or-no check over restriction strings, empty by default.
 */
package com.dortano.player.usecase

public interface PrivacyRestrictionsCheck {
    public suspend fun isAllowed(
        privacyRestrictions: List<String> = emptyList(),
    ): Boolean
}

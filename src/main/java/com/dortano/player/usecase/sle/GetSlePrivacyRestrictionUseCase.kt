/*
 * Declares a suspending lookup that maps a node id to a list of privacy restriction strings.
 */
package com.dortano.player.usecase.sle

public interface GetSlePrivacyRestrictionUseCase {
    public suspend fun getPrivacyRestrictions(nodeId: String): List<String>
}

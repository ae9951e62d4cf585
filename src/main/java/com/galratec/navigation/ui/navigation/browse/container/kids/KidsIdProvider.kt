package com.galratec.navigation.ui.navigation.browse.container.kids

/**
 * A provider for kids navigation identifiers.
 */
interface KidsIdProvider {
    /**
     * Retrieves the kids navigation identifier.
     *
     * @return The kids navigation identifier.
     */
    fun getId(): KidsId?
}

package com.galratec.feature.profiles.ui.setup.screens.avatar

/**
 * Abstraction to retrieve the personaId from navigation arguments
 */
internal interface PersonaIdArgs {
    /**
     * Never null; an empty string stands for an absent argument.
     */
    val personaId: String
}

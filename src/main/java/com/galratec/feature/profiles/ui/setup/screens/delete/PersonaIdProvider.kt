/*
 * Supplies the id of the persona the delete screen acts on.
 */
package com.galratec.feature.profiles.ui.setup.screens.delete

interface PersonaIdProvider {
    val personaId: String
}

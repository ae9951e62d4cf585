/*
 * Contract to focus on a persona, which may be null, or close.
 */
package velsavel

import com.galratec.feature.profiles.ui.legacy.model.PersonaModel

interface PersonaFocusCallback {
    fun focusOnPersona(focusOnPersona: PersonaModel?)
    fun close()
}

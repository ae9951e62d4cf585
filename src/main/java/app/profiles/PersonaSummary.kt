/*
 * Exposes a persona's type together with a non-null name to display.
 */
package app.profiles

import com.galratec.feature.profiles.ui.legacy.model.PersonaModel

 interface PersonaSummary {
 val persona: PersonaModel.PersonaType
 val displayName: String
}

/*
 * Mirrors the persona type enum for navigation use, converting one-to-one in both directions with
 * PersonaModel.PersonaType.
 */
package com.galratec.feature.profiles.ui.legacy.model

import androidx.annotation.Keep
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
@Keep
enum class PersonaNavType {
    Kid,
    Teen,
    Adult;

    fun toPersonaModelType(): PersonaModel.PersonaType =
        when (this) {
            Kid -> PersonaModel.PersonaType.Kid
            Teen -> PersonaModel.PersonaType.Teen
            Adult -> PersonaModel.PersonaType.Adult
        }

    @Instrumented
    companion object {
        fun fromPersonaModelType(type: PersonaModel.PersonaType): PersonaNavType =
            when (type) {
                PersonaModel.PersonaType.Kid -> Kid
                PersonaModel.PersonaType.Teen -> Teen
                PersonaModel.PersonaType.Adult -> Adult
            }
    }
}

/*
 * Hook that receives the loaded persona list so label fetching can be scheduled.
 */
package com.dortano.feature.postauthentication.persona

import app.profile.settings.Persona

interface StartFetchLabelsForAllPersonasWorkScheduler {
    operator fun invoke(personas: List<Persona>)
}

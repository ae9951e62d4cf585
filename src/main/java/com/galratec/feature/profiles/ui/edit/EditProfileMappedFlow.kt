/*
 * Projects each edit-profile state onto its persona, emitting null whenever the state holds none
 * and passing equal values through again, since nothing deduplicates between source and collector.
 */
package com.galratec.feature.profiles.ui.edit

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.persona2.EditPersonaUiModel

internal class EditProfileMappedFlow(private val source: Flow<EditProfileState>) : Flow<EditPersonaUiModel?> {

    override suspend fun collect(collector: FlowCollector<EditPersonaUiModel?>) =
        source.collect(object : FlowCollector<EditProfileState> {
            override suspend fun emit(value: EditProfileState) {
                collector.emit(value.persona)
            }
        })
}

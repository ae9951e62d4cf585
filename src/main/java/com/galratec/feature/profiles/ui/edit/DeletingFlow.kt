/*
 * Maps each edit-profile state to its deleteProfileUiModel.isRequesting flag, emitting one Boolean
 * per upstream state, repeats included, since nothing filters out equal values.
 */
package com.galratec.feature.profiles.ui.edit

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class DeletingFlow(private val source: Flow<EditProfileState>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(object : FlowCollector<EditProfileState> {
            override suspend fun emit(value: EditProfileState) {
                collector.emit(value.deleteProfileUiModel.isRequesting)
            }
        })
    }
}

/*
 * Stores the given flag in LabelRepository, which GetLabelUseCaseImpl and ShowLabelKeysUseCaseImpl
 * read back through isShowLabelKeys.
 */
package com.dortano.feature.labels.usecase

import com.dortano.feature.labels.repository.LabelRepository

public class SetShowLabelKeysUseCaseImpl(private val labelRepository: LabelRepository) : SetShowLabelKeysUseCase {

    override suspend operator fun invoke(params: Boolean) {
        labelRepository.setShowLabelKeys(params)
    }
}

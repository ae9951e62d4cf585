/*
 * Reads the show-label-keys setting from LabelRepository and does not consult the ShowLabelKeys
 * feature flag.
 */
package com.dortano.feature.labels.usecase

import com.dortano.feature.labels.repository.LabelRepository

public class ShowLabelKeysUseCaseImpl(private val labelRepository: LabelRepository) : ShowLabelKeysUseCase {

    override suspend operator fun invoke(): Boolean = labelRepository.isShowLabelKeys()
}

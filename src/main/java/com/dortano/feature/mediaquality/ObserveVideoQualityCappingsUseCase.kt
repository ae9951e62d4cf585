package com.dortano.feature.mediaquality

import core.usecase.FlowUseCase

/**
 * Observe list of available video qualities to cap.
 *
 * Returns an empty list while the data streaming setting feature flag is disabled.
 */
public interface ObserveVideoQualityCappingsUseCase : FlowUseCase<List<VideoQuality>>

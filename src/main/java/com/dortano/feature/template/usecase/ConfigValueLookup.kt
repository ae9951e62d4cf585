package com.dortano.feature.template.usecase

import core.usecase.UseCaseWithParams

/**
 * Resolves a config entry value by its key.
 */
internal interface ConfigValueLookup : UseCaseWithParams<String?, String>

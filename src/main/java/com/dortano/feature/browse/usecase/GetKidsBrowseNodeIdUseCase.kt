/*
 * Flow use case contract whose flow emits a nullable String node id.
 */
package com.dortano.feature.browse.usecase

import core.usecase.FlowUseCase

interface GetKidsBrowseNodeIdUseCase : FlowUseCase<String?>

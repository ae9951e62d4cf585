/*
 * Declares an operation with no input that returns a flow of content-item results.
 */
package com.dortano.feature.browse.usecase

import app.catalog.model.ContentItem
import common.result.Result
import core.usecase.FlowUseCase

interface GetKidsPageUseCase : FlowUseCase<Result<ContentItem, Throwable>>

package com.dortano.feature.mystuff.usecase

import app.errors3.MyStuffEmptyWidget
import common.result.Result
import core.usecase.SuspendUseCase

/**
 * Use case to fetch my stuff
 */
interface FetchMyStuffUseCase : SuspendUseCase<Result<MyStuffEmptyWidget, Throwable>>

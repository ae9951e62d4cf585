/*
 * Assigning to a property delegated to a JobHolder calls replaceJob.
 */
package com.sky.core.player.sdk.util

import kotlin.reflect.KProperty
import kotlinx.coroutines.Job

internal operator fun JobHolder.setValue(
    owner: Any?,
    property: KProperty<*>,
    job: Job?,
) = replaceJob(job)

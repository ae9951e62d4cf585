/*
 * Holds a nullable, atomically swappable reference to a coroutine Job, unset until assigned.
 */
package com.sky.core.player.sdk.util

import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.Job

internal class AutoCancellingJobHolder {
    var jobReference: AtomicReference<Job?>? = null
}

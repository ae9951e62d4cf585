/*
 * Adds boolean checks on lifecycle events and maps event flows into background and foreground
 * signals.
 */
package com.dortano.core.lifecycle.app

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Lifecycle.Event
import androidx.lifecycle.Lifecycle.Event.ON_CREATE
import androidx.lifecycle.Lifecycle.Event.ON_PAUSE
import androidx.lifecycle.Lifecycle.Event.ON_RESUME
import androidx.lifecycle.Lifecycle.Event.ON_STOP
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

val Event.isCreatedOrResumed: Boolean
    get() = this == ON_CREATE || this == ON_RESUME

val Event.isPaused: Boolean
    get() = this == ON_PAUSE

/**
 * Relies on the enum order, so ON_STOP, ON_DESTROY and ON_ANY all count as stopped.
 */
val Event.isAtLeastStopped: Boolean
    get() = this >= ON_STOP

/**
 * ON_PAUSE targets STARTED, so among real transitions only ON_RESUME yields true.
 */
val Event.isResumed: Boolean
    get() = targetState.isAtLeast(Lifecycle.State.RESUMED)

/**
 * Not deduplicated: ON_START and ON_PAUSE each emit another false.
 */
fun Flow<Event>.isBackground() = map { it.isAtLeastStopped }

fun Flow<Event>.isForeground() = map { it.isResumed }

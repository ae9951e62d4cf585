/*
 * Suspending use case that yields a String; it adds no members of its own.
 */
package com.dortano.analytics.api

import core.usecase.SuspendUseCase

interface StringStream : SuspendUseCase<String>

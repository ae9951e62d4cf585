/*
 * Suspends for the first emitted token result; first() throws NoSuchElementException if the flow
 * ends empty.
 */
package com.sky.sps.client

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.take

suspend fun Flow<OttTokenResult>.awaitNext(): OttTokenResult = take(1).first()

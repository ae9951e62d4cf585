/*
 * Data-only event that carries a base producer reference time in milliseconds.
 */
package com.comcast.helio.subscription

data class ProducerReferenceTimeInitialisedEvent(val baseProducerReferenceTimeMs: Long) : Event()

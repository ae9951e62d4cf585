package com.dortano.core.lazyload

import java.time.Instant

/**
 * Identifies an attempted load of an item by its key and version.
 */
internal data class AttemptedItemLoadsKey(val key: String, private val version: Instant?)

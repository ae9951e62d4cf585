package com.dortano.core.moshi.adapters

import com.squareup.moshi.JsonQualifier

/**
 * Marker annotation used by [Duration],
 * [DurationJsonAdapter] uses this annotation for serialization/deserialization.
 */
@JsonQualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class DurationMillis

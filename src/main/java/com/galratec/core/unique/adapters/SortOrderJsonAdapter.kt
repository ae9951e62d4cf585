/*
 * Runtime-retained qualifier that lets Moshi pick SortOrderAdapter's methods for SortOrder values.
 */
package com.galratec.core.unique.adapters

import com.squareup.moshi.JsonQualifier
import kotlin.annotation.AnnotationRetention.RUNTIME

@JsonQualifier @Retention(RUNTIME) annotation class SortOrderJsonAdapter

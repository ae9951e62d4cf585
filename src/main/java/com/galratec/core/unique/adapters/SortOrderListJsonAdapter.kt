/*
 * Runtime-retained qualifier that routes annotated List<SortOrder> values to SortOrderListAdapter.
 */
package com.galratec.core.unique.adapters

import com.squareup.moshi.JsonQualifier
import kotlin.annotation.AnnotationRetention.RUNTIME

@JsonQualifier @Retention(RUNTIME) annotation class SortOrderListJsonAdapter

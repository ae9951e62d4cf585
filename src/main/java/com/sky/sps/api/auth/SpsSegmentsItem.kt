/*
 * Holds a single segment, identified only by its name.
 */
package com.sky.sps.api.auth

import r5.c_2

internal data class SpsSegmentsItem(
    @c_2("name") val name: String,
)

/*
 * Moshi adapter that turns a JSON string into HttpMethods through fromValue and writes the value
 * property back as a string.
 */
package com.dortano.backend.sections.dto.adapters

import content.HttpMethods
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

internal object HttpMethodsDtoJsonAdapter {

    @FromJson
    fun fromJson(value: String): HttpMethods = HttpMethods.fromValue(value)

    @ToJson
    fun toJson(httpMethods: HttpMethods): String = httpMethods.value
}

/*
 * Maps HttpMethods to and from a JSON string, using HttpMethods.fromValue to read and value to
 * write.
 */
package com.galratec.core.unique.adapters

import content.HttpMethods
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

@Suppress("unused")
object HttpMethodsJsonAdapter {
  @FromJson fun fromJson(value: String): HttpMethods = HttpMethods.fromValue(value)

  @ToJson fun toJson(httpMethods: HttpMethods): String = httpMethods.value
}

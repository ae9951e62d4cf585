/*
 * Lets Moshi convert Area to and from a JSON string through Area.fromValue and the value property.
 */
package com.galratec.core.unique.adapters

import model.Area
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

@Suppress("unused")
object AreaJsonAdapter {
  @FromJson fun fromJson(value: String): Area = Area.fromValue(value)

  @ToJson fun toJson(area: Area): String = area.value
}

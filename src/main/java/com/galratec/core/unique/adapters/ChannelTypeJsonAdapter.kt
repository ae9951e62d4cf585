/*
 * Maps ChannelType to and from a JSON string using ChannelType.fromValue and its value property.
 */
package com.galratec.core.unique.adapters

import channel.ChannelType
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

@Suppress("unused")
object ChannelTypeJsonAdapter {
  @FromJson fun fromJson(value: String): ChannelType = ChannelType.fromValue(value)

  @ToJson fun toJson(type: ChannelType): String = type.value
}

/*
 * Moshi adapter that maps ContentRatingBehaviour to JSON: reading looks up the string with
 * fromValue, and writing emits the enum's value string.
 */
package com.dortano.appsettings.adapters

import com.dortano.appsettings.configurations.Configurations
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

internal object ContentRatingBehaviorJsonAdapter {

    @FromJson
    fun fromJson(value: String) = Configurations.Player.ContentRatingBehaviour.fromValue(value)

    @ToJson
    fun toJson(contentRatingBehaviour: Configurations.Player.ContentRatingBehaviour) = contentRatingBehaviour.value
}

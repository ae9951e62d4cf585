/*
 * Lets Moshi turn AssetType values into their JSON strings and back, through AssetType.fromValue
 * and the value property.
 */
package com.galratec.backend.binge.dto

import app.catalog2.ContentType2 as AssetType
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

object AtomAssetTypeDtoJsonAdapter {

    @FromJson
    fun fromJson(value: String): AssetType = AssetType.fromValue(value)

    @ToJson
    fun toJson(type: AssetType): String = type.value

}

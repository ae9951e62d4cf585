/*
 * Lets a Moshi builder read a menu item type from its JSON string through MenuType.fromValue and
 * write it back as its value property.
 */
package com.dortano.backend.bootstrap.dto.adapters

import com.dortano.backend.bootstrap.dto.MenuDto
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

internal object MenuTypeJsonAdapter {
    @FromJson
    fun fromJson(value: String): MenuDto.MenuItemDto.MenuType? =
        MenuDto.MenuItemDto.MenuType.fromValue(value)

    @ToJson
    fun toJson(type: MenuDto.MenuItemDto.MenuType): String = type.value
}

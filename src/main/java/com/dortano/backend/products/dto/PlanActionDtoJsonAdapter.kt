/*
 * When registered with Moshi, maps each JSON string to ActionDto.ActionType through
 * ActionType.fromValue.
 */
package com.dortano.backend.products.dto

import com.squareup.moshi.FromJson

object PlanActionDtoJsonAdapter {
    @FromJson
    fun fromJson(value: String): ActionDto.ActionType = ActionDto.ActionType.fromValue(value)
}

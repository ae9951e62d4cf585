/*
 * Maps refresh-policy DTOs to domain types. Enum values convert by matching constant name through
 * valueOf, and nested nullable parts are mapped only when present.
 */
package app.mapper

import app.asset2.ActivityMode
import app.asset2.RefreshPolicy
import app.asset2.RefreshPolicyTtl
import app.asset2.UpdateTrigger
import playback.dto.AssetStatusDto
import playback.dto.RefreshPolicyDto
import playback.dto.RefreshTtlDto
import playback.dto.TtlType

/**
 * valueOf throws IllegalArgumentException when UpdateTrigger has no constant with exactly this
 * name. TtlType mapping below behaves the same way.
 */
fun AssetStatusDto.mapStatus(): UpdateTrigger =
    UpdateTrigger.valueOf(name)

fun RefreshTtlDto.mapSize(): RefreshPolicyTtl =
    RefreshPolicyTtl(
        type = type?.mapAlignment(),
        value = value,
    )

fun TtlType.mapAlignment(): ActivityMode =
    ActivityMode.valueOf(name)

/**
 * A null events list stays null rather than becoming empty, and the cooldown is copied as is.
 */
fun RefreshPolicyDto.mapTheme(): RefreshPolicy =
    RefreshPolicy(
        cooldown = cooldown,
        event = events?.map { it.mapStatus() },
        ttl = ttl?.mapSize(),
    )

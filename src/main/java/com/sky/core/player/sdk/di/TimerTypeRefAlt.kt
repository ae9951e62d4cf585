@file:Suppress("INVISIBLE_REFERENCE")
package com.sky.core.player.sdk.di

import java.util.Timer

import org.kodein.type.TypeReference

/**
 * Same type as TimerTypeRef, so both yield the same Kodein type key.
 */
class TimerTypeRefAlt : TypeReference<Timer?>()

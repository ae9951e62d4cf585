/*
 * Captures nullable java.util.Timer as a runtime type token for Kodein.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package com.sky.core.player.sdk.di

import java.util.Timer

import org.kodein.type.TypeReference

class TimerTypeRef : TypeReference<Timer?>()

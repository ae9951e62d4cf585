/*
 * Declares a module-internal token result, compiled into class OttTokenResultKt.
 */
@file:JvmName("OttTokenResultKt")

package com.sky.sps.client

/**
 * A single shared failure instance, visible only inside this module.
 */
internal val ottTokenIdle = OttTokenFailure(status = "")

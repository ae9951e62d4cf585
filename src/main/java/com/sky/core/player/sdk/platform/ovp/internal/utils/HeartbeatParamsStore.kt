/*
 * Keeps heartbeat params in a map where reading a key also removes its entry, so each stored value
 * is handed out at most once. Every public operation locks on the map. get, remove and put write
 * the whole store to the debug log through the supplied describe functions. A put onto an occupied
 * key succeeds only when allowOverwriting approves the value already there; otherwise it throws
 * and the old value stays.
 */
package com.sky.core.player.sdk.platform.ovp.internal.utils

import app.player3.LogLevel
import logging.Logger

internal class HeartbeatParamsStore<Key : Any, Params : Any> internal constructor(
  private val describeKeyForLogging: (Key) -> String,
  private val describeParamsForLogging: (Params) -> String,
  private val allowOverwriting: (Params) -> Boolean,
  private val logger: String,
) : ParamsStore<Key, Params> {
  /**
   * Only touched inside synchronized(store); entries leave it only through get, remove or clear.
   */
  private val store = HashMap<Key, Params>()

  private fun describeKey(key: Key): String = describeKeyForLogging(key)

  private fun describeParams(params: Params): String = describeParamsForLogging(params)

  /**
   * The message is built only when DEBUG is loggable, so the describe functions are not called
   * while debug logging is off.
   */
  private fun logStoreContents(openingMsg: String) {
    val tag = logger
    val level = LogLevel.DEBUG
    check(level != LogLevel.NONE) {
      "LogLevel.NONE is reserved for disabling logging and is not allowed to be used for actual logging"
    }
    if (Logger.isLoggable(level)) {
      val printer = Logger.printer
      val priority = level.priority
      val message =
        buildString {
          append(openingMsg)
          if (store.isEmpty()) {
            append(" (current store is empty)")
          } else {
            append(" (current store has ${store.size} items, see below)")
          }
          store.forEach { (key, value) ->
            append("  [${describeKey(key)}] = ${describeParams(value)}")
          }
        }
      printer.log(priority, tag, null, message)
    }
  }

  private fun removeParams(
    key: Key,
    isDiscarding: Boolean,
  ): Params? {
    val action = if (isDiscarding) "discarded" else "consumed"
    val removedValue = store.remove(key)
    // A missing key is not an error: both get and remove log it and return or drop null.
    if (removedValue == null) {
      logStoreContents("$action nothing for key ${describeKey(key)}")
    } else {
      logStoreContents("$action these params for key ${describeKey(key)}: ${describeParams(removedValue)}")
    }
    return removedValue
  }

  override fun remove(key: Key) {
    synchronized(store) {
      removeParams(key, true)
    }
  }

  override fun get(key: Key): Params? =
    synchronized(store) {
      removeParams(key, false)
    }

  override fun put(
    key: Key,
    params: Params,
  ) {
    synchronized(store) {
      logStoreContents("about to store heart beat params using key ${describeKey(key)}: ${describeParams(params)}")
      val existingParams = store[key]
      // error() throws IllegalStateException before the assignment below, so a rejected put leaves
      // the old entry in place. Example: storing under a key whose current params make
      // allowOverwriting return false throws; a key with no entry never reaches the check.
      if (existingParams != null && !allowOverwriting(existingParams)) {
        error(
          "Overwriting stored heartbeat params is not allowed ${describeKey(key)}:" +
            " old=${describeParams(existingParams)}," +
            " new=${describeParams(params)}",
        )
      }
      store[key] = params
    }
  }

  override fun clear() {
    synchronized(store) {
      store.clear()
    }
  }
}

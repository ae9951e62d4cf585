package com.sky.core.player.sdk.platform.ovp.internal.utils

/**
 * A memory store with a strict consume rule.
 */
internal interface ParamsStore<Key, Params> {
  fun remove(key: Key)

  /**
   * Reading removes the entry, so a second get for the same key returns null.
   */
  fun get(key: Key): Params?

  fun put(key: Key, params: Params)

  fun clear()
}

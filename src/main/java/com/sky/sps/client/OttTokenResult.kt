/*
 * Sealed parent of token results, so every implementation must sit in this package and module and
 * `when` checks can be exhaustive.
 */
package com.sky.sps.client

sealed interface OttTokenResult

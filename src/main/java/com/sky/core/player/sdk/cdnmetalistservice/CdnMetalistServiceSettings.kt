/*
 * Holds a fixed minimum poll period of 3000 ms; because there is no varying state, equals treats
 * all instances as equal and hashCode is constant.
 */
package com.sky.core.player.sdk.cdnmetalistservice

class CdnMetalistServiceSettings {

  val minPollPeriodMs: Long = 3000L

  override fun toString(): String {
    return "CdnMetalistServiceSettings(" +
        "minPollPeriodMs=$minPollPeriodMs" +
        ")"
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is CdnMetalistServiceSettings) return false
    return true
  }

  override fun hashCode(): Int {
    return 3000
  }
}

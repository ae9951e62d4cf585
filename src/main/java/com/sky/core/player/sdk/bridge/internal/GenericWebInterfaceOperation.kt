/*
 * One named operation the web interface runs; execute returns a non-null value.
 */
package com.sky.core.player.sdk.bridge.internal

public interface GenericWebInterfaceOperation<OUT> {
  fun execute(): Any
}

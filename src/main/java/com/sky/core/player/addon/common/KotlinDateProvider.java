/*
 * Declares an empty interface with no methods for implementations to provide.
 */
package com.sky.core.player.addon.common;

public interface KotlinDateProvider {

}

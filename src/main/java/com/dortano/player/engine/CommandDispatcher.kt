/*
 * Declares a single entry point that accepts one PlayerCommand and returns nothing.
 */
package com.dortano.player.engine

public interface CommandDispatcher {
    public fun dispatch(command: PlayerCommand)
}

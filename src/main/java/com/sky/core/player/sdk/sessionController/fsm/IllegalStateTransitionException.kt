/*
 * Carries the current state name and the rejected transition name, and formats both into its
 * message.
 */
package com.sky.core.player.sdk.sessionController.fsm

class IllegalStateTransitionException( val currentState : String, val transition : String ) : IllegalStateException( "$currentState received unhandled $transition" )

package com.sky.core.player.sdk.sessionController.fsm.action

import com.sky.core.player.sdk.sessionController.SessionStatus

/**
 * Action class is used for this particular
 * Finite State Machine.
 */
internal class Action(val type: ActionType, val status: SessionStatus, val actionBlock: (Any?) -> Unit)

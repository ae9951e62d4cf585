/*
 * Extra player command asking a view to prefetch the item at one index.
 */
package com.galratec.feature.courtsidelive.ui.helper

import com.galratec.feature.courtsidelive.ui.helper.PlayerCommandDispatcher.PlayerCommand
import com.dortano.player.ui.ViewId

internal data class PrefetchCommand(override val viewId: ViewId, val itemIndex: Int) : PlayerCommand

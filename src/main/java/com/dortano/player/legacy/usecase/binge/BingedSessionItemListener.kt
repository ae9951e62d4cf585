/*
 * Callback contract through which each newly binged session item reaches a handler.
 */
package com.dortano.player.legacy.usecase.binge

import com.dortano.player.legacy.model.session.CoreSessionItem

interface BingedSessionItemListener {

    fun onBinged(bingedSessionItem: CoreSessionItem)
}

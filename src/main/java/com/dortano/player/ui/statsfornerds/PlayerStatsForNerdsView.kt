/*
 * Hosts the stats-for-nerds panel as a view that draws composable content driven by an injected
 * controller. Render collects the controller's state and draws the panel from it. openWindow asks
 * the controller to show the panel, and the panel's close action calls the controller's hide.
 */
package com.dortano.player.ui.statsfornerds

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import javax.inject.Inject

/**
 * The Player Stats for Nerds view.
 */
@SuppressLint("ViewConstructor")
public class PlayerStatsForNerdsView(context: Context) : StatsForNerdsBase(context, null, 0) {

    @Inject
    lateinit var presenter: StatsForNerdsController

    init {
        // Give the view a unique id
        id = View.generateViewId()
    }

    @Composable
    override fun Render() {
        val controlUIState by presenter.state.collectAsStateWithLifecycle(
            initialValue = PlayerStatsForNerdsState(isVisible = false)
        )
        // If the collected state is null, the panel is drawn as hidden.
        PlayerStatsForNerds(
            controlUIState ?: PlayerStatsForNerdsState(isVisible = false),
            onClose = presenter::hide
        )
    }

    fun openWindow() {
        presenter.show()
    }
}

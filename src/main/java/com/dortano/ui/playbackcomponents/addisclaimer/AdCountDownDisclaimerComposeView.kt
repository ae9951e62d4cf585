/*
 * An Android view that draws the countdown ad disclaimer with Compose. Its state is kept in
 * Compose snapshot state, so assigning a new state recomposes whatever reads it in Render.
 */
package com.dortano.ui.playbackcomponents.addisclaimer

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier

public class AdCountDownDisclaimerComposeView @JvmOverloads constructor(
    context: Context,
    attributes: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AdDisclaimerBaseView(context, attributes, defStyleAttr) {

    private val initialState: AdCountDownDisclaimerState = AdCountDownDisclaimerState()
    private val stateHolder: MutableState<AdCountDownDisclaimerState> = mutableStateOf(initialState)
    /**
     * Delegating to the snapshot holder lets any assignment from outside invalidate the Render
     * composition that reads it.
     */
    public var state: AdCountDownDisclaimerState by stateHolder

    @Composable
    public override fun Render() {
        AdCountDownDisclaimer(
            state = state,
            modifier = Modifier
        )
    }
}

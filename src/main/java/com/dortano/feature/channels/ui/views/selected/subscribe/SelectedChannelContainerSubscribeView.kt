/*
 * Compose-backed Android view that shows the selected channel's current programme and its
 * subscription call to action. The host supplies data through updateSelectedChannel and a click
 * handler through setOnClick. Both are stored in Compose state, so Render runs again with the new
 * values and passes them into SelectedChannelContent. Nothing is drawn until a channel with a
 * programme and a non-null cta has been supplied.
 */
package com.dortano.feature.channels.ui.views.selected.subscribe

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.dortano.feature.channels.ui.SelectedChannel
import com.dortano.feature.channels.ui.formatTitle
import com.dortano.ui.labels.Labels
import com.dortano.ui.labels.stringResource
import cta.Cta
import dagger.hilt.android.AndroidEntryPoint
import formatter.SeriesFormatter
import javax.inject.Inject

@AndroidEntryPoint
class SelectedChannelContainerSubscribeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseComposeView(context, attrs, defStyleAttr) {

    @Inject
    lateinit var seriesFormatter: SeriesFormatter

    /**
     * These fields are held in mutableStateOf, so writes from updateSelectedChannel or setOnClick
     * are seen by Render and cause recomposition.
     */
    private var selectedChannelNullable: SelectedChannel? by mutableStateOf(null)
    private var cta: Cta? by mutableStateOf(null)
    private var onClickCallback: (Cta.SubscriptionOption) -> Unit by mutableStateOf<(Cta.SubscriptionOption) -> Unit>({ })

    fun updateSelectedChannel(newSelectedChannel: SelectedChannel, cta: Cta?) {
        this.selectedChannelNullable = newSelectedChannel
        this.cta = cta
    }

    @Composable
    override fun Render() {
        // Render draws nothing while no channel has been set or the channel has no programme.
        val selectedChannel = selectedChannelNullable ?: return
        val programme = selectedChannel.programme ?: return

        val title = when {
            programme.content.data.title.isNullOrBlank() -> Labels.fallbackTitle.stringResource()
            else -> programme.content.data.formatTitle(seriesFormatter)
        }

        // A null cta triggers the return inside the argument list, which leaves Render without
        // calling SelectedChannelContent. A missing rating becomes an empty acronym.
        SelectedChannelContent(
            logoUrl = selectedChannel.info.logo?.url,
            title = title,
            description = programme.content.data.description,
            showRating = programme.shouldShowBadge(),
            mediaRatingAcronym = programme.content.data.rating?.text ?: "",
            isLive = programme.isLive,
            onClick = onClickCallback,
            cta = cta ?: return,
            channelName = selectedChannel.info.name
        )
    }

    fun setOnClick(callback: (Cta.SubscriptionOption) -> Unit) {
        onClickCallback = callback
    }
}

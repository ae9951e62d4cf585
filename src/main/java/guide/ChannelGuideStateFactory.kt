package guide

import app.guide.ChannelUiModel
import app.guide.SubNavItemUiModel
import collections.cta.CollectionsCtaSetUiModel
import com.dortano.feature.channels.ui.SelectedChannel
import com.dortano.feature.channels.ui.components.channelsections.ChannelSectionsState
import com.dortano.feature.channels.ui.components.channelsections.SectionItem
import com.dortano.feature.channels.ui.components.lorberio.LorbeRioState
import com.dortano.feature.channels.ui.components.programbar.ProgramBarState
import com.dortano.feature.channels.ui.components.subnav.SubNavState
import com.dortano.feature.channels.ui.managers.ChannelsDataManagerState
import java.time.Clock
import mappers.ChannelUiMapper

/**
 * Builds the channel guide's state (sub navigation, channel sections and programme bar) from the
 * channels data manager's state. The subnav, the offsets and the sections all come from the same
 * items.
 */
internal object ChannelGuideStateFactory {

    fun build(state: ChannelsDataManagerState, clock: Clock): LorbeRioState {
        val items = state.lorbeRioItems
        val subNav = items.filterIsInstance<SectionItem.HeaderItem>().map {
            SubNavItemUiModel(id = it.sectionId, title = it.title)
        }
        // Index of the first channel row of each section; sections with no channel rows are left out.
        val sectionOffsets = subNav.mapNotNull { section ->
            val offset = items.indexOfFirst { it is SectionItem.ChannelItem && it.sectionId == section.id }
            if (offset != -1) section.id to offset else null
        }.toMap()

        val selected = state.channelsData.current?.selectedChannel
        val channel = selected?.toChannelUiModel(clock)
        val program = selected?.selectedItem?.let { item -> channel?.programs?.getOrNull(item.position) }
        return LorbeRioState(
            programBarState = ProgramBarState(
                channel = channel,
                selectedProgram = program,
                // Auto-dismiss is off for premium channels and when no channel is selected.
                autoDismissEnabled = channel?.type?.isPremium()?.not() ?: false,
                hideCurrentProgrammeChannelsDelay = state.hideCurrentProgrammeDelay,
            ),
            subNavState = SubNavState(sections = subNav, sectionOffsets = sectionOffsets),
            channelSectionsState = ChannelSectionsState(items),
        )
    }

    /**
     * The selected channel with its CTA set; a programme is live when the clock's now lies within
     * its start and end (both inclusive). Premium channels keep only their first programme.
     */
    private fun SelectedChannel.toChannelUiModel(clock: Clock): ChannelUiModel {
        val now = clock.instant()
        val base = ChannelUiMapper.toUiModel(channel)
        val programs = base.programs.zip(scheduleItems) { program, item ->
            val start = item.scheduleItem.startTime
            program.copy(isLive = now in start..start.plus(item.scheduleItem.duration))
        }
        val type = if (cta?.type is CollectionsCtaSetUiModel.Type.Premium) ChannelUiModel.ChannelType.Premium else base.type
        return base.copy(
            programs = if (type.isPremium()) programs.take(1) else programs,
            type = type,
            cta = cta,
        )
    }
}

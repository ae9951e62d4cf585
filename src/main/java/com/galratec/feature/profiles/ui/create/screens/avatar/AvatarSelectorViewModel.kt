/*
 * Fills the avatar picker's state from two coroutines started at construction. One reads the
 * config once and sets the fallback gradient color. The other collects the cached-avatars stream.
 * Each success replaces the avatar list and rebuilds the color map. A failure is only logged, so
 * the state already shown stays as it was.
 */
package com.galratec.feature.profiles.ui.create.screens.avatar

import androidx.compose.ui.graphics.Color
import androidx.core.graphics.toColorInt
import app.report.ErrorReport
import avatar.AvatarUiModel
import avatar.orDefault
import avatar.toAvatarUiModel
import common.result.Result
import com.dortano.feature.profiles.avatars.usecase.GetCachedAllAvatarsUseCase
import com.dortano.ui.arch.BaseViewModel
import com.dortano.ui.arch.DataState
import com.dortano.ui.arch.JobPolicy
import com.dortano.ui.arch.NavigationIntent
import com.dortano.ui.arch.UiEvent2
import kotlinx.coroutines.flow.onEach
import logging.Log2
import provider.Provider

class AvatarSelectorViewModel(
    private val getAllAvatarsUseCase: GetCachedAllAvatarsUseCase,
    private val configs: Provider,
) : BaseViewModel<AvatarSelectorUiState, UiEvent2, NavigationIntent>(initialState = AvatarSelectorUiState()) {

    init {
        loadConfigs()
        observeAvatars()
    }

    private fun loadConfigs() {
        launch {
            val configsValue = configs.get()
            val color = configsValue.profiles().avatarSettings.fallbackColors.ambientColor.orDefault(AvatarUiModel.adultDefault.ambientColor)
            // toColorInt parses a color string and throws IllegalArgumentException on text it
            // can't read, so a bad configured color leaves fallbackGradientColor null.
            setState {
                copy(
                    fallbackGradientColor = Color(color.toColorInt()),
                )
            }
        }
    }

    private fun observeAvatars() {
        launch {
            // The outer launch only builds the collecting job, which then runs under the key
            // observeAvatars.
            getAllAvatarsUseCase.execute().onEach { result ->
                when (result) {
                    is Result.Success -> updateAvatars(result.value.map { it.toAvatarUiModel() })
                    is Result.Failure -> Log2.error(
                        ErrorReport(),
                        result.error,
                    ) {
                        "Failed to retrieve avatars"
                    }
                }
            }.launch(jobPolicy = JobPolicy.Keyed("observeAvatars"))
        }
    }

    /**
     * Each call replaces the current collection with a fresh one.
     */
    fun reobserveAvatars() {
        observeAvatars()
    }

    private fun updateAvatars(avatars: List<AvatarUiModel>) {
        setState {
            // Colors are keyed by list position: three avatars give keys 0, 1 and 2, so lookups
            // must use each avatar's index in this list.
            copy(
                avatars = DataState.Success(avatars),
                avatarColors = avatars.mapIndexed { index, avatar ->
                    index to Color(avatar.ambientColor.toColorInt())
                }.toMap(),
            )
        }
    }
}

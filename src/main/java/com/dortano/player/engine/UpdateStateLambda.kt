package com.dortano.player.engine

// Suspending block run on each state update; delegates to the engine's refresh.
internal val PlayerEngineImpl.updateStateAction: suspend () -> Unit
    get() = {
        refreshState()
    }

package com.sky.core.player.sdk.sessionController

// Relies on the default implementation of every listener callback.
class SessionControllerEventAdapter(
) : SessionEventListener

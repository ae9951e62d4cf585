package com.dortano.player.usecase

import buffer.window.BufferWindow
import core.usecase.FlowUseCase

/** The current session's buffer window (its seekable range and the stream's start time). */
interface ObserveCoreBufferWindowUseCase : FlowUseCase<BufferWindow>

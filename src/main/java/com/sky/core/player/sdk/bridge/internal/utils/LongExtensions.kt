package com.sky.core.player.sdk.bridge.internal.utils

package com.sky.core.player.sdk.util

package com.sky.core.player.sdk.addon.nielsen

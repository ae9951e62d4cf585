package com.sky.core.player.sdk.exception

package com.sky.core.player.sdk.cdnmetalistservice

package com.sky.core.player.common.ads

package com.dortano.player.usecase.download

import configs.Configs
import com.dortano.player.usecase.GetIntegerUseCase

/**
 * Provides the maximum number of downloads from config.
 */
public class MaxDownloadsUseCase(
    private val configs: Configs,
) : GetIntegerUseCase {

    override operator fun invoke(): Int {
        // Clamps the configured limit to at least 1, so a zero or negative value still allows one
        // download.
        return maxOf(1, configs.get().downloads.maxDownloads)
    }

    private companion object
}

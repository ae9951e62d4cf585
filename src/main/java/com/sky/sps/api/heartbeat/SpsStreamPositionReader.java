/*
 * Single-method interface whose implementations return the current stream position, which may be
 * null.
 */
package com.sky.sps.api.heartbeat;

import androidx.annotation.Nullable;

public interface SpsStreamPositionReader {

    @Nullable
    Integer getStreamPosition();

}

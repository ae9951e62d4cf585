/*
 * Defines abstract accessors for a track's id, name, language, format and characteristics, plus a
 * generic action call keyed by an integer.
 */
package com.sky.core.player.addon.common.data.track;

import java.util.Set;

public abstract class CommonTrackMetadata {
    public abstract Set getCharacteristics();

    public abstract CommonTrackFormat getFormat();

    public abstract int getId();

    public abstract String getLanguage();

    public abstract String getName();

    public abstract Object invokeAction(int action, Object... args);
}

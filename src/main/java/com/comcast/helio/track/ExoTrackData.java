/*
 * Immutable triple of renderer, group and track indices with value equality: two instances are
 * equal exactly when all three indices match, and hashCode and toString derive from the same three
 * fields, so it can serve as a map key.
 */
package com.comcast.helio.track;

public final class ExoTrackData {

    public final int rendererIndex;
    public final int groupIndex;
    public final int trackIndex;

    public ExoTrackData(int rendererIndex, int groupIndex, int trackIndex) {
        this.rendererIndex = rendererIndex;
        this.groupIndex = groupIndex;
        this.trackIndex = trackIndex;
    }


    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ExoTrackData)) {
            return false;
        }
        ExoTrackData otherData = (ExoTrackData) other;
        if (rendererIndex != otherData.rendererIndex) {
            return false;
        }
        if (groupIndex != otherData.groupIndex) {
            return false;
        }
        if (trackIndex != otherData.trackIndex) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Example: indices (1, 2, 3) hash to (1*31 + 2)*31 + 3 = 1026.
        return (rendererIndex * 31 + groupIndex) * 31 + trackIndex;
    }

    @Override
    public String toString() {
        return "ExoTrackData(rendererIndex=" + rendererIndex +
               ", groupIndex=" + groupIndex +
               ", trackIndex=" + trackIndex + ")";
    }
}

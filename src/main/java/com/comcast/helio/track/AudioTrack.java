package com.comcast.helio.track;

/**
 * Tracks that carry audio, with the format details the engine lists (AudioTrackInfo reads them from a Media3 Format).
 */
public interface AudioTrack extends Track {
    String getFormatId();

    int getBitrate();

    String getLanguage();

    int getSampleRate();

    int getRoleFlags();

    String getCodec();

    boolean isHidden();

    int getChannelCount();

    String getLabel();
}

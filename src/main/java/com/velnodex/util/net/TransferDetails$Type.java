/*
 * Kind of resource a transfer carried, as reported in TransferDetails.
 */
package com.velnodex.util.net;

public enum TransferDetails$Type {
    MASTER_PLAYLIST,
    MEDIA_PLAYLIST,
    SEGMENT,
    UNKNOWN
}

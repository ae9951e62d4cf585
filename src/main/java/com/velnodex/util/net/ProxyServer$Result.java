/*
 * Holds the type and size reported for one proxied transfer; its validation field is always
 * NO_ERROR.
 */
package com.velnodex.util.net;

public final class ProxyServer$Result {
    public final int mLength;
    public final TransferDetails$Type mType;
    public final TransferDetails$ContentValidation mValidation =
            TransferDetails$ContentValidation.NO_ERROR;

    public ProxyServer$Result(TransferDetails$Type type, int length) {
        this.mLength = length;
        this.mType = type;
    }
}

/*
 * Immutable record of one proxied transfer, built by the response listener and passed to the
 * server's listeners; toString formats it with a derived bits-per-second rate.
 */
package com.velnodex.util.net;

import com.velnodex.util.Constant;

public final class TransferDetails {
  public final long mElapsed;
  public final Constant.ResponseErrorCode mError;
  public final int mLevel, mSize, mStatus;
  public final TransferDetails$Type mType;
  public final String mUrl;
  public final TransferDetails$ContentValidation mValidationError;

  public TransferDetails(
          String url,
          TransferDetails$Type type,
          int status,
          Constant.ResponseErrorCode error,
          int size,
          long elapsed,
          int level,
          TransferDetails$ContentValidation errors) {
    this.mElapsed = elapsed;
    this.mLevel = level;
    this.mSize = size;
    this.mStatus = status;
    this.mError = error;
    this.mType = type;
    this.mUrl = url;
    this.mValidationError = errors;
  }

  @Override
  public final String toString() {
    long bps;
    StringBuilder sb =
            new StringBuilder("TransferDetails [url: ")
                    .append(this.mUrl)
                    .append(", type: ")
                    .append(this.mType)
                    .append(", status: ")
                    .append(this.mStatus)
                    .append(", size: ")
                    .append(this.mSize)
                    .append(", elapsed: ")
                    .append(this.mElapsed)
                    .append(", bps: ");
    // A zero elapsed time reports 0 instead of dividing by zero.
    if (this.mElapsed != 0) {
      // Bytes times 8 gives bits, and times 1000 turns milliseconds into seconds, e.g. 125000
      // bytes over 1000 ms gives 1000000 bps; the long literal keeps the product from overflowing
      // int.
      bps = (this.mSize * 8000L) / this.mElapsed;
    } else {
      bps = 0;
    }
    return sb.append(bps)
            .append(", level: ")
            .append(this.mLevel)
            .append(
                    ", mediaSequenceNumber: -1, segmentCount:-1, ErrorCode: ")
            .append(this.mError)
            .append(", targetDuration: -1, contentValidation: ")
            .append(this.mValidationError)
            .append("]")
            .toString();
  }
}

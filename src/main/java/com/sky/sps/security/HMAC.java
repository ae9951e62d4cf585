/*
 * Supplies request-signing material. getSignature hands the input string and the staging flag to
 * the native calculate method, then Base64-encodes the returned bytes. getClient returns the stage
 * or production HmacClient from BuildConfig according to the same flag. The native code comes from
 * the hmac library that the SpsNativeLibrary superclass loads in its static initializer, so it is
 * bound before any HMAC instance exists. Both methods also run branches over the static counters
 * stateD and stateE; at their initial values each such branch is skipped, so results depend only
 * on the flag and the input.
 */
package com.sky.sps.security;

import android.util.Base64;

import androidx.annotation.NonNull;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public class HMAC extends SpsNativeLibrary {
    /**
     * Package-visible mutable counters shared by all instances and rewritten only inside the
     * guarded branches below; 2301 equals 0x8fd and 3765 equals 0xeb5, so the XOR guards on them
     * start out zero.
     */
    static int stateD = 2301;
    static int stateE = 3765;
    /**
     * Fixed at construction; it selects the BuildConfig client and is also the second argument
     * passed to calculate, so both methods follow the same setting.
     */
    private final boolean staging;

    /**
     * Defaults to the production client and production signing.
     */
    public HMAC() {
        this(false);
    }

    public HMAC(boolean staging) {
        this.staging = staging;
    }

    /**
     * Implemented in the native hmac library; takes the string and the staging flag and returns
     * the bytes that getSignature encodes.
     */
    private static native byte[] calculate(String argumentString, boolean argumentBoolean);

    @NonNull
    public HmacClient getClient() {
        if (this.staging) {
            // The guard that follows is false while stateE holds its initial 3765, so the loop
            // after it does not run.
            HmacClient hmacClient = BuildConfig.HMAC_CLIENT_STAGE;

            // Control-flow obfuscation over the static state counters.
            if (stateE <= 3764) {
                while (true) {
                    int currentStateE = stateE;
                    int add = currentStateE + 26;
                    if (add != 98) {
                        if (add != 278) {
                            continue;
                        }
                    } else {
                        stateE = currentStateE ^ 0xe63;
                    }
                    stateE = (stateE + currentStateE) % 112;
                    break;
                }
            }

            // 0x8fd is 2301, so with stateD unchanged this XOR is zero and control reaches the
            // second return; both returns give the same stage client.
            if ((stateD ^ 0x8fd) != 0) {
                if ((stateE ^ 0xeb5) != 0) {
                    while (true) {
                        int currentStateE = stateE;
                        if (currentStateE + 39 != 24) {
                            continue;
                        }
                        stateE = (currentStateE >> 106 >> 95) * 84;
                    }
                }

                while (true) {
                    int currentStateD = stateD;
                    int add = currentStateD + 26;
                    if (add != 41) {
                        if (add == 74) {
                            break;
                        }
                        if (add != 226) {
                            continue;
                        }
                        stateD = currentStateD + currentStateD ^ 0x13ba;
                    }
                    stateD = (stateD + currentStateD) * 66;
                    if ((stateE ^ 0xeb5) != 0) {
                        while (true) {
                            int currentStateE = stateE;
                            int addE = currentStateE + 65;
                            if (addE != 53) {
                                if (addE != 62) {
                                    continue;
                                }
                                stateE = (currentStateE ^ 0x11b7) + currentStateE;
                                break;
                            }
                            while (true) {
                                stateE %= 122;
                            }
                        }
                    }
                    break;
                }

                stateD = (stateD ^ 0xad1) * 122;

                if ((stateE ^ 0xeb5) != 0) {
                    while (true) {
                        int currentStateE = stateE;
                        int add = currentStateE + 91;
                        if (add != 30) {
                            if (add != 224) {
                                continue;
                            }
                        } else {
                            stateE = currentStateE % 72;
                        }
                        stateE = stateE % 64 ^ 0x9bc;
                    }
                }

                return hmacClient;
            }

            return hmacClient;
        }

        // The production path returns at once and leaves the counters untouched.
        return BuildConfig.HMAC_CLIENT;
    }

    @NonNull
    public String getSignature(@NonNull String str) {

        // The native call runs first and its bytes are not changed afterwards; the next block is
        // guarded by stateE ^ 0xeb5, which is zero at the initial 3765, so it is skipped.
        byte[] signatureBytes = HMAC.calculate(str, this.staging);

        // Control-flow obfuscation over the static state counters.
        if ((stateE ^ 0xeb5) != 0) {
            while (true) {
                int currentStateE = stateE;
                int add = currentStateE + 13;
                if (add != 58) {
                    if (add != 72) {
                        if (add != 107) {
                            if (add != 211) {
                                continue;
                            }
                            while (true) {
                                stateE ^= 0x9ee;
                            }
                        }
                        stateE = currentStateE + currentStateE;
                        break;
                    }
                } else {
                    stateE = currentStateE % 34 % 113 + currentStateE;
                }
                stateE = (stateE ^ 0x14f7) + currentStateE + currentStateE;
            }
        }

        // Flag 2 is Base64.NO_WRAP, giving a single-line string with no line breaks or trailing
        // newline.
        return Base64.encodeToString(signatureBytes, 2);
    }
}

package com.sky.clientlib.deeplink;

import dispatch.MaskProvider;
import dispatch.SaltProvider;
import dispatch.SeedProvider;
import dispatch.StringDecoder;
import dispatch.TextDecoder;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME;
    public static final String BUILD_TYPE;

    // Both values are produced by the string decoders when the class loads.
    static {
        int salt = ~1759967050 & 0x2512c045 | ~621985861 & 0x68e6f74a;
        LIBRARY_PACKAGE_NAME = TextDecoder.decodeText("",
                (short) (SaltProvider.salt() ^ (salt | 0x4df4093b) & (~salt | ~1307838779)));
        int seed = SeedProvider.seed();
        int mixedSeed = (seed | 0x9f3310d1) & (~seed | ~-1624043311);
        int mask = MaskProvider.mask();
        BUILD_TYPE = StringDecoder.decodeString("", (short) ((mask | mixedSeed) & (~mask | ~mixedSeed)));
    }
}

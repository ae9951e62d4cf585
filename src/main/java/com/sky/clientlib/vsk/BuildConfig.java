package com.sky.clientlib.vsk;

import dispatch.CharShifter;
import dispatch.CodePointReader;
import dispatch.KeyProvider;
import dispatch.LiteralDecoder;
import dispatch.MaskProvider;
import dispatch.OffsetProvider;
import dispatch.SaltProvider;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME;
    public static final String BUILD_TYPE;

    // Both values are produced by the string decoders when the class loads.
    static {
        int salt = SaltProvider.salt();
        int keyMask = (0x546010a3 | 0x69f23054) & (~1415581859 | ~1777479764) ^ 0xc26ddaf2;
        short base = (short) (KeyProvider.key() ^ (salt | 0x32cdd1ed) & (~salt | ~852349421));
        int key = KeyProvider.key();
        short step = (short) ((key | keyMask) & (~key | ~keyMask));
        int[] codePoints = new int["".length()];
        CodePointReader reader = new CodePointReader("");
        int index = 0;
        // Shifts each code point back by a position-dependent offset.
        while (reader.hasMore()) {
            int codePoint = reader.nextCodePoint();
            CharShifter shifter = CharShifter.forCodePoint(codePoint);
            int offset = shifter.toOffset(codePoint);
            int shift = index * step;
            codePoints[index] = shifter.fromOffset(offset - ((shift | base) & (~shift | ~base)));
            index++;
        }
        LIBRARY_PACKAGE_NAME = new String(codePoints, 0, index);
        int offsetSeed = OffsetProvider.offset();
        int mixedOffset = (offsetSeed | 0x938e46b) & (~offsetSeed | ~154723435);
        int mask = MaskProvider.mask();
        BUILD_TYPE = LiteralDecoder.decodeLiteral("", (short) ((mask | mixedOffset) & (~mask | ~mixedOffset)));
    }
}

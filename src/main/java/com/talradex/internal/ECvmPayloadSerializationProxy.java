/*
 * Implements MatchesConfigMatches by turning each accepted match entry into one string for an
 * IxleVia.Callback. onMatch filters entries by level against currentState, passes UrlMatcher
 * entries through as their toString when BuildConfig.LOG_URL_MATCHES is set, and otherwise builds
 * a line from a decoded prefix, the tag, a decoded separator and, for VERBOSE entries only, the
 * detail. The prefix and separator come from decode, a 16-round block cipher whose keys are
 * derived from the static table. Its round and helper steps are methods looked up by reflection
 * and cached in ClassCache.methodCache. initKeys and initTable run in the static initializer
 * because decode and decodeText read the arrays they set.
 */
package com.talradex.internal;

import android.media.AudioTrack;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;

import com.talradex.IxleVia;
import com.talradex.BuildConfig;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.lang.reflect.Method;
import java.util.Map;

@Instrumented
public final class ECvmPayloadSerializationProxy implements MatchesConfigMatches {
    /**
     * Per-character byte increments that decodeText adds while building reflective method names;
     * set by initKeys.
     */
    private static byte[] keyBytes;
    /**
     * Source of the count, offset and base arguments that every decodeText call site derives;
     * initKeys sets it to 1.
     */
    private static int seed;
    /**
     * Key material for decode: each entry is passed through a reflectively resolved transform
     * method before use, so its length fixes how many round keys exist.
     */
    private static int[] table;
    /**
     * Step counters kept in 0..127 by the % 128 updates; decode reads decodeSteps to choose its
     * second-pass start index, and the others are only rewritten.
     */
    private static int decodeSteps;
    private static int decodeStepsNext;
    private static int logCounter;
    private static int logCounterNext;

    /**
     * Threshold for onMatch; it starts at VERBOSE, and nothing in this class reassigns it,
     * onLevelChanged included.
     */
    private MatchesConfigMatches.Level currentState = MatchesConfigMatches.Level.VERBOSE;
    private volatile boolean loggedOnce = false;
    /**
     * Set once by the constructor; onMatch drops every entry while it is null.
     */
    private IxleVia.Callback logger;

    static {
        // Keys and table are filled here, before any instance exists, so every decode reached from
        // onMatch sees initialized arrays.
        initKeys();
        decodeSteps = 0;
        decodeStepsNext = 1;
        logCounter = 0;
        logCounterNext = 1;
        initTable();
        View.MeasureSpec.getSize(0);
        logCounter = (logCounterNext + 109) % 128;
    }

    public ECvmPayloadSerializationProxy(@NonNull IxleVia.Callback callback) {
        this.logger = callback;
    }

    @Override
    public final void onMatch(MatchConfigMatch match) {
        // An entry passes only when its level's ordinal is not greater than currentState's, as
        // Enum.compareTo orders by declaration.
        if (this.logger != null && match.level.compareTo(this.currentState) <= 0) {
            // URL matches skip the tag and detail formatting entirely and go to the callback as
            // their own toString.
            if (BuildConfig.LOG_URL_MATCHES && match instanceof UrlMatcher) {
                int counter = logCounterNext + 33;
                logCounter = counter % 128;
                if (counter % 2 != 0) {
                    this.logger.log(match.toString());
                    throw null;
                }
                this.logger.log(match.toString());
                return;
            }
            int[] prefixData = {};
            int prefixLength = 8 - (ViewConfiguration.getScrollDefaultDelay() >> 16);
            Object[] decoded = new Object[1];
            decode(prefixData, prefixLength, decoded);
            // decode hands back its text through the one-element array; intern makes equal decoded
            // strings share one instance.
            StringBuilder sb = new StringBuilder(((String) decoded[0]).intern());
            String tag = match.tag;
            String detail = match.detail;
            if (!TextUtils.isEmpty(tag)) {
                sb.append(tag);
                int[] separatorData = {-1530280041, -785517050};
                float minVolume = AudioTrack.getMinVolume();
                // When AudioTrack.getMinVolume returns 0.0f the sign term is 0, so the length is 1
                // and only the first of the four decoded characters is appended.
                int separatorLength = 1 - (minVolume > 0.0f ? 1 : minVolume == 0.0f ? 0 : -1);
                Object[] separator = new Object[1];
                decode(separatorData, separatorLength, separator);
                sb.append(((String) separator[0]).intern());
                logCounter = (logCounterNext + 71) % 128;
            }
            // Detail is appended only for non-empty detail on VERBOSE entries; other levels log
            // just the prefix, tag and separator.
            if (!TextUtils.isEmpty(detail) && match.level.compareTo(MatchesConfigMatches.Level.VERBOSE) == 0) {
                int counter = logCounter + 107;
                logCounterNext = counter % 128;
                if (counter % 2 == 0) {
                    sb.append(detail);
                    throw null;
                }
                sb.append(detail);
            }
            // Exactly one callback per accepted entry, with the whole line built first.
            this.logger.log(sb.toString());
        }
    }

    @Override
    public final void onLevelChanged(MatchesConfigMatches.Level level) {
        // The new level is ignored; only a step counter changes, so the filter in onMatch keeps
        // using currentState.
        logCounterNext = (logCounter + 119) % 128;
    }

    static void initTable() {
        table = new int[]{};
    }

    /**
     * Decrypts an int-packed string with a 16-round Feistel cipher; the helper methods
     * are resolved reflectively and cached.
     */
    private static void decode(int[] input, int length, Object[] result) {
        try {
            // Cache keys in ClassCache.methodCache for the three reflective helpers: the one that
            // advances block.position, the round step and the per-entry table transform.
            Integer advanceKey = -199862437;
            Integer roundKey = 1537144899;
            Integer transformKey = -1470860508;
            CipherBlock block = new CipherBlock();
            char[] chunk = new char[4];
            // Two chars per input int: each block reads two ints and writes four chars starting at
            // position * 2.
            char[] output = new char[input.length * 2];
            int[] source = table;
            Class<Integer> intType = int.class;
            // First pass over table through the transform method; only the resulting length is
            // used afterwards, as keyCount.
            if (source != null) {
                int count = source.length;
                int[] transformed = new int[count];
                for (int i = 0; i < count; i++) {
                    int entry = source[i];
                    int value;
                    try {
                        Object[] args = {entry};
                        Map methods = ClassCache.methodCache;
                        Object method = methods.get(transformKey);
                        // The transform method is resolved once by class lookup and name, then
                        // cached under transformKey for all later entries and calls.
                        if (method == null) {
                            int first = (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 45;
                            int second = KeyEvent.getDeadChar(0, 0) + 11402;
                            float scrollFriction = ViewConfiguration.getScrollFriction();
                            Class owner = (Class) ClassCache.loadClass(first, second,
                                    (char) ((scrollFriction > 0.0f ? 1 : scrollFriction == 0.0f ? 0 : -1) + 41253));
                            int key = seed;
                            byte offset = (byte) -key;
                            Object[] name = new Object[1];
                            decodeText((byte) (key - 1), offset, (byte) (offset + 1), name);
                            method = owner.getMethod((String) name[0], intType);
                            methods.put(transformKey, method);
                        }
                        value = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable th) {
                        Throwable cause = th.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw th;
                    }
                    transformed[i] = value;
                }
                source = transformed;
            }
            int keyCount = source.length;
            int[] keys = new int[keyCount];
            // Second pass over table yields the round keys actually copied into keys.
            int[] current = table;
            if (current != null) {
                int steps = decodeSteps;
                int next = steps + 1;
                decodeStepsNext = next % 128;
                int count;
                int[] transformed;
                int start;
                if (next % 2 == 0) {
                    count = current.length;
                    transformed = new int[count];
                    start = 1;
                } else {
                    count = current.length;
                    transformed = new int[count];
                    start = 0;
                }
                decodeStepsNext = (steps + 3) % 128;
                for (int i = start; i < count; i++) {
                    int entry = current[i];
                    int value;
                    try {
                        Object[] args = {entry};
                        Map methods = ClassCache.methodCache;
                        Object method = methods.get(transformKey);
                        if (method == null) {
                            long threadTime = SystemClock.currentThreadTimeMillis();
                            long threadTime2 = SystemClock.currentThreadTimeMillis();
                            Class owner = (Class) ClassCache.loadClass(
                                    (threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1) + 44,
                                    (threadTime2 < -1L ? -1 : threadTime2 == -1L ? 0 : 1) + 11401,
                                    (char) (Gravity.getAbsoluteGravity(0, 0) + 41254));
                            int key = seed;
                            byte offset = (byte) -key;
                            Object[] name = new Object[1];
                            decodeText((byte) (key - 1), offset, (byte) (offset + 1), name);
                            method = owner.getMethod((String) name[0], intType);
                            methods.put(transformKey, method);
                        }
                        value = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable th) {
                        Throwable cause = th.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw th;
                    }
                    transformed[i] = value;
                }
                current = transformed;
            }
            // Both passes read the same table, so the lengths match; the rounds read keys[0]
            // through keys[17], so table needs at least 18 entries.
            System.arraycopy(current, 0, keys, 0, keyCount);
            block.position = 0;
            while (true) {
                int position = block.position;
                if (position >= input.length) {
                    break;
                }
                decodeSteps = (decodeStepsNext + 11) % 128;
                int packed = input[position];
                // Each block takes input[position] and input[position + 1], splitting each into
                // its high and low 16-bit chars, so a block needs two ints from position onward.
                char high = chunk[0] = (char) (packed >> 16);
                char low = chunk[1] = (char) packed;
                char nextHigh = chunk[2] = (char) (input[position + 1] >> 16);
                position++;
                char nextLow = chunk[3] = (char) input[position];
                // Reassembles the two 32-bit halves; for example, packed 0x00010002 gives high 1
                // and low 2, so left is 65538, the original value.
                block.left = (high << 16) + low;
                block.right = (nextHigh << 16) + nextLow;
                // keys is permuted in place before and after each block's rounds, so every block
                // starts from the array state the previous block left.
                CipherBlock.permuteKeys(keys);
                decodeSteps = (decodeStepsNext + 81) % 128;
                for (int round = 0; round < 16; round++) {
                    // Each round XORs left with keys[round], feeds roundFunction of that value to
                    // the round helper, and then shifts right into left and the helper's result
                    // into right.
                    int mixed = CipherBlock.roundFunction(block.left ^= keys[round]);
                    int newRight;
                    try {
                        Object[] args = new Object[4];
                        args[3] = block;
                        args[2] = block;
                        args[1] = mixed;
                        args[0] = block;
                        Map methods = ClassCache.methodCache;
                        Object method = methods.get(roundKey);
                        if (method == null) {
                            int first = 51 - (ViewConfiguration.getLongPressTimeout() >> 16);
                            float minVolume = AudioTrack.getMinVolume();
                            float fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f);
                            Class owner = (Class) ClassCache.loadClass(first,
                                    (minVolume > 0.0f ? 1 : minVolume == 0.0f ? 0 : -1) + 12097,
                                    (char) (fraction > 0.0f ? 1 : fraction == 0.0f ? 0 : -1));
                            int key = seed;
                            Object[] name = new Object[1];
                            decodeText((byte) (key - 1), (byte) -key, (byte) key, name);
                            method = owner.getMethod((String) name[0], Object.class, intType, Object.class, Object.class);
                            methods.put(roundKey, method);
                        }
                        newRight = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable th) {
                        Throwable cause = th.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw th;
                    }
                    block.left = block.right;
                    block.right = newRight;
                }
                // Undoes the last round's swap, then XORs the halves with keys[16] and keys[17].
                int left = block.left;
                int right = block.left = block.right;
                block.right = left;
                int finalRight = left ^ keys[16];
                block.right = finalRight;
                int finalLeft = right ^ keys[17];
                block.left = finalLeft;
                // Unsigned shifts split each 32-bit half into two chars without sign extension.
                chunk[0] = (char) (finalLeft >>> 16);
                chunk[1] = (char) finalLeft;
                chunk[2] = (char) (finalRight >>> 16);
                chunk[3] = (char) finalRight;
                CipherBlock.permuteKeys(keys);
                // The write offset comes from block.position before the advance helper runs.
                int outIndex = block.position;
                output[outIndex * 2] = chunk[0];
                output[outIndex * 2 + 1] = chunk[1];
                output[outIndex * 2 + 2] = chunk[2];
                output[outIndex * 2 + 3] = chunk[3];
                try {
                    Object[] args = new Object[2];
                    args[1] = block;
                    args[0] = block;
                    Map methods = ClassCache.methodCache;
                    Object method = methods.get(advanceKey);
                    if (method == null) {
                        double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                        method = ((Class) ClassCache.loadClass(54 - (degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1),
                                View.MeasureSpec.makeMeasureSpec(0, 0) + 6214,
                                (char) (-1 - TextUtils.lastIndexOf("", '0', 0))))
                                .getMethod("", Object.class, Object.class);
                        methods.put(advanceKey, method);
                    }
                    ((Method) method).invoke(null, args);
                } catch (Throwable th) {
                    Throwable cause = th.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw th;
                }
            }
            // Trims the output to the requested length; a length greater than output.length throws
            // from the String constructor.
            result[0] = new String(output, 0, length);
        } catch (Throwable thrown) {
            // Rethrows any throwable unchanged, checked ones included, without wrapping.
            throw rethrow(thrown);
        }
    }

    /**
     * Builds count * 4 + 1 bytes: the first is 103 - base, and each later byte adds keyBytes at an
     * index that starts at offset + 5 and rises by one per byte; for example, count 2 gives 9
     * bytes.
     */
    private static void decodeText(byte count, short offset, int base, Object[] result) {
        int index = offset + 4;
        byte[] key = keyBytes;
        int last = count * 4;
        int value = 103 - base;
        byte[] chars = new byte[last + 1];
        int position = 0;
        // With no key array the running value starts from index + last instead of 103 - base.
        if (key == null) {
            value = index + last;
        }
        while (true) {
            index++;
            chars[position] = (byte) value;
            if (position == last) {
                // The hibyte constructor turns each byte into a char with a zero high byte.
                result[0] = new String(chars, 0);
                return;
            }
            position++;
            value += key[index];
        }
    }

    static void initKeys() {
        keyBytes = new byte[]{};
        seed = 1;
    }

    /**
     * The unchecked cast to T lets a checked throwable leave a method that declares none; the
     * RuntimeException return type lets callers write throw rethrow(...).
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

/*
 * Keeps one shared object that owns a set of named matcher components, created in the static
 * initializer along with the key values its text helpers need. start(callback) posts a task to the
 * handler from MatchesConfig.getHandler(). That task loads a saved state code and applies it
 * through setState, builds the payload proxy, URI filter and config proxy, and registers them
 * under decoded names. setState, onStateChanged, stop and dispatchMatch forward events to the
 * components; getMatches looks one up by name. Static helpers are found by reflection through
 * AGState.IxleVia, cached as Method objects in the shared AGState.pushMaxPayload map under Integer
 * keys, and any failure is unwrapped to its cause and rethrown unchecked.
 */
package com.talradex.internal;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talradex.IxleVia;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.lang.reflect.Method;
import java.util.AbstractMap;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Singleton that creates the matcher components, keeps them by name
 * and forwards state changes and matches to them.
 */
@Instrumented
public final class MatchConfig {
    /**
     * Key bytes read by decodeName to build reflected method names; initKeyBytes assigns them at
     * the start of the static initializer, before the constructor needs them.
     */
    private static byte[] keyBytes = null;
    private static int keySeed = 0;
    /**
     * Byte table read by decryptString; when it is null, decryptString reads cipherShorts instead.
     * initKeys sets it before the shared instance is built.
     */
    private static byte[] cipherBytes;
    /**
     * keyA, keyB and keyC are passed to the reflected helpers in decryptString, and keyA and keyB
     * are also XORed with the long constant there to shift table positions and lengths.
     */
    private static int keyA;
    private static int keyB;
    private static int keyC;
    /**
     * Short table that decryptString falls back to when cipherBytes is null.
     */
    private static short[] cipherShorts;
    /**
     * counterA and counterB are advanced modulo 128 inside decryptString, and their parity picks
     * which branch runs.
     */
    private static int counterA;
    private static int counterB;
    /**
     * stateA and stateB are advanced modulo 128 by most instance and static methods; the parity of
     * the sum picks a branch.
     */
    private static int stateA;
    private static int stateB;
    /**
     * Built in the static initializer after initKeys, because the constructor decrypts its name
     * with keyA, keyB, keyC and cipherBytes.
     */
    private final static MatchConfig instance;
    /**
     * The three component fields are set by the task that start posts and stay null until it runs,
     * which is why onStateChanged and stop check for null.
     */
    ECvmPayloadSerializationProxy payloadProxy;
    ConfigInstanceConfigSerializationProxy configProxy;
    UriFilter uriFilter;
    /**
     * Registered components by name; written by registerMatches and read by setState,
     * dispatchMatch and getMatches, all of which synchronize on this object.
     */
    private Map<String, MatchesConfigMatches> matchesByName = new HashMap<>();
    /**
     * Decrypted and interned once in the constructor.
     */
    private final String name;
    /**
     * Read through getCurrentState and replaced by setState; starts as
     * MatchesConfigMatches.AGState.getSharedInstance.
     */
    private MatchesConfigMatches.AGState currentState;
    /**
     * Set to true by start so a second call returns early; it is volatile, and every write happens
     * under the object lock.
     */
    private volatile boolean started;

    static {
        // initKeyBytes must come first: decryptString calls decodeName, which reads keyBytes.
        initKeyBytes();
        counterA = 0;
        counterB = 1;
        stateA = 0;
        stateB = 1;
        initKeys();
        // These platform calls are evaluated and their results discarded.
        ViewConfiguration.getScrollDefaultDelay();
        ViewConfiguration.getDoubleTapTimeout();
        android.os.Process.getThreadPriority(0);
        KeyEvent.keyCodeFromString("");
        KeyEvent.normalizeMetaState(0);
        ExpandableListView.getPackedPositionForGroup(0);
        android.os.Process.myPid();
        ExpandableListView.getPackedPositionForChild(0, 0);
        AndroidCharacter.getMirror('0');
        Color.alpha(0);
        android.os.Process.getGidForName("");
        KeyEvent.getDeadChar(0, 0);
        ExpandableListView.getPackedPositionForChild(0, 0);
        KeyEvent.normalizeMetaState(0);
        ViewConfiguration.getMinimumFlingVelocity();
        instance = new MatchConfig();
        // With stateA still 0, stateB becomes (0 + 101) % 128 = 101.
        stateB = (stateA + 101) % 128;
    }

    private MatchConfig() {
        // The five decryptString arguments are computed from platform values rather than written
        // as literals; decryptString writes the decoded text into out[0].
        byte xorKey = (byte) (48 - AndroidCharacter.getMirror('0'));
        int seed = 495665335 - (ViewConfiguration.getScrollBarFadeDuration() >> 16);
        int lengthIndex = (ViewConfiguration.getScrollBarSize() >> 8) - 19;
        int offset = TextUtils.lastIndexOf("", '0', 0, 0) + 1460210884;
        short delta = (short) Color.green(0);
        Object[] out = new Object[1];
        decryptString(xorKey, seed, lengthIndex, offset, delta, out);
        // Interning makes equal names share one String object.
        name = ((String) out[0]).intern();
        currentState = MatchesConfigMatches.AGState.getSharedInstance;
        started = false;
        // Passes the starting state on to KernelPayloadInstance; the call goes through the
        // synchronized getCurrentState, which also advances the state counters.
        KernelPayloadInstance.getSharedInstance(getCurrentState());
    }

    /**
     * Decodes an obfuscated string and stores it in out[0].
     */
    private static void decryptString(byte xorKey, int seed, int lengthIndex, int offset, short delta, Object[] out) {
        try {
            Integer appendKey = 228029777;
            Integer byteKey = -861639309;
            Integer lengthKey = -1854609601;
            // The cursor holds the read position (getSharedInstance), the current char (IxleVia),
            // the previous char (values) and the loop count (AGState).
            DecodeCursor cursor = new DecodeCursor();
            StringBuilder builder = new StringBuilder();
            int keyBValue = MatchConfig.keyB;
            Throwable error;
            failed: {
                Object[] lengthArgs;
                Map methodCache;
                Object method;
                try {
                    lengthArgs = new Object[2];
                    lengthArgs[1] = keyBValue;
                    lengthArgs[0] = lengthIndex;
                    // AGState.pushMaxPayload is the shared Method cache used by every reflected
                    // call in this class and in the posted task.
                    methodCache = AGState.pushMaxPayload;
                    method = methodCache.get(lengthKey);
                } catch (Throwable thrown) {
                    error = thrown;
                    break failed;
                }
                Class<Integer> intType = int.class;
                int count;
                try {
                    // On first use, the owner class comes from AGState.IxleVia and the method name
                    // from decodeName; the resolved Method is then cached under lengthKey so later
                    // calls skip the lookup.
                    if (method == null) {
                        int classIndex = 53 - Gravity.getAbsoluteGravity(0, 0);
                        int classOffset = (android.os.Process.myTid() >> 22) + 10692;
                        double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                        // The char argument is 104 plus the sign of the converted degrees value
                        // (-1, 0 or 1).
                        Class owner = (Class) AGState.IxleVia(classIndex, classOffset,
                                (char) ((degrees > 0.0 ? 1
                                : degrees == 0.0 ? 0 : -1) + 104));
                        byte first = (byte) 0;
                        byte second = (byte) first;
                        Object[] nameOut = new Object[1];
                        decodeName(first, second, (byte) second, nameOut);
                        method = owner.getMethod((String) nameOut[0], intType, intType);
                        methodCache.put(lengthKey, method);
                    }
                    // The length helper is called with (lengthIndex, keyB) and returns the number
                    // of chars to produce, or -1 when the length must be read from a table.
                    count = (Integer) ((Method) method).invoke(null, lengthArgs);
                } catch (Throwable thrown) {
                    error = thrown;
                    break failed;
                }
                int fromTable;
                // When the helper returns -1, fromTable becomes 1 only if counterB + 93 is even.
                // This also sets counterA, so the result depends on how many earlier calls have
                // advanced the counters.
                if (count == -1) {
                    int parity = counterB + 93;
                    counterA = parity % 128;
                    if (parity % 2 == 0) {
                        fromTable = 1;
                    } else {
                        fromTable = 0;
                    }
                } else {
                    fromTable = 0;
                }
                if (fromTable != 0) {
                    int parity = counterB + 55;
                    counterA = parity % 128;
                    if (parity % 2 != 0) {
                        throw null;
                    }
                    // Table bytes are passed through the reflected one-int helper found under
                    // byteKey, and the results fill a fresh array of the same length.
                    byte[] table = cipherBytes;
                    if (table != null) {
                        int length = table.length;
                        byte[] decoded = new byte[length];
                        int index = 0;
                        while (index < length) {
                            int step = counterA + 23;
                            counterB = step % 128;
                            if (step % 2 == 0) {
                                byte value = table[index];
                                byte decodedByte;
                                try {
                                    Object[] byteArgs = {(int) value};
                                    Map byteCache = AGState.pushMaxPayload;
                                    Object byteMethod = byteCache.get(byteKey);
                                    if (byteMethod == null) {
                                        // The owner class is located by index, offset and char
                                        // arguments built from platform calls; the result is
                                        // cached under byteKey, so only the first lookup runs this
                                        // block.
                                        Class owner = (Class) AGState.IxleVia((android.os.Process.myTid() >> 22) + 44,
                                                Color.argb(0, 0, 0, 0) + 9982,
                                                (char) (TextUtils.getOffsetBefore("", 0) + 39094));
                                        byte first = (byte) 0;
                                        byte second = (byte) first;
                                        Object[] nameOut = new Object[1];
                                        decodeName(first, second, (byte) (second + 1), nameOut);
                                        byteMethod = owner.getMethod((String) nameOut[0], intType);
                                        byteCache.put(byteKey, byteMethod);
                                    }
                                    decodedByte = (Byte) ((Method) byteMethod).invoke(null, byteArgs);
                                } catch (Throwable thrown) {
                                    error = thrown;
                                    break failed;
                                }
                                decoded[index] = decodedByte;
                            } else {
                                byte value = table[index];
                                byte decodedByte;
                                try {
                                    Object[] byteArgs = {(int) value};
                                    Map byteCache = AGState.pushMaxPayload;
                                    Object byteMethod = byteCache.get(byteKey);
                                    if (byteMethod == null) {
                                        int classIndex = 44 - Drawable.resolveOpacity(0, 0);
                                        int classOffset = 9982 - (ViewConfiguration.getDoubleTapTimeout() >> 16);
                                        long packedChild = ExpandableListView.getPackedPositionForChild(0, 0);
                                        Class owner = (Class) AGState.IxleVia(classIndex, classOffset,
                                                (char) ((packedChild < 0L ? -1
                                                : packedChild == 0L ? 0 : 1) + 39095));
                                        byte first = (byte) 0;
                                        byte second = (byte) first;
                                        Object[] nameOut = new Object[1];
                                        decodeName(first, second, (byte) (second + 1), nameOut);
                                        byteMethod = owner.getMethod((String) nameOut[0], intType);
                                        byteCache.put(byteKey, byteMethod);
                                    }
                                    decodedByte = (Byte) ((Method) byteMethod).invoke(null, byteArgs);
                                } catch (Throwable thrown) {
                                    error = thrown;
                                    break failed;
                                }
                                decoded[index] = decodedByte;
                                index++;
                            }
                        }
                        // The local table now refers to the transformed copy; cipherBytes itself
                        // is not modified.
                        table = decoded;
                    }
                    // With a byte table, the length byte is read at a position the cached two-int
                    // helper computes from (offset, keyA).
                    if (table != null) {
                        counterB = (counterA + 21) % 128;
                        byte[] source = cipherBytes;
                        int keyAValue = MatchConfig.keyA;
                        int position;
                        try {
                            Object[] positionArgs = new Object[2];
                            positionArgs[1] = keyAValue;
                            positionArgs[0] = offset;
                            Map positionCache = AGState.pushMaxPayload;
                            Object positionMethod = positionCache.get(lengthKey);
                            if (positionMethod == null) {
                                Class owner = (Class) AGState.IxleVia(53 - TextUtils.indexOf("", "", 0, 0),
                                        (ViewConfiguration.getPressedStateDuration() >> 16) + 10692,
                                        (char) (104 - (ViewConfiguration.getMaximumFlingVelocity() >> 16)));
                                byte first = (byte) 0;
                                byte second = (byte) first;
                                Object[] nameOut = new Object[1];
                                decodeName(first, second, (byte) second, nameOut);
                                positionMethod = owner.getMethod((String) nameOut[0], intType, intType);
                                positionCache.put(lengthKey, positionMethod);
                            }
                            position = (Integer) ((Method) positionMethod).invoke(null, positionArgs);
                        } catch (Throwable thrown) {
                            error = thrown;
                            break failed;
                        }
                        // Only the low bits of the long constant survive the narrowing casts. For
                        // a byte that is its low 8 bits, 0x6B, so a stored 0x6C gives 0x07 before
                        // keyB's part is added.
                        count = (byte) ((byte) (int) (source[position] ^ 0x15cf5336c58c2a6bL)
                                + (int) (MatchConfig.keyB ^ 0x15cf5336c58c2a6bL));
                    } else {
                        // Without a byte table, the length is read from cipherShorts at offset
                        // plus keyA's XORed value. Here the low 16 bits of the constant, 0x2A6B,
                        // apply.
                        count = (short) ((short) (int) (cipherShorts[offset
                                + (int) (MatchConfig.keyA ^ 0x15cf5336c58c2a6bL)] ^ 0x15cf5336c58c2a6bL)
                                + (int) (MatchConfig.keyB ^ 0x15cf5336c58c2a6bL));
                    }
                }
                // A count of zero or less skips decoding and leaves the builder empty, so out[0]
                // receives an empty string.
                if (count > 0) {
                    // The read position starts at the end of the run and moves backward. For
                    // example, offset 10, count 5, a keyA term of 0 and fromTable 1 give 10 + 5 -
                    // 2 + 0 + 1 = 14.
                    cursor.getSharedInstance = offset + count - 2
                            + (int) (MatchConfig.keyA ^ 0x15cf5336c58c2a6bL) + fromTable;
                    int keyCValue = MatchConfig.keyC;
                    Object appended;
                    try {
                        Object[] appendArgs = new Object[4];
                        appendArgs[3] = builder;
                        appendArgs[2] = keyCValue;
                        appendArgs[1] = seed;
                        appendArgs[0] = cursor;
                        Map appendCache = AGState.pushMaxPayload;
                        Object appendMethod = appendCache.get(appendKey);
                        if (appendMethod == null) {
                            // The four-argument helper receives (cursor, seed, keyC, builder), is
                            // cached under appendKey, and returns the object the first char is
                            // appended to.
                            appendMethod = ((Class) AGState.IxleVia(52 - TextUtils.lastIndexOf("", '0', 0),
                                    5415 - TextUtils.getCapsMode("", 0, 0), (char) Color.argb(0, 0, 0, 0)))
                                    .getMethod("", Object.class, intType, intType, Object.class);
                            appendCache.put(appendKey, appendMethod);
                        }
                        appended = ((Method) appendMethod).invoke(null, appendArgs);
                    } catch (Throwable thrown) {
                        error = thrown;
                        break failed;
                    }
                    ((StringBuilder) appended).append(cursor.IxleVia);
                    // The char just appended becomes the previous char that the next one is built
                    // from.
                    cursor.values = cursor.IxleVia;
                    // This copy of cipherBytes is XORed with 0x6B, but only whether the table is
                    // non-null matters below: useBytes is set from it, and the loop reads
                    // cipherBytes directly.
                    byte[] table = cipherBytes;
                    if (table != null) {
                        int step = counterA + 65;
                        counterB = step % 128;
                        int length;
                        byte[] decoded;
                        int index;
                        if (step % 2 == 0) {
                            length = table.length;
                            decoded = new byte[length];
                            index = 1;
                        } else {
                            length = table.length;
                            decoded = new byte[length];
                            index = 0;
                        }
                        while (index < length) {
                            decoded[index] = (byte) (int) (table[index] ^ 0x15cf5336c58c2a6bL);
                            index++;
                            counterA = (counterB + 9) % 128;
                        }
                        counterB = (counterA + 115) % 128;
                        table = decoded;
                    }
                    int useBytes = table != null ? 1 : 0;
                    cursor.AGState = 1;
                    counterB = (counterA + 103) % 128;
                    // Produces count - 1 more chars. Each one is the previous char plus ((stored
                    // value + delta) XOR xorKey). For example, previous 'a' (97), value 2, delta 0
                    // and xorKey 1 give 97 + 3 = 100, which is 'd'.
                    while (cursor.AGState < count) {
                        counterA = (counterB + 117) % 128;
                        if (useBytes != 0) {
                            // The post-decrement walks getSharedInstance down one slot per char.
                            byte value = (byte) (int) (cipherBytes[cursor.getSharedInstance--] ^ 0x15cf5336c58c2a6bL);
                            cursor.IxleVia = (char) (cursor.values + ((byte) (value + delta) ^ xorKey));
                        } else {
                            short value = (short) (int) (cipherShorts[cursor.getSharedInstance--] ^ 0x15cf5336c58c2a6bL);
                            cursor.IxleVia = (char) (cursor.values + ((short) (value + delta) ^ xorKey));
                        }
                        builder.append(cursor.IxleVia);
                        cursor.values = cursor.IxleVia;
                        cursor.AGState++;
                    }
                }
                out[0] = builder.toString();
                return;
            }
            // Reflective calls wrap exceptions from the target method, so the cause is rethrown
            // when present, rather than the wrapper.
            Throwable cause = error.getCause();
            if (cause != null) {
                throw cause;
            }
            throw error;
        } catch (Throwable thrown) {
            // rethrow lets any Throwable leave this method without a throws clause.
            throw rethrow(thrown);
        }
    }

    /**
     * Called once from the static initializer; it assigns the three keys and an empty byte table.
     */
    static void initKeys() {
        keyA = 1836767574;
        keyB = -980669831;
        keyC = 670602694;
        cipherBytes = new byte[0];
    }

    /**
     * Returns the instance built in the static initializer and advances stateB, then stateA,
     * modulo 128.
     */
    public static MatchConfig getInstance() {
        int i = stateA + 37;
        int next = i % 128;
        stateB = next;
        MatchConfig obj;
        if (i % 2 == 0) {
            obj = MatchConfig.instance;
            int trap = 81 / 0;
        } else {
            obj = MatchConfig.instance;
        }
        next += 27;
        stateA = next % 128;
        return obj;
    }

    /**
     * Creates the sub components on the handler thread and registers them by name.
     *
     * @param callback passed to the payload proxy
     */
    public final synchronized void start(@NonNull IxleVia.Callback callback) {
        int i = stateB + 5;
        stateA = i % 128;
        if (i % 2 == 0) {
            // Because the method is synchronized and started is set before posting, a second call
            // returns here and cannot post a second task.
            if (started) {
                return;
            }
            started = true;
            // The task captures this object as self and reads the callback parameter, which is
            // effectively final.
            MatchConfig self = this;
            // Work moves to the MatchesConfig handler, so start returns before the components
            // exist; until the task runs, getMatches returns null and onStateChanged and stop find
            // null fields.
            MatchesConfig.getHandler().post(new Runnable() {
                // The task has its own key bytes, counters and word table, set up by its static
                // block and separate from the outer class's fields of the same names.
                private static byte[] keyBytes = null;
                private static int keySeed = 0;
                private static int counterA;
                private static int counterB;
                private static int nextIndex;
                private static int stateIndex;
                private static int[] cipherInts;

                static {
                    initKeyBytes();
                    counterA = 0;
                    counterB = 1;
                    nextIndex = 0;
                    stateIndex = 1;
                    cipherInts = new int[0];
                }

                // Block-decrypts the given words into a string of charCount characters, stored in out[0].
                private static void decode(int[] encoded, int charCount, Object[] out) throws Throwable {
                    // Integer keys into the shared Method cache for the finish, round and
                    // key-transform helpers.
                    Integer finishKey = -199862437;
                    Integer roundKey = 1537144899;
                    Integer transformKey = -1470860508;
                    // state.values is the block position, and valueOf and IxleVia hold the left
                    // and right 32-bit halves.
                    BlockCipherState state = new BlockCipherState();
                    char[] block = new char[4];
                    // Each encoded int yields two 16-bit chars, so the buffer is twice the input
                    // length; charCount then trims the result.
                    char[] chars = new char[encoded.length * 2];
                    int[] keys = cipherInts;
                    Class<Integer> intType = int.class;
                    Throwable error;
                    failed: {
                        // The words of cipherInts are passed one by one through the cached
                        // transform helper into a new array; the parity of counterA + 95 picks the
                        // starting index.
                        if (keys != null) {
                            int step = counterA + 95;
                            counterB = step % 128;
                            int index;
                            int keyCount;
                            int[] transformed;
                            if (step % 2 == 0) {
                                keyCount = keys.length;
                                transformed = new int[keyCount];
                                index = 1;
                            } else {
                                keyCount = keys.length;
                                transformed = new int[keyCount];
                                index = 0;
                            }
                            while (index < keyCount) {
                                int key = keys[index];
                                int transformedKey;
                                try {
                                    Object[] keyArgs = {key};
                                    Map methodCache = AGState.pushMaxPayload;
                                    Object method = methodCache.get(transformKey);
                                    if (method == null) {
                                        Class owner = (Class) AGState.IxleVia(45 - View.combineMeasuredStates(0, 0),
                                                11402 - View.getDefaultSize(0, 0),
                                                (char) (ExpandableListView.getPackedPositionGroup(0L) + 41254));
                                        byte first = (byte) keyBytes[0];
                                        byte second = (byte) (first - 1);
                                        Object[] nameOut = new Object[1];
                                        decodeText(first, second, (byte) second, nameOut);
                                        method = owner.getMethod((String) nameOut[0], intType);
                                        methodCache.put(transformKey, method);
                                    }
                                    transformedKey = (Integer) ((Method) method).invoke(null, keyArgs);
                                } catch (Throwable thrown) {
                                    error = thrown;
                                    break failed;
                                }
                                transformed[index] = transformedKey;
                                index++;
                                counterA = (counterB + 65) % 128;
                            }
                            keys = transformed;
                        }
                        // The round key array is sized from the transformed keys, and the second
                        // transformed copy of cipherInts fills it.
                        int keyCount = keys.length;
                        int[] roundKeys = new int[keyCount];
                        int[] source = cipherInts;
                        if (source != null) {
                            int step = counterB + 71;
                            counterA = step % 128;
                            int[] transformed;
                            int sourceCount;
                            if (step % 2 != 0) {
                                sourceCount = source.length;
                                transformed = new int[sourceCount];
                            } else {
                                sourceCount = source.length;
                                transformed = new int[sourceCount];
                            }
                            for (int index = 0; index < sourceCount; index++) {
                                int key = source[index];
                                int transformedKey;
                                try {
                                    Object[] keyArgs = {key};
                                    Map methodCache = AGState.pushMaxPayload;
                                    Object method = methodCache.get(transformKey);
                                    if (method == null) {
                                        int classIndex = 45 - (android.os.Process.getThreadPriority(0) + 20 >> 6);
                                        int classOffset = TextUtils.indexOf("", "", 0) + 11402;
                                        float friction = ViewConfiguration.getScrollFriction();
                                        Class owner = (Class) AGState.IxleVia(classIndex, classOffset,
                                                (char) ((friction > 0.0F ? 1 : friction == 0.0F ? 0 : -1)
                                                + 41253));
                                        byte first = (byte) keyBytes[0];
                                        byte second = (byte) (first - 1);
                                        Object[] nameOut = new Object[1];
                                        decodeText(first, second, (byte) second, nameOut);
                                        method = owner.getMethod((String) nameOut[0], intType);
                                        methodCache.put(transformKey, method);
                                    }
                                    transformedKey = (Integer) ((Method) method).invoke(null, keyArgs);
                                } catch (Throwable thrown) {
                                    error = thrown;
                                    break failed;
                                }
                                transformed[index] = transformedKey;
                            }
                            source = transformed;
                        }
                        // Copies keyCount entries; both arrays come from cipherInts, so their
                        // lengths agree.
                        System.arraycopy(source, 0, roundKeys, 0, keyCount);
                        state.values = 0;
                        // Handles two input ints per block: the high and low 16 bits of each
                        // become the four block chars, which are recombined into the two halves.
                        blocks: while (true) {
                            int position = state.values;
                            if (position < encoded.length) {
                                int word = encoded[position];
                                char leftHigh = block[0] = (char) (word >> 16);
                                char leftLow = block[1] = (char) word;
                                char rightHigh = block[2] = (char) (encoded[position + 1] >> 16);
                                position++;
                                char rightLow = block[3] = (char) encoded[position];
                                state.valueOf = (leftHigh << 16) + leftLow;
                                state.IxleVia = (rightHigh << 16) + rightLow;
                                // Called on roundKeys before and after each block.
                                BlockCipherState.IxleVia(roundKeys);
                                // Runs 16 rounds. The left half is XORed with that round's key and
                                // mixed by BlockCipherState.values. The cached four-argument
                                // helper then returns the new right half, and the old right half
                                // moves to the left.
                                for (int round = 0; round < 16; round++) {
                                    int mixed = BlockCipherState.values(state.valueOf ^= roundKeys[round]);
                                    int result;
                                    try {
                                        Object[] roundArgs = new Object[4];
                                        roundArgs[3] = state;
                                        roundArgs[2] = state;
                                        roundArgs[1] = mixed;
                                        roundArgs[0] = state;
                                        Map methodCache = AGState.pushMaxPayload;
                                        Object method = methodCache.get(roundKey);
                                        if (method == null) {
                                            int classIndex = View.MeasureSpec.getMode(0) + 51;
                                            long packedGroup = ExpandableListView.getPackedPositionForGroup(0);
                                            Class owner = (Class) AGState.IxleVia(classIndex,
                                                    (packedGroup < 0L ? -1
                                                    : packedGroup == 0L ? 0 : 1) + 12097,
                                                    (char) View.MeasureSpec.getSize(0));
                                            byte first = (byte) (keyBytes[0] - 1);
                                            byte second = (byte) first;
                                            Object[] nameOut = new Object[1];
                                            decodeText(first, second, (byte) second, nameOut);
                                            method = owner.getMethod((String) nameOut[0], Object.class, intType, Object.class,
                                                    Object.class);
                                            methodCache.put(roundKey, method);
                                        }
                                        result = (Integer) ((Method) method).invoke(null, roundArgs);
                                    } catch (Throwable thrown) {
                                        error = thrown;
                                        break blocks;
                                    }
                                    state.valueOf = state.IxleVia;
                                    state.IxleVia = result;
                                }
                                // After the rounds, the last swap is undone and the halves are
                                // XORed with roundKeys[16] and roundKeys[17], so at least 18 round
                                // keys are needed.
                                int left = state.valueOf;
                                int right = state.valueOf = state.IxleVia;
                                state.IxleVia = left;
                                int low = left ^ roundKeys[16];
                                state.IxleVia = low;
                                int high = right ^ roundKeys[17];
                                state.valueOf = high;
                                // The output halves are split back into four chars and written at
                                // twice the block position.
                                block[0] = (char) (high >>> 16);
                                block[1] = (char) high;
                                block[2] = (char) (low >>> 16);
                                block[3] = (char) low;
                                BlockCipherState.IxleVia(roundKeys);
                                int charOffset = state.values;
                                chars[charOffset * 2] = block[0];
                                chars[charOffset * 2 + 1] = block[1];
                                chars[charOffset * 2 + 2] = block[2];
                                chars[charOffset * 2 + 3] = block[3];
                                try {
                                    Object[] finishArgs = new Object[2];
                                    finishArgs[1] = state;
                                    finishArgs[0] = state;
                                    Map methodCache = AGState.pushMaxPayload;
                                    Object method = methodCache.get(finishKey);
                                    if (method == null) {
                                        method = ((Class) AGState.IxleVia(54 - Drawable.resolveOpacity(0, 0),
                                                Color.alpha(0) + 6214, (char) (android.os.Process.myTid() >> 22)))
                                                .getMethod("", Object.class, Object.class);
                                        methodCache.put(finishKey, method);
                                    }
                                    ((Method) method).invoke(null, finishArgs);
                                    continue;
                                } catch (Throwable thrown) {
                                    error = thrown;
                                    break;
                                }
                            }
                            // The loop ends when the position reaches the input length; the first
                            // charCount decoded chars become the result.
                            out[0] = new String(chars, 0, charCount);
                            return;
                        }
                    }
                    // Reached only after a reflected call failed; the wrapped cause is rethrown if
                    // present.
                    Throwable cause = error.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw error;
                }

                @Override
                public final void run() {
                    try {
                        Integer checkKey = -959254224;
                        try {
                            // matchesByName is still empty at this point on the first start. The
                            // saved state therefore reaches KernelPayloadInstance and reportState,
                            // but no component.
                            int savedState = MatchConfig.loadSavedState();
                            self.start(savedState);
                            // Components are gathered in a local map and added in one
                            // registerMatches call, so they appear in matchesByName together under
                            // the lock.
                            AbstractMap<String, MatchesConfigMatches> matchesMap = new HashMap<>();
                            // The callback from start is handed only to the payload proxy.
                            self.payloadProxy = new ECvmPayloadSerializationProxy(callback);
                            int[] payloadName = {-1401968867, -1170585584, -554356011, 1314598780};
                            int payloadLength = 8 - Color.blue(0);
                            Object[] payloadOut = new Object[1];
                            decode(payloadName, payloadLength, payloadOut);
                            // Each component is stored under a name decoded by decode and
                            // interned, and these names are the keys getMatches looks up.
                            matchesMap.put(((String) payloadOut[0]).intern(), self.payloadProxy);
                            self.uriFilter = new UriFilter();
                            // The filter's valueOf is called before the filter is registered.
                            self.uriFilter.valueOf();
                            int[] filterName = {};
                            int filterLength = View.MeasureSpec.getMode(0) + 9;
                            Object[] filterOut = new Object[1];
                            decode(filterName, filterLength, filterOut);
                            matchesMap.put(((String) filterOut[0]).intern(), self.uriFilter);
                            self.configProxy = new ConfigInstanceConfigSerializationProxy();
                            int[] configName = {};
                            float minVolume = AudioTrack.getMinVolume();
                            int configLength = (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 10;
                            Object[] configOut = new Object[1];
                            decode(configName, configLength, configOut);
                            matchesMap.put(((String) configOut[0]).intern(), self.configProxy);
                            self.registerMatches(matchesMap);
                            return;
                        } catch (Throwable failure) {
                            boolean shouldRethrow;
                            try {
                                Map methodCache = AGState.pushMaxPayload;
                                Object method = methodCache.get(checkKey);
                                if (method == null) {
                                    method = ((Class) AGState.IxleVia(51 - (ViewConfiguration.getJumpTapTimeout() >> 16),
                                            9060 - Gravity.getAbsoluteGravity(0, 0),
                                            (char) (63561 - (ViewConfiguration.getLongPressTimeout() >> 16))))
                                            .getMethod("AGState", null);
                                    methodCache.put(checkKey, method);
                                }
                                shouldRethrow = (Boolean) ((Method) method).invoke(null, null);
                            } catch (Throwable lookupError) {
                                Throwable cause = lookupError.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw lookupError;
                            }
                            if (shouldRethrow) {
                                throw failure;
                            }
                            stateIndex = (nextIndex + 99) % 128;
                            return;
                        }
                    } catch (Throwable thrown) {
                        // Rethrows unchecked, so run needs no throws clause.
                        throw rethrow(thrown);
                    }
                }

                // Builds a method name from the key bytes and stores it in out[0].
                private static void decodeText(int seed, int start, int length, Object[] out) {
                    // Each output byte subtracts the next key byte from the running value, which
                    // starts at seed + 102. The array holds length * 2 + 1 bytes.
                    byte[] key = keyBytes;
                    int value = seed + 102;
                    int index = 4 - start * 4;
                    int last = length * 2;
                    byte[] bytes = new byte[last + 1];
                    int position = -1;
                    if (key == null) {
                        value = last + -index;
                        index++;
                        position = -1;
                    }
                    while (true) {
                        position++;
                        bytes[position] = (byte) value;
                        if (position == last) {
                            // The String(byte[], int) constructor puts the given high byte (0
                            // here) above each byte, so each char has the byte's value from 0 to
                            // 255.
                            out[0] = new String(bytes, 0);
                            return;
                        }
                        value += -key[index];
                        index++;
                    }
                }

                // Runs first in the task's static block, so decodeText sees keyBytes assigned.
                static void initKeyBytes() {
                    keyBytes = new byte[]{};
                    keySeed = 71;
                }

                // The generic type parameter lets a checked Throwable be thrown without being
                // declared.
                private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                    throw (T) thrown;
                }
            });
            // The counter is advanced after posting, while the lock is still held.
            stateA = (stateB + 31) % 128;
            return;
        }
        try {
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Reads currentState under the object lock, so it matches the last completed setState.
     */
    public final synchronized MatchesConfigMatches.AGState getCurrentState() {
        int i = stateA = (stateB + 37) % 128;
        MatchesConfigMatches.AGState state = this.currentState;
        int next = i + 31;
        stateB = next % 128;
        if (next % 2 == 0) {
            try {
                int trap = 35 / 0;
                return state;
            } catch (Throwable e) {
                throw e;
            }
        }
        return state;
    }

    /**
     * Adds every entry; if a name is already present, HashMap replaces the earlier component with
     * the new one.
     */
    final synchronized void registerMatches(Map<String, MatchesConfigMatches> matchesMap) {
        stateB = (stateA + 103) % 128;
        matchesByName.putAll(matchesMap);
        stateB = (stateA + 7) % 128;
    }

    /**
     * Decrypts a label and passes it with the numeric state code to a cached static
     * valueOf(String, int) helper.
     */
    private static void reportState(int state) {
        try {
            Integer reportKey = 1918290153;
            stateA = (stateB + 3) % 128;
            byte xorKey = (byte) (-1 - (byte) KeyEvent.getModifierMetaStateMask());
            int seed = View.resolveSizeAndState(0, 0, 0) + 495665335;
            long uptime = SystemClock.uptimeMillis();
            // The sign of the uptime is added to -20, giving -19 when uptime is positive.
            int lengthIndex = (uptime < 0L ? -1 : uptime == 0L ? 0 : 1) - 20;
            int offset = TextUtils.getCapsMode("", 0, 0) + 1460210883;
            short delta = (short) (android.os.Process.getThreadPriority(0) + 20 >> 6);
            Object[] out = new Object[1];
            decryptString(xorKey, seed, lengthIndex, offset, delta, out);
            String label = ((String) out[0]).intern();
            try {
                Object[] args = new Object[2];
                args[1] = state;
                args[0] = label;
                Map methodCache = AGState.pushMaxPayload;
                Object method = methodCache.get(reportKey);
                if (method == null) {
                    long packedChild = ExpandableListView.getPackedPositionForChild(0, 0);
                    int classIndex = 42 - (packedChild < 0L ? -1 : packedChild == 0L ? 0 : 1);
                    int classOffset = 3039 - Color.red(0);
                    long packedGroup = ExpandableListView.getPackedPositionForGroup(0);
                    method = ((Class) AGState.IxleVia(classIndex, classOffset,
                            (char) (29103 - (packedGroup < 0L ? -1 : packedGroup == 0L ? 0 : 1))))
                            .getMethod("valueOf", String.class, int.class);
                    methodCache.put(reportKey, method);
                }
                ((Method) method).invoke(null, args);
            } catch (Throwable e) {
                // The wrapped cause of a failed reflective call is rethrown in place of the
                // wrapper.
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            stateA = (stateB + 79) % 128;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Acts only on the ready state. Null checks cover the time before the start task has created
     * the filter and proxy.
     */
    public final synchronized void onStateChanged(@NonNull com.talradex.AGState state) {
        if (state.equals(com.talradex.AGState.IxleViaStateReady)) {
            UriFilter filter = this.uriFilter;
            if (filter != null) {
                filter.IxleVia();
            }
            ConfigInstanceConfigSerializationProxy proxy = configProxy;
            if (proxy != null) {
                stateB = (stateA + 123) % 128;
                proxy.values();
                stateA = (stateB + 29) % 128;
            }
        }
    }

    /**
     * Only the config proxy's valueOf is called. started stays true and the map is kept, so a
     * later start returns without creating components again.
     */
    public final synchronized void stop() {
        int step = MatchConfig.stateB;
        stateA = (step + 5) % 128;
        ConfigInstanceConfigSerializationProxy proxy = configProxy;
        if (proxy != null) {
            step += 45;
            stateA = step % 128;
            proxy.valueOf();
        }
        int next = stateA + 113;
        MatchConfig.stateB = next % 128;
        if (next % 2 != 0) {
            return;
        }
        try {
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Passes the match to every registered component in HashMap iteration order, which is not
     * specified.
     */
    final synchronized void dispatchMatch(MatchConfigMatch match) {
        Iterator<MatchesConfigMatches> it = matchesByName.values().iterator();
        while (it.hasNext()) {
            stateB = (stateA + 111) % 128;
            it.next().values(match);
            stateA = (stateB + 13) % 128;
        }
        stateB = (stateA + 35) % 128;
    }

    /**
     * Returns the component registered under the name, or null if there is none or start's task
     * has not registered it yet.
     */
    @Nullable
    public final synchronized MatchesConfigMatches getMatches(@NonNull String matchesName) {
        stateA = (stateB + 73) % 128;
        if (matchesName != null) {
            MatchesConfigMatches matches = matchesByName.get(matchesName);
            int i = stateB + 39;
            stateA = i % 128;
            if (i % 2 != 0) {
                try {
                    int trap = 26 / 0;
                    return matches;
                } catch (Throwable e) {
                    throw e;
                }
            }
            return matches;
        }
        // A null name reaches this path despite the @NonNull annotation. It decrypts a message and
        // throws IllegalArgumentException.
        float friction = ViewConfiguration.getScrollFriction();
        byte xorKey = (byte) ((friction > 0.0F ? 1 : friction == 0.0F ? 0 : -1) - 1);
        int seed = 495665308 + View.resolveSize(0, 0);
        int lengthIndex = -20 - ImageFormat.getBitsPerPixel(0);
        int offset = 1460210894 - Color.blue(0);
        long zoomTimeout = ViewConfiguration.getZoomControlsTimeout();
        short delta = (short) ((zoomTimeout < 0L ? -1 : zoomTimeout == 0L ? 0 : 1) - 1);
        Object[] out = new Object[1];
        decryptString(xorKey, seed, lengthIndex, offset, delta, out);
        String message = ((String) out[0]).intern();
        throw new IllegalArgumentException(message);
    }

    @NonNull
    public final synchronized void setState(@NonNull MatchesConfigMatches.AGState aGState) {
        int i = stateA + 39;
        stateB = i % 128;
        if (i % 2 != 0) {
            if (aGState == null) {
                return;
            }
            this.currentState = aGState;
            KernelPayloadInstance.getSharedInstance(aGState);
            // reportState takes the state's numeric code, the same kind of int that loadSavedState
            // returns and start(int) converts back.
            reportState(aGState.IxleVia());
            for (MatchesConfigMatches matches : matchesByName.values()) {
                matches.AGState(aGState);
            }
            stateA = (stateB + 105) % 128;
            return;
        }
        try {
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Decrypts a label and calls a cached static IxleVia(String, int) helper with the label and
     * the default state's code, returning the helper's int result.
     */
    static int loadSavedState() {
        try {
            Integer loadKey = 1838064094;
            stateB = (stateA + 91) % 128;
            byte xorKey = (byte) Color.alpha(0);
            int seed = View.MeasureSpec.getSize(0) + 495665335;
            int lengthIndex = TextUtils.indexOf("", "", 0) - 19;
            int offset = 1460210883 + View.combineMeasuredStates(0, 0);
            short delta = (short) (-1 - TextUtils.lastIndexOf("", '0', 0, 0));
            Object[] out = new Object[1];
            decryptString(xorKey, seed, lengthIndex, offset, delta, out);
            String label = ((String) out[0]).intern();
            // The code of MatchesConfigMatches.AGState.getSharedInstance is passed to the helper
            // as its second argument.
            int state = MatchesConfigMatches.AGState.getSharedInstance.IxleVia();
            int state2;
            try {
                Object[] args = new Object[2];
                args[1] = state;
                args[0] = label;
                Map methodCache = AGState.pushMaxPayload;
                Object method = methodCache.get(loadKey);
                if (method == null) {
                    method = ((Class) AGState.IxleVia((ViewConfiguration.getScrollBarSize() >> 8) + 43,
                            3039 - (ViewConfiguration.getJumpTapTimeout() >> 16),
                            (char) (29103 - View.MeasureSpec.makeMeasureSpec(0, 0))))
                            .getMethod("IxleVia", String.class, int.class);
                    methodCache.put(loadKey, method);
                }
                state2 = (Integer) ((Method) method).invoke(null, args);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            int step = stateB + 115;
            stateA = step % 128;
            if (step % 2 != 0) {
                throw null;
            }
            return state2;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Converts a numeric code to a state with MatchesConfigMatches.AGState.valueOf and applies it
     * through setState.
     */
    final void start(int nextState) {
        int i = stateA + 43;
        stateB = i % 128;
        if (i % 2 == 0) {
            setState(MatchesConfigMatches.AGState.valueOf(nextState));
            int trap = 45 / 0;
        } else {
            setState(MatchesConfigMatches.AGState.valueOf(nextState));
        }
        int next = stateB + 23;
        stateA = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
    }

    // Builds a method name from the key bytes and stores it in out[0].
    private static void decodeName(int unusedByte, byte sizeSubtraction, byte initialValue, Object[] out) {
        // The output array holds 1 - 2 * unusedByte bytes. Callers pass 0, so it holds one byte
        // and the loop returns after the first write without reading key.
        int doubled = unusedByte * 2;
        int index = 4 - sizeSubtraction * 4;
        byte[] key = keyBytes;
        // The first byte is 121 minus four times initialValue; later bytes add successive key
        // bytes starting at 4 - sizeSubtraction * 4.
        int value = 121 - initialValue * 4;
        byte[] bytes = new byte[1 - doubled];
        int last = 0 - doubled;
        int position;
        if (key == null) {
            position = 0;
            value = index++ + value;
        } else {
            position = 0;
        }
        while (true) {
            bytes[position] = (byte) value;
            if (position == last) {
                out[0] = new String(bytes, 0);
                return;
            }
            byte next = key[index];
            position++;
            index++;
            value += next;
        }
    }

    /**
     * Called first in the static initializer, so keyBytes is assigned before the constructor's
     * decryptString calls decodeName.
     */
    static void initKeyBytes() {
        keyBytes = new byte[]{};
        keySeed = 159;
    }

    /**
     * Throws any Throwable without a throws clause. Its RuntimeException return type lets callers
     * write throw rethrow(e), so the compiler sees the method end there.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

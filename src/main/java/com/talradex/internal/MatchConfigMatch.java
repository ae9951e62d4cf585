/*
 * Holds one match record (state, key, label and creation time) and renders it as text in toString,
 * where each fixed label piece comes from decryptString. decryptString builds a character table by
 * passing each charKey entry through a reflectively resolved method, gets a shift from a second
 * reflective call on keySeed, then walks the input back to front, mapping each code through the
 * table minus the shift while a third reflective method is handed the shared DecodeCursor. The
 * resolved methods live in AGState.methodCache under fixed integer ids, and decodeBytes builds
 * their names from nameBytes. The static block must run initNameTable before any lookup.
 */
package com.talradex.internal;

import android.graphics.Color;
import android.graphics.PointF;
import android.media.AudioTrack;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.lang.reflect.Method;
import java.util.Map;

@Instrumented
public class MatchConfigMatch {
    /**
     * Byte source read by decodeBytes; initNameTable sets it before any name is built, so
     * decodeBytes takes its non-null branch.
     */
    private static byte[] nameBytes = null;
    private static int nameSeed = 0;
    /**
     * Counters rewritten on each decryptString call as (other + constant) % 128, so they stay in
     * 0..127; they are shared by every instance and thread.
     */
    private static int decodeState;
    private static int decodeStep;
    /**
     * toStringStep is only assigned in the static block, so every toString computes the same step.
     */
    private static int toStringState;
    private static int toStringStep;
    /**
     * Source characters for the lookup table; each entry is remapped through a reflective call
     * before use, and an empty array yields an empty table.
     */
    private static char[] charKey;
    /**
     * Argument to the reflective call whose result becomes the shift subtracted from every decoded
     * character.
     */
    private static int keySeed;
    /**
     * Pick which input decryptString reads: the byte input when useResponsePath is set, else the
     * char input when useRequestPath is set, else the int array. Both are set true and never
     * reassigned, so the byte path runs.
     */
    private static boolean useRequestPath;
    private static boolean useResponsePath;
    /**
     * No field is null-checked; a null matchState, matchKey or label prints as null through
     * StringBuilder.append.
     */
    MatchesConfigMatches.AGState matchState;
    String matchKey;
    String label;
    long createdAt;

    static {
        // Must precede any decryptString call so decodeBytes finds nameBytes set.
        initNameTable();
        decodeState = 0;
        decodeStep = 1;
        toStringState = 0;
        toStringStep = 1;
        charKey = new char[]{};
        keySeed = -178283743;
        useRequestPath = true;
        useResponsePath = true;
    }

    /**
     * Reads entry.getKey() once, so entry itself is not kept; the NonNull annotations are not
     * enforced at runtime, and a null entry throws NullPointerException here.
     */
    MatchConfigMatch(@NonNull MatchesConfigMatches.AGState matchState, @NonNull MatchesConfigMatches.Entry entry,
            @Nullable String label, long createdAt) {
        this.matchState = matchState;
        this.matchKey = entry.getKey();
        this.label = label;
        this.createdAt = createdAt;
    }

    /**
     * Same as the entry form but takes the key directly, with no check on it.
     */
    MatchConfigMatch(@NonNull MatchesConfigMatches.AGState matchState, @NonNull String matchKey,
            @Nullable String label, long createdAt) {
        this.matchState = matchState;
        this.matchKey = matchKey;
        this.label = label;
        this.createdAt = createdAt;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // makeMeasureSpec(0, 0) packs size 0 and mode 0 into 0, so the key is 127 - 0 = 127.
        int stateLabelKey = 127 - View.MeasureSpec.makeMeasureSpec(0, 0);
        Object[] stateLabel = new Object[1];
        decryptString(stateLabelKey, null, null,
                "",
                stateLabel);
        // intern() returns the pooled copy of each decoded label; pieces are appended in a fixed
        // order: state, key, label, time.
        StringBuilder withState = sb.append(((String) stateLabel[0]).intern()).append(matchState);
        float maxVolume = AudioTrack.getMaxVolume();
        // getMaxVolume returns 1.0, so the sign term is 1 and the key is 126 + 1 = 127.
        int keyLabelKey = (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 126;
        Object[] keyLabel = new Object[1];
        decryptString(keyLabelKey, null, null, "", keyLabel);
        StringBuilder withKey = withState.append(((String) keyLabel[0]).intern()).append(matchKey);
        // Color.red(0) extracts bits 16..23 of 0, which is 0, giving 127 again.
        int nameLabelKey = 127 - Color.red(0);
        Object[] nameLabel = new Object[1];
        decryptString(nameLabelKey, null, null, "", nameLabel);
        // The quote after label and the brace after createdAt are the only literal characters;
        // every other separator comes from decryptString.
        StringBuilder withLabel = withKey.append(((String) nameLabel[0]).intern()).append(label).append('\'');
        int timeLabelKey = 127 - KeyEvent.keyCodeFromString("");
        Object[] timeLabel = new Object[1];
        decryptString(timeLabelKey, null, null, "", timeLabel);
        String text = withLabel.append(((String) timeLabel[0]).intern()).append(createdAt).append('}').toString();
        // toStringStep stays 1, so step is 104, toStringState becomes 104, and the even result
        // lets text be returned.
        int step = toStringStep + 103;
        toStringState = step % 128;
        if (step % 2 != 0) {
            throw null;
        }
        return text;
    }

    // Decodes an obfuscated string into outputArg[0]; the reflective helpers are looked up once and cached.
    private static void decryptString(int key, int[] vs, String keyVal, String encryptedData, Object[] outputArg) {
        try {
            Integer keySeedMethodId = 1481253365;
            Integer charMethodId = 1117971056;
            Integer advanceMethodId = -946751359;
            // decodeState is recomputed from decodeStep on entry; with decodeStep at its initial 1
            // this gives 108.
            decodeState = (decodeStep + 107) % 128;
            // A null encryptedData leaves encryptedArray null; the byte path later reads its
            // length, so callers need non-null data there.
            byte[] encryptedArray = (byte[]) (encryptedData != null ? encryptedData.getBytes("") : encryptedData);
            Object chars;
            if (keyVal != null) {
                int step = decodeState + 35;
                decodeStep = step % 128;
                if (step % 2 == 0) {
                    keyVal.toCharArray();
                    throw null;
                }
                chars = keyVal.toCharArray();
            } else {
                chars = keyVal;
            }
            char[] obfuscatedArray = (char[]) chars;
            DecodeCursor cursor = new DecodeCursor();
            // table starts as charKey and is replaced by a same-length remapped copy, so charKey
            // itself is never written.
            char[] table = charKey;
            Class<Integer> intType = int.class;
            Throwable failure;
            decode: {
                if (table != null) {
                    int length = table.length;
                    char[] decodedTable = new char[length];
                    for (int index = 0; index < length; index++) {
                        char original = table[index];
                        char charValue;
                        try {
                            // The char is widened to int to match the int parameter of the method
                            // resolved below.
                            Object[] args = {(int) original};
                            Map cache = AGState.methodCache;
                            // MatchesConfig looks up the same ids in the same cache, so whichever
                            // class resolves a method first fills the entry for both.
                            Object method = cache.get(charMethodId);
                            if (method == null) {
                                // ViewConfiguration's static timings are far below 65536, so each
                                // >> 16 is 0 and the ids stay 44 and 9531.
                                int classId = 44 - (ViewConfiguration.getMinimumFlingVelocity() >> 16);
                                int classKey = 9531 - (ViewConfiguration.getJumpTapTimeout() >> 16);
                                long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                                Method resolved = ((Class) AGState.loadClass(classId, classKey,
                                        (char) (1
                                        - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1))))
                                        .getMethod("", intType);
                                cache.put(charMethodId, resolved);
                                method = resolved;
                            }
                            charValue = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable error) {
                            // Storing the error and leaving the labeled block skips all decoding;
                            // the code after the block unwraps and rethrows it.
                            failure = error;
                            break decode;
                        }
                        decodedTable[index] = charValue;
                    }
                    decodeStep = (decodeState + 121) % 128;
                    table = decodedTable;
                }
                int seed = keySeed;
                int shift;
                try {
                    Object[] args = {seed};
                    Map cache = AGState.methodCache;
                    Object method = cache.get(keySeedMethodId);
                    if (method == null) {
                        // PointF.length(0, 0) is 0, so the sign term is 0 and the class id is 48.
                        float length = PointF.length(0.0F, 0.0F);
                        Class resolvedClass = (Class) AGState.loadClass(48 - (length > 0.0F ? 1 : length == 0.0F ? 0 : -1),
                                Color.red(0) + 10788, (char) View.resolveSizeAndState(0, 0, 0));
                        byte base = (byte) 0;
                        byte start = (byte) (base - 1);
                        Object[] nameOut = new Object[1];
                        // base 0 and start -1 give count 0, so decodeBytes returns a one-byte name
                        // made from its seed value.
                        decodeBytes(base, start, (byte) (start + 1), nameOut);
                        method = resolvedClass.getMethod((String) nameOut[0], intType);
                        cache.put(keySeedMethodId, method);
                    }
                    shift = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable error) {
                    failure = error;
                    break decode;
                }
                if (useResponsePath) {
                    // One output char per input byte.
                    char[] result = new char[cursor.length = encryptedArray.length];
                    cursor.position = 0;
                    while (true) {
                        int position = cursor.position;
                        int limit = cursor.length;
                        if (position >= limit) {
                            outputArg[0] = new String(result);
                            return;
                        }
                        limit--;
                        // Reads input back to front: for length 3, position 0 uses index 2 and
                        // position 2 uses index 0. Bytes are signed, so key plus the byte must
                        // land inside table.
                        result[position] = (char) (table[encryptedArray[limit - position] + key] - shift);
                        try {
                            Object[] args = new Object[2];
                            // Both arguments are the same cursor; nothing in this loop body
                            // changes cursor.position, so the loop ends only if the invoked method
                            // moves it forward.
                            args[1] = cursor;
                            args[0] = cursor;
                            Map cache = AGState.methodCache;
                            Object method = cache.get(advanceMethodId);
                            if (method == null) {
                                Class resolvedClass = (Class) AGState.loadClass(48 - (ViewConfiguration.getJumpTapTimeout() >> 16),
                                        11861 - Gravity.getAbsoluteGravity(0, 0),
                                        (char) (53477 - TextUtils.indexOf("", '0', 0)));
                                // base 1 and start -1 again give count 0, a one-byte name from
                                // seed 101 - 3 = 98.
                                byte base = (byte) 1;
                                byte start = (byte) -base;
                                Object[] nameOut = new Object[1];
                                decodeBytes(base, start, (byte) (start + 1), nameOut);
                                method = resolvedClass.getMethod((String) nameOut[0], Object.class, Object.class);
                                cache.put(advanceMethodId, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable error) {
                            failure = error;
                            break decode;
                        }
                    }
                }
                if (useRequestPath) {
                    char[] result = new char[cursor.length = obfuscatedArray.length];
                    cursor.position = 0;
                    while (true) {
                        int position = cursor.position;
                        int limit = cursor.length;
                        if (position >= limit) {
                            outputArg[0] = new String(result);
                            return;
                        }
                        limit--;
                        // Subtracts key from the char code before indexing, where the byte path
                        // adds it.
                        result[position] = (char) (table[obfuscatedArray[limit - position] - key] - shift);
                        try {
                            Object[] args = new Object[2];
                            args[1] = cursor;
                            args[0] = cursor;
                            Map cache = AGState.methodCache;
                            Object method = cache.get(advanceMethodId);
                            if (method == null) {
                                int classId = TextUtils.getTrimmedLength("") + 48;
                                float minVolume = AudioTrack.getMinVolume();
                                long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                                Class resolvedClass = (Class) AGState.loadClass(classId,
                                        11861 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1),
                                        (char) (53479
                                        - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1)));
                                byte base = (byte) 1;
                                byte start = (byte) -base;
                                Object[] nameOut = new Object[1];
                                decodeBytes(base, start, (byte) (start + 1), nameOut);
                                method = resolvedClass.getMethod((String) nameOut[0], Object.class, Object.class);
                                cache.put(advanceMethodId, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable error) {
                            failure = error;
                            break decode;
                        }
                    }
                }
                // Last fallback reads vs and, unlike the loops above, advances cursor.position
                // itself; a null vs throws NullPointerException here.
                char[] result = new char[cursor.length = vs.length];
                cursor.position = 0;
                while (true) {
                    int position = cursor.position;
                    int limit = cursor.length;
                    if (position >= limit) {
                        break;
                    }
                    limit--;
                    result[position] = (char) (table[vs[limit - position] - key] - shift);
                    position++;
                    cursor.position = position;
                }
                outputArg[0] = new String(result);
                return;
            }
            // Reflective invoke wraps thrown errors in InvocationTargetException; rethrowing the
            // cause surfaces the original exception.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable thrown) {
            // sneakyThrow lets checked exceptions leave a method that declares none.
            throw sneakyThrow(thrown);
        }
    }

    // Builds a string from the byte table, one char per byte.
    private static void decodeBytes(int base, short start, byte count, Object[] out) {
        // value is the first output byte, and each later byte adds the next source byte to it;
        // length = 1 - 3 * count, so count 0 gives 1 and count -1 gives 4.
        int value = 101 - base * 3;
        int length = 1 - count * 3;
        // position is incremented before each read, so the first source index is start + 5; with
        // start -1 that is index 4.
        int position = start + 4;
        byte[] source = nameBytes;
        byte[] result = new byte[length];
        int index;
        // The null branch folds position into the seed; initNameTable sets nameBytes in the static
        // block, so the else branch is taken.
        if (source == null) {
            value += position;
            index = 0;
        } else {
            index = 0;
        }
        while (true) {
            position++;
            result[index] = (byte) value;
            if (++index == length) {
                // new String(bytes, 0) makes each byte a char with a zero high byte, with no
                // charset decoding.
                out[0] = new String(result, 0);
                return;
            }
            value = source[position] + value;
        }
    }

    /**
     * Resets the byte source and nameSeed; runs from the static initializer before any name is
     * built.
     */
    static void initNameTable() {
        nameBytes = new byte[]{};
        nameSeed = 220;
    }

    /**
     * The cast to T is erased, so t is rethrown unchanged while the compiler treats it as
     * unchecked; the return type lets callers write throw sneakyThrow(...).
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }
}

/*
 * Buffers entries (an id plus a timeStamp) in memory and persists them to a storage file, with the
 * buffer's capacity set by the current state. values(MatchConfigMatch) filters each incoming item
 * against currentState and adds it to the buffer on the shared Handler. A self-reposting pollTask
 * and a three-entry threshold both call AGState(), which merges the memory buffer into the RB read
 * from the file and writes that RB back. AGState(boolean) drains the memory buffer and then the
 * stored file into a list of id/timeStamp pairs, and values() flushes once more and stops polling.
 * File access and string decoding go through static methods found by reflection and cached in a
 * map shared under integer keys.
 */
package com.talradex.internal;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * One instance owns one memory buffer, one storage file and one poll loop; its synchronized
 * methods and pollTask lock on the instance itself.
 */
@Instrumented
public final class ConfigInstanceConfigSerializationProxy implements MatchesConfigMatches {
    /**
     * decodeBytes reads successive bytes from this table; initScrambleTables installs it in the
     * static initializer before any decode can run.
     */
    private static byte[] scrambleTable = null;
    private static int scrambleSeed = 0;
    /**
     * Set by initKeys; decodeString masks each of the three with the same 64-bit constant and XORs
     * all of them into every output char.
     */
    private static long keyLong;
    private static int keyInt;
    private static char keyChar;
    /**
     * Updated as side steps in decodeString; each update takes % 128, so the values stay between 0
     * and 127.
     */
    private static int rotationIndex = 0;
    private static int rotationOffset = 1;
    /**
     * Updated throughout the instance methods in the same % 128 way, so they also stay between 0
     * and 127.
     */
    private static int guardIndex = 0;
    private static int guardOffset = 1;

    /**
     * Read again each time pollTask reposts itself, so a new value takes effect from the next
     * scheduled flush.
     */
    static int pollDelayMillis;
    /**
     * Unmodifiable; AGState(state) and the flush look capacities up here by state.
     */
    private static final Map<MatchesConfigMatches.AGState, Integer> stateDelays;

    /**
     * Starts at getSharedInstance, whose capacity of 20 matches the RB(20) created in the
     * constructor.
     */
    private MatchesConfigMatches.AGState currentState;
    /**
     * Volatile because values(MatchConfigMatch) reads it without taking the lock.
     */
    volatile boolean closed;
    /**
     * The same Runnable object is reposted each time, which lets values() cancel it with a single
     * removeCallbacks.
     */
    final Runnable pollTask;
    volatile RB<SLE> buffer;
    Handler handler;
    /**
     * Resolved once in the constructor; the flush and the read path both use it, and the flush
     * does nothing while it is null.
     */
    private File storageFile;

    static {
        // Tables and keys are set before any instance exists, because the no-arg constructor
        // decodes its file name from them.
        initScrambleTables();
        rotationIndex = 0;
        rotationOffset = 1;
        guardIndex = 0;
        guardOffset = 1;
        initKeys();
        ViewConfiguration.getScrollDefaultDelay();
        TextUtils.getTrimmedLength("");
        // Five seconds between pollTask runs, both for the first post and for each repost.
        pollDelayMillis = 5000;
        // Buffer capacity per state.
        stateDelays = Collections.unmodifiableMap(new HashMap<MatchesConfigMatches.AGState, Integer>() {
            {
                // Six states map to capacities 20, 20, 30, 40, 40 and 50; the twenty and forty
                // locals let two states share one boxed value.
                MatchesConfigMatches.AGState firstState = MatchesConfigMatches.AGState.values;
                Integer twenty = 20;
                put(firstState, twenty);
                put(MatchesConfigMatches.AGState.getSharedInstance, twenty);
                put(MatchesConfigMatches.AGState.valueOf, 30);
                MatchesConfigMatches.AGState fourthState = MatchesConfigMatches.AGState.AGState_2;
                Integer forty = 40;
                put(fourthState, forty);
                put(MatchesConfigMatches.AGState.IxleVia, forty);
                put(MatchesConfigMatches.AGState.generateHeaders, 50);
            }
        });
        guardIndex = (guardOffset + 123) % 128;
    }

    /**
     * Sets the initial state and buffer, starts the poll loop, and then resolves the storage File
     * from str through a reflected static method.
     */
    private ConfigInstanceConfigSerializationProxy(String str) {
        try {
            Integer fileKey = -143781918;
            this.currentState = MatchesConfigMatches.AGState.getSharedInstance;
            this.closed = false;
            // Runs under the instance lock, so a flush never overlaps close, resize or drain, and
            // it stops reposting once closed is true.
            this.pollTask = new Runnable() {
                @Override // java.lang.Runnable
                public final void run() {
                    synchronized (ConfigInstanceConfigSerializationProxy.this) {
                        ConfigInstanceConfigSerializationProxy.this.AGState();
                        if (!ConfigInstanceConfigSerializationProxy.this.closed) {
                            ConfigInstanceConfigSerializationProxy.this.handler.postDelayed(ConfigInstanceConfigSerializationProxy.this.pollTask, ConfigInstanceConfigSerializationProxy.pollDelayMillis);
                        }
                    }
                }
            };
            this.buffer = new RB<>(20);
            this.handler = MatchesConfig.getHandler();
            // Polling starts before storageFile is assigned; the first run comes pollDelayMillis
            // later, and the flush skips its work while the file is still null.
            this.handler.postDelayed(this.pollTask, pollDelayMillis);
            File file;
            try {
                Object[] args = {str};
                // Reflected methods are cached by key.
                Map cache = com.talradex.internal.AGState.pushMaxPayload;
                Object fileMethod = cache.get(fileKey);
                if (fileMethod == null) {
                    // The class comes from com.talradex.internal.AGState.IxleVia with three
                    // computed arguments, and its static values(String) method turns str into the
                    // File.
                    fileMethod = ((Class) com.talradex.internal.AGState.IxleVia(ExpandableListView.getPackedPositionGroup(0L)
                            + 29, 2882 - (ViewConfiguration.getLongPressTimeout() >> 16),
                            (char) Gravity.getAbsoluteGravity(0, 0))).getMethod("values", String.class);
                    cache.put(fileKey, fileMethod);
                }
                file = (File) ((Method) fileMethod).invoke(null, args);
            } catch (Throwable e) {
                // Method.invoke wraps an exception thrown by the target in an
                // InvocationTargetException, so the original cause is rethrown; an error without a
                // cause, such as a failed lookup, is rethrown as is.
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            this.storageFile = file;
        } catch (Throwable undeclared) {
            // rethrow lets checked throwables leave a constructor that declares none.
            throw rethrow(undeclared);
        }
    }

    /**
     * Decodes the default file name, then delegates to the String constructor.
     */
    public ConfigInstanceConfigSerializationProxy() {
        this(decryptFileName());
    }

    private static String decryptFileName() {
        // Both values come from platform calls and are passed to decodeString as the table shift
        // and the key seed.
        int shift = ExpandableListView.getPackedPositionChild(0L) - 1035819543;
        char seed = (char) (61416 - (ViewConfiguration.getTouchSlop() >> 8));
        Object[] result = new Object[1];
        decodeString(shift, "", "",
                "", seed, result);
        return ((String) result[0]).intern();
    }

    /**
     * Copies each entry's id and timeStamp in the order RB.values() iterates; an empty buffer
     * gives an empty list.
     */
    private static List<Pair<String, Number>> toPairs(RB<SLE> ringBuffer) {
        List list = new ArrayList<>();
        Iterator<SLE> it = ringBuffer.values().iterator();
        guardIndex = (guardOffset + 121) % 128;
        while (it.hasNext()) {
            SLE event = it.next();
            list.add(new Pair(event.id, event.timeStamp));
        }
        guardIndex = (guardOffset + 119) % 128;
        return list;
    }

    // Decodes dataText with the key and table strings and stores the result in out[0].
    private static void decodeString(int shift, String tableText, String keyText, String dataText, char seed, Object[] out) {
        try {
            Integer charKey = 328774352;
            Integer stepKey = -756500942;
            Integer secondIndexKey = 1581546265;
            Integer firstIndexKey = 1027943052;
            Object dataObject;
            if (dataText != null) {
                rotationOffset = (rotationIndex + 107) % 128;
                dataObject = dataText.toCharArray();
            } else {
                dataObject = dataText;
            }
            char[] data = (char[]) dataObject;
            Object keyObject;
            if (keyText != null) {
                rotationIndex = (rotationOffset + 39) % 128;
                keyObject = keyText.toCharArray();
            } else {
                keyObject = keyText;
            }
            char[] keySource = (char[]) keyObject;
            Object tableObject;
            if (tableText != null) {
                rotationOffset = (rotationIndex + 39) % 128;
                tableObject = tableText.toCharArray();
            } else {
                tableObject = tableText;
            }
            char[] tableSource = (char[]) tableObject;
            // state.values is the loop position; the reflected methods receive this same object,
            // and state.AGState is read after the step call as the next key char.
            setScrollCaptureCallback state = new setScrollCaptureCallback();
            int keyLength = keySource.length;
            char[] key = new char[keyLength];
            int tableLength = tableSource.length;
            char[] table = new char[tableLength];
            // Decoding edits key and table in place, so it works on copies of the argument arrays.
            System.arraycopy(keySource, 0, key, 0, keyLength);
            System.arraycopy(tableSource, 0, table, 0, tableLength);
            // Requires at least one key char and three table chars, otherwise these lines throw
            // ArrayIndexOutOfBoundsException.
            key[0] ^= seed;
            table[2] += (char) shift;
            int dataLength = data.length;
            char[] decoded = new char[dataLength];
            state.values = 0;
            // One pass per data char, so the decoded string has the same length as dataText.
            while (state.values < dataLength) {
                Throwable error;
                // Any failure in the reflective calls breaks out of this labeled block to the
                // unwrap code below it; a successful pass ends with continue and never reaches
                // that code.
                failed: {
                    Map cache;
                    int firstIndex;
                    int secondIndex;
                    try {
                        Object[] firstArgs = {state};
                        cache = com.talradex.internal.AGState.pushMaxPayload;
                        Object firstMethod = cache.get(firstIndexKey);
                        if (firstMethod == null) {
                            firstMethod = ((Class) com.talradex.internal.AGState.IxleVia((ViewConfiguration.getFadingEdgeLength()
                                    >> 16) + 53, 5415 - (ViewConfiguration.getScrollBarFadeDuration() >> 16),
                                    (char) TextUtils.getCapsMode("", 0, 0))).getMethod("", Object.class);
                            cache.put(firstIndexKey, firstMethod);
                        }
                        // firstIndex and secondIndex come from reflected methods given state; they
                        // must be valid indexes into table and key.
                        firstIndex = (Integer) ((Method) firstMethod).invoke(null, firstArgs);
                        Object[] secondArgs = {state};
                        Object secondMethod = cache.get(secondIndexKey);
                        if (secondMethod == null) {
                            Class secondClass = (Class) com.talradex.internal.AGState.IxleVia(41
                                    - Gravity.getAbsoluteGravity(0, 0), Color.red(0) + 11599,
                                    (char) Drawable.resolveOpacity(0, 0));
                            byte zero = (byte) 0;
                            Object[] name = new Object[1];
                            decodeBytes(zero, (byte) (zero | 0x13), zero, name);
                            secondMethod = secondClass.getMethod((String) name[0], Object.class);
                            cache.put(secondIndexKey, secondMethod);
                        }
                        secondIndex = (Integer) ((Method) secondMethod).invoke(null, secondArgs);
                    } catch (Throwable e) {
                        error = e;
                        break failed;
                    }
                    // The first key char used cycles through key positions 0 to 3 as the position
                    // advances, so a dataText of four or more chars needs at least four key chars.
                    int mixed = key[state.values % 4] * 32718;
                    char tableChar = table[firstIndex];
                    Object[] stepArgs;
                    Object stepMethod;
                    try {
                        stepArgs = new Object[3];
                        stepArgs[2] = (int) tableChar;
                        stepArgs[1] = mixed;
                        stepArgs[0] = state;
                        stepMethod = cache.get(stepKey);
                    } catch (Throwable e) {
                        error = e;
                        break failed;
                    }
                    Class<Integer> intType = int.class;
                    try {
                        if (stepMethod == null) {
                            int offset = 56 - Drawable.resolveOpacity(0, 0);
                            long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                            float minVolume = AudioTrack.getMinVolume();
                            Class stepClass = (Class) com.talradex.internal.AGState.IxleVia(offset,
                                    (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1) + 11641,
                                    (char) (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1));
                            byte zero = (byte) 0;
                            byte one = (byte) (zero + 1);
                            Object[] name = new Object[1];
                            decodeBytes(zero, one, (byte) (one - 1), name);
                            stepMethod = stepClass.getMethod((String) name[0], Object.class, intType, intType);
                            cache.put(stepKey, stepMethod);
                        }
                        ((Method) stepMethod).invoke(null, stepArgs);
                    } catch (Throwable e) {
                        error = e;
                        break failed;
                    }
                    // The second product uses key[secondIndex] and the same table entry at
                    // firstIndex as the step call.
                    int mixedSecond = key[secondIndex] * 32718;
                    char tableCharSecond = table[firstIndex];
                    char nextChar;
                    try {
                        Object[] charArgs = new Object[2];
                        charArgs[1] = (int) tableCharSecond;
                        charArgs[0] = mixedSecond;
                        Object charMethod = cache.get(charKey);
                        if (charMethod == null) {
                            Class charClass = (Class) com.talradex.internal.AGState.IxleVia(41
                                    - View.resolveSizeAndState(0, 0, 0), 11598 - TextUtils.lastIndexOf("", '0', 0, 0),
                                    (char) ((byte) KeyEvent.getModifierMetaStateMask() + 1));
                            byte zero = (byte) 0;
                            byte same = (byte) zero;
                            Object[] name = new Object[1];
                            decodeBytes(zero, same, (byte) same, name);
                            charMethod = charClass.getMethod((String) name[0], intType, intType);
                            cache.put(charKey, charMethod);
                        }
                        nextChar = (Character) ((Method) charMethod).invoke(null, charArgs);
                    } catch (Throwable e) {
                        error = e;
                        break failed;
                    }
                    // Writing back into table and key makes each later position depend on every
                    // earlier one, so chars must be decoded strictly in order.
                    table[secondIndex] = nextChar;
                    char current = key[secondIndex] = state.AGState;
                    int position = state.values;
                    // The output char is the new key char XOR the data char XOR the three masked
                    // key fields, truncated to 16 bits.
                    decoded[position] = (char) (int) (current ^ data[position] ^ (keyLong ^ 0xe62a6b1d5bd5d50eL)
                            ^ (int) (keyInt ^ 0xe62a6b1d5bd5d50eL) ^ (char) (int) (keyChar ^ 0xe62a6b1d5bd5d50eL));
                    state.values = position + 1;
                    continue;
                }
                // Same unwrapping as the constructor: the target's cause if present, else the
                // error itself.
                Throwable cause = error.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw error;
            }
            // Callers read out[0] and cast it to String.
            out[0] = new String(decoded);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @Override // com.talradex.internal.MatchesConfigMatches
    public final void AGState(MatchesConfigMatches.AGState state) {
        int counter = (guardOffset + 25) % 128;
        guardIndex = counter;
        if (state != null) {
            counter += 45;
            guardOffset = counter % 128;
            if (!state.equals(this.currentState)) {
                // Moving to the state mapped to 50, for example, resizes the memory buffer to 50
                // entries.
                valueOf(stateDelays.get(state).intValue());
                this.currentState = state;
            }
        }
        int check = guardIndex + 31;
        guardOffset = check % 128;
        if (check % 2 == 0) {
            int fault = 11 / 0;
        }
    }

    /**
     * Synchronized wrapper so the flush can be triggered from outside while holding the instance
     * lock.
     */
    final synchronized void valueOf() {
        guardIndex = (guardOffset + 107) % 128;
        AGState();
        guardIndex = (guardOffset + 119) % 128;
    }

    @Override // com.talradex.internal.MatchesConfigMatches
    public final void values(final MatchConfigMatch matchConfigMatch) {
        int check = guardIndex + 49;
        guardOffset = check % 128;
        if (check % 2 == 0) {
            throw null;
        }
        if (!this.closed && matchConfigMatch.values.compareTo(this.currentState) <= 0) {
            this.handler.post(new Runnable() {
                @Override // java.lang.Runnable
                public final void run() {
                    String str = matchConfigMatch.IxleVia;
                    // TextUtils.isEmpty is true for both null and "", so items without an id never
                    // reach the buffer.
                    if (TextUtils.isEmpty(str)) {
                        return;
                    }
                    synchronized (this) {
                        // The entry pairs the id with matchConfigMatch.valueOf as its timeStamp.
                        ConfigInstanceConfigSerializationProxy.this.buffer.AGState(new SLE(str, matchConfigMatch.valueOf));
                        Object[] args = new Object[1];
                        // Flush once at least three entries are buffered.
                        if (((Integer) RB.getSharedInstance(args, 1548976956, -1548976956,
                                System.identityHashCode(args[0] = ConfigInstanceConfigSerializationProxy.this.buffer))).intValue() >= 3) {
                            ConfigInstanceConfigSerializationProxy.this.AGState();
                        }
                    }
                }
            });
            int next = guardOffset + 45;
            guardIndex = next % 128;
            if (next % 2 != 0) {
                throw null;
            }
            return;
        }
    }

    /**
     * Resizes the memory buffer to capacity; AGState(state) calls it when the state changes.
     */
    private synchronized void valueOf(int capacity) {
        int check = guardOffset + 29;
        guardIndex = check % 128;
        if (check % 2 == 0) {
            this.buffer.valueOf(capacity);
            return;
        }
        this.buffer.valueOf(capacity);
        throw null;
    }

    /**
     * Closing a second time does no more work.
     */
    public final synchronized void values() {
        if (this.closed) {
            int check = guardOffset + 23;
            guardIndex = check % 128;
            if (check % 2 == 0) {
                return;
            }
            throw null;
        }
        // Remaining entries are flushed to the file before polling stops, so closing does not drop
        // them from memory without writing them.
        if (!this.buffer.AGState()) {
            guardOffset = (guardIndex + 69) % 128;
            AGState();
        }
        // Removing the queued pollTask and setting closed together stop the loop: a run already
        // waiting for the lock sees closed and does not repost.
        this.handler.removeCallbacks(this.pollTask);
        this.closed = true;
    }

    /**
     * Returns the memory entries first and then the stored ones, emptying both sources; on a read
     * or clear failure it reports the error and returns what it has collected so far.
     */
    public final List<Pair<String, Number>> AGState(final boolean z) {
        Integer clearFileKey = -1026774069;
        Integer readKey = 2082698926;
        ArrayList arrayList;
        synchronized (this) {
            arrayList = new ArrayList();
            // The memory entries are copied before buffer.getSharedInstance() is called, the same
            // call the flush makes after moving entries out.
            if (!this.buffer.AGState()) {
                guardOffset = (guardIndex + 15) % 128;
                arrayList.addAll(toPairs(this.buffer));
                this.buffer.getSharedInstance();
                guardIndex = (guardOffset + 97) % 128;
            }
            // Without a storage file only the memory entries are returned.
            if (this.storageFile.exists()) {
                File file;
                Throwable error;
                try {
                    file = this.storageFile;
                } catch (Throwable e) {
                    error = e;
                    // Errors are reported through KernelPayloadInstance.values with the
                    // getSharedInstance state and ConfigInstance.values.rf, and the list is
                    // returned rather than the error thrown.
                    KernelPayloadInstance.values(MatchesConfigMatches.AGState.getSharedInstance,
                            ConfigInstance.values.rf, error.toString());
                    return arrayList;
                }
                Map cache;
                Object stored;
                try {
                    Object[] readArgs = {file};
                    cache = com.talradex.internal.AGState.pushMaxPayload;
                    Object readMethod = cache.get(readKey);
                    if (readMethod == null) {
                        // Uses the same readKey as the flush, so whichever runs first fills the
                        // shared cache for both.
                        readMethod = ((Class) com.talradex.internal.AGState.IxleVia(29
                                - (ViewConfiguration.getScrollDefaultDelay() >> 16),
                                2882 - (ViewConfiguration.getKeyRepeatDelay() >> 16),
                                (char) (KeyEvent.getMaxKeyCode() >> 16))).getMethod("AGState", File.class);
                        cache.put(readKey, readMethod);
                    }
                    stored = ((Method) readMethod).invoke(null, readArgs);
                } catch (Throwable e) {
                    try {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    } catch (Throwable inner) {
                        error = inner;
                        KernelPayloadInstance.values(MatchesConfigMatches.AGState.getSharedInstance,
                                ConfigInstance.values.rf, error.toString());
                        return arrayList;
                    }
                }
                try {
                    RB ringBuffer = (RB) stored;
                    // A null or empty stored RB adds nothing and leaves the file untouched.
                    if (ringBuffer == null || ringBuffer.AGState()) {
                        return arrayList;
                    }
                    arrayList.addAll(toPairs(ringBuffer));
                    File storedFile = this.storageFile;
                    try {
                        Object[] clearArgs = {storedFile};
                        Object clearMethod = cache.get(clearFileKey);
                        if (clearMethod == null) {
                            // After the stored entries are copied, the reflected valueOf(File) is
                            // invoked on the same file; getClass() fails if it returns null, and
                            // its Boolean value is otherwise ignored.
                            clearMethod = ((Class) com.talradex.internal.AGState.IxleVia(29
                                    - (ViewConfiguration.getFadingEdgeLength() >> 16), View.getDefaultSize(0, 0) + 2882,
                                    (char) (android.os.Process.getGidForName("") + 1))).getMethod("valueOf", File.class);
                            cache.put(clearFileKey, clearMethod);
                        }
                        ((Boolean) ((Method) clearMethod).invoke(null, clearArgs)).getClass();
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                } catch (Throwable e) {
                    // A failure while clearing the file still returns the stored entries already
                    // added to the list.
                    error = e;
                    KernelPayloadInstance.values(MatchesConfigMatches.AGState.getSharedInstance,
                            ConfigInstance.values.rf, error.toString());
                    return arrayList;
                }
                guardOffset = (guardIndex + 95) % 128;
                return arrayList;
            }
        }
        return arrayList;
    }

    /**
     * Called from the static initializer, before decodeString reads these keys.
     */
    static void initKeys() {
        keyLong = -3878283517641588121L;
        keyInt = 1540740366;
        keyChar = '\ud50e';
    }

    // Moves buffered entries into the stored buffer and writes it back to the storage file.
    final void AGState() {
        // Without a storage file, or when buffer.AGState() is true, nothing is read or written.
        try {
            Integer writeKey = -1464841029;
            Integer readKey = 2082698926;
            int counter = guardIndex;
            guardOffset = (counter + 125) % 128;
            if (this.storageFile != null) {
                counter += 59;
                guardOffset = counter % 128;
                if (!this.buffer.AGState()) {
                    guardOffset = (guardIndex + 71) % 128;
                    // The stored RB takes the capacity of currentState, so a state with capacity
                    // 20 limits the file to 20 entries.
                    int capacity = stateDelays.get(this.currentState).intValue();
                    RB ringBuffer = null;
                    try {
                        File file = this.storageFile;
                        Object stored;
                        try {
                            Object[] readArgs = {file};
                            Map cache = com.talradex.internal.AGState.pushMaxPayload;
                            Object readMethod = cache.get(readKey);
                            // Shares readKey and the cache with AGState(boolean).
                            if (readMethod == null) {
                                long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                                readMethod = ((Class) com.talradex.internal.AGState.IxleVia((currentThreadTimeMillis < -1L
                                        ? -1 : currentThreadTimeMillis == -1L ? 0 : 1) + 28,
                                        KeyEvent.getDeadChar(0, 0) + 2882,
                                        (char) (-1 - ExpandableListView.getPackedPositionChild(0L))))
                                        .getMethod("AGState", File.class);
                                cache.put(readKey, readMethod);
                            }
                            stored = ((Method) readMethod).invoke(null, readArgs);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        ringBuffer = (RB) stored;
                    } catch (Exception unused) {
                    }
                    // With no readable stored RB a fresh one is started at that capacity;
                    // otherwise the stored one is resized to it.
                    if (ringBuffer == null) {
                        ringBuffer = new RB(capacity);
                        guardIndex = (guardOffset + 121) % 128;
                    } else {
                        ringBuffer.valueOf(capacity);
                    }
                    // Memory entries are appended after the stored ones, in the order the memory
                    // buffer iterates.
                    Iterator<SLE> it = this.buffer.values().iterator();
                    while (it.hasNext()) {
                        int check = guardOffset + 87;
                        guardIndex = check % 128;
                        if (check % 2 != 0) {
                            ringBuffer.AGState((SLE) it.next());
                            int fault = 83 / 0;
                            continue;
                        }
                        ringBuffer.AGState((SLE) it.next());
                    }
                    // The memory buffer is emptied before the write, so if the write throws, those
                    // entries are no longer in memory and the throwable propagates.
                    this.buffer.getSharedInstance();
                    File file = this.storageFile;
                    try {
                        Object[] writeArgs = new Object[2];
                        writeArgs[1] = ringBuffer;
                        writeArgs[0] = file;
                        Map cache = com.talradex.internal.AGState.pushMaxPayload;
                        Object writeMethod = cache.get(writeKey);
                        if (writeMethod == null) {
                            // The reflected valueOf(File, Object) receives the file and the merged
                            // RB; its Boolean result is only checked to be non-null.
                            writeMethod = ((Class) com.talradex.internal.AGState.IxleVia(View.MeasureSpec.getMode(0) + 29,
                                    android.os.Process.getGidForName("") + 2883,
                                    (char) (ImageFormat.getBitsPerPixel(0) + 1)))
                                    .getMethod("valueOf", File.class, Object.class);
                            cache.put(writeKey, writeMethod);
                        }
                        ((Boolean) ((Method) writeMethod).invoke(null, writeArgs)).getClass();
                        return;
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                }
            }
        } catch (Throwable undeclared) {
            // Propagates checked throwables from the reflective calls without declaring them.
            throw rethrow(undeclared);
        }
    }

    // Builds a string from the scramble table and stores it in out[0].
    private static void decodeBytes(byte start, byte base, short lengthSeed, Object[] out) {
        // length is 1 minus twice lengthSeed, and the loop writes length bytes, reading one table
        // byte between each pair, so a length of 1 never touches the table.
        int length = 1 - lengthSeed * 2;
        int index = start * 4 + 4;
        int value = base * 3 + 65;
        byte[] table = scrambleTable;
        byte[] result = new byte[length];
        int position;
        // With no table, index and value are shifted first; with one installed, decoding starts
        // from the computed index and value.
        if (table == null) {
            index++;
            value = -value + length;
            position = 0;
        } else {
            position = 0;
        }
        while (true) {
            int next = position + 1;
            result[position] = (byte) value;
            if (next == length) {
                // String(byte[], int hibyte) makes each char (hibyte << 8) | (byte & 0xff), so a
                // hibyte of 0 maps bytes to chars 0 to 255.
                out[0] = new String(result, 0);
                return;
            }
            byte delta = table[index];
            index++;
            value = -delta + value;
            position = next;
        }
    }

    /**
     * Called from the static initializer before decodeBytes can run.
     */
    static void initScrambleTables() {
        scrambleTable = new byte[0];
        scrambleSeed = 127;
    }

    /**
     * T is erased, so the cast is unchecked and any throwable, checked ones included, is thrown
     * undeclared; returning RuntimeException lets callers write throw rethrow(e) so the compiler
     * sees the path end.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

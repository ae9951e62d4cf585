/*
 * Converts PlayerStateData to and from a JSON object with ten keys, passing each value to a nested
 * adapter that Moshi supplies once, at construction. fromJson reads keys in any order and skips
 * unknown ones. For each known key it clears one bit of mask0, so the bitmask records which values
 * came from the input. If all ten were read, it calls the normal constructor. Otherwise it calls
 * the synthetic defaults constructor, found once by reflection and cached in constructorRef.
 * toJson writes all ten keys in the order of options.
 */
package com.dortano.feature.chromecast.entity

import jsonutil.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor

class PlayerStateDataJsonAdapter(moshi: Moshi) : JsonAdapter<PlayerStateData>() {
    // Cached synthetic constructor that takes the defaults bitmask
    @Volatile
    private var constructorRef: Constructor<PlayerStateData>? = null

    /**
     * The capacity 37 is the exact result length: 21 characters of prefix, 15 of type name and 1
     * for the closing parenthesis.
     */
    public override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(")
        append("PlayerStateData")
        append(')')
    }

    /**
     * Each name's position is both the index selectName returns and the bit fromJson clears.
     * Reordering this list therefore means reordering the when branches and mask constants too.
     * The JSON name watchFromStart feeds the property showWatchFromStart.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "binge", "bingeCard", "torviVik", "watchFromStart", "skipIntro", "skipRecap", "pin", "player", "consent", "ads"
    )

    private val bingeAdapter: JsonAdapter<PlayerStateData.Binge> = moshi.adapter(PlayerStateData.Binge::class.java, emptySet(),
        "binge")

    private val bingeCardAdapter: JsonAdapter<PlayerStateData.BingeCard> = moshi.adapter(PlayerStateData.BingeCard::class.java,
        emptySet(), "bingeCard")

    private val torviVikAdapter: JsonAdapter<PlayerStateData.TorviVik> = moshi.adapter(PlayerStateData.TorviVik::class.java,
        emptySet(), "torviVik")

    /**
     * Shared by the watchFromStart and consent keys, as floatAdapter is shared by skipIntro and
     * skipRecap.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaObjectType, emptySet(),
        "showWatchFromStart")

    private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.javaObjectType, emptySet(), "skipIntro")

    private val pinAdapter: JsonAdapter<PlayerStateData.Pin> = moshi.adapter(PlayerStateData.Pin::class.java, emptySet(),
        "pin")

    private val playerAdapter: JsonAdapter<PlayerStateData.Player> = moshi.adapter(PlayerStateData.Player::class.java,
        emptySet(), "player")

    private val adsAdapter: JsonAdapter<PlayerStateData.Ads> = moshi.adapter(PlayerStateData.Ads::class.java, emptySet(),
        "ads")

    public override fun fromJson(reader: JsonReader): PlayerStateData {
        var binge: PlayerStateData.Binge? = null
        var bingeCard: PlayerStateData.BingeCard? = null
        var torviVik: PlayerStateData.TorviVik? = null
        var watchFromStart: Boolean? = null
        var skipIntro: Float? = null
        var skipRecap: Float? = null
        var pin: PlayerStateData.Pin? = null
        var player: PlayerStateData.Player? = null
        var consent: Boolean? = null
        var ads: PlayerStateData.Ads? = null
        // Starts with every bit set. Reading the key at index i of options clears bit i, even when
        // the value is null. An explicit null therefore reaches the constructor as null, while an
        // absent key leaves its bit set for the defaults constructor.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // -1 means a name outside options. Skipping both the name and the value leaves the
            // reader on the next key. A repeated key overwrites the earlier value and clears an
            // already cleared bit.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    binge = bingeAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    bingeCard = bingeCardAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    torviVik = torviVikAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    watchFromStart = booleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    skipIntro = floatAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    skipRecap = floatAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    pin = pinAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    player = playerAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                8 -> {
                    consent = booleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffeff.toInt()
                }
                9 -> {
                    ads = adsAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffdff.toInt()
                }
                else -> { }
            }
        }
        reader.endObject()
        // 0xfffffc00 is -1 with its low ten bits cleared, reached only when all ten keys were
        // read. Example: input with just binge and pin gives -1 and not 0x1 and not 0x40 =
        // 0xffffffbe, so the reflective branch runs.
        if (mask0 == 0xfffffc00.toInt()) {
            return PlayerStateData(
                binge = binge,
                bingeCard = bingeCard,
                torviVik = torviVik,
                showWatchFromStart = watchFromStart,
                skipIntro = skipIntro,
                skipRecap = skipRecap,
                pin = pin,
                player = player,
                consent = consent,
                ads = ads,
            )
        } else {
            // Parameter types are the ten declared ones, then the int bitmask and the marker class
            // of Kotlin's synthetic defaults constructor. The lookup runs only while the cache is
            // empty.
            val localConstructor: Constructor<PlayerStateData> = this.constructorRef ?:
                PlayerStateData::class.java.getDeclaredConstructor(PlayerStateData.Binge::class.java,
                        PlayerStateData.BingeCard::class.java, PlayerStateData.TorviVik::class.java,
                        Boolean::class.javaObjectType, Float::class.javaObjectType, Float::class.javaObjectType,
                        PlayerStateData.Pin::class.java, PlayerStateData.Player::class.java, Boolean::class.javaObjectType,
                        PlayerStateData.Ads::class.java, Int::class.javaPrimitiveType, JsonUtil.DEFAULT_CONSTRUCTOR_MARKER).also {
                    this.constructorRef = it
                }
            // Bits still set in mask0 make the constructor use defaults for those arguments, so
            // the nulls passed there are placeholders. The trailing null fills the marker slot.
            return localConstructor.newInstance(
                binge, bingeCard, torviVik, watchFromStart, skipIntro, skipRecap, pin, player, consent, ads, mask0, null
            )
        }
    }

    /**
     * Every key name is written in options order, each through the same nested adapter that
     * fromJson uses for it.
     */
    public override fun toJson(writer: JsonWriter, value_: PlayerStateData?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("binge")
        bingeAdapter.toJson(writer, value_.binge)
        writer.name("bingeCard")
        bingeCardAdapter.toJson(writer, value_.bingeCard)
        writer.name("torviVik")
        torviVikAdapter.toJson(writer, value_.torviVik)
        writer.name("watchFromStart")
        booleanAdapter.toJson(writer, value_.showWatchFromStart)
        writer.name("skipIntro")
        floatAdapter.toJson(writer, value_.skipIntro)
        writer.name("skipRecap")
        floatAdapter.toJson(writer, value_.skipRecap)
        writer.name("pin")
        pinAdapter.toJson(writer, value_.pin)
        writer.name("player")
        playerAdapter.toJson(writer, value_.player)
        writer.name("consent")
        booleanAdapter.toJson(writer, value_.consent)
        writer.name("ads")
        adsAdapter.toJson(writer, value_.ads)
        writer.endObject()
    }
}

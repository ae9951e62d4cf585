/*
 * Converts CollectionGroupUiModel to and from a JSON object with eighteen named fields. The
 * constructor asks Moshi once for a delegate adapter per field type, and these are reused on every
 * call; one String adapter serves all nine String fields. fromJson reads names in any order and
 * records in a bit mask which fields appeared. It then calls the primary constructor or, when some
 * fields are missing, Kotlin's default-argument constructor, found by reflection and cached.
 * toJson writes the same eighteen names in declaration order.
 */
package com.dortano.legacy.collectionadapter.models

import jsonutil.JsonUtil
import com.selnelix.domain.collection.CollectionRailParams
import com.selnelix.domain.node.entity.Campaign
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Constructor

/**
 * A `JsonAdapter` for [CollectionGroupUiModel] with Moshi.
 */
@Suppress("unused")
class CollectionGroupUiModelJsonAdapter(moshi: Moshi) : JsonAdapter<CollectionGroupUiModel>() {

    /**
     * A name's index in this list is the value selectName returns. The when branches and mask bits
     * below use the same index, so adding or moving a name here means changing both.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id", "groupId", "linkId", "linkIdRank", "endpoint", "title", "headerImageUrl",
        "hideTitle", "template", "params", "railCollectionListUiModel", "viewAll", "renderTemplate",
        "type", "sectionNavigation", "privacyRestrictions", "showPremiumBadge", "campaign"
    )

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "id")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "linkIdRank")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "hideTitle")

    private val collectionRailParamsAdapter: JsonAdapter<CollectionRailParams?> = moshi.adapter(CollectionRailParams::class.java, emptySet(), "params")

    private val listCollectionAssetUiModelAdapter: JsonAdapter<List<CollectionAssetUiModel>?> = moshi.adapter(Types.newParameterizedType(List::class.java, CollectionAssetUiModel::class.java), emptySet(), "railCollectionListUiModel")

    private val renderTemplateAdapter: JsonAdapter<CollectionGroupUiModel.RenderTemplate?> = moshi.adapter(CollectionGroupUiModel.RenderTemplate::class.java, emptySet(), "renderTemplate")

    private val listStringAdapter: JsonAdapter<List<String>?> = moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "privacyRestrictions")

    private val campaignAdapter: JsonAdapter<Campaign?> = moshi.adapter(Campaign::class.java, emptySet(), "campaign")

    @Volatile
    private var constructorRef: Constructor<CollectionGroupUiModel>? = null

    /**
     * Reads exactly one JSON object. A JSON null for hideTitle, viewAll, showPremiumBadge or
     * renderTemplate throws rather than falling back to the default, while null for any other
     * field is stored as null.
     */
    override fun fromJson(reader: JsonReader): CollectionGroupUiModel {
        var id: String? = null
        var groupId: String? = null
        var linkId: String? = null
        var linkIdRank: Int? = null
        var endpoint: String? = null
        var title: String? = null
        var headerImageUrl: String? = null
        var hideTitle = false
        var template: String? = null
        var params: CollectionRailParams? = null
        var railCollectionListUiModel: List<CollectionAssetUiModel>? = null
        var viewAll = false
        var renderTemplate: CollectionGroupUiModel.RenderTemplate? = null
        var type: String? = null
        var sectionNavigation: String? = null
        var privacyRestrictions: List<String>? = null
        var showPremiumBadge = false
        var campaign: Campaign? = null
        // Starting at -1 sets every bit, and each name read clears the bit at its option index. A
        // set bit among the low 18 therefore means that field was absent and should take its
        // constructor default. A repeated name overwrites the earlier value and clears the same
        // bit again.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = stringAdapter.fromJson(reader)
                    mask = mask and 0x00000001.inv()
                }
                1 -> {
                    groupId = stringAdapter.fromJson(reader)
                    mask = mask and 0x00000002.inv()
                }
                2 -> {
                    linkId = stringAdapter.fromJson(reader)
                    mask = mask and 0x00000004.inv()
                }
                3 -> {
                    linkIdRank = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0x00000008.inv()
                }
                4 -> {
                    endpoint = stringAdapter.fromJson(reader)
                    mask = mask and 0x00000010.inv()
                }
                5 -> {
                    title = stringAdapter.fromJson(reader)
                    mask = mask and 0x00000020.inv()
                }
                6 -> {
                    headerImageUrl = stringAdapter.fromJson(reader)
                    mask = mask and 0x00000040.inv()
                }
                7 -> {
                    hideTitle = booleanAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull("hideTitle", "hideTitle", reader)
                    mask = mask and 0x00000080.inv()
                }
                8 -> {
                    template = stringAdapter.fromJson(reader)
                    mask = mask and 0x00000100.inv()
                }
                9 -> {
                    params = collectionRailParamsAdapter.fromJson(reader)
                    mask = mask and 0x00000200.inv()
                }
                10 -> {
                    railCollectionListUiModel = listCollectionAssetUiModelAdapter.fromJson(reader)
                    mask = mask and 0x00000400.inv()
                }
                11 -> {
                    viewAll = booleanAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull("viewAll", "viewAll", reader)
                    mask = mask and 0x00000800.inv()
                }
                12 -> {
                    // An explicit null throws here, but an absent renderTemplate leaves bit 12
                    // set, so the constructor default Rail is used.
                    renderTemplate = renderTemplateAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull("renderTemplate", "renderTemplate", reader)
                    mask = mask and 0x00001000.inv()
                }
                13 -> {
                    type = stringAdapter.fromJson(reader)
                    mask = mask and 0x00002000.inv()
                }
                14 -> {
                    sectionNavigation = stringAdapter.fromJson(reader)
                    mask = mask and 0x00004000.inv()
                }
                15 -> {
                    privacyRestrictions = listStringAdapter.fromJson(reader)
                    mask = mask and 0x00008000.inv()
                }
                16 -> {
                    showPremiumBadge = booleanAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull("showPremiumBadge", "showPremiumBadge", reader)
                    mask = mask and 0x00010000.inv()
                }
                17 -> {
                    campaign = campaignAdapter.fromJson(reader)
                    mask = mask and 0x00020000.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffc0000 is -1 with the low 18 bits cleared, meaning all 18 names were read. If only
        // id is absent, mask is 0xfffc0001 and the reflective path runs instead. On this path bit
        // 12 was cleared only after a non-null read, so the cast of renderTemplate cannot fail.
        if (mask == 0xfffc0000.toInt()) {
            // All parameters present, direct call.
            return CollectionGroupUiModel(
                id,
                groupId,
                linkId,
                linkIdRank,
                endpoint,
                title,
                headerImageUrl,
                hideTitle,
                template,
                params,
                railCollectionListUiModel,
                viewAll,
                renderTemplate as CollectionGroupUiModel.RenderTemplate,
                type,
                sectionNavigation,
                privacyRestrictions,
                showPremiumBadge,
                campaign
            )
        }
        // The default-argument constructor takes the 18 parameters in declaration order, then an
        // Int mask and a marker type. The type list must match the class exactly, or
        // getDeclaredConstructor throws NoSuchMethodException. The found constructor is stored in
        // the volatile field so later calls skip the lookup; two threads racing here just look it
        // up twice.
        val localConstructor = constructorRef ?: CollectionGroupUiModel::class.java.getDeclaredConstructor(
            String::class.java, String::class.java, String::class.java,
            Int::class.javaObjectType, String::class.java, String::class.java,
            String::class.java, Boolean::class.javaPrimitiveType, String::class.java,
            CollectionRailParams::class.java, List::class.java, Boolean::class.javaPrimitiveType,
            CollectionGroupUiModel.RenderTemplate::class.java, String::class.java, String::class.java,
            List::class.java, Boolean::class.javaPrimitiveType, Campaign::class.java,
            Integer.TYPE, JsonUtil.DEFAULT_CONSTRUCTOR_MARKER
        ).apply { constructorRef = this }
        // Absent fields are passed as their placeholder null or false values, and their set mask
        // bits tell the constructor to substitute the declared defaults. The trailing marker
        // argument is null.
        return localConstructor.newInstance(
            id, groupId, linkId, linkIdRank, endpoint, title, headerImageUrl, hideTitle, template,
            params, railCollectionListUiModel, viewAll, renderTemplate, type, sectionNavigation,
            privacyRestrictions, showPremiumBadge, campaign, mask, null
        )
    }

    /**
     * A null value is rejected, so callers that need null support wrap this adapter with
     * nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: CollectionGroupUiModel?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every field is written, including null ones. Whether a null field actually appears in
        // the output depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("groupId")
        stringAdapter.toJson(writer, value_.groupId)
        writer.name("linkId")
        stringAdapter.toJson(writer, value_.linkId)
        writer.name("linkIdRank")
        nullableIntAdapter.toJson(writer, value_.linkIdRank)
        writer.name("endpoint")
        stringAdapter.toJson(writer, value_.endpoint)
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("headerImageUrl")
        stringAdapter.toJson(writer, value_.headerImageUrl)
        writer.name("hideTitle")
        booleanAdapter.toJson(writer, value_.hideTitle)
        writer.name("template")
        stringAdapter.toJson(writer, value_.template)
        writer.name("params")
        collectionRailParamsAdapter.toJson(writer, value_.params)
        writer.name("railCollectionListUiModel")
        listCollectionAssetUiModelAdapter.toJson(writer, value_.railCollectionListUiModel)
        writer.name("viewAll")
        booleanAdapter.toJson(writer, value_.viewAll)
        writer.name("renderTemplate")
        // renderTemplate is non-null on the model, so this always writes a JSON string for the
        // enum constant.
        renderTemplateAdapter.toJson(writer, value_.renderTemplate)
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.name("sectionNavigation")
        stringAdapter.toJson(writer, value_.sectionNavigation)
        writer.name("privacyRestrictions")
        listStringAdapter.toJson(writer, value_.privacyRestrictions)
        writer.name("showPremiumBadge")
        booleanAdapter.toJson(writer, value_.showPremiumBadge)
        writer.name("campaign")
        campaignAdapter.toJson(writer, value_.campaign)
        writer.endObject()
    }

    /**
     * The capacity of 44 is the exact length: 21 characters of prefix, 22 for the class name and 1
     * for the closing parenthesis.
     */
    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("CollectionGroupUiModel").append(')')
    }
}

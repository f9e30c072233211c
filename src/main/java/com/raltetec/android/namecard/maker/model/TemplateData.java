/*
 * Describes one card layout template (name, category, direction, card body, locale and the
 * BlobStore key of its image) and builds the bundled set from app assets. createInitialData loads
 * the Japanese template files and then appends the English ones from createEnglishData; each file
 * goes through loadFromAsset, which parses one JSON template per line, stores the paired image
 * through makeImage and keeps only templates whose image was stored. toJsonObject and
 * fromJsonObject form a round trip, and applyToCardData copies a template's body into a card
 * through the same JSON form.
 */
package com.raltetec.android.namecard.maker.model;

import android.content.Context;
import android.content.res.AssetManager;

import com.raltetec.android.namecard.maker.database.BlobStore;
import com.raltetec.android.namecard.maker.util.DebugLog;
import com.raltetec.android.namecard.maker.util.LocaleUtils;
import com.raltetec.android.namecard.maker.util.StringUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class TemplateData implements Serializable {

    private static final long serialVersionUID = 1L;

    protected String          name;
    /**
     * Japanese unless changed; fromJsonObject hands this current value to LocaleUtils.fromJson
     * along with any stored locale, and loadFromAsset overwrites it with the locale of the file
     * being read.
     */
    protected Locale          locale           = Locale.JAPANESE;
    protected TemplateCategoryType category;
    protected int             direction;
    protected CardBodyData    cardBodyData;
    protected String          imageKey;
    public boolean            isApplyed        = false;
    public long               _id              = Long.MIN_VALUE;

    /**
     * Loads the six English files in a fixed order: normal vertical, normal horizontal, image
     * vertical, image horizontal, shop vertical, shop horizontal; a file that fails to open adds
     * nothing, and one that fails partway adds only its earlier lines.
     */
    public static List<TemplateData> createEnglishData(final Context context) {
        ArrayList<TemplateData> list = new ArrayList<TemplateData>();
        loadFromAsset(context, Locale.ENGLISH, "template_normal_vertical.json.txt", "layout_full_vertical%d.png", list);
        loadFromAsset(context, Locale.ENGLISH, "template_normal_horizontal.json.txt",
                "layout_full_horizontal%d.png", list);
        loadFromAsset(context, Locale.ENGLISH, "template_normal_image_vertical.json.txt",
                "layout_full_vertical_image%d.png", list);
        loadFromAsset(context, Locale.ENGLISH, "template_normal_image_horizontal.json.txt",
                "layout_full_horizontal_image%d.png", list);
        loadFromAsset(context, Locale.ENGLISH, "template_shop_vertical.json.txt",
                "layout_full_shopcard_vertical%d.png", list);
        loadFromAsset(context, Locale.ENGLISH, "template_shop_horizontal.json.txt",
                "layout_full_shopcard_horizontal%d.png", list);
        return list;
    }

    /**
     * Same six files as createEnglishData but under the Japanese locale, followed by the whole
     * English list, so every Japanese template comes before any English one.
     */
    public static List<TemplateData> createInitialData(final Context context) {
        List<TemplateData> list = new ArrayList<TemplateData>();
        loadFromAsset(context, Locale.JAPANESE, "template_normal_vertical.json.txt", "layout_full_vertical%d.png", list);
        loadFromAsset(context, Locale.JAPANESE, "template_normal_horizontal.json.txt",
                "layout_full_horizontal%d.png", list);
        loadFromAsset(context, Locale.JAPANESE, "template_normal_image_vertical.json.txt",
                "layout_full_vertical_image%d.png", list);
        loadFromAsset(context, Locale.JAPANESE, "template_normal_image_horizontal.json.txt",
                "layout_full_horizontal_image%d.png", list);
        loadFromAsset(context, Locale.JAPANESE, "template_shop_vertical.json.txt",
                "layout_full_shopcard_vertical%d.png", list);
        loadFromAsset(context, Locale.JAPANESE, "template_shop_horizontal.json.txt",
                "layout_full_shopcard_horizontal%d.png", list);
        list.addAll(createEnglishData(context));
        return list;
    }

    protected static void loadFromAsset(final Context context, final Locale locale, final String jsonFileName,
            final String imageFileFormat, final List<TemplateData> list) {
        // Declared outside the try so the finally block can close the reader however the loop
        // ends.
        BufferedReader in = null;
        try {
            final AssetManager assetMgr = context.getAssets();
            final BlobStore blobStore = BlobStore.getInstance(context);
            // JSON files come from template/<normalized language>/ and images from its img/
            // subfolder, so each locale needs its own copy of both.
            final String assetDir = "template/" + LocaleUtils.normalizeLanguage(locale) + "/";
            final String dirImage = assetDir + "img/";
            in = new BufferedReader(new InputStreamReader(assetMgr.open(assetDir + jsonFileName)));
            String line;
            // index counts non-blank lines and is pre-incremented before formatting, so the first
            // template uses image 1; with layout_full_vertical%d.png the third template line opens
            // img/layout_full_vertical3.png.
            int index = 0;
            byte[] buff = new byte[512];
            while ((line = in.readLine()) != null) {
                // Blank lines are skipped before index moves, so they don't shift the
                // line-to-image pairing.
                if (StringUtils.isBlank(line)) {
                    continue;
                }
                // Each non-blank line must be a complete JSON object; a line that fails to parse
                // throws and ends the loop, losing later lines in that file while templates
                // already added stay in list.
                JSONObject json = new JSONObject(line);
                final TemplateData data = new TemplateData();
                data.fromJsonObject(json);
                // Set after fromJsonObject so the loading locale wins over any locale stored in
                // the JSON line.
                data.setLocale(locale);
                // English templates: shift each text item down by a quarter of its font size
                if ("en".equals(locale.getLanguage())) {
                    for (TextItemData item : data.getCardBodyData().getTextItems()) {
                        // For fontSizePx 30 the shift is Math.round(7.5f) = 8, so a bottom of 100
                        // becomes 108.
                        item.setBottom(item.getBottom() + Math.round(item.getFontSizePx() * 0.25f));
                    }
                }
                // index advances even when the image is missing, so a missing image drops only its
                // own template and later templates keep their pairing.
                String key = makeImage(assetMgr, blobStore, dirImage + String.format(imageFileFormat, ++index), buff);
                if (key != null) {
                    // Replaces any imageKey read from the JSON, so every listed template carries
                    // the key just returned by the store.
                    data.setImageKey(key);
                    list.add(data);
                }
            }
        } catch (Exception e) {
            DebugLog.debugWithError(TemplateData.class, "loadFromAsset." + jsonFileName, e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // the templates are already read
                }
            }
        }
    }

    protected static String makeImage(final AssetManager assetMgr, final BlobStore blobStore, final String fileName,
            byte[] buff) {
        String key = null;
        try {
            // The key is whatever BlobStore.storeStream returns for the asset's bytes; failing to
            // open or store the asset yields null, which loadFromAsset treats as skip this
            // template.
            key = blobStore.storeStream(assetMgr.open(fileName));
        } catch (Exception e) {
            // The exception is not passed to the log, so only the file name is recorded.
            DebugLog.debugWithError(TemplateData.class, "makeImage." + fileName, null);
        }
        return key;
    }

    /**
     * These defaults match what fromJsonObject leaves when keys are absent: category stays None,
     * direction falls back to 0, and the body is an empty CardBodyData.
     */
    public TemplateData() {
        cardBodyData = new CardBodyData();
        category = TemplateCategoryType.None;
        direction = 0;
    }

    public void applyToCardData(CardData cardData) {
        CardBodyData body = cardData.getCardBodyData();
        if (body == null) {
            body = new CardBodyData();
        }
        // The template body is serialized and read into the card's body, so the card gets the
        // template values without holding a reference to this template's cardBodyData; an existing
        // card body object is reused.
        body.fromJsonObject(cardBodyData.toJsonObject());
        // Set after the copy so the template's direction wins over whatever the body JSON carried.
        body.setDirection(getDirection());
        // Needed when body was newly created above; for an existing body it sets the same object
        // again.
        cardData.setCardBodyData(body);
    }

    public void fromJsonObject(final JSONObject src) {
        try {
            // The null fallback leaves name null when the key is absent, matching toJsonObject,
            // which omits a null name.
            setName(src.optString("name", null));
            if (src.has("category")) {
                // valueOf needs the exact constant name that toJsonObject writes; an unknown name
                // throws IllegalArgumentException, caught below, and direction, imageKey, body and
                // locale then keep their values from before the call.
                category = TemplateCategoryType.valueOf(src.getString("category"));
            }
            setDirection(src.optInt("direction", 0));
            setImageKey(src.optString("imageKey", null));
            // Replaced even when the JSON has no cardBodyData key, so a previous body never
            // survives a call that gets this far.
            cardBodyData = new CardBodyData();
            if (src.has("cardBodyData")) {
                cardBodyData.fromJsonObject(src.getJSONObject("cardBodyData"));
                // The parsed body is left with no card reference, and every image item is typed
                // Stub whatever type the JSON gave it.
                cardBodyData.setCardData(null);
                for(ImageItemData item : cardBodyData.imageItems){
                    item.setType(ImageItemDataType.Stub);
                }
            }
            if (src.has("locale")) {
                setLocale(LocaleUtils.fromJson(src.optJSONObject("locale"), this.locale));
            }
        } catch (Exception e) {
            DebugLog.debugWithError(getClass(), "fromJsonObject", e);
        }
    }

    public void fromJsonString(final String src) {
        try {
            // A parse failure here leaves the object untouched; a failure inside fromJsonObject
            // can leave it partly updated; both are only logged.
            fromJsonObject(new JSONObject(src));
        } catch (Exception e) {
            DebugLog.debugWithError(getClass(), "fromJsonString", e);
        }
    }

    /**
     * {@link #cardBodyData} を取得します.
     * 
     * @return cardBodyData
     */
    public CardBodyData getCardBodyData() {
        // Returns the held object itself, so changes made through it alter this template.
        return cardBodyData;
    }

    /**
     * {@link #category} を取得します.
     * 
     * @return category
     */
    public TemplateCategoryType getCategory() {
        return category;
    }

    /**
     * {@link #direction} を取得します.
     * 
     * @return direction
     */
    public int getDirection() {
        return direction;
    }

    /**
     * {@link #imageKey} を取得します.
     * 
     * @return imageKey
     */
    public String getImageKey() {
        return imageKey;
    }

    /**
     * {@link #locale} を取得します.
     * 
     * @return locale
     */
    public Locale getLocale() {
        return locale;
    }

    /**
     * {@link #name} を取得します.
     * 
     * @return name
     */
    public String getName() {
        return name;
    }

    /**
     * {@link #cardBodyData} を設定します.
     * 
     * @param cardBodyData
     *            cardBodyData
     */
    public void setCardBodyData(final CardBodyData cardBodyData) {
        this.cardBodyData = cardBodyData;
    }

    /**
     * {@link #category} を設定します.
     * 
     * @param category
     *            category
     */
    public void setCategory(final TemplateCategoryType category) {
        this.category = category;
    }

    /**
     * {@link #direction} を設定します.
     * 
     * @param direction
     *            direction
     */
    public void setDirection(final int direction) {
        this.direction = direction;
    }

    /**
     * {@link #imageKey} を設定します.
     * 
     * @param imageKey
     *            imageKey
     */
    public void setImageKey(final String imageKey) {
        this.imageKey = imageKey;
    }

    /**
     * {@link #locale} を設定します.
     * 
     * @param locale
     *            locale
     */
    public void setLocale(final Locale locale) {
        this.locale = locale;
    }

    /**
     * {@link #name} を設定します.
     * 
     * @param name
     *            name
     */
    public void setName(final String name) {
        this.name = name;
    }

    public JSONObject toJsonObject() {
        JSONObject json = new JSONObject();
        try {
            // put removes the key when name or imageKey is null, and fromJsonObject's optString
            // fallback reads them back as null.
            json.put("name", getName());
            // A null category would throw here, leaving direction, imageKey, body and locale out
            // of the returned JSON.
            json.put("category", getCategory().toString());
            json.put("direction", getDirection());
            json.put("imageKey", getImageKey());
            // Requires a non-null body; after setCardBodyData(null) the output stops here and
            // lacks the body and locale.
            json.put("cardBodyData", getCardBodyData().toJsonObject());
            json.put("locale", LocaleUtils.toJson(getLocale()));
        } catch (Exception e) {
            DebugLog.debugWithError(getClass(), "toJsonObject", e);
        }
        return json;
    }

    /**
     * Cannot be overridden; a subclass changes the output only through toJsonObject, and the
     * string holds whatever was built before any logged failure.
     */
    public final String toJsonString() {
        return toJsonObject().toString();
    }
}

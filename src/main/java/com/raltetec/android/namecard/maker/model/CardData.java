/*
 * Base model for a saved card: a UUID, created and modified times, a version, a locale, and one
 * CardBodyData plus an in-memory property map. createFromJsonString picks the concrete subclass
 * from the cardType number and lets it parse. applyFromTemplate copies a template's body by
 * round-tripping it through JSON, so the card gets new item objects of its own. Both paths re-link
 * the body with setCardData afterwards, because body parsing clears that link. Properties,
 * template and background data are not written to JSON.
 */
package com.raltetec.android.namecard.maker.model;

import com.raltetec.android.namecard.maker.util.DebugLog;
import com.raltetec.android.namecard.maker.util.LocaleUtils;

import java.io.Serializable;
import java.util.Date;
import java.util.EnumMap;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONObject;

@SuppressWarnings("serial")
public class CardData implements Serializable {
	
	private static final long serialVersionUID = 2921309258752575743L;
	
	/**
	 * Returns null for a cardType other than 1 or 2, a missing cardType or unparsable JSON; for
	 * example, {"cardType":2,...} yields a ShopData that parses the rest.
	 */
	public static CardData createFromJsonString(String jsonStr) {
		CardData dst = null;
		try {
			JSONObject json = new JSONObject(jsonStr);
			int cardType = json.getInt("cardType");
			switch (cardType) {
			case 1:
				dst = new ProfileData();
				dst.fromJsonObject(json);
				break;
			case 2:
				dst = new ShopData();
				dst.fromJsonObject(json);
				break;
			}
		} catch (Exception e) {
			DebugLog.debugWithError(CardData.class, "createFromJsonStrin", e);
			dst = null;
		}
		return dst;
	}
	
	protected BackgroundData backgroundData;
	
	protected CardBodyData cardBodyData;
	
	/**
	 * Set by the constructor argument and written to JSON so createFromJsonString can choose the
	 * class again.
	 */
	protected final int cardType;
	
	protected Date created;
	
	protected UUID id;
	
	protected Locale locale = Locale.ENGLISH;
	
	protected Date modified;
	
	/**
	 * Kept in memory only; toJsonObject does not write it.
	 */
	protected final EnumMap<CardPropertyType, Object> properties =
		new EnumMap<CardPropertyType, Object>(CardPropertyType.class);
	
	protected TemplateData template;
	
	protected TemplateCategoryType templateType = TemplateCategoryType.None;
	
	protected int version;
	
	/**
	 * Starts with an empty body already linked to this card.
	 */
	protected CardData(int cardType) {
		super();
		this.cardType = cardType;
		cardBodyData = new CardBodyData(this);
	}
	
	/**
	 * Creates a body if none exists, then replaces size, colors, keys and all three lists from the
	 * template's JSON, which always contains them. from and its body must be non-null, or a
	 * NullPointerException follows.
	 */
	public void applyFromTemplate(TemplateData from) {
		if (cardBodyData == null) {
			cardBodyData = new CardBodyData();
		}
		cardBodyData.fromJsonObject(from.getCardBodyData().toJsonObject());
		// Parsing cleared the body's card reference, so it is linked again here.
		cardBodyData.setCardData(this);
	}
	
	/**
	 * Present keys override. A new body is always created, so JSON without cardBodyData leaves an
	 * empty body rather than the old one.
	 */
	protected void fromJsonObject(JSONObject json) {
		try {
			if (json.has("id")) {
				id = UUID.fromString(json.getString("id"));
			}
			if (json.has("created")) {
				created = new Date(json.getLong("created"));
			}
			if (json.has("modified")) {
				modified = new Date(json.getLong("modified"));
			}
			if (json.has("version")) {
				version = json.getInt("version");
			}
			if (json.has("locale")) {
				// Passes null as the second argument, unlike BackgroundData, which passes its
				// current locale.
				locale = LocaleUtils.fromJson(json.optJSONObject("locale"), null);
			}
			cardBodyData = new CardBodyData();
			if (json.has("cardBodyData")) {
				cardBodyData.fromJsonObject(json.getJSONObject("cardBodyData"));
			}
			cardBodyData.setCardData(this);
		} catch (Exception e) {
			DebugLog.debugWithError(getClass(), "fromJsonObject", e);
		}
	}
	
	public BackgroundData getBackgroundData() {
		return backgroundData;
	}
	
	public CardBodyData getCardBodyData() {
		return cardBodyData;
	}
	
	public int getCardType() {
		return cardType;
	}
	
	public Date getCreated() {
		return created;
	}
	
	public UUID getId() {
		return id;
	}
	
	public Locale getLocale() {
		return locale;
	}
	
	public Date getModified() {
		return modified;
	}
	
	public EnumMap<CardPropertyType, Object> getProperties() {
		return properties;
	}
	
	public Object getProperty(CardPropertyType key) {
		return properties.get(key);
	}
	
	public TemplateData getTemplate() {
		return template;
	}
	
	public TemplateCategoryType getTemplateType() {
		return templateType;
	}
	
	public int getVersion() {
		return version;
	}
	
	public void setBackgroundData(BackgroundData backgroundData) {
		this.backgroundData = backgroundData;
	}
	
	public void setCardBodyData(CardBodyData cardBodyData) {
		this.cardBodyData = cardBodyData;
		if (cardBodyData != null) {
			cardBodyData.setCardData(this);
		}
	}
	
	public void setCreated(Date created) {
		this.created = created;
	}
	
	public void setId(UUID id) {
		this.id = id;
	}
	
	public void setLocale(Locale locale) {
		this.locale = locale;
	}
	
	/**
	 * Also fills created when it is unset, so a card's first save gets equal created and modified
	 * dates.
	 */
	public void setModified(Date modified) {
		this.modified = modified;
		if (this.created == null) {
			this.created = modified;
		}
	}
	
	public void setProperty(CardPropertyType key, Object value) {
		properties.put(key, value);
	}
	
	public void setTemplate(TemplateData template) {
		this.template = template;
	}
	
	public void setTemplateType(TemplateCategoryType templateType) {
		this.templateType = templateType;
	}
	
	public void setVersion(int version) {
		this.version = version;
	}
	
	public JSONObject toJsonObject() {
		JSONObject dst = new JSONObject();
		try {
			dst.put("cardType", getCardType());
			// A null id throws here; the catch logs it and the returned object holds only
			// cardType.
			dst.put("id", getId().toString());
			Date date = getCreated();
			if (date != null) {
				dst.put("created", date.getTime());
			}
			date = getModified();
			if (date != null) {
				dst.put("modified", date.getTime());
			}
			dst.put("version", getVersion());
			dst.put("locale", LocaleUtils.toJson(this.getLocale()));
			dst.put("cardBodyData", cardBodyData.toJsonObject());
		} catch (Exception e) {
			DebugLog.debugWithError(getClass(), "toJsonString", e);
		}
		return dst;
	}
	
}

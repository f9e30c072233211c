/*
 * An image element of a card that adds a type and a storage key to the base item fields and
 * carries both through JSON.
 */
package com.raltetec.android.namecard.maker.model;

import com.raltetec.android.namecard.maker.util.DebugLog;

import java.io.Serializable;

import org.json.JSONObject;

public class ImageItemData extends CardItemData implements Serializable {
	private static final long serialVersionUID = 1;

	protected ImageItemDataType type = ImageItemDataType.Normal;
	protected String key;

	/**
	 * Passes null for both the card and the body.
	 */
	public ImageItemData() {
		this(null, null);
	}

	public ImageItemData(CardData cardData, CardBodyData cardBodyData) {
		super(cardData, cardBodyData);
	}

	@Override
	public void fromJsonObject(JSONObject json) {
		if (json == null) {
			return;
		}
		super.fromJsonObject(json);
		if (json.has("type")) {
			// valueOf throws IllegalArgumentException for a name outside the enum, and nothing
			// here catches it.
			type = ImageItemDataType.valueOf(json.optString("type", type.toString()));
		}
		if (json.has("key")) {
			key = json.optString("key", key);
		}
	}

	/**
	 * @return the key
	 */
	public String getKey() {
		return key;
	}

	/**
	 * @return the type
	 */
	public ImageItemDataType getType() {
		return type;
	}

	/**
	 * @param key the key to set
	 */
	public void setKey(String key) {
		this.key = key;
	}

	/**
	 * @param type the type to set
	 */
	public void setType(ImageItemDataType type) {
		this.type = type;
	}

	@Override
	public JSONObject toJsonObject() {
		JSONObject json = super.toJsonObject();
		try {
			json.put("type", type.toString());
			// Android's JSONObject.put removes the key when the value is null, so an unset key is
			// left out and fromJsonObject then keeps the current value.
			json.put("key", key);
		} catch (Exception e) {
			DebugLog.debugWithError(getClass(), "toJsonObject", e);
		}
		return json;
	}
}

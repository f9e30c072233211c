/*
 * Holds one card's face: its size, direction, colors, image keys and three item lists for text,
 * images and decorations. fromJsonObject rebuilds the lists from JSON and gives each new item a
 * back-reference to this body. It also clears the owner reference, so CardData re-attaches it with
 * setCardData, which pushes the card down to the text and image items. toJsonObject writes the
 * same keys back, with each list as a JSON array.
 */
package com.raltetec.android.namecard.maker.model;

import android.graphics.Color;

import com.raltetec.android.namecard.maker.util.DebugLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * カードの本体
 */
@SuppressWarnings("serial")
public class CardBodyData implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	protected String backgroundImageKey = "";
	
	/**
	 * Owning card; not written to JSON.
	 */
	protected CardData cardData;
	
	protected String cardImageKey = "";
	
	protected int direction = 0;
	
	/**
	 * The item lists are final and returned directly by their getters, so callers edit them in
	 * place.
	 */
	protected final List<DecoItemData> decoItems = new ArrayList<DecoItemData>();
	
	protected int foreColor = Color.BLACK;
	
	protected int height;
	
	protected final List<ImageItemData> imageItems = new ArrayList<ImageItemData>();
	
	protected String mediaStoreUri;
	
	protected final List<TextItemData> textItems = new ArrayList<TextItemData>();
	
	protected int width;
	
	public CardBodyData() {
		this(null);
	}
	
	public CardBodyData(CardData cardData) {
		this.cardData = cardData;
	}
	
	/**
	 * Scalar keys override only when present. A list key that is present replaces that whole list,
	 * while an absent one leaves the existing items. An exception part way keeps everything parsed
	 * before it.
	 */
	public void fromJsonObject(JSONObject json) {
		try {
			// The JSON carries no owner, so callers must call setCardData afterwards, as CardData
			// does.
			cardData = null;
			JSONArray children;
			if (json.has("width")) {
				setWidth(json.getInt("width"));
			}
			if (json.has("height")) {
				setHeight(json.getInt("height"));
			}
			if (json.has("direction")) {
				setDirection(json.getInt("direction"));
			}
			if (json.has("backgroundImageKey")) {
				setBackgroundImageKey(json.getString("backgroundImageKey"));
			}
			if (json.has("foreColor")) {
				setForeColor(json.getInt("foreColor"));
			}
			if (json.has("cardImageKey")) {
				setCardImageKey(json.getString("cardImageKey"));
			}
			if (json.has("mediaStoreUri")) {
				setMediaStoreUri(json.optString("mediaStoreUri"));
			}
			if (json.has("textItems")) {
				children = json.getJSONArray("textItems");
				TextItemData item;
				textItems.clear();
				for (int i = 0; i < children.length(); i++) {
					item = new TextItemData();
					item.fromJsonObject(children.getJSONObject(i));
					// Set after parsing because the item's own fromJsonObject clears its cardBody
					// and cardData.
					item.setCardBody(this);
					textItems.add(item);
				}
			}
			if (json.has("imageItems")) {
				children = json.getJSONArray("imageItems");
				ImageItemData item;
				imageItems.clear();
				for (int i = 0; i < children.length(); i++) {
					item = new ImageItemData();
					item.fromJsonObject(children.getJSONObject(i));
					item.setCardBody(this);
					imageItems.add(item);
				}
			}
			if (json.has("decoItems")) {
				children = json.getJSONArray("decoItems");
				DecoItemData item;
				decoItems.clear();
				for (int i = 0; i < children.length(); i++) {
					item = new DecoItemData();
					item.fromJsonObject(children.getJSONObject(i));
					item.setCardBody(this);
					decoItems.add(item);
				}
			}
		} catch (Exception e) {
			DebugLog.debugWithError(getClass(), "fromJsonObject", e);
		}
	}
	
	public String getBackgroundImageKey() {
		return backgroundImageKey;
	}
	
	public CardData getCardData() {
		return cardData;
	}
	
	public String getCardImageKey() {
		return cardImageKey;
	}
	
	public List<DecoItemData> getDecoItems() {
		return decoItems;
	}
	
	public int getDirection() {
		return direction;
	}
	
	public int getForeColor() {
		return foreColor;
	}
	
	public int getHeight() {
		return height;
	}
	
	public List<ImageItemData> getImageItems() {
		return imageItems;
	}
	
	public String getMediaStoreUri() {
		return mediaStoreUri;
	}
	
	public List<TextItemData> getTextItems() {
		return textItems;
	}
	
	public int getWidth() {
		return width;
	}
	
	public void setBackgroundImageKey(String key) {
		backgroundImageKey = key;
	}
	
	/**
	 * Package-private and reached through CardData. Only text and image items get the card
	 * reference; deco items keep the cardData they already had, which is null after parsing.
	 */
	void setCardData(CardData cardData) {
		this.cardData = cardData;
		//update children reference
		for (TextItemData child : textItems) {
			child.setCardData(this.cardData);
		}
		for (ImageItemData child : imageItems) {
			child.setCardData(this.cardData);
		}
	}
	
	public void setCardImageKey(String key) {
		cardImageKey = key;
	}
	
	public void setDirection(int direction) {
		this.direction = direction;
	}
	
	public void setForeColor(int foreColor) {
		this.foreColor = foreColor;
	}
	
	public void setHeight(int height) {
		this.height = height;
	}
	
	public void setMediaStoreUri(String mediaStoreUri) {
		this.mediaStoreUri = mediaStoreUri;
	}
	
	public void setWidth(int width) {
		this.width = width;
	}
	
	public JSONObject toJsonObject() {
		JSONObject json = new JSONObject();
		try {
			json.put("width", getWidth());
			json.put("height", getHeight());
			json.put("direction", getDirection());
			json.put("backgroundImageKey", getBackgroundImageKey());
			json.put("foreColor", getForeColor());
			json.put("cardImageKey", getCardImageKey());
			// A null URI leaves the key out, since put with null removes the mapping.
			json.put("mediaStoreUri", getMediaStoreUri());
			// Items are written in list order, so a round trip keeps their order.
			JSONArray children = new JSONArray();
			for (TextItemData child : textItems) {
				children.put(child.toJsonObject());
			}
			json.put("textItems", children);
			children = new JSONArray();
			for (ImageItemData child : imageItems) {
				children.put(child.toJsonObject());
			}
			json.put("imageItems", children);
			children = new JSONArray();
			for (DecoItemData child : decoItems) {
				children.put(child.toJsonObject());
			}
			json.put("decoItems", children);
		} catch (Exception e) {
			DebugLog.debugWithError(getClass(), "toJsonObject", e);
		}
		return json;
	}
	
}

/*
 * Base for positioned items on a card: a left/top/right/bottom box plus a rotation, with
 * references back to the owning card and body. The box defaults to 0, 0, 50, 50 and can be copied
 * into a Rect or another item, or round-tripped through JSON. Only the geometry is serialized, so
 * parsing clears both back-references and leaves re-linking to the owner.
 */
package com.raltetec.android.namecard.maker.model;

import android.graphics.Rect;

import com.raltetec.android.namecard.maker.util.DebugLog;

import java.io.Serializable;

import org.json.JSONObject;

@SuppressWarnings("serial")
public class CardItemData implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	protected CardBodyData cardBody;
	
	protected CardData cardData;
	
	protected int bottom;
	
	protected int left;
	
	protected int right;
	
	protected int rotation;
	
	protected int top;
	
	public CardItemData() {
		this(null, null);
	}
	
	public CardItemData(CardData cardData, CardBodyData cardBodyData) {
		super();
		this.cardData = cardData;
		this.cardBody = cardBodyData;
		left = 0;
		top = 0;
		right = 50;
		bottom = 50;
		rotation = 0;
	}
	
	/**
	 * Copies the owner references as-is, so both items point at the same card and body.
	 */
	protected void copyTo(CardItemData dst) {
		dst.cardData = cardData;
		dst.cardBody = cardBody;
		dst.left = left;
		dst.top = top;
		dst.right = right;
		dst.bottom = bottom;
		dst.rotation = rotation;
	}
	
	/**
	 * Null JSON is ignored and keeps the back-references. Otherwise both are cleared, present keys
	 * override and missing keys keep their current values.
	 */
	public void fromJsonObject(JSONObject json) {
		if (json == null) {
			return;
		}
		try {
			cardData = null;
			cardBody = null;
			if (json.has("left")) {
				left = json.getInt("left");
			}
			if (json.has("top")) {
				top = json.getInt("top");
			}
			if (json.has("right")) {
				right = json.getInt("right");
			}
			if (json.has("bottom")) {
				bottom = json.getInt("bottom");
			}
			if (json.has("rotation")) {
				rotation = json.getInt("rotation");
			}
		} catch (Exception e) {
			DebugLog.debugWithError(getClass(), "fromJsonObject", e);
		}
	}
	
	public int getBottom() {
		return bottom;
	}
	
	/**
	 * Fills dst when given instead of allocating; with the defaults it becomes (0, 0, 50, 50).
	 */
	public Rect getBounds(Rect dst) {
		if (dst == null) {
			dst = new Rect(left, top, right, bottom);
		} else {
			dst.set(left, top, right, bottom);
		}
		return dst;
	}
	
	public CardBodyData getCardBody() {
		return cardBody;
	}
	
	public CardData getCardData() {
		return cardData;
	}
	
	public int getLeft() {
		return left;
	}
	
	public int getRight() {
		return right;
	}
	
	public int getRotation() {
		return rotation;
	}
	
	public int getTop() {
		return top;
	}
	
	public void setBottom(int bottom) {
		this.bottom = bottom;
	}
	
	public void setCardBody(CardBodyData cardBody) {
		this.cardBody = cardBody;
	}
	
	public void setCardData(CardData cardData) {
		this.cardData = cardData;
	}
	
	public void setLeft(int left) {
		this.left = left;
	}
	
	public void setRight(int right) {
		this.right = right;
	}
	
	public void setRotation(int rotation) {
		this.rotation = rotation;
	}
	
	public void setTop(int top) {
		this.top = top;
	}
	
	/**
	 * Writes geometry only; subclasses add their own keys to the returned object.
	 */
	public JSONObject toJsonObject() {
		JSONObject json = new JSONObject();
		try {
			json.put("left", left);
			json.put("top", top);
			json.put("right", right);
			json.put("bottom", bottom);
			json.put("rotation", rotation);
		} catch (Exception e) {
			DebugLog.debugWithError(getClass(), "toJsonObject", e);
		}
		return json;
	}
	
}

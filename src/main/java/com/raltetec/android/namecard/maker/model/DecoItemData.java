/*
 * Adds a decoration file name to the positioned card item and carries it through copying and the
 * JSON round trip alongside the inherited geometry.
 */
package com.raltetec.android.namecard.maker.model;

import com.raltetec.android.namecard.maker.util.DebugLog;

import org.json.JSONObject;

@SuppressWarnings("serial")
public class DecoItemData extends CardItemData {
	
	private static final long serialVersionUID = 1L;
	
	protected String decoFileName;
	
	public DecoItemData() {
		this(null, null);
	}
	
	public DecoItemData(CardData cardData, CardBodyData cardBodyData) {
		super(cardData, cardBodyData);
	}
	
	/**
	 * A null dst is ignored; the cast picks the inherited copy, which copies geometry and owner
	 * references.
	 */
	public void copyTo(DecoItemData dst) {
		if (dst == null) {
			return;
		}
		copyTo((CardItemData) dst);
		dst.decoFileName = decoFileName;
	}
	
	@Override
	public void fromJsonObject(JSONObject json) {
		if (json == null) {
			return;
		}
		super.fromJsonObject(json);
		if (json.has("decoFileName")) {
			// The current name is passed to optString as the fallback.
			this.decoFileName = json.optString("decoFileName", decoFileName);
		}
	}
	
	public String getDecoFileName() {
		return decoFileName;
	}
	
	public void setDecoFileName(String fileName) {
		this.decoFileName = fileName;
	}
	
	@Override
	public JSONObject toJsonObject() {
		JSONObject json = super.toJsonObject();
		try {
			// A null name leaves the key out, since put with null removes the mapping.
			json.put("decoFileName", decoFileName);
		} catch (Exception e) {
			DebugLog.debugWithError(getClass(), "toJsonObject", e);
		}
		return json;
	}
}

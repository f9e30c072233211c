/*
 * Describes a card background and loads the bundled list of them from the bglist.json.txt asset,
 * which holds one JSON object per line. createInitialData reads the list once, letting each entry
 * keep its JSON locale or the Japanese default. It then appends a second read from
 * createEnglishData in which every entry is forced to English, so a fully read file yields two
 * entries per line. toJsonObject and fromJsonObject use the same keys, and failures are logged
 * rather than thrown.
 */
package com.raltetec.android.namecard.maker.model;

import android.content.res.AssetManager;
import android.graphics.Color;

import com.raltetec.android.namecard.maker.util.DebugLog;
import com.raltetec.android.namecard.maker.util.LocaleUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

@SuppressWarnings("serial")
public class BackgroundData implements Serializable {
	
	private static final long serialVersionUID = -8383794373308363704L;
	
	public static List<BackgroundData> createEnglishData(AssetManager assets) {
		List<BackgroundData> dst = new ArrayList<BackgroundData>();
		BufferedReader reader;
		try {
			// A line that fails to parse jumps to the catch and ends the loop; entries added
			// before it stay in the returned list.
			reader = new BufferedReader(new InputStreamReader(assets.open("bglist.json.txt")));
			String line;
			JSONObject json;
			BackgroundData background;
			while ((line = reader.readLine()) != null) {
				json = new JSONObject(line);
				background = new BackgroundData();
				background.fromJsonObject(json);
				// Overrides whatever locale the JSON line supplied.
				background.setLocale(Locale.ENGLISH);
				dst.add(background);
			}
			reader.close();
		} catch (Exception e) {
			DebugLog.debugWithError(BackgroundData.class, "createEnglishData", e);
		}
		return dst;
	}
	
	public static List<BackgroundData> createInitialData(AssetManager assets) {
		List<BackgroundData> dst = new ArrayList<BackgroundData>();
		BufferedReader reader;
		try {
			reader = new BufferedReader(new InputStreamReader(assets.open("bglist.json.txt")));
			String line;
			JSONObject json;
			BackgroundData background;
			while ((line = reader.readLine()) != null) {
				json = new JSONObject(line);
				background = new BackgroundData();
				background.fromJsonObject(json);
				dst.add(background);
			}
			reader.close();
		} catch (Exception e) {
			DebugLog.debugWithError(BackgroundData.class, "createInitialData", e);
		}
		
		// The English copies are appended even when the first read failed part way.
		dst.addAll(createEnglishData(assets));
		return dst;
	}
	
	public long _id = Long.MIN_VALUE;
	
	public int what = 0;
	
	long category = 0;
	
	String fileName;
	
	/**
	 * Japanese unless the JSON or a caller sets another locale.
	 */
	Locale locale = Locale.JAPANESE;
	
	String thumbnailKey;
	
	String imageKey;
	
	int foreColor = Color.BLACK;
	
	int direction = 0;
	
	/**
	 * Only keys that are present overwrite fields, and absent keys keep current values. A value of
	 * the wrong type throws and stops the remaining keys, while fields already assigned stay set.
	 */
	public void fromJsonObject(JSONObject json) {
		try {
			if (json.has("category")) {
				category = json.getLong("category");
			}
			if (json.has("fileName")) {
				fileName = json.getString("fileName");
			}
			if (json.has("thumbnailKey")) {
				thumbnailKey = json.getString("thumbnailKey");
			}
			if (json.has("imageKey")) {
				imageKey = json.getString("imageKey");
			}
			if (json.has("foreColor")) {
				foreColor = json.getInt("foreColor");
			}
			if (json.has("direction")) {
				direction = json.getInt("direction");
			}
			if (json.has("locale")) {
				// optJSONObject gives null when the locale value is not an object; the current
				// locale goes along as the second argument.
				this.setLocale(LocaleUtils.fromJson(json.optJSONObject("locale"),
					this.locale));
			}
		} catch (Exception e) {
			DebugLog.debugWithError(getClass(), "fromJsonObject", e);
		}
	}
	
	public long getCategory() {
		return category;
	}
	
	public int getDirection() {
		return direction;
	}
	
	public String getFileName() {
		return fileName;
	}
	
	public int getForeColor() {
		return foreColor;
	}
	
	public String getImageKey() {
		return imageKey;
	}
	
	public Locale getLocale() {
		return locale;
	}
	
	public String getThumbnailKey() {
		return thumbnailKey;
	}
	
	public void setCategory(long category) {
		this.category = category;
	}
	
	public void setDirection(int direction) {
		this.direction = direction;
	}
	
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	
	public void setForeColor(int foreColor) {
		this.foreColor = foreColor;
	}
	
	public void setImageKey(String imageKey) {
		this.imageKey = imageKey;
	}
	
	public void setLocale(Locale locale) {
		this.locale = locale;
	}
	
	public void setThumbnailKey(String thumbnailKey) {
		this.thumbnailKey = thumbnailKey;
	}
	
	/**
	 * Writes the same keys fromJsonObject reads; _id and what are not included. A null string
	 * field ends up with no key, because JSONObject.put with a null value drops the mapping.
	 */
	public JSONObject toJsonObject() {
		JSONObject json = new JSONObject();
		try {
			json.put("category", category);
			json.put("fileName", fileName);
			json.put("thumbnailKey", thumbnailKey);
			json.put("imageKey", imageKey);
			json.put("foreColor", foreColor);
			json.put("direction", direction);
			json.put("locale", LocaleUtils.toJson(this.getLocale()));
		} catch (Exception e) {
			DebugLog.debugWithError(getClass(), "toJsonObject", e);
		}
		return json;
	}
	
}

/*
 * Database and blob-store helpers for card models: they remove image blobs an edited card no
 * longer uses and save a card as a profile row.
 */
package com.raltetec.android.namecard.maker.model;

import android.content.ContentValues;
import android.content.Context;

import com.raltetec.android.namecard.maker.database.AppDatabase;
import com.raltetec.android.namecard.maker.database.BlobStore;
import com.raltetec.android.namecard.maker.util.StringUtils;

import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class ModelDbUtils {
	/**
	 * The old body's card image key is always deleted. An item image key is deleted only when no
	 * new item shares it: old keys {a,b} and new keys {b,c} delete only a, and a null newBody
	 * deletes every old item image.
	 */
	public static void cleanupAllImage(Context context, CardBodyData oldBody, CardBodyData newBody) {
		if (oldBody == null) {
			return;
		}
		String key;
		BlobStore store = BlobStore.getInstance(context);
		key = oldBody.getCardImageKey();
		store.deleteData(key);
		List<ImageItemData> newItems = newBody != null ? newBody.getImageItems() : null;
		boolean deleteOld;
		for (ImageItemData itemData : oldBody.getImageItems()) {
			key = itemData.getKey();
			if (key == null) {
				continue;
			}
			deleteOld = true;
			if (newItems != null) {
				for (ImageItemData item : newItems) {
					if (StringUtils.equalsNonNull(item.getKey(), key)) {
						deleteOld = false;
						break;
					}
				}
			}
			if (deleteOld) {
				store.deleteData(key);
			}
		}
	}

	/**
	 * Bumps the modified time and version before serializing, so both land in the stored JSON;
	 * they stay changed even when serialization fails and false is returned.
	 */
	public static boolean insertOrUpdateProfileData(Context context, int type, CardData cardData) {
		long now = System.currentTimeMillis();
		cardData.setModified(new Date(now));
		cardData.setVersion(cardData.getVersion() + 1);
		JSONObject data = cardData.toJsonObject();
		if (data == null) {
			return false;
		}
		String id = cardData.getId().toString();
		String json = data.toString();
		ContentValues values = new ContentValues(2);
		values.put("modified", now);
		values.put("data", json);
		final AppDatabase db = AppDatabase.getInstance(context);
		// 更新
		if (db.updateProfileData(id, values)) {
			return true;
		}
		// 挿入
		return db.insertProfileData(id, type, now, json);
	}
}

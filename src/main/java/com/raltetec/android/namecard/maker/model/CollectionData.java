/*
 * Describes one stored collection image by blob key, row id and modification time.
 * createInitialData reads each file under the collection_img asset folder, stores its bytes in
 * BlobStore and wraps the returned key. The first unreadable file or blank key stops the loop, as
 * does an exception, and entries already added are still returned.
 */
package com.raltetec.android.namecard.maker.model;

import android.content.Context;
import android.content.res.AssetManager;

import com.raltetec.android.namecard.maker.database.BlobStore;
import com.raltetec.android.namecard.maker.util.DebugLog;
import com.raltetec.android.namecard.maker.util.FileUtils;
import com.raltetec.android.namecard.maker.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class CollectionData {
	
	public static List<CollectionData> createInitialData(Context ctx) {
		List<CollectionData> dst = new ArrayList<CollectionData>();
		AssetManager assets = ctx.getAssets();
		BlobStore blobStore = BlobStore.getInstance(ctx);
		
		String target = "";
		// One buffer is shared by the reads of all files.
		byte[] buf = new byte[512];
		try {
			byte[] bytes;
			String imageKey;
			
			String[] items = assets.list("collection_img");
			for (String item : items) {
				target = new StringBuilder().append("collection_img").append('/').append(item)
					.toString();
				bytes = FileUtils.readBytes(assets.open(target), buf);
				if (bytes == null) {
					break;
				}
				// Stored as blob type 0; the new entry gets modification time 0.
				imageKey = blobStore.storeBytes(0, bytes);
				if (StringUtils.isBlank(imageKey)) {
					break;
				}
				dst.add(new CollectionData(0, imageKey));
			}
		} catch (Exception e) {
			DebugLog.debugWithError(TemplateData.class, "loadFromAsset:" + target, e);
		}
		
		return dst;
	}
	
	private String imageKey;
	
	private long id;
	
	private long modified;
	
	/**
	 * id and modified start at Long.MIN_VALUE and the key is empty.
	 */
	public CollectionData() {
		this.id = Long.MIN_VALUE;
		this.modified = Long.MIN_VALUE;
		imageKey = "";
	}
	
	/**
	 * id stays Long.MIN_VALUE here; the three-argument form sets it.
	 */
	public CollectionData(long lastModified, String imageKey) {
		this.id = Long.MIN_VALUE;
		this.modified = lastModified;
		this.imageKey = imageKey;
	}
	
	public CollectionData(long id, long lastModified, String imageKey) {
		this.id = id;
		this.modified = lastModified;
		this.imageKey = imageKey;
	}
	
	public long getId() {
		return id;
	}
	
	public String getImageKey() {
		return imageKey;
	}
	
	public long getModified() {
		return modified;
	}
	
	public void setId(long id) {
		this.id = id;
	}
	
	public void setImageKey(String imageKey) {
		this.imageKey = imageKey;
	}
	
	public void setModified(long lastModified) {
		this.modified = lastModified;
	}
}

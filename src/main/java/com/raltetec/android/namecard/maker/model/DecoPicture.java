/*
 * Loads a catalogue of decoration pictures from the bundled asset deco/decoList.json into shared
 * static list and map views, and resolves each picture's fragment images to bitmaps. initialize
 * must complete before getList or getMap return anything but null. Each fragment finds its image
 * through a blob key, stored in KeyValueStore under ImageNamespace with a key built by makeKey
 * from its size and the picture's file name. loadBlobKey reads that key and caches it on the
 * fragment, persistBlobKey writes it, and getBitmap turns it into a BlobStore path, decodes it and
 * fills a caller-supplied cache. Pictures are compared and hashed by file name.
 */
package com.raltetec.android.namecard.maker.model;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.raltetec.android.namecard.maker.database.BlobStore;
import com.raltetec.android.namecard.maker.database.KeyValueStore;
import com.raltetec.android.namecard.maker.util.DebugLog;
import com.raltetec.android.namecard.maker.util.StringUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

public class DecoPicture implements Serializable, Cloneable
{
    private static final long serialVersionUID = 1L;
    
    /**
     * Both references stay null until initialize succeeds; each is replaced as a whole by set, so
     * a reader sees either nothing or a fully built collection.
     */
    private static final AtomicReference<List<DecoPicture>> decoList = new AtomicReference<List<DecoPicture>>();
    private static final AtomicReference<Map<String, DecoPicture>> decoMap = new AtomicReference<Map<String, DecoPicture>>();

    /**
     * 背景色
     */
    private int backgroundColor = 0xFFFFFF;

    /**
     * ファイル名
     */
    private String fileName;
    
    /**
     * Namespace shared by every fragment's blob-key entry in KeyValueStore.
     */
    private static final String ImageNamespace = "DecoPicture.Image";
    /**
     * Size first, then file name: size 2 with "a.png" gives "2.a.png", so each size of one picture
     * gets its own key.
     */
    private static final String keyFormat = "%d.%s";
    
    /**
     * Per-size images of this picture; clone copies each element rather than sharing the list.
     */
    private List<DecoPictureFragment> fragments = new ArrayList<DecoPictureFragment>(3);
    
    public DecoPicture()
    {
        this(null);
    }
    
    public DecoPicture(String fileName)
    {
        this.fileName = fileName;
    }
    
    public static List<DecoPicture> getList()
    {
        return decoList.get();
    }
    
    public static Map<String, DecoPicture> getMap()
    {
        return decoMap.get();
    }
    
    /**
     * Parses the JSON with Gson and indexes the entries by file name. Any Throwable is only
     * logged, leaving earlier list and map values as they were.
     */
    public static void initialize(final Context context)
    {
        final AssetManager manager = context.getAssets();
        final Gson gson = new Gson();
        final Type type = new TypeToken<List<DecoPicture>>(){}.getType();
        try
        {
            final BufferedReader reader = new BufferedReader(new InputStreamReader(manager.open("deco/decoList.json")));
            List<DecoPicture> decoList = gson.fromJson(reader, type);
            reader.close();
            
            Map<String, DecoPicture> decoMap = new HashMap<String, DecoPicture>();
            // Gson can return null for empty input, so an empty list is published instead.
            if (decoList == null)
            {
                decoList = new ArrayList<DecoPicture>(0);
            }
            
            for (DecoPicture deco : decoList)
            {
                // Entries with a blank file name stay in the list but are left out of the map;
                // when two entries share a name, the later one wins in the map.
                if (StringUtils.isNotBlank(deco.fileName))
                {
                    decoMap.put(deco.fileName, deco);
                }
            }
            
            // Published only after both collections are fully built.
            DecoPicture.decoList.set(decoList);
            DecoPicture.decoMap.set(decoMap);
        }
        catch (Throwable e)
        {
            DebugLog.debugWithError(DecoPicture.class, "initialize", e);
        }
    }
    
    /* (非 Javadoc)
     * @see java.lang.Object#clone()
     */
    @Override
    protected Object clone()
    {
        // Copies the file name and background color and deep-copies the fragments.
        DecoPicture sticker = new DecoPicture(fileName);
        sticker.backgroundColor = backgroundColor;
        
        if (fragments != null)
        {
            for (DecoPictureFragment frag : fragments)
            {
                sticker.fragments.add(frag.clone());
            }
        }
        
        return sticker;
    }
    
    /**
     * Delegates the name comparison to StringUtils.equalsNonNull; background color and fragments
     * are ignored.
     */
    public boolean equals(DecoPicture object)
    {
        if (object == null) return false;
        return StringUtils.equalsNonNull(this.fileName, object.fileName);
    }
    
    @Override
    public boolean equals(Object o)
    {
        if (o instanceof DecoPicture)
        {
            return equals((DecoPicture)o);
        }
        // Any other type falls back to identity comparison.
        return super.equals(o);
    }
    
    public int getBackgroundColor()
    {
        return backgroundColor;
    }
    
    public String getFileName()
    {
        return fileName;
    }
    
    public List<DecoPictureFragment> getFragments()
    {
        return fragments;
    }

    @Override
    public int hashCode()
    {
        // Hashes the same field equals compares, so equal pictures share a hash; a null name falls
        // back to the identity hash.
        if (fileName != null)
        {
            return fileName.hashCode();
        }
        return super.hashCode();
    }
    
    /**
     * True only when the name is not blank and every fragment resolves a blob key; with a name and
     * no fragments it is true. Keys found along the way stay cached on the fragments.
     */
    public boolean isDownloaded(KeyValueStore keyValueStore)
    {
        if (StringUtils.isBlank(this.fileName)) return false;
        
        for (DecoPictureFragment frag : fragments)
        {
            if (!frag.loadBlobKey(keyValueStore, this.fileName)) return false;
        }
        
        return true;
    }
    
    /**
     * ビットマップを読み出す。
     * 
     * @requires param ctx {@link Context}
     * @requires param bitmapCache ビットマップキャッシュマップ
     * @modifies bitmapCache
     */
    public void loadBitmap(final Context ctx, final Map<String, Bitmap> bitmapCache)
    {
        // Return values are dropped; the call only fills bitmapCache for later lookups.
        for (DecoPictureFragment frag : fragments)
        {
            frag.getBitmap(ctx, fileName, bitmapCache);
        }
    }
    
    /**
     * 背景色を設定する。
     * 
     * @param backgroundColor
     *            背景色
     */
    public void setBackgroundColor(int backgroundColor)
    {
        this.backgroundColor = backgroundColor;
    }
    

    /**
     * ファイル名を設定する。
     * 
     * @param fileName
     *            ファイル名
     */
    public void setFileName(String fileName)
    {
        this.fileName = fileName;
    }

    /**
     * @param fragments セットする fragments
     */
    public void setFragments(List<DecoPictureFragment> fragments)
    {
        this.fragments = fragments;
    }

    /**
     * One size variant of a picture; its blob key is cached once found.
     */
    public static class DecoPictureFragment implements Serializable, Cloneable
    {
        private static final long serialVersionUID = 1L;
        
        private String blobKey;
        private int size;
        private boolean isAsset = false;
        
        public DecoPictureFragment()
        {
            this(0);
        }
        
        public DecoPictureFragment(int size)
        {
            this.size = size;
        }
        
        /* (非 Javadoc)
         * @see java.lang.Object#clone()
         */
        @Override
        protected DecoPictureFragment clone()
        {
            DecoPictureFragment copy = new DecoPictureFragment(this.size);
            copy.blobKey = this.blobKey;
            copy.isAsset = this.isAsset;
            return copy;
        }
        
        /**
         * Looks in the cache under makeKey first; on a miss, resolves the blob key, decodes the
         * BlobStore file and caches the result. Returns null when no key exists or decoding fails,
         * and such misses are not cached, so the next call tries again. A null cache is allowed.
         */
        public Bitmap getBitmap(final Context ctx, final String fileName, final Map<String, Bitmap> bitmapCache)
        {
            final String key = makeKey(fileName);
            
            Bitmap bitmap = null;
            if (bitmapCache != null)
            {
                bitmap = bitmapCache.get(key);
            }
            
            if (bitmap == null)
            {
                final KeyValueStore keyValueStore = KeyValueStore.getInstance(ctx);
                if (loadBlobKey(keyValueStore, fileName))
                {
                    final BlobStore blobStore = BlobStore.getInstance(ctx);
                    final String path = blobStore.getDataPath(this.blobKey);
                    final BitmapFactory.Options options = new BitmapFactory.Options();
                    // Stops decoding from applying density scaling, keeping the image's own pixel
                    // size.
                    options.inScaled = false;

                    bitmap = BitmapFactory.decodeFile(path, options);
                    
                    // キャッシュに載せる
                    if (bitmap != null && bitmapCache != null)
                    {
                        bitmapCache.put(key, bitmap);
                    }
                }
                
            }
            
            return bitmap;
        }

        /**
         * @return the blobKey
         */
        public String getBlobKey()
        {
            return blobKey;
        }

        /**
         * @return the size
         */
        public int getSize()
        {
            return size;
        }

        /**
         * @return the isAsset
         */
        public boolean isAsset()
        {
            return isAsset;
        }
        
        /**
         * A non-blank key already on the fragment is returned without reading the store, so later
         * store changes are not seen here. Otherwise the stored value, possibly blank or null,
         * replaces the field.
         */
        public boolean loadBlobKey(final KeyValueStore keyValueStore, final String fileName)
        {
            boolean succeeded = false;
            
            if (StringUtils.isNotBlank(this.blobKey))
            {
                succeeded = true;
            }
            else
            {
                this.blobKey = keyValueStore.getString(ImageNamespace, makeKey(fileName));
                succeeded = StringUtils.isNotBlank(this.blobKey);
            }
            
            return succeeded;
        }
        
        public String makeKey(final String fileName)
        {
            return String.format(keyFormat, this.size, fileName);
        }
        
        /**
         * Tries an insert first; if that returns a negative result, an update is tried and must
         * affect at least one row. The in-memory key changes only on success.
         */
        public boolean persistBlobKey(final KeyValueStore keyValueStore, final String fileName, final String blobKey)
        {
            boolean succeeded = false;
            
            final String key = makeKey(fileName);
            if (keyValueStore.insertString(ImageNamespace, key, blobKey) >= 0)
            {
                succeeded = true;
            }
            else if (keyValueStore.updateString(ImageNamespace, key, blobKey) > 0)
            {
                succeeded = true;
            }
            
            if (succeeded)
            {
                this.blobKey = blobKey;
            }
            
            return succeeded;
        }

        /**
         * @param isAsset セットする isAsset
         */
        public void setAsset(boolean isAsset)
        {
            this.isAsset = isAsset;
        }

        /**
         * @param blobKey セットする blobKey
         */
        public void setBlobKey(String blobKey)
        {
            this.blobKey = blobKey;
        }

        /**
         * @param size セットする size
         */
        public void setSize(int size)
        {
            this.size = size;
        }
    }
}

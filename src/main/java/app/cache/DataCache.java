/*
 * Keeps values as files in one directory, with each file named after the URL-safe Base64 form of
 * its key. put serializes a Bitmap as PNG, stores a byte[] as it is and writes any other object as
 * JSON, while get decodes according to the requested class, but only while the file is fresh under
 * maxAge. configure must run first, because cacheDir stays null until then. put and isCached call
 * cleanupIfDue, which deletes expired files and then the oldest files until the total size fits
 * maxSize. All state lives on the one shared instance.
 */
package app.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.format.DateUtils;
import android.util.Base64;
import android.util.Log;

import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.gson.GsonFactory;

import com.talveno.sdk.net.cache.exception.CacheException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.Comparator;

/**
 * A simple, persistent (via file system) data cache. Supports:
 *  <ul>
 *    <li>Bitmap</li>
 *    <li>byte[]</li>
 *    <li>POJO's with @Key-annotated members</li>
 *  </ul>
 */
public final class DataCache {

  private static final String TAG = "DataCache";

  /**
   * getInstance and getCache both return this object, so every caller shares its directory, limits
   * and cleanup time.
   */
  public static final DataCache instance = new DataCache();

  // Singleton
  public static DataCache getInstance() {
    return instance;
  }

  public static DataCache getCache() {
    return instance;
  }

  public static final JsonFactory jsonParser = new GsonFactory();

  /**
   * Milliseconds. With 0, isFresh accepts any existing file, and with -1, removeExpired deletes
   * every file.
   */
  public long maxAge = DateUtils.HOUR_IN_MILLIS;

  /**
   * 64 MiB, that is 67,108,864 bytes.
   */
  public long maxSize = 64L * 1024 * 1024;

  /**
   * Holds the time of the last cleanupIfDue call. It starts at 0, so the first call always cleans.
   */
  public long lastCleanup = 0;

  public File cacheDir;


  public final File getCacheDir() {
    return cacheDir;
  }

  public final String encodeKey(String key) {
    try {
      // URL-safe Base64 uses '-' and '_' instead of '+' and '/', so the result is a single-line
      // file name. For example, "ab" becomes "YWI".
      return Base64.encodeToString(key.getBytes("UTF-8"),
          Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    } catch (UnsupportedEncodingException e) {
      // Every Java platform supports UTF-8, so this fallback to the raw key is only formal.
      return key;
    }
  }

  public final File fileFor(String key) {
    return new File(getCacheDir(), encodeKey(key));
  }

  public void clear() {
    File[] files = getCacheDir().listFiles();
    boolean totalSuccess = true;
    for (File file : files) {
      boolean success = file.delete();
      totalSuccess = totalSuccess && success;
    }
    if (!totalSuccess || files.length == 0) {
      Log.w(TAG, "Some files could not be deleted from cache.");
    }
  }

  public boolean isCached(String key) {
    // Running cleanup first means a file that is already expired has been deleted before the
    // check.
    cleanupIfDue();
    return isFreshKey(key);
  }

  public void configure(String root) {
    try {
      File newCacheDir = new File(root, "ditto-sdk-cache");
      // Interning gives concurrent calls for the same root the same String object to lock on, so
      // the exists-then-mkdirs check runs one at a time.
      String name = newCacheDir.getAbsolutePath().intern();
      synchronized (name) {
        if (!newCacheDir.exists() && !newCacheDir.mkdirs()) {
          throw new CacheException("The cache folder " + newCacheDir.getAbsolutePath()
              + " could not be created.");
        }
      }
      // If creation fails, the error is only logged and cacheDir keeps its previous value.
      this.cacheDir = newCacheDir;
    } catch (CacheException e) {
      Log.e(TAG, "Unable to configure cache", e);
    }
  }

  /**
   * If the cache is currently larger than the max size, delete the old files to fit it down below
   * the max size.
   */
  public final void trimToSize() {
    // Visit files from oldest to newest
    File[] files = getCacheDir().listFiles();
    long cacheSize = 0;
    for (File file : files) {
      cacheSize += file.length();
    }
    if (cacheSize <= maxSize) {
      return;
    }
    // Oldest modification time comes first, so deletion starts with the least recently written
    // entries.
    Arrays.sort(files, new Comparator<File>() {

      @Override
      public int compare(File lhs, File rhs) {
        return Long.compare(lhs.lastModified(), rhs.lastModified());
      }

    });
    // Delete until we're under the max size
    int i = 0;
    while (cacheSize > maxSize) {
      File file = files[i];
      long size = file.length();
      // A failed delete leaves the size unchanged, but the index still moves on to the next-oldest
      // file.
      if (file.delete()) {
        cacheSize -= size;
      }
      i++;
    }
  }

  public final void removeExpired() {
    File[] files = getCacheDir().listFiles(new FileFilter() {

      @Override
      public boolean accept(File pathname) {
        long age = System.currentTimeMillis() - pathname.lastModified();
        // The 500 ms margin lets a file stay here even though isFresh already treats it as stale.
        // For example, with a one-hour maxAge (3,600,000), a file aged 3,600,300 ms is kept until
        // its age passes 3,600,500.
        return maxAge == -1 || age > maxAge + 500;
      }

    });
    boolean totalSuccess = true;
    for (File file : files) {
      boolean success = file.delete();
      totalSuccess = totalSuccess && success;
    }
    if (!totalSuccess) {
      Log.w(TAG, "Some expired files could not be deleted from cache.");
    }
  }

  public final boolean isFreshKey(String key) {
    return isFresh(fileFor(key));
  }

  public <T> T get(Class<T> clazz, String key) {
    try {
      File file = fileFor(key);
      // A missing or stale file gives null without being read. Read or decode errors are logged
      // and also give null.
      if (isFresh(file)) {
        return readFile(clazz, file);
      }
    } catch (CacheException e) {
      Log.e(TAG, "Unable to read data from cache", e);
    }
    return null;
  }

  /**
   * Store data in the cache. It can be a Bitmap, a byte[] or any POJO that has @Key-annotated
   * members.
   */
  public <T> void put(T data, String key) {
    cleanupIfDue();
    try {
      // Failures are logged and swallowed, so the caller cannot tell whether the value was stored.
      writeFile(data, fileFor(key));
    } catch (CacheException e) {
      Log.e(TAG, "Unable to put data to cache", e);
    }
  }

  public final <T> void writeFile(T data, File file) throws CacheException {
    byte[] bytes = serialize(data);
    try {
      // Overwriting an existing file updates its modification time, which restarts that key's age.
      org.apache.commons.io.FileUtils.writeByteArrayToFile(file, bytes);
    } catch (IOException e) {
      throw new CacheException("Unable to put data to file: " + file, e);
    }
  }

  public final <T> byte[] serialize(T data) throws CacheException {
    // data must not be null, because getClass is called on it. The exact class decides the format.
    if (data.getClass().equals(Bitmap.class)) {
      Bitmap bitmap = (Bitmap) data;
      ByteArrayOutputStream buffer = new ByteArrayOutputStream();
      // PNG is lossless, so the quality argument has no effect on the stored bytes.
      if (bitmap.compress(Bitmap.CompressFormat.PNG, 100, buffer)) {
        return buffer.toByteArray();
      } else {
        throw new CacheException("Unable to serialize bitmap");
      }
    } else if (data.getClass().equals(byte[].class)) {
      return (byte[]) data;
    } else {
      try {
        // Other objects are written by Gson through their @Key-annotated fields.
        return jsonParser.toByteArray(data);
      } catch (IOException e) {
        throw new CacheException("Unable to serialize object to JSON", e);
      }
    }
  }

  public final <T> T deserialize(Class<T> clazz, byte[] bytes) throws CacheException {
    // The format is chosen from the requested class, not from the bytes, so get must ask for the
    // same type that put stored.
    if (clazz.equals(Bitmap.class)) {
      Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
      if (bitmap != null) {
        return (T) bitmap;
      } else {
        throw new CacheException("Unable to decode cached bitmap");
      }
    } else if (clazz.equals(byte[].class)) {
      return (T) bytes;
    } else {
      try {
        return jsonParser.fromInputStream(new ByteArrayInputStream(bytes), clazz);
      } catch (IOException e) {
        throw new CacheException("Unable to deserialize JSON to object of class "
            + clazz.toString(), e);
      }
    }
  }

  public final <T> T readFile(Class<T> clazz, File file) throws CacheException {
    try {
      byte[] bytes = org.apache.commons.io.FileUtils.readFileToByteArray(file);
      return deserialize(clazz, bytes);
    } catch (IOException e) {
      throw new CacheException("Unable to read file: " + file, e);
    }
  }

  public final boolean isFresh(File file) {
    boolean fresh = false;
    if (file.exists()) {
      // A max age of 0 accepts any existing file, otherwise the file must be younger than it
      long age = System.currentTimeMillis() - file.lastModified();
      fresh = maxAge == 0 || age <= maxAge;
    }
    return fresh;
  }

  public final void cleanupIfDue() {
    // Cleanup is due only when more than 500 ms have passed since the previous call.
    boolean cleanupDue = System.currentTimeMillis() - lastCleanup > 500;
    if (cleanupDue) {
      removeExpired();
      trimToSize();
    } // otherwise the last cleanup was too recent
    // This is refreshed on every call, even when no cleanup ran.
    lastCleanup = System.currentTimeMillis();
  }

}

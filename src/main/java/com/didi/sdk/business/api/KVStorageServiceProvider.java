/*
 * Declares named key-value stores; for each value type a Storage offers a get with a
 * caller-supplied default, an immediate put and a chainable set.
 */
package com.didi.sdk.business.api;

import android.os.Parcelable;

/**
 * Named key-value stores kept across starts.
 */
public interface KVStorageServiceProvider {

    /**
     * One named store. putX writes at once; setX collects writes until the store commits them.
     */
    interface Storage {

        /**
         * clear, has and remove take keys alone, with no type, whatever type the stored value has.
         */
        void clear();

        boolean has(String key);

        void remove(String key);

        /**
         * Each get takes a defValue for the caller to receive when nothing usable is stored under
         * the key.
         */
        boolean getBoolean(String key, boolean defValue);

        void putBoolean(String key, boolean value);

        /**
         * set returns a Storage, so several writes can be chained before the store commits them.
         */
        Storage setBoolean(String key, boolean value);

        int getInt(String key, int defValue);

        void putInt(String key, int value);

        Storage setInt(String key, int value);

        float getFloat(String key, float defValue);

        void putFloat(String key, float value);

        Storage setFloat(String key, float value);

        long getLong(String key, long defValue);

        void putLong(String key, long value);

        Storage setLong(String key, long value);

        String getString(String key, String defValue);

        void putString(String key, String value);

        Storage setString(String key, String value);

        Parcelable getParcelable(String key, Parcelable defValue);

        void putParcelable(String key, Parcelable value);

        Storage setParcelable(String key, Parcelable value);

        Object getObject(String key, Object defValue);

        void putObject(String key, Object value);

        Storage setObject(String key, Object value);
    }
}

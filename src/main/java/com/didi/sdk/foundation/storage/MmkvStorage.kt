/*
 * Stores typed key-value pairs in an MMKV instance opened in multi-process mode. Before use, it
 * moves any SharedPreferences data saved under the same name into that instance and clears the old
 * file. Every write goes to the key as transformed by SharedPreferencesStorage.encodeForKey, while
 * reads check that encoded key first and fall back to the plain key, so entries written under
 * plain keys stay readable. Strings also pass through encodeForValue and decodeForValue, and
 * arbitrary objects are Java-serialized, Base64-encoded and stored as such strings. Each set
 * method wraps the matching put and returns this storage for chaining.
 */
package com.didi.sdk.foundation.storage

import android.content.Context
import android.os.Parcelable
import android.text.TextUtils
import android.util.Base64
import com.didi.sdk.business.api.KVStorageServiceProvider
import com.didi.sdk.tools.utils.closeQuietly
import com.didichuxing.foundation.util.TypeResolver
import com.tencent.mmkv.MMKVStandIn as MMKV
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream

class MmkvStorage(name: String, context: Context) : KVStorage {

    /**
     * Initialized before the init block runs, because property initializers and init blocks
     * execute in declaration order and importFromOldCache writes into this instance.
     */
    private val mStorage: MMKV = MMKV.mmkvWithID(name, MMKV.MULTI_PROCESS_MODE)

    init {
        importFromOldCache(mStorage, name, context)
    }

    /**
     * Runs on every construction. It copies the SharedPreferences entries of the same name into
     * mmkv, then clears them, so a later construction does not copy the same entries again.
     */
    private fun importFromOldCache(mmkv: MMKV, prefName: String, context: Context) {
        val oldCache = SharedPreferencesStorage(prefName, context)
        mmkv.importFromSharedPreferences(oldCache.preferences)
        oldCache.clear()
    }

    override fun clear() {
        mStorage.clear()
    }

    override fun has(key: String?): Boolean {
        // True if the value exists under either key form.
        return mStorage.contains(SharedPreferencesStorage.encodeForKey(key))
                || mStorage.contains(key)
    }

    override fun remove(key: String?) {
        // Removes both key forms, so neither a current nor a legacy value can be read afterward.
        mStorage.remove(key).remove(SharedPreferencesStorage.encodeForKey(key)).commit()
    }

    override fun getBoolean(key: String?, defValue: Boolean): Boolean {
        // The plain-key read serves as the default for the encoded-key read. With only the plain
        // key holding true, the encoded lookup misses and returns true. With neither present,
        // defValue comes back. The int, float and long getters follow the same pattern.
        return mStorage.getBoolean(SharedPreferencesStorage.encodeForKey(key), mStorage.getBoolean(key, defValue))
    }

    override fun putBoolean(key: String?, value: Boolean) {
        // Writes only the encoded key. A legacy plain-key value stays in storage but is shadowed
        // by this one on reads.
        mStorage.putBoolean(SharedPreferencesStorage.encodeForKey(key), value)
    }

    override fun setBoolean(key: String?, value: Boolean): KVStorage {
        putBoolean(key, value)
        return this@MmkvStorage
    }

    override fun getInt(key: String?, defValue: Int): Int {
        return mStorage.getInt(SharedPreferencesStorage.encodeForKey(key), mStorage.getInt(key, defValue))
    }

    override fun putInt(key: String?, value: Int) {
        mStorage.putInt(SharedPreferencesStorage.encodeForKey(key), value)
    }

    override fun setInt(key: String?, value: Int): KVStorage {
        putInt(key, value)
        return this@MmkvStorage
    }

    override fun getFloat(key: String?, defValue: Float): Float {
        return mStorage.getFloat(SharedPreferencesStorage.encodeForKey(key), mStorage.getFloat(key, defValue))
    }

    override fun putFloat(key: String?, value: Float) {
        mStorage.putFloat(SharedPreferencesStorage.encodeForKey(key), value)
    }

    override fun setFloat(key: String?, value: Float): KVStorage {
        putFloat(key, value)
        return this@MmkvStorage
    }

    override fun getLong(key: String?, defValue: Long): Long {
        return mStorage.getLong(SharedPreferencesStorage.encodeForKey(key), mStorage.getLong(key, defValue))
    }

    override fun putLong(key: String?, value: Long) {
        mStorage.putLong(SharedPreferencesStorage.encodeForKey(key), value)
    }

    override fun setLong(key: String?, value: Long): KVStorage {
        putLong(key, value)
        return this@MmkvStorage
    }

    override fun getString(key: String?, defValue: String?): String? {
        val newKey = SharedPreferencesStorage.encodeForKey(key)
        return if (has(newKey)) {
            val encodeValue = mStorage.getString(newKey, null)
            // A stored null, or a null from decodeForValue, yields defValue.
            encodeValue?.let { SharedPreferencesStorage.decodeForValue(it) } ?: defValue
        } else if (has(key)) {
            // a value stored under the plain key is moved to the encoded key on read
            val oldV = mStorage.getString(key, null)
            // remove clears both key forms. putString then rewrites the value under the encoded
            // key with value encoding applied, so the next read takes the first branch.
            remove(key)
            putString(key, oldV)
            oldV ?: defValue
        } else {
            defValue
        }
    }

    override fun putString(key: String?, value: String?) {
        mStorage.putString(SharedPreferencesStorage.encodeForKey(key), SharedPreferencesStorage.encodeForValue(value))
    }

    override fun setString(key: String?, value: String?): KVStorage {
        putString(key, value)
        return this@MmkvStorage
    }

    override fun getParcelable(key: String?, defValue: Parcelable?): Parcelable? {
        // The target class comes from the runtime type of defValue through TypeResolver, so
        // callers choose the Parcelable class by passing a default of that type.
        val beanType = TypeResolver.getType(defValue)
        // When neither key exists, the result is null rather than defValue.
        return when {
            mStorage.containsKey(SharedPreferencesStorage.encodeForKey(key)) ->
                mStorage.decodeParcelable(SharedPreferencesStorage.encodeForKey(key), TypeResolver.getRawClass(beanType) as Class<out Parcelable?>) as Parcelable
            mStorage.containsKey(key) ->
                mStorage.decodeParcelable(key, TypeResolver.getRawClass(beanType) as Class<out Parcelable?>) as Parcelable
            else -> null
        }
    }

    override fun putParcelable(key: String?, value: Parcelable?) {
        if (value != null) {
            mStorage.encode(SharedPreferencesStorage.encodeForKey(key), value)
        } else {
            // A null value deletes only the encoded key.
            mStorage.remove(SharedPreferencesStorage.encodeForKey(key))
        }
    }

    override fun setParcelable(key: String?, value: Parcelable?): KVStorageServiceProvider.Storage {
        putParcelable(key, value)
        return this@MmkvStorage
    }

    override fun getObject(key: String?, defValue: Any?): Any? {
        var ois: ObjectInputStream? = null
        try {
            // The serialized form is read through getString, so the encoded-key preference and the
            // legacy migration apply here too.
            val base64Str = getString(key, null)
            if (TextUtils.isEmpty(base64Str)) {
                return defValue
            }
            val base64DecodeValue = Base64.decode(base64Str, Base64.DEFAULT)
                    ?: return defValue
            ois = ObjectInputStream(ByteArrayInputStream(base64DecodeValue))
            return ois.readObject()
        } catch (e: Exception) {
            // Any failure in Base64 decoding or deserialization is logged and falls through to
            // return defValue.
            SpiDepsApi.logDebug("MmkvStorage Failed to getObject(\$key)", e)
        } finally {
            closeQuietly(ois)
        }
        return defValue
    }

    override fun putObject(key: String?, value: Any?) {
        if (value == null) {
            // Hands null to putString, which stores encodeForValue(null) under the encoded key.
            putString(key, null)
            return
        }
        var baos: ByteArrayOutputStream? = null
        var oos: ObjectOutputStream? = null
        try {
            baos = ByteArrayOutputStream()
            oos = ObjectOutputStream(baos)
            oos.writeObject(value)
            // Flushed before toByteArray so all buffered serialization output is in baos.
            oos.flush()
            putString(key, Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT))
        } catch (e: Exception) {
            // On failure nothing is written, and any previous value for the key stays.
            SpiDepsApi.logDebug("MmkvStorage Failed to putObject(\$key)", e)
        } finally {
            closeQuietly(baos)
            closeQuietly(oos)
        }
    }

    override fun setObject(key: String?, value: Any?): KVStorage {
        putObject(key, value)
        return this@MmkvStorage
    }

    override fun commit(callback: KVStorage.Callback?) {
        // Reports success immediately without further work, since each put method has already
        // written to mStorage.
        callback?.done(true)
    }
}

/*
 * Stores key-value data in a named SharedPreferences file, writing each entry under a key passed
 * through KeyValueCodec and, for strings, a codec-transformed value. Reads look up the encoded key
 * first and fall back to the plain key, so entries stored under the plain key still resolve;
 * getString also moves such a string to its encoded key. The put methods commit one change at
 * once, while the set methods queue changes on one shared editor guarded by mMutex, which stays
 * pending until commit(callback) writes and clears it. Parcelables and serializable objects are
 * flattened to strings and go through the string path.
 */
package com.didi.sdk.foundation.storage

import android.content.Context
import android.content.SharedPreferences
import android.content.SharedPreferences.Editor
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import android.util.Base64
import com.didi.sdk.tools.utils.KeyValueCodec
import com.didi.sdk.tools.utils.ThreadUtil
import com.didi.sdk.tools.utils.ThreadUtils
import com.didi.sdk.tools.utils.closeQuietly
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream

class SharedPreferencesStorage(private val mName: String, private val context: Context) : KVStorage {
    /**
     * Lock for mEditor; getEditor and commit(callback) both take it, so a batch is not handed out
     * while it is being committed and cleared.
     */
    private val mMutex = Any()
    internal val preferences: SharedPreferences = context.getSharedPreferences(mName, 0)
    /**
     * Pending batch for the set methods; null until the first set call and reset to null by
     * commit(callback) whether or not the write succeeds.
     */
    private var mEditor: Editor? = null

    override fun clear() {
        commit(preferences.edit().clear())
    }

    override fun has(key: String?): Boolean {
        // True if the entry exists under either the encoded or the plain key; encodeForKey returns
        // null when the codec throws.
        return preferences.contains(encodeForKey(key)) || preferences.contains(key)
    }

    override fun remove(key: String?) {
        // Both key forms are removed in one edit so neither copy of the entry survives.
        commit(preferences.edit().remove(encodeForKey(key)).remove(key))
    }

    override fun getBoolean(key: String?, defValue: Boolean): Boolean {
        // The plain-key value, or defValue, is the default for the encoded lookup, so an encoded
        // entry wins. Example: only the plain key holds true, so the inner call yields true, the
        // outer lookup misses and returns it.
        return preferences.getBoolean(encodeForKey(key), preferences.getBoolean(key, defValue))
    }

    override fun putBoolean(key: String?, value: Boolean) {
        // Writes only the encoded key; an older plain-key entry stays but is shadowed by
        // getBoolean.
        commit(preferences.edit().putBoolean(encodeForKey(key), value))
    }

    override fun setBoolean(key: String?, value: Boolean): KVStorage {
        // Queued on the shared editor; nothing is stored until commit(callback) runs.
        val editor = getEditor()
        editor.putBoolean(encodeForKey(key), value)
        return this
    }

    override fun getInt(key: String?, defValue: Int): Int {
        return preferences.getInt(encodeForKey(key), preferences.getInt(key, defValue))
    }

    override fun putInt(key: String?, value: Int) {
        commit(preferences.edit().putInt(encodeForKey(key), value))
    }

    override fun setInt(key: String?, value: Int): KVStorage {
        val editor = getEditor()
        editor.putInt(encodeForKey(key), value)
        return this
    }

    override fun getFloat(key: String?, defValue: Float): Float {
        return preferences.getFloat(encodeForKey(key), preferences.getFloat(key, defValue))
    }

    override fun putFloat(key: String?, value: Float) {
        commit(preferences.edit().putFloat(encodeForKey(key), value))
    }

    override fun setFloat(key: String?, value: Float): KVStorage {
        val editor = getEditor()
        editor.putFloat(encodeForKey(key), value)
        return this
    }

    override fun getLong(key: String?, defValue: Long): Long {
        return preferences.getLong(encodeForKey(key), preferences.getLong(key, defValue))
    }

    override fun putLong(key: String?, value: Long) {
        commit(preferences.edit().putLong(encodeForKey(key), value))
    }

    override fun setLong(key: String?, value: Long): KVStorage {
        val editor = getEditor()
        editor.putLong(encodeForKey(key), value)
        return this
    }

    override fun getString(key: String?, defValue: String?): String? {
        var defValue = defValue
        val newKey = encodeForKey(key)
        // has(newKey) encodes newKey again and also checks it as a plain key, so an entry stored
        // under encodeForKey(key) is found by that second check.
        if (has(newKey)) {
            val secretV = preferences.getString(newKey, null)
            if (secretV != null) {
                // If decoding yields null, defValue is returned unchanged.
                val realValue = decodeForValue(secretV)
                if (realValue != null) {
                    defValue = realValue
                }
            }
        } else if (has(key)) {
            // A value stored under the plain key is moved to the encoded key
            val value = preferences.getString(key, null)
            // Removing and then calling putString leaves the value only under the encoded key in
            // codec form, so later reads take the first branch.
            remove(key)
            putString(key, value)
            if (value != null) {
                defValue = value
            }
        }
        return defValue
    }

    override fun putString(key: String?, value: String?) {
        // The plain key is dropped in the same edit so the entry exists only in encoded form.
        commit(preferences.edit().remove(key).putString(encodeForKey(key), encodeForValue(value)))
    }

    override fun setString(key: String?, value: String?): KVStorage {
        val editor = getEditor()
        editor.remove(key).putString(encodeForKey(key), encodeForValue(value))
        return this
    }

    override fun getParcelable(key: String?, defValue: Parcelable?): Parcelable? {
        // has on the plain key also matches an encoded entry, so this covers both storage forms.
        if (!has(key)) {
            return defValue
        }
        val base64Str = getString(key, null)
        if (TextUtils.isEmpty(base64Str)) {
            return defValue
        }
        val parcel = Parcel.obtain()
        try {
            // The stored string's UTF-8 bytes are taken as the marshalled parcel written by
            // putParcelable or setParcelable.
            val bytes = base64Str!!.toByteArray(Charsets.UTF_8)
            parcel.unmarshall(bytes, 0, bytes.size)
            // unmarshall leaves the position at the end, so it is rewound before readValue.
            parcel.setDataPosition(0)
            // The context's class loader resolves the stored class; the cast throws if the value
            // read is not a Parcelable.
            return parcel.readValue(context.classLoader) as Parcelable
        } finally {
            // The parcel goes back to the pool whether or not reading succeeds.
            parcel.recycle()
        }
    }

    override fun putParcelable(key: String?, value: Parcelable?) {
        // A null value deletes the entry instead of storing anything.
        if (value == null) {
            remove(key)
            return
        }
        val parcel = Parcel.obtain()
        try {
            parcel.writeValue(value)
            val bytes = parcel.marshall()
            putString(key, String(bytes, Charsets.UTF_8))
        } finally {
            parcel.recycle()
        }
    }

    override fun setParcelable(key: String?, value: Parcelable?): KVStorage {
        if (value == null) {
            val editor = getEditor()
            // Null removes both key forms on the pending batch only; the removal waits for
            // commit(callback).
            editor.remove(key).remove(encodeForKey(key))
            return this
        }
        val parcel = Parcel.obtain()
        try {
            parcel.writeValue(value)
            val bytes = parcel.marshall()
            return setString(key, String(bytes, Charsets.UTF_8))
        } finally {
            parcel.recycle()
        }
    }

    override fun getObject(key: String?, defValue: Any?): Any? {
        if (!has(key)) {
            return defValue
        }
        val base64Str = getString(key, null)
        if (TextUtils.isEmpty(base64Str)) {
            return defValue
        }
        var input: ObjectInputStream? = null
        var any: Any? = null
        try {
            // Flag 0 is Base64.DEFAULT, the same flag putObject and setObject encode with. A
            // decode or deserialization failure is printed and the method returns null, not
            // defValue.
            val decodeBytes = Base64.decode(base64Str, 0) ?: return any
            input = ObjectInputStream(ByteArrayInputStream(decodeBytes))
            any = input.readObject()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            closeQuietly(input)
        }
        return any
    }

    override fun putObject(key: String?, value: Any?) {
        if (value == null) {
            remove(key)
            return
        }
        val bytes = ByteArrayOutputStream()
        var obj: ObjectOutputStream? = null
        try {
            obj = ObjectOutputStream(bytes)
            obj.writeObject(value)
            obj.flush()
            // Bytes are taken after flush so buffered data is included; the Base64 text then goes
            // through putString and gets the key and value encoding.
            putString(key, Base64.encodeToString(bytes.toByteArray(), 0))
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            closeQuietly(bytes)
            closeQuietly(obj)
        }
    }

    override fun setObject(key: String?, value: Any?): KVStorage {
        if (value == null) {
            val editor = getEditor()
            editor.remove(key).remove(encodeForKey(key))
            return this
        }
        var obj: ObjectOutputStream? = null
        val bytes = ByteArrayOutputStream()
        try {
            obj = ObjectOutputStream(bytes)
            obj.writeObject(value)
            obj.flush()
            return setString(key, Base64.encodeToString(bytes.toByteArray(), 0))
        } catch (e: Exception) {
            // A serialization failure is logged through SpiDepsApi and leaves the pending batch as
            // it was, still returning this for chaining.
            SpiDepsApi.logDebug("SharedPreferencesStorage failed to setObject", e)
            return this
        } finally {
            closeQuietly(bytes)
            closeQuietly(obj)
        }
    }

    override fun commit(callback: KVStorage.Callback?) {
        synchronized(this.mMutex) {
            if (this.mEditor != null) {
                try {
                    // The editor is cleared in finally so the next set call starts a new batch
                    // even if committing throws.
                    commit(this.mEditor!!, callback)
                } finally {
                    this.mEditor = null
                }
            } else {
                // With nothing pending the callback reports false and nothing is written.
                callback?.done(false)
            }
        }
    }

    private fun getEditor(): Editor {
        var editor: Editor?
        synchronized(this.mMutex) {
            editor = this.mEditor
            // Reuses the pending editor so a chain of set calls lands in one batch; a new one is
            // created only after commit has cleared it.
            if (this.mEditor == null) {
                editor = this.preferences.edit()
                mEditor = editor
            }
        }
        return editor!!
    }

    companion object {
        // Applies in the background, or commits off the main thread when the switch is on
        private fun commit(editor: Editor, callback: KVStorage.Callback? = null) {
            if (!StorageConfig.STORAGE_SWITCH_TO_MMKV) {
                try {
                    // apply updates memory at once and writes to disk asynchronously, so the
                    // callback reports true without the disk outcome.
                    editor.apply()
                } finally {
                    callback?.done(true)
                }
            } else {
                ThreadUtils.runInBackground {
                    // commit blocks until written and returns whether it succeeded; that result is
                    // handed on through ThreadUtil.runDelayed with zero delay.
                    val result = editor.commit()
                    if (callback != null) {
                        ThreadUtil.runDelayed({ callback.done(result) }, 0)
                    }
                }
            }
        }

        internal fun encodeForKey(key: String?): String? {
            return try {
                // Any Throwable from the codec becomes a null key, which callers then pass to
                // SharedPreferences as is.
                KeyValueCodec.encode(key)
            } catch (t: Throwable) {
                null
            }
        }

        internal fun encodeForValue(value: String?): String? {
            // Value encoding has no catch, so codec exceptions reach the caller.
            return KeyValueCodec.encodeValue(content = value)
        }

        internal fun decodeForValue(secretV: String?): String? {
            // Decoding likewise propagates codec exceptions; getString only handles a null result.
            return KeyValueCodec.decodeValue(content = secretV)
        }
    }
}

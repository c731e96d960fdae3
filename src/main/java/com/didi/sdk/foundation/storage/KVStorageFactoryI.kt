/*
 * Contract for factories that return a KVStorage for a given store name.
 */
package com.didi.sdk.foundation.storage

interface KVStorageFactoryI {

    fun create(name: String): KVStorage

}

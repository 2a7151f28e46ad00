package com.torrerio.shared.platform

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json

/**
 * Local cache for a signed-in user's data records, keyed per account.
 *
 * Writes update an in-memory cache synchronously; the JSON write to the backing
 * [LocalCache] runs afterwards on a single-parallelism coroutine so it never
 * blocks the caller.
 */
class RecordCache(private val store: LocalCache, private val account: () -> String?) {
    private val json = Json { ignoreUnknownKeys = true; encodeDefaults = true }
    private val memory = MutableStateFlow<Map<String, Any>>(emptyMap())
    /**
     * One-at-a-time dispatch keeps disk writes and clears in the order they were launched.
     */
    private val writer = CoroutineScope(SupervisorJob() + Dispatchers.Default.limitedParallelism(1))

    // Only letters and digits of the account id are used; no usable id means no key.
    private fun key(name: String): String? {
        // For example, account "ab-12" gives "uab12-name"; a null or all-symbol id gives null.
        val id = account()?.filter { it.isLetterOrDigit() }
        return if (id.isNullOrEmpty()) null else "u$id-$name"
    }

    fun <T : Any> get(name: String, serializer: KSerializer<T>): T? {
        val k = key(name) ?: return null
        @Suppress("UNCHECKED_CAST")
        memory.value[k]?.let { return it as T }
        // Read or decode failures count as a miss rather than throwing.
        val raw = runCatching { store.get(k) }.getOrNull() ?: return null
        val value = runCatching { json.decodeFromString(serializer, raw) }.getOrNull() ?: return null
        memory.update { it + (k to value) }
        return value
    }

    fun <T : Any> put(name: String, serializer: KSerializer<T>, value: T) {
        val k = key(name) ?: return
        // Memory is updated first, so a following get sees the value before disk catches up.
        memory.update { it + (k to value) }                              // instant + observable
        writer.launch { runCatching { store.put(k, json.encodeToString(serializer, value)) } }  // durable
    }

    fun clear() {
        // Cleared in memory at once; the disk clear is queued behind any pending writes.
        memory.value = emptyMap()
        writer.launch { runCatching { store.clear() } }
    }
}

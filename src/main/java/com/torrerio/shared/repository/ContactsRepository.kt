/*
 * Wraps the remote contacts API. list fetches DTOs, stores the raw DTOs in the record cache under
 * REC_CONTACTS and maps them to Contact, while cachedList reads that same cache entry without a
 * network call. Add and update split a display name into first and last parts before sending. Add,
 * update and delete turn an unsuccessful response into a failed Result, and none of them touch the
 * cache.
 */
package com.torrerio.shared.repository

import com.torrerio.shared.model.Contact
import com.torrerio.shared.network.ContactDto
import com.torrerio.shared.network.ContactRequest
import com.torrerio.shared.network.TorreRioApi
import com.torrerio.shared.platform.RecordCache

class ContactsRepository(
    private val api: TorreRioApi,
    private val records: RecordCache,
) {
    /**
     * Splits only at the first run of whitespace, so "Ana Maria Silva" gives ("Ana", "Maria
     * Silva"). A single word gives an empty last name.
     */
    private fun splitName(name: String): Pair<String, String> {
        val trimmed = name.trim()
        val parts = trimmed.split(Regex("\\s+"), limit = 2)
        return (parts.getOrNull(0) ?: name.trim()) to (parts.getOrNull(1) ?: "")
    }

    private fun toContact(dto: ContactDto): Contact {
        // Blank parts are dropped so no stray space appears. If both parts are blank, the phone
        // number serves as the name.
        val full = listOf(dto.firstName, dto.lastName)
            .filter { it.isNotBlank() }
            .joinToString(" ")
        return Contact(
            id = dto.id,
            name = full.ifBlank { dto.phoneNumber },
            number = dto.phoneNumber,
            favorite = dto.favorite,
            photoUrl = dto.photoUrl,
        )
    }

    /** Cached contacts; null when nothing cached. */
    fun cachedList(): List<Contact>? =
        records.get(REC_CONTACTS, CONTACTS_SER)?.map(::toContact)

    suspend fun list(): Result<List<Contact>> = runCatching {
        val dtos = api.contacts().contacts
        // The cache is written only after the API call succeeds. A thrown exception becomes
        // Result.failure and leaves the cached list as it was.
        records.put(REC_CONTACTS, CONTACTS_SER, dtos)
        dtos.map(::toContact)
    }

    suspend fun add(name: String, number: String, favorite: Boolean = false): Result<Unit> =
        runCatching {
            val (first, last) = splitName(name)
            val r = api.addContact(ContactRequest(first, last, number, favorite = favorite))
            // error throws inside runCatching, so a false success flag becomes a failed Result
            // carrying the server's message or the fallback text.
            if (!r.success) error(r.error ?: "Add failed")
        }

    suspend fun update(id: String, name: String, number: String, favorite: Boolean): Result<Unit> =
        runCatching {
            val (first, last) = splitName(name)
            val r = api.updateContact(id, ContactRequest(first, last, number, favorite = favorite))
            if (!r.success) error(r.error ?: "Update failed")
        }

    suspend fun delete(id: String): Result<Unit> = runCatching {
        val r = api.deleteContact(id)
        if (!r.success) error(r.error ?: "Delete failed")
    }
}

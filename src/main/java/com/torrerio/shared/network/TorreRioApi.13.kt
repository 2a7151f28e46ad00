package com.torrerio.shared.network

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.delete
import io.ktor.client.request.get
import io.ktor.client.request.post
import io.ktor.client.request.put
import io.ktor.client.request.setBody

/**
 * Every call decodes its response with body(), and the POST and PUT calls send data objects via
 * setBody(), so the client needs content negotiation for these types.
 */
class TorreRioApi(
    private val baseUrl: String,
    private val client: HttpClient
) {

    // ── Contacts ──

    suspend fun contacts(): ContactsResponse =
        client.get("$baseUrl/api/contacts") { bearer() }.body()

    /** POST /api/contacts */
    suspend fun addContact(body: ContactRequest): ApiResult =
        client.post("$baseUrl/api/contacts") {
            bearer(); setBody(body)
        }.body()

    /**
     * id is inserted into the path as given, so it must already be a valid path segment.
     */
    suspend fun updateContact(id: String, body: ContactRequest): ApiResult =
        client.put("$baseUrl/api/contacts/$id") {
            bearer(); setBody(body)
        }.body()

    suspend fun deleteContact(id: String): ApiResult =
        client.delete("$baseUrl/api/contacts/$id") { bearer() }.body()

}

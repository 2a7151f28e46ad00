package com.torrerio.shared.network

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.post
import io.ktor.client.request.setBody

// Network calls for messages, message read-marking, message deletion and SIP configuration,
// each sent with the bearer header.
class TorreRioApi(
    private val baseUrl: String,
    private val client: HttpClient,
) {

    /**
     * baseUrl should have no trailing slash, since each path adds its own; limit goes into the
     * query as is, defaulting to 50.
     */
    suspend fun messages(limit: Int = 50): MessagesResponse =
        client.get("$baseUrl/api/mobile/messages?limit=$limit") { bearer(this) }.body()

    /**
     * When line is omitted, the request carries null.
     */
    suspend fun markMessagesRead(peer: String, line: String? = null): MarkReadResponse =
        client.post("$baseUrl/api/mobile/messages/read") {
            bearer(this); setBody(MarkReadRequest(peer, line))
        }.body()

    suspend fun deleteMessages(req: DeleteMessagesRequest): DeleteMessagesResponse =
        client.post("$baseUrl/api/mobile/messages/delete") {
            bearer(this); setBody(req)
        }.body()

    /**
     * This path is under /api/voice, not /api/mobile like the message calls.
     */
    suspend fun sipConfig(): SipConfigResponse =
        client.get("$baseUrl/api/voice/sip-config") { bearer(this) }.body()
}

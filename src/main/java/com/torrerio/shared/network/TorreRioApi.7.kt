package com.torrerio.shared.network

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.client.request.post
import io.ktor.client.request.put
import io.ktor.client.request.setBody

// Voice request functions: history, call forwarding, and placing a call.
// Members used here but declared elsewhere in the class:
//   private fun bearer(HttpRequestBuilder)
class TorreRioApi(
    private val baseUrl: String,
    private val client: HttpClient
) {

    // ── Voice ─────────────────────────────────────────────────────────────────

    suspend fun voiceHistory(): VoiceHistoryResponse =
        client.get("$baseUrl/api/voice/history") { bearer(this) }.body()

    suspend fun callForwarding(leaseId: String): CallForwardingResponse =
        client.get("$baseUrl/api/voice/call-forwarding") {
            bearer(this)
            // leaseId is sent as a query parameter, which Ktor URL-encodes, so forwarding settings
            // are read for one lease at a time.
            parameter("leaseId", leaseId)
        }.body()

    /**
     * body() throws if the response cannot be decoded as ApiResult.
     */
    suspend fun setCallForwarding(body: CallForwardingRequest): ApiResult =
        client.put("$baseUrl/api/voice/call-forwarding") {
            bearer(this)
            setBody(body)
        }.body()

    /**
     * The two numbers are wrapped in PlaceCallRequest and sent as the POST body.
     */
    suspend fun placeCall(from: String, to: String): ApiResult =
        client.post("$baseUrl/api/voice/call") {
            bearer(this)
            setBody(PlaceCallRequest(from, to))
        }.body()
}

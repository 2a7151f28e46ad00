package com.torrerio.shared.network

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.get
import io.ktor.client.request.post
import io.ktor.client.request.setBody

// Suspending calls that fetch port-out details, blocked numbers and international
// info, and that block or unblock a number. Each call builds an HTTP request,
// sends it and reads the body as its response type.
//
// Declared elsewhere in this class:
//   private fun bearer(httpRequestBuilder: HttpRequestBuilder)
class TorreRioApi(private val baseUrl: String, private val client: HttpClient) {
    // ---- Port-out ----------------------------------------------------------------

    suspend fun portOutInfo(leaseId: String): PortOutResponse =
        client.get("$baseUrl/api/mobile/numbers/$leaseId/port-out") { bearer(this) }.body()

    // ---- Numbers (blocked / international) ---------------------------------------

    suspend fun blockedNumbers(): BlockedResponse =
        client.get("$baseUrl/api/numbers/blocked") { bearer(this) }.body()

    /**
     * The number goes in the body as a NumberRequest rather than in the path, so it needs no URL
     * escaping. Serializing that object requires a content converter installed on the client.
     */
    suspend fun blockNumber(number: String): ApiResult =
        client.post("$baseUrl/api/numbers/block") { bearer(this); setBody(NumberRequest(number)) }.body()

    /**
     * Same body shape as blockNumber; only the endpoint differs.
     */
    suspend fun unblockNumber(number: String): ApiResult =
        client.post("$baseUrl/api/numbers/unblock") { bearer(this); setBody(NumberRequest(number)) }.body()

    /**
     * Unlike the blocked-number calls, this path sits under /api/mobile, as portOutInfo does.
     */
    suspend fun intl(): IntlResponse =
        client.get("$baseUrl/api/mobile/intl") { bearer(this) }.body()

}

package com.torrerio.shared.network

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.post
import io.ktor.client.request.setBody

class TorreRioApi(
    private val baseUrl: String,
    private val client: HttpClient,
) {
    suspend fun appLogout(token: String): ApiResult =
        client.post("$baseUrl/api/app/logout") {
            // Uses the token passed in rather than bearer(), so logout authenticates with exactly
            // that token.
            header("Authorization", "Bearer $token")
            // Empty JSON object as the request body
            setBody("{}")
        }.body()

    suspend fun myNumbers(): MyNumbersResponse =
        client.get("$baseUrl/api/mobile/my-numbers") {
            bearer()
        }.body()

    suspend fun catalog(areaCode: String? = null): CatalogResponse =
        client.get("$baseUrl/api/mobile/catalog") {
            bearer()
            // A null areaCode omits the x-area header entirely, while an empty string is still
            // sent.
            if (areaCode != null) {
                header("x-area", areaCode)
            }
        }.body()

    suspend fun reserve(e164: String): ReserveResponse =
        client.post("$baseUrl/api/mobile/numbers/reserve") {
            bearer()
            setBody(ReserveRequest(e164))
        }.body()
}

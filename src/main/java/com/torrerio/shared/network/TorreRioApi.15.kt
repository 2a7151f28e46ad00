package com.torrerio.shared.network

import com.torrerio.shared.platform.ClientInfo
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.plugins.HttpResponseValidator
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.defaultRequest
import io.ktor.client.request.header
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.serialization.kotlinx.json.json
import io.ktor.client.request.HttpRequestBuilder
import kotlinx.serialization.json.Json

/**
 * TorreRio API client: requests for upgrades, support tickets and ratings,
 * plus the helpers that build the HTTP client.
 */
class TorreRioApi(
    private val baseUrl: String,
    private val tokenProvider: () -> String?,
) {
    private val client: HttpClient = HttpClient {
        install(ContentNegotiation) {
            json(
                Json {
                    // Tolerant decoding: unknown fields are ignored, and nulls or invalid values
                    // fall back to property defaults instead of failing.
                    ignoreUnknownKeys = true
                    isLenient = true
                    coerceInputValues = true
                },
            )
        }
        defaultRequest {
            contentType(ContentType.Application.Json)
            // The header is added only when a network value exists.
            ClientInfo.network()?.let { header("X-Network", it) }
        }
        HttpResponseValidator {
            // Map a non-2xx response into a typed [ApiException].
            validateResponse { response ->
                val status = response.status
                // Because this throws, the callers' body() decodes ApiResult only from 2xx
                // responses.
                if (!status.isSuccess()) {
                    // Reading the body can fail; runCatching keeps that failure from hiding the
                    // status, and detail is then null.
                    val detail = runCatching { response.body<String>() }.getOrNull()
                    throw when (status) {
                        // 401 and 403 both become Unauthorized, and the server's detail text is
                        // dropped.
                        HttpStatusCode.Unauthorized, HttpStatusCode.Forbidden -> ApiException.Unauthorized()
                        HttpStatusCode.BadRequest -> ApiException.BadRequest(detail)
                        else -> ApiException.ServerError(status.value, detail)
                    }
                }
            }
        }
    }

    /** Upgrade the caller's plan. */
    suspend fun upgrade(plan: String): ApiResult =
        client.post("$baseUrl/api/subscriptions/upgrade") {
            bearer()
            setBody(UpgradeRequest(plan))
        }.body()

    /** Open a support ticket with the given subject and message. */
    suspend fun supportTicket(subject: String, message: String): ApiResult =
        client.post("$baseUrl/api/support/ticket") {
            bearer()
            setBody(TicketRequest(subject, message))
        }.body()

    /** Share a support rating. */
    suspend fun supportRating(stars: Int, comment: String?): ApiResult =
        client.post("$baseUrl/api/support/rating") {
            bearer()
            setBody(RatingRequest(stars, comment))
        }.body()

    private fun HttpRequestBuilder.bearer() {
        // With no token the request still goes out, only without an Authorization header.
        tokenProvider()?.let { header("Authorization", "Bearer $it") }
    }
}

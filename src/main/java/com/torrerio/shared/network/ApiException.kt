package com.torrerio.shared.network

/**
 * A non-2xx reply, as the response validator of [TorreRioApi] maps it.
 */
sealed class ApiException(message: String) : Exception(message) {
    /** 401 or 403. */
    class Unauthorized : ApiException("Unauthorized")

    /** 400, with the server's body as [detail]. */
    class BadRequest(val detail: String?) : ApiException(detail ?: "Bad request")

    /** Any other non-2xx status. */
    class ServerError(val status: Int, val detail: String?) : ApiException("HTTP $status" + (detail?.let { ": $it" } ?: ""))
}

package com.torrerio.shared.network

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.post
import io.ktor.client.request.setBody

// Suspending calls for reserving any number, activating a lease, changing a leased
// number and fetching usage. Each call builds a request against the base URL,
// applies the bearer header, and decodes the reply.
class TorreRioApi(
    private val baseUrl: String,
    private val client: HttpClient,
) {

    suspend fun reserveAny(): ReserveResponse =
        client.post("$baseUrl/api/mobile/numbers/reserve-any") {
            bearer(this)
            // No fields are sent here, so the body is a literal empty JSON object rather than a
            // serialized request type.
            setBody("{}")
        }.body()

    suspend fun activate(leaseId: String): ActivateResponse =
        client.post("$baseUrl/api/mobile/numbers/activate") {
            bearer(this)
            setBody(ActivateRequest(leaseId = leaseId))
        }.body()

    /**
     * Unlike activate, the lease id goes into the URL path, not the body.
     */
    suspend fun changeNumber(
        leaseId: String,
        newPhoneNumber: String?,
        idemKey: String,
    ): ChangeResponse =
        client.post("$baseUrl/api/mobile/numbers/$leaseId/change") {
            bearer(this)
            // idemKey comes from the caller and is never generated here.
            setBody(ChangeRequest(newPhoneNumber = newPhoneNumber, idemKey = idemKey))
        }.body()

    suspend fun usage(): UsageResponse =
        client.get("$baseUrl/api/mobile/usage") {
            bearer(this)
        }.body()
}

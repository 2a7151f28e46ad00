package com.torrerio.shared.network

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.post
import io.ktor.client.request.setBody

/** TorreRio backend client. Every call attaches the bearer token and reads the typed response. */
class TorreRioApi(
    private val baseUrl: String,
    private val client: HttpClient,
) {
    /** POST /api/payments/create-intent — creates a payment intent for [amount] with [description]. */
    suspend fun createPaymentIntent(amount: Double, description: String): JsonObjectResponse =
        client.post("$baseUrl/api/payments/create-intent") {
            // Each request block calls this itself, so a new endpoint added here must call it too
            // or it goes out without the token.
            bearer()
            // The client serializes this object through its content negotiation, so a client
            // without a matching serializer fails before sending.
            setBody(CreateIntentRequest(amount, description))
        }.body()

    /** GET /api/payments/history — the user's payment history. */
    suspend fun paymentsHistory(): PaymentsHistoryResponse =
        client.get("$baseUrl/api/payments/history") {
            bearer()
        }.body()

    /** POST /api/payments/verify-promo — validate a promo code. */
    suspend fun verifyPromo(code: String): PromoResponse =
        client.post("$baseUrl/api/payments/verify-promo") {
            bearer()
            // The code is sent exactly as given, with no trimming or case change here.
            setBody(PromoRequest(code))
        }.body()

    /** POST /api/payments/send-receipt — email a receipt to [email]. */
    suspend fun sendReceipt(email: String): ApiResult =
        client.post("$baseUrl/api/payments/send-receipt") {
            bearer()
            setBody(EmailRequest(email))
        }.body()
}

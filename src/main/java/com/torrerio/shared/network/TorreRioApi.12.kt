package com.torrerio.shared.network

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.get
import io.ktor.client.request.setBody

/**
 * Each path is appended with a leading slash, so baseUrl should end without a slash, or the URLs
 * would contain "//".
 */
class TorreRioApi(
    private val baseUrl: String,
    private val client: HttpClient,
) {

    /** Creates a top-up intent for an amount given in minor currency units. */
    suspend fun intlTopupIntent(amountMinor: Int): JsonObjectResponse =
        client.post("$baseUrl/api/mobile/intl/topup-intent") {
            bearer()
            // With two decimal places, an amount of 10.50 is sent as 1050.
            setBody(AmountRequest(amountMinor))
        }.body()

    suspend fun referral(): ReferralResponse =
        client.get("$baseUrl/api/mobile/referral") {
            bearer()
        }.body()

    // ─── SMS Mobile ────────────────────────────────────────────

    suspend fun smsHistory(): MessagesResponse =
        client.get("$baseUrl/api/sms/history") {
            bearer()
        }.body()

    suspend fun features(): FeaturesResponse =
        client.get("$baseUrl/api/app/features") {
            bearer()
        }.body()

    suspend fun sendSms(from: String, to: String, body: String): ApiResult =
        client.post("$baseUrl/api/sms/send") {
            bearer()
            // The arguments go in by position, so keep the from, to, body order.
            setBody(SendSmsRequest(from, to, body))
        }.body()

}

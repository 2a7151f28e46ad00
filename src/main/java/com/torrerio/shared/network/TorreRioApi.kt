/*
 * Wraps a Ktor client as typed suspending calls for the server's auth, app, mobile-number,
 * messaging, voice, contacts, payments and support endpoints. The constructor derives one
 * configured client from the injected engine client: JSON content negotiation, a JSON content type
 * and an optional network header on every request, and a validator that turns any non-2xx reply
 * into an ApiException before any body is decoded. Each call then builds its URL from baseUrl,
 * usually attaches the bearer token read fresh from tokenProvider, sets a serializable body and
 * decodes the reply into its response type. The shared state is the configured client and the
 * token supplier; no call depends on another having run first, though most need a stored token to
 * pass the server's checks.
 */
package com.torrerio.shared.network

import com.torrerio.shared.config.ApiConfig
import com.torrerio.shared.platform.ClientInfo
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.plugins.HttpResponseValidator
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.defaultRequest
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.delete
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.request.post
import io.ktor.client.request.put
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpStatusCode
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.serialization.kotlinx.json.json
import kotlinx.serialization.json.Json

/**
 * tokenProvider is called each time a request is built, not once at construction, so a token
 * stored or cleared after this object exists is picked up by the next call without rebuilding the
 * client.
 */
class TorreRioApi(
    private val baseUrl: String = ApiConfig.baseUrl,
    private val engineClient: HttpClient,
    /** Supplies the current JWT; attached automatically to authenticated calls. */
    private val tokenProvider: () -> String?,
) {
    /**
     * config returns a new client over the same engine as engineClient with the extra plugins
     * added; every call below goes through this client, never through engineClient directly.
     */
    private val client: HttpClient = engineClient.config {
        install(ContentNegotiation) {
            // ignoreUnknownKeys lets the server add fields without breaking decoding, and with
            // explicitNulls off a null property is left out of encoded bodies and a missing
            // nullable field decodes as null.
            json(Json { ignoreUnknownKeys = true; isLenient = true; explicitNulls = false })
        }
        defaultRequest {
            // Setting the JSON content type here is what makes setBody with a request object go
            // through the JSON serializer; it is applied to GET and DELETE requests as well.
            contentType(ContentType.Application.Json)
            // The header is added only when ClientInfo.network() returns a non-null value; when it
            // returns null the header is omitted.
            ClientInfo.network()?.let { header("X-Network", it) }
        }
        // Because this validator throws on every non-2xx status, a call's .body() only ever
        // decodes successful replies; error bodies reach callers only as the detail text inside
        // the exception.
        HttpResponseValidator {
            // Map a non-2xx response into a typed [ApiException].
            validateResponse { response ->
                // A 401 that names why the server ended the session is published before it throws.
                checkSessionEnded(response)
                // isSuccess covers the 200 to 299 range, so for example a 204 passes through and
                // is decoded as usual.
                val status = response.status
                if (!status.isSuccess()) {
                    // Reading the body is wrapped in runCatching so an unreadable error body
                    // yields a null detail rather than replacing the status-based exception.
                    val detail = runCatching { response.body<String>() }.getOrNull()
                    // 401 and 403 both become Unauthorized and drop the detail text; 400 keeps it
                    // as BadRequest; any other failure, such as 404 or 500, becomes ServerError
                    // carrying the numeric code, for example ServerError(500, detail).
                    throw when (status) {
                        HttpStatusCode.Unauthorized, HttpStatusCode.Forbidden -> ApiException.Unauthorized()
                        HttpStatusCode.BadRequest -> ApiException.BadRequest(detail)
                        else -> ApiException.ServerError(status.value, detail)
                    }
                }
            }
        }
    }

    private fun HttpClient.authed(): HttpClient = this

    /** Attach the stored JWT when present (authed app endpoints). */
    private fun HttpRequestBuilder.bearer() {
        // When the provider returns null no Authorization header is sent and the request goes out
        // anonymously; if the server rejects it, the validator raises Unauthorized.
        tokenProvider()?.let { header(HttpHeaders.Authorization, "Bearer $it") }
    }

    // ── auth
    suspend fun login(req: LoginRequest): AuthResponse =
        client.post("$baseUrl/api/auth/login") { setBody(req) }.body()

    /**
     * Like login, register sends no bearer header, since it is sent with no stored token.
     */
    suspend fun register(req: RegisterRequest): AuthResponse =
        client.post("$baseUrl/api/auth/register") { setBody(req) }.body()

    // ── app
    suspend fun appLines(): AppLinesResponse =
        client.get("$baseUrl/api/app/lines") { bearer() }.body()

    /** Uses [token] when given, otherwise the stored JWT. */
    suspend fun selectLine(oid: Long, token: String? = null): SelectLineResponse =
        client.post("$baseUrl/api/app/select-line") {
            // A non-null token replaces the stored one for this single request only; the stored
            // token is neither read nor changed.
            if (token != null) header(HttpHeaders.Authorization, "Bearer $token") else bearer()
            setBody(SelectLineRequest(oid))
        }.body()



    // /api/app/select-group POST
    suspend fun selectGroup(
        gid: Long,
        token: String? = null,
    ): SelectGroupResponse {
        // header returns Unit rather than null, so the elvis branch runs bearer() only when token
        // itself is null, the same rule selectLine writes as an if/else.
        return client.post("$baseUrl/api/app/select-group") {
            // An explicit token takes the place of the stored bearer token
            token?.let { header(HttpHeaders.Authorization, "Bearer $it") }
                ?: bearer()
            setBody(SelectGroupRequest(gid = gid))
        }.body()
    }

    suspend fun setGroupDefault(oid: Long): SelectGroupResponse {
        return client.put("$baseUrl/api/app/group-default") {
            bearer()
            // The oid argument is sent as the request's gid field.
            setBody(GroupDefaultRequest(gid = oid))
        }.body()
    }

    suspend fun lastLine(peer: String): LastLineResponse {
        return client.get("$baseUrl/api/app/last-line") {
            bearer()
            // peer goes into the query string, where Ktor URL-encodes it, so a value with a plus
            // sign or spaces arrives intact.
            url { parameters.append("peer", peer) }
        }.body()
    }

    /**
     * Sends no bearer header and always asks for the android path; it gives the same result as
     * latestRelease("android").
     */
    suspend fun latestRelease(): ReleaseResponse {
        return client.get("$baseUrl/api/release/android")
            .body()
    }


    // ── Release ───────────────────────────────────────────

    // GET /api/release/{platform}  (public)
    suspend fun latestRelease(platform: String): ReleaseResponse =
        client.get("$baseUrl/api/release/$platform").body()

    // ── Push ──────────────────────────────────────────────

    // PUT /api/app/voicemails/{id}/read  (bearer)
    suspend fun markVoicemailRead(id: String): ApiResult =
        client.put("$baseUrl/api/app/voicemails/$id/read") { bearer() }.body()

    // POST /api/app/push-token  (bearer)
    suspend fun registerPushToken(
        token: String,
        kind: String? = null,
        env: String? = null,
        lang: String? = null,
    ): ApiResult =
        client.post("$baseUrl/api/app/push-token") {
            bearer()
            // kind, env and lang may be null, and with explicitNulls off any null one is left out
            // of the JSON body.
            setBody(PushTokenRequest(token, kind, env, lang))
        }.body()

    // POST /api/app/badge  (bearer)
    suspend fun reportBadge(count: Int): ApiResult =
        client.post("$baseUrl/api/app/badge") {
            bearer()
            setBody(BadgeRequest(count))
        }.body()

    /**
     * The token is passed in explicitly and tokenProvider is never consulted, so the request
     * carries the given token whatever is stored.
     */
    suspend fun appLogout(token: String): ApiResult =
        client.post("$baseUrl/api/app/logout") {
            // A literal header name is used here, which is the same header that
            // HttpHeaders.Authorization names elsewhere.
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
            if (areaCode != null) {
                // The area code goes in a request header, not the query string, and the header is
                // omitted entirely when areaCode is null.
                header("x-area", areaCode)
            }
        }.body()

    suspend fun reserve(e164: String): ReserveResponse =
        client.post("$baseUrl/api/mobile/numbers/reserve") {
            bearer()
            setBody(ReserveRequest(e164))
        }.body()

    // Suspending calls for reserving any number, activating a lease, changing a leased
    // number and fetching usage. Each call builds a request against the base URL,
    // applies the bearer header, and decodes the reply.

    suspend fun reserveAny(): ReserveResponse =
        client.post("$baseUrl/api/mobile/numbers/reserve-any") {
            bearer()
            // The literal "{}" string is sent as the body as-is, so the request still has a JSON
            // object body though it has no fields.
            setBody("{}")
        }.body()

    suspend fun activate(leaseId: String): ActivateResponse =
        client.post("$baseUrl/api/mobile/numbers/activate") {
            bearer()
            setBody(ActivateRequest(leaseId = leaseId))
        }.body()

    /**
     * leaseId is placed in the path, while newPhoneNumber and idemKey travel in the body; a null
     * newPhoneNumber is omitted from the JSON.
     */
    suspend fun changeNumber(
        leaseId: String,
        newPhoneNumber: String?,
        idemKey: String,
    ): ChangeResponse =
        client.post("$baseUrl/api/mobile/numbers/$leaseId/change") {
            bearer()
            setBody(ChangeRequest(newPhoneNumber = newPhoneNumber, idempotencyKey = idemKey))
        }.body()

    suspend fun usage(): UsageResponse =
        client.get("$baseUrl/api/mobile/usage") {
            bearer()
        }.body()

    // Network calls for messages, message read-marking, message deletion and SIP configuration,
    // each sent with the bearer header.

    suspend fun messages(limit: Int = 50): MessagesResponse =
        client.get("$baseUrl/api/mobile/messages?limit=$limit") { bearer() }.body()

    /**
     * line is optional; with explicitNulls off, a call with only a peer sends a body carrying just
     * that peer.
     */
    suspend fun markMessagesRead(peer: String, line: String? = null): MarkReadResponse =
        client.post("$baseUrl/api/mobile/messages/read") {
            bearer(); setBody(MarkReadRequest(peer, line))
        }.body()

    suspend fun deleteMessages(req: DeleteMessagesRequest): DeleteMessagesResponse =
        client.post("$baseUrl/api/mobile/messages/delete") {
            bearer(); setBody(req)
        }.body()

    suspend fun sipConfig(): SipConfigResponse =
        client.get("$baseUrl/api/voice/sip-config") { bearer() }.body()

    // Voice request functions: history, call forwarding, and placing a call.

    // ── Voice ─────────────────────────────────────────────────────────────────

    suspend fun voiceHistory(): VoiceHistoryResponse =
        client.get("$baseUrl/api/voice/history") { bearer() }.body()

    suspend fun callForwarding(leaseId: String): CallForwardingResponse =
        client.get("$baseUrl/api/voice/call-forwarding") {
            bearer()
            // leaseId is sent as a query parameter here, whereas voiceSettings and portOutInfo put
            // the lease id in the path.
            parameter("leaseId", leaseId)
        }.body()

    suspend fun setCallForwarding(body: CallForwardingRequest): ApiResult =
        client.put("$baseUrl/api/voice/call-forwarding") {
            bearer()
            setBody(body)
        }.body()

    suspend fun placeCall(from: String, to: String): ApiResult =
        client.post("$baseUrl/api/voice/call") {
            bearer()
            setBody(PlaceCallRequest(from, to))
        }.body()

    // Network calls for voice settings, the current user, and OTP verification. Each call builds an
    // authorised request, runs it, and decodes the response body into its result type.

    suspend fun verifyOtp(code: String): AuthResponse = client.post("$baseUrl/api/auth/verify-otp") {
        // Unlike login and register, OTP verification sends the stored bearer token together with
        // the code.
        bearer(); setBody(OtpRequest(code))
    }.body()

    suspend fun me(): MeResponse = client.get("$baseUrl/api/auth/me") { bearer() }.body()

    suspend fun voiceSettings(leaseId: String): VoiceSettingsResponse =
        client.get("$baseUrl/api/mobile/numbers/$leaseId/voice-settings") { bearer() }.body()

    suspend fun setVoiceSettings(leaseId: String, body: VoiceSettingsRequest): ApiResult =
        client.put("$baseUrl/api/mobile/numbers/$leaseId/voice-settings") {
            bearer(); setBody(body)
        }.body()


    /**
     * The return type is inferred from body<ApiResult>(), so these four calls return ApiResult
     * just as the explicitly typed calls do.
     */
    suspend fun resendOtp() = client.post("$baseUrl/api/auth/resend-otp") { bearer() }.body<ApiResult>()
    /**
     * No bearer header is attached, since only an email address is sent.
     */
    suspend fun forgotPassword(email: String) = client.post("$baseUrl/api/auth/forgot-password") {
        setBody(EmailRequest(email))
    }.body<ApiResult>()
    suspend fun changePassword(oldPassword: String, newPassword: String) = client.post("$baseUrl/api/auth/change-password") {
        bearer()
        setBody(ChangePasswordRequest(oldPassword, newPassword))
    }.body<ApiResult>()
    suspend fun updateProfile(body: ProfileRequest) = client.put("$baseUrl/api/auth/profile") {
        bearer(); setBody(body)
    }.body<ApiResult>()


    suspend fun sessions(): SessionsResponse =
        client.get("$baseUrl/api/auth/sessions") { bearer() }.body()
    suspend fun toggle2fa(enabled: Boolean): ApiResult =
        client.post("$baseUrl/api/auth/2fa/toggle") { bearer(); setBody(Toggle2faRequest(enabled)) }.body()
    /**
     * A DELETE with only the bearer header and no body; any non-2xx reply surfaces through the
     * validator.
     */
    suspend fun deleteAccount(): ApiResult =
        client.delete("$baseUrl/api/auth/account") { bearer() }.body()

    suspend fun portIn(body: PortInRequest): ApiResult =
        client.post("$baseUrl/api/numbers/port-in") { bearer(); setBody(body) }.body()

    // Suspending calls that fetch port-out details, blocked numbers and international
    // info, and that block or unblock a number. Each call builds an HTTP request,
    // sends it and reads the body as its response type.

    // ---- Port-out ----------------------------------------------------------------

    suspend fun portOutInfo(leaseId: String): PortOutResponse =
        client.get("$baseUrl/api/mobile/numbers/$leaseId/port-out") { bearer() }.body()

    // ---- Numbers (blocked / international) ---------------------------------------

    suspend fun blockedNumbers(): BlockedResponse =
        client.get("$baseUrl/api/numbers/blocked") { bearer() }.body()

    /**
     * blockNumber and unblockNumber send the same NumberRequest body and differ only in the path
     * they post to.
     */
    suspend fun blockNumber(number: String): ApiResult =
        client.post("$baseUrl/api/numbers/block") { bearer(); setBody(NumberRequest(number)) }.body()

    suspend fun unblockNumber(number: String): ApiResult =
        client.post("$baseUrl/api/numbers/unblock") { bearer(); setBody(NumberRequest(number)) }.body()

    suspend fun intl(): IntlResponse =
        client.get("$baseUrl/api/mobile/intl") { bearer() }.body()


    /** Creates a top-up intent for an amount given in minor currency units. */
    suspend fun intlTopupIntent(amountMinor: Int): JsonObjectResponse =
        client.post("$baseUrl/api/mobile/intl/topup-intent") {
            bearer()
            // The amount is an integer in minor units, so 500 stands for 5.00 in a currency with
            // two decimal places.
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
            setBody(SendSmsRequest(from, to, body))
        }.body()


    // ── Contacts ──

    suspend fun contacts(): ContactsResponse =
        client.get("$baseUrl/api/contacts") { bearer() }.body()

    /** POST /api/contacts */
    suspend fun addContact(body: ContactRequest): ApiResult =
        client.post("$baseUrl/api/contacts") {
            bearer(); setBody(body)
        }.body()

    /**
     * The contact id goes in the path and the full ContactRequest is sent as the body via PUT.
     */
    suspend fun updateContact(id: String, body: ContactRequest): ApiResult =
        client.put("$baseUrl/api/contacts/$id") {
            bearer(); setBody(body)
        }.body()

    suspend fun deleteContact(id: String): ApiResult =
        client.delete("$baseUrl/api/contacts/$id") { bearer() }.body()

    /** POST /api/payments/create-intent — creates a payment intent for [amount] with [description]. */
    suspend fun createPaymentIntent(amount: Double, description: String): JsonObjectResponse =
        client.post("$baseUrl/api/payments/create-intent") {
            bearer()
            // Unlike intlTopupIntent, the amount here is a Double and is serialized exactly as
            // given, with no conversion to minor units.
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
            setBody(PromoRequest(code))
        }.body()

    /** POST /api/payments/send-receipt — email a receipt to [email]. */
    suspend fun sendReceipt(email: String): ApiResult =
        client.post("$baseUrl/api/payments/send-receipt") {
            bearer()
            setBody(EmailRequest(email))
        }.body()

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
            // stars is passed through without range checks here, and a null comment is omitted
            // from the body.
            setBody(RatingRequest(stars, comment))
        }.body()
}

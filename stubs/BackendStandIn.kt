/*
 * Stand-in for the TorreRio app's backend, which cannot be had here (see README). It serves every
 * endpoint that TorreRioApi calls on 127.0.0.1, from the seed in stubs/seed.json and from what earlier
 * calls changed, kept in memory. Billing is a stand-in too: it answers unpaid, and nothing marks a
 * payment paid. Codes that a real backend would e-mail are printed to the console.
 *
 * Start it with: mvn -q test-compile exec:java -Dexec.mainClass=com.torrerio.stubs.BackendStandInKt -Dexec.args=8089
 */
package com.torrerio.stubs

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import com.torrerio.shared.network.ActivateRequest
import com.torrerio.shared.network.ActivateResponse
import com.torrerio.shared.network.AmountRequest
import com.torrerio.shared.network.ApiResult
import com.torrerio.shared.network.AppLinesResponse
import com.torrerio.shared.network.AuthResponse
import com.torrerio.shared.network.BadgeRequest
import com.torrerio.shared.network.BlockedDto
import com.torrerio.shared.network.BlockedResponse
import com.torrerio.shared.network.CallForwardingRequest
import com.torrerio.shared.network.CallForwardingResponse
import com.torrerio.shared.network.CallLogDto
import com.torrerio.shared.network.CatalogDto
import com.torrerio.shared.network.CatalogResponse
import com.torrerio.shared.network.ChangeOpDto
import com.torrerio.shared.network.ChangePasswordRequest
import com.torrerio.shared.network.ChangeRequest
import com.torrerio.shared.network.ChangeResponse
import com.torrerio.shared.network.ContactDto
import com.torrerio.shared.network.ContactRequest
import com.torrerio.shared.network.ContactsResponse
import com.torrerio.shared.network.CreateIntentRequest
import com.torrerio.shared.network.DeleteMessagesRequest
import com.torrerio.shared.network.DeleteMessagesResponse
import com.torrerio.shared.network.EmailRequest
import com.torrerio.shared.network.FeaturesResponse
import com.torrerio.shared.network.GroupDefaultRequest
import com.torrerio.shared.network.GroupDto
import com.torrerio.shared.network.GroupMemberDto
import com.torrerio.shared.network.IntlResponse
import com.torrerio.shared.network.JsonObjectResponse
import com.torrerio.shared.network.LastLineResponse
import com.torrerio.shared.network.LineDto
import com.torrerio.shared.network.LineUsageDto
import com.torrerio.shared.network.LoginRequest
import com.torrerio.shared.network.MarkReadRequest
import com.torrerio.shared.network.MarkReadResponse
import com.torrerio.shared.network.MeResponse
import com.torrerio.shared.network.MessageDto
import com.torrerio.shared.network.MessagesResponse
import com.torrerio.shared.network.MyNumbersResponse
import com.torrerio.shared.network.NewNumberDto
import com.torrerio.shared.network.NumberDto
import com.torrerio.shared.network.NumberRequest
import com.torrerio.shared.network.OtpRequest
import com.torrerio.shared.network.PaymentDto
import com.torrerio.shared.network.PaymentsHistoryResponse
import com.torrerio.shared.network.PlaceCallRequest
import com.torrerio.shared.network.PortInRequest
import com.torrerio.shared.network.PortOutDto
import com.torrerio.shared.network.PortOutResponse
import com.torrerio.shared.network.ProfileRequest
import com.torrerio.shared.network.PromoRequest
import com.torrerio.shared.network.PromoResponse
import com.torrerio.shared.network.PushTokenRequest
import com.torrerio.shared.network.RatingRequest
import com.torrerio.shared.network.ReferralResponse
import com.torrerio.shared.network.RegisterRequest
import com.torrerio.shared.network.ReleaseResponse
import com.torrerio.shared.network.ReserveRequest
import com.torrerio.shared.network.ReserveResponse
import com.torrerio.shared.network.SelectGroupRequest
import com.torrerio.shared.network.SelectGroupResponse
import com.torrerio.shared.network.SelectLineRequest
import com.torrerio.shared.network.SelectLineResponse
import com.torrerio.shared.network.SendSmsRequest
import com.torrerio.shared.network.SessionDto
import com.torrerio.shared.network.SessionsResponse
import com.torrerio.shared.network.SipConfigResponse
import com.torrerio.shared.network.SipDto
import com.torrerio.shared.network.SipGroupDto
import com.torrerio.shared.network.SipLineDto
import com.torrerio.shared.network.TicketRequest
import com.torrerio.shared.network.Toggle2faRequest
import com.torrerio.shared.network.UpgradeRequest
import com.torrerio.shared.network.UsageAmountDto
import com.torrerio.shared.network.UsageResponse
import com.torrerio.shared.network.UserDto
import com.torrerio.shared.network.VoiceHistoryResponse
import com.torrerio.shared.network.VoiceSettingsRequest
import com.torrerio.shared.network.VoiceSettingsResponse
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneOffset
import java.time.temporal.ChronoUnit
import java.util.UUID
import kotlin.random.Random
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer

/** A reply: status, JSON text and extra headers. */
class Reply(val status: Int, val body: String, val headers: Map<String, String> = emptyMap())

/** A malformed request body: answered 400. */
class BadBody(message: String) : Exception(message)

class BackendStandIn(seedFile: File = File("stubs/seed.json")) {
    private val json = Json { ignoreUnknownKeys = true; encodeDefaults = true; explicitNulls = false }
    private val seed = json.decodeFromString(Seed.serializer(), seedFile.readText())
    private val sessions = mutableMapOf<String, Session>()
    /** Tokens that were ended, with the reason sent back in X-Session-Ended. */
    private val ended = mutableMapOf<String, String>()
    private var server: HttpServer? = null
    private var counter = 0

    /** Serves on 127.0.0.1; port 0 takes a free one. Returns the port. */
    fun start(port: Int = 0): Int {
        val s = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
        s.createContext("/") { handle(it) }
        s.start()
        server = s
        return s.address.port
    }

    fun stop() {
        server?.stop(0)
    }

    private fun handle(ex: HttpExchange) {
        val reply = synchronized(this) {
            try {
                val text = ex.requestBody.readBytes().decodeToString()
                Call(ex, text).route()
            } catch (e: BadBody) {
                Reply(400, e.message ?: "Malformed body")
            } catch (e: SerializationException) {
                Reply(400, "Malformed body: ${e.message}")
            } catch (e: IllegalArgumentException) {
                Reply(400, "Malformed body: ${e.message}")
            }
        }
        val bytes = reply.body.encodeToByteArray()
        ex.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        reply.headers.forEach { (k, v) -> ex.responseHeaders.add(k, v) }
        ex.sendResponseHeaders(reply.status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) ex.responseBody.use { it.write(bytes) }
        ex.close()
    }

    private fun nextId(prefix: String) = "$prefix-${++counter}-${Random.nextInt(1000, 9999)}"
    private fun now() = Instant.now().truncatedTo(ChronoUnit.SECONDS).toString()
    private fun ten(s: String) = s.filter(Char::isDigit).takeLast(10)
    private fun account(id: String) = seed.accounts.first { it.id == id }

    private inline fun <reified T> ok(value: T) = Reply(200, json.encodeToString(serializer<T>(), value))
    private fun refuse(error: String) = ok(ApiResult(false, error))
    private fun done() = ok(ApiResult(true))

    private fun endSession(token: String, reason: String) {
        sessions.remove(token)
        ended[token] = reason
    }

    private fun newSession(ex: HttpExchange, a: Account): String {
        val token = UUID.randomUUID().toString()
        val device = ex.requestHeaders.getFirst("User-Agent") ?: "unknown"
        sessions[token] = Session(nextId("s"), token, a.id, device, ex.remoteAddress.address.hostAddress, now())
        return token
    }

    private fun userOf(a: Account) = UserDto(
        a.id, a.email, a.firstName, a.lastName, "${a.firstName} ${a.lastName}".trim(), a.plan, a.emailVerified,
    )

    /** One request, read and answered. */
    private inner class Call(val ex: HttpExchange, val text: String) {
        val method: String = ex.requestMethod
        val path: String = ex.requestURI.path.trimEnd('/')
        val query: Map<String, String> = ex.requestURI.rawQuery.orEmpty().split('&').filter { '=' in it }
            .associate { it.substringBefore('=') to URLDecoder.decode(it.substringAfter('='), Charsets.UTF_8) }
        var groups: List<String> = emptyList()
        lateinit var session: Session
        val a: Account get() = account(session.accountId)

        fun <T> body(ser: KSerializer<T>): T =
            if (text.isBlank()) throw BadBody("Missing body") else json.decodeFromString(ser, text)

        inline fun <reified T> body(): T = body(serializer<T>())

        /** True when the method matches and the path matches [pattern]; its groups land in [groups]. */
        fun on(m: String, pattern: String): Boolean {
            if (m != method) return false
            val r = Regex(pattern).matchEntire(path) ?: return false
            groups = r.groupValues.drop(1)
            return true
        }

        fun route(): Reply {
            when {
                on("POST", "/api/auth/login") -> return login()
                on("POST", "/api/auth/register") -> return register()
                on("POST", "/api/auth/forgot-password") -> return forgotPassword()
                on("GET", "/api/release/([^/]+)") -> return release(groups[0])
            }
            val token = ex.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")?.trim()
            val s = token?.let { sessions[it] }
            if (s == null) {
                val reason = token?.let { ended[it] }
                return Reply(401, "{\"success\":false,\"error\":\"Unauthorized\"}",
                    if (reason != null) mapOf("X-Session-Ended" to reason) else emptyMap())
            }
            session = s
            return authed() ?: Reply(404, "{\"success\":false,\"error\":\"Not found: $method $path\"}")
        }

        fun authed(): Reply? = when {
            on("GET", "/api/auth/me") -> ok(MeResponse(true, userOf(a)))
            on("POST", "/api/auth/resend-otp") -> resendOtp()
            on("POST", "/api/auth/verify-otp") -> verifyOtp()
            on("POST", "/api/auth/change-password") -> changePassword()
            on("PUT", "/api/auth/profile") -> profile()
            on("GET", "/api/auth/sessions") -> ok(SessionsResponse(true, sessions.values.filter { it.accountId == a.id }
                .map { SessionDto(it.id, it.device, it.ip, it.createdAt, it.token == session.token) }))
            on("POST", "/api/auth/2fa/toggle") -> { a.twoFactor = body<Toggle2faRequest>().enabled; done() }
            on("DELETE", "/api/auth/account") -> deleteAccount()
            on("GET", "/api/app/lines") -> ok(AppLinesResponse(true, a.lines.map { lineOf(it) }, a.groups.map { groupOf(it) }))
            on("POST", "/api/app/select-line") -> selectLine()
            on("POST", "/api/app/select-group") -> selectGroup()
            on("PUT", "/api/app/group-default") -> groupDefault()
            on("GET", "/api/app/last-line") -> lastLine()
            on("POST", "/api/app/logout") -> { endSession(session.token, "session_logout"); done() }
            on("GET", "/api/app/features") -> ok(FeaturesResponse(true, a.smsEnabled, if (a.smsEnabled) a.smsLines else emptyList()))
            on("POST", "/api/app/push-token") -> pushToken()
            on("POST", "/api/app/badge") -> { a.badge = body<BadgeRequest>().count; done() }
            on("PUT", "/api/app/voicemails/([^/]+)/read") -> voicemailRead(groups[0])
            on("GET", "/api/mobile/my-numbers") -> ok(MyNumbersResponse(true, a.numbers))
            on("GET", "/api/mobile/catalog") -> catalog()
            on("POST", "/api/mobile/numbers/reserve") -> reserve(body<ReserveRequest>().e164)
            on("POST", "/api/mobile/numbers/reserve-any") -> reserve(null)
            on("POST", "/api/mobile/numbers/activate") -> activate()
            on("POST", "/api/mobile/numbers/([^/]+)/change") -> change(groups[0])
            on("GET", "/api/mobile/usage") -> ok(usage(a))
            on("GET", "/api/mobile/messages") -> messages()
            on("POST", "/api/mobile/messages/read") -> markRead()
            on("POST", "/api/mobile/messages/delete") -> deleteMessages()
            on("GET", "/api/mobile/numbers/([^/]+)/port-out") -> portOut(groups[0])
            on("GET", "/api/mobile/intl") -> ok(IntlResponse(true, a.intl.enabled, a.intl.balanceMinor, a.intl.dailyCapMinor))
            on("POST", "/api/mobile/intl/topup-intent") -> topup()
            on("GET", "/api/mobile/referral") -> ok(ReferralResponse(true, a.referral))
            on("GET", "/api/mobile/numbers/([^/]+)/voice-settings") -> voiceSettings(groups[0])
            on("PUT", "/api/mobile/numbers/([^/]+)/voice-settings") -> setVoiceSettings(groups[0])
            on("POST", "/api/numbers/port-in") -> portIn()
            on("GET", "/api/numbers/blocked") -> ok(BlockedResponse(true, a.blocked.map { b ->
                b.copy(name = a.contacts.firstOrNull { ten(it.phoneNumber) == ten(b.number) }
                    ?.let { "${it.firstName} ${it.lastName}".trim() } ?: b.name)
            }))
            on("POST", "/api/numbers/block") -> block()
            on("POST", "/api/numbers/unblock") -> unblock()
            on("GET", "/api/voice/sip-config") -> sipConfig()
            on("GET", "/api/voice/history") -> ok(VoiceHistoryResponse(true, a.calls.sortedByDescending { it.createdAt }))
            on("GET", "/api/voice/call-forwarding") -> forwarding()
            on("PUT", "/api/voice/call-forwarding") -> setForwarding()
            on("POST", "/api/voice/call") -> placeCall()
            on("GET", "/api/sms/history") -> a.messages.filter { !it.direction.equals("inbound", true) }
                .sortedByDescending { it.createdAt }.let { ok(MessagesResponse(true, it.size, unread(a), it)) }
            on("POST", "/api/sms/send") -> sendSms()
            on("GET", "/api/contacts") -> ok(ContactsResponse(true, a.contacts))
            on("POST", "/api/contacts") -> saveContact(null)
            on("PUT", "/api/contacts/([^/]+)") -> saveContact(groups[0])
            on("DELETE", "/api/contacts/([^/]+)") ->
                if (a.contacts.removeIf { it.id == groups[0] }) done() else refuse("Contact not found")
            on("POST", "/api/payments/create-intent") -> body<CreateIntentRequest>().let { intent(it.amount, it.description) }
            on("GET", "/api/payments/history") -> ok(PaymentsHistoryResponse(true, a.payments.sortedByDescending { it.createdAt }))
            on("POST", "/api/payments/verify-promo") -> seed.promos[body<PromoRequest>().code]
                ?.let { ok(PromoResponse(true, it)) } ?: ok(PromoResponse(false, error = "Invalid promo code"))
            on("POST", "/api/payments/send-receipt") -> sendReceipt()
            on("POST", "/api/subscriptions/upgrade") -> { body<UpgradeRequest>(); refuse("Payment required") }
            on("POST", "/api/support/ticket") -> ticket()
            on("POST", "/api/support/rating") -> rating()
            else -> null
        }

        // ── auth

        fun login(): Reply {
            val r = body<LoginRequest>()
            val acc = seed.accounts.firstOrNull { it.email.equals(r.email.trim(), true) && it.password == r.password }
                ?: return ok(AuthResponse(false, error = "Invalid email or password"))
            return ok(AuthResponse(true, newSession(ex, acc), userOf(acc)))
        }

        fun register(): Reply {
            val r = body<RegisterRequest>()
            val email = r.email.trim().lowercase()
            if (!Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+").matches(email)) return ok(AuthResponse(false, error = "Invalid email"))
            if (r.password.length < 8) return ok(AuthResponse(false, error = "Password must be at least 8 characters"))
            if (seed.accounts.any { it.email.equals(email, true) }) return ok(AuthResponse(false, error = "Email already registered"))
            val acc = Account(nextId("u"), email, r.password, r.firstName.trim(), r.lastName.trim(), sipPassword = UUID.randomUUID().toString())
            seed.accounts.add(acc)
            return ok(AuthResponse(true, newSession(ex, acc), userOf(acc)))
        }

        fun forgotPassword(): Reply {
            val email = body<EmailRequest>().email.trim()
            val acc = seed.accounts.firstOrNull { it.email.equals(email, true) } ?: return refuse("No account with that email")
            println("[stand-in] e-mail to ${acc.email}: a password reset link was requested")
            return done()
        }

        fun resendOtp(): Reply {
            val code = Random.nextInt(0, 1_000_000).toString().padStart(6, '0')
            a.otp = code
            println("[stand-in] e-mail to ${a.email}: your TorreRio code is $code")
            return done()
        }

        fun verifyOtp(): Reply {
            val code = body<OtpRequest>().code.trim()
            if (a.otp == null || code != a.otp) return ok(AuthResponse(false, error = "Invalid code"))
            a.otp = null
            a.emailVerified = true
            return ok(AuthResponse(true, user = userOf(a)))
        }

        fun changePassword(): Reply {
            val r = body<ChangePasswordRequest>()
            if (r.oldPassword != a.password) return refuse("Current password is incorrect")
            if (r.newPassword.length < 8) return refuse("Password must be at least 8 characters")
            a.password = r.newPassword
            return done()
        }

        fun profile(): Reply {
            val r = body<ProfileRequest>()
            r.firstName?.let { a.firstName = it.trim() }
            r.lastName?.let { a.lastName = it.trim() }
            r.language?.let { a.language = it }
            r.timezone?.let { a.timezone = it }
            return done()
        }

        fun deleteAccount(): Reply {
            val acc = a
            sessions.values.filter { it.accountId == acc.id }.forEach { endSession(it.token, "account_deleted") }
            seed.accounts.remove(acc)
            return done()
        }

        // ── lines and groups

        /** The account's other live sessions. */
        fun others() = sessions.values.filter { it.accountId == session.accountId && it.token != session.token }

        fun elsewhere(pick: (Session) -> Boolean) = others().any(pick)

        fun lineOf(l: LineDto) = l.copy(current = session.line == l.oid, elsewhere = elsewhere { it.line == l.oid })

        fun memberState(l: LineDto): String = when {
            l.state == "expired" || l.state == "stored" || l.state == "suspended" -> l.state
            minutesOut(a) -> "minutes_out"
            else -> "standby"
        }

        fun groupOf(g: Group) = GroupDto(
            g.gid, g.note, g.status,
            g.members.mapNotNull { oid -> a.lines.firstOrNull { it.oid == oid } }
                .map { GroupMemberDto(it.oid, it.number, it.note, memberState(it), it.oid == g.defaultOid) },
            current = session.group == g.gid,
            elsewhere = elsewhere { it.group == g.gid },
        )

        fun selectLine(): Reply {
            val oid = body<SelectLineRequest>().oid
            val line = a.lines.firstOrNull { it.oid == oid } ?: return ok(SelectLineResponse(false, error = "No such number"))
            // Another session on the same line is signed out.
            others().filter { it.line == oid }.forEach { endSession(it.token, "session_replaced") }
            session.line = oid
            session.group = null
            return ok(SelectLineResponse(true, lineOf(line)))
        }

        fun selectGroup(): Reply {
            val gid = body<SelectGroupRequest>().gid
            val g = a.groups.firstOrNull { it.gid == gid } ?: return ok(SelectGroupResponse(false, error = "No such group"))
            if (g.status != "active") return ok(SelectGroupResponse(false, error = "This group is not active"))
            others().filter { it.group == gid }.forEach { endSession(it.token, "session_group_replaced") }
            session.group = gid
            session.line = null
            return ok(SelectGroupResponse(true, groupOf(g)))
        }

        /** The body's gid field carries the oid of the member that becomes the default. */
        fun groupDefault(): Reply {
            val oid = body<GroupDefaultRequest>().gid
            val g = a.groups.firstOrNull { oid in it.members } ?: return ok(SelectGroupResponse(false, error = "Not a member of a group"))
            g.defaultOid = oid
            return ok(SelectGroupResponse(true, groupOf(g)))
        }

        fun lastLine(): Reply {
            val peer = ten(query["peer"] ?: throw BadBody("Missing peer"))
            // Our side of each text and call with that peer, newest first.
            val ours = a.messages.map { m ->
                val inbound = m.direction.equals("inbound", true)
                Triple(m.createdAt, if (inbound) m.fromNumber else m.toNumber, if (inbound) m.toNumber else m.fromNumber)
            } + a.calls.map { c ->
                val inbound = c.direction.equals("inbound", true)
                Triple(c.createdAt, if (inbound) c.fromNumber else c.toNumber, c.lineNumber ?: if (inbound) c.toNumber else c.fromNumber)
            }
            val line = ours.filter { ten(it.second) == peer }.sortedByDescending { it.first }
                .firstNotNullOfOrNull { t -> a.lines.firstOrNull { ten(it.number) == ten(t.third) } }
            return ok(LastLineResponse(true, line?.oid, line?.number))
        }

        fun pushToken(): Reply {
            val r = body<PushTokenRequest>()
            if (r.token.isBlank()) return refuse("Missing token")
            a.pushTokens.removeIf { it["token"] == r.token }
            a.pushTokens.add(mapOf("token" to r.token, "kind" to r.kind, "env" to r.env, "lang" to r.lang))
            return done()
        }

        fun voicemailRead(id: String): Reply {
            val i = a.calls.indexOfFirst { it.voicemailId == id }
            if (i < 0) return refuse("Voicemail not found")
            a.calls[i] = a.calls[i].copy(voicemailRead = true)
            return done()
        }

        // ── numbers

        fun catalog(): Reply {
            val area = ex.requestHeaders.getFirst("x-area")?.trim().orEmpty()
            val list = seed.catalog.filter { area.isEmpty() || it.areaCode == area }
            return ok(CatalogResponse(true, list.size, list))
        }

        fun reserve(e164: String?): Reply {
            a.numbers.firstOrNull { e164 != null && it.e164 == e164 && it.status == "reserved" }?.let {
                return ok(ReserveResponse(true, it.leaseId, it.e164, a.reservedUntil[it.leaseId], idempotent = true))
            }
            val pick = (if (e164 == null) seed.catalog.firstOrNull() else seed.catalog.firstOrNull { it.e164 == e164 })
                ?: return ok(ReserveResponse(false, error = if (e164 == null) "No numbers available" else "Number not available"))
            seed.catalog.remove(pick)
            val lease = NumberDto(nextId("L"), pick.e164, areaCode = pick.areaCode, status = "reserved", plan = pick.tierName)
            a.numbers.add(lease)
            val until = Instant.now().plus(15, ChronoUnit.MINUTES).truncatedTo(ChronoUnit.SECONDS).toString()
            a.reservedUntil[lease.leaseId!!] = until
            return ok(ReserveResponse(true, lease.leaseId, lease.e164, until))
        }

        fun activate(): Reply {
            val id = body<ActivateRequest>().leaseId
            val i = a.numbers.indexOfFirst { it.leaseId == id }
            if (i < 0) return ok(ActivateResponse(false, error = "No such lease"))
            if (a.numbers[i].status != "reserved" && a.numbers[i].status != "active") {
                return ok(ActivateResponse(false, error = "This lease can't be activated"))
            }
            a.numbers[i] = a.numbers[i].copy(status = "active")
            a.reservedUntil.remove(id)
            a.portOutPins.getOrPut(id) { Random.nextInt(100000, 999999).toString() }
            return ok(ActivateResponse(true, id, "active"))
        }

        /** One idempotency key gives one operation; a lease's first change is free, later ones need payment. */
        fun change(leaseId: String): Reply {
            val r = body<ChangeRequest>()
            a.changeOps[r.idempotencyKey]?.let { return ok(it) }
            val i = a.numbers.indexOfFirst { it.leaseId == leaseId }
            if (i < 0) return ok(ChangeResponse(false, error = "No such lease", code = "not_found"))
            val opId = nextId("op")
            val reply = if (leaseId !in a.changedLeases) {
                val pick = seed.catalog.firstOrNull { r.newPhoneNumber == null || it.e164 == r.newPhoneNumber }
                    ?: return ok(ChangeResponse(false, error = "Number not available", code = "unavailable"))
                val old = a.numbers[i]
                seed.catalog.remove(pick)
                seed.catalog.add(CatalogDto(old.e164, old.areaCode, "standard", "Standard"))
                a.numbers[i] = old.copy(e164 = pick.e164, areaCode = pick.areaCode)
                a.lines.replaceAll { if (it.number == old.e164) it.copy(number = pick.e164) else it }
                a.changedLeases.add(leaseId)
                ChangeResponse(true, op = ChangeOpDto(opId, "completed", true, 0), newNumber = NewNumberDto(pick.e164, leaseId))
            } else {
                val p = payment(5.0, "Number change ${a.numbers[i].e164}")
                ChangeResponse(true, true, secret(p), ChangeOpDto(opId, "requires_payment", false, 500))
            }
            a.changeOps[r.idempotencyKey] = reply
            return ok(reply)
        }

        fun portIn(): Reply {
            val r = body<PortInRequest>()
            val digits = r.phoneNumber.filter(Char::isDigit).removePrefix("1")
            return when {
                digits.length != 10 -> refuse("Enter a 10-digit US number")
                r.carrier.isBlank() -> refuse("Enter the current carrier")
                r.accountNumber.isBlank() -> refuse("Enter the account number at that carrier")
                !Regex("\\d{4,10}").matches(r.pin) -> refuse("The transfer PIN is 4 to 10 digits")
                else -> {
                    a.portIns.add(mapOf("phoneNumber" to "+1$digits", "carrier" to r.carrier, "accountNumber" to r.accountNumber, "at" to now()))
                    done()
                }
            }
        }

        fun portOut(leaseId: String): Reply {
            val n = a.numbers.firstOrNull { it.leaseId == leaseId } ?: return ok(PortOutResponse(false, error = "No such number"))
            return ok(PortOutResponse(true, PortOutDto(
                eligible = n.status == "active", origin = n.origin, accountNumber = a.id, pin = a.portOutPins[leaseId],
            )))
        }

        fun block(): Reply {
            val number = body<NumberRequest>().number
            if (ten(number).length < 10) return refuse("Invalid number")
            if (a.blocked.any { ten(it.number) == ten(number) }) return refuse("Already blocked")
            a.blocked.add(BlockedDto(number, date = LocalDate.now(ZoneOffset.UTC).toString()))
            return done()
        }

        fun unblock(): Reply {
            val number = body<NumberRequest>().number
            return if (a.blocked.removeIf { ten(it.number) == ten(number) }) done() else refuse("Not blocked")
        }

        fun topup(): Reply {
            val amount = body<AmountRequest>().amountMinor
            if (amount <= 0) return ok(JsonObjectResponse(false, error = "Invalid amount"))
            return ok(JsonObjectResponse(true, secret(payment(amount / 100.0, "International credit top-up"))))
        }

        fun voiceSettings(leaseId: String): Reply {
            val n = a.numbers.firstOrNull { it.leaseId == leaseId } ?: return refuse("No such number")
            val s = a.voiceSettings[leaseId].orEmpty()
            val d = VoiceSettingsResponse()
            return ok(VoiceSettingsResponse(
                true, leaseId, n.e164,
                s["callMode"] as String? ?: d.callMode,
                s["vmEnabled"] as Boolean? ?: d.vmEnabled,
                s["ringSeconds"] as Int? ?: d.ringSeconds,
                s["greetingType"] as String? ?: d.greetingType,
                s["greetingText"] as String? ?: d.greetingText,
            ))
        }

        fun setVoiceSettings(leaseId: String): Reply {
            val r = body<VoiceSettingsRequest>()
            if (a.numbers.none { it.leaseId == leaseId }) return refuse("No such number")
            if (r.ringSeconds != null && r.ringSeconds !in 5..60) return refuse("Ring time is 5 to 60 seconds")
            val changed = mapOf("callMode" to r.callMode, "vmEnabled" to r.vmEnabled, "ringSeconds" to r.ringSeconds,
                "greetingType" to r.greetingType, "greetingText" to r.greetingText).filterValues { it != null }
            a.voiceSettings[leaseId] = a.voiceSettings[leaseId].orEmpty() + changed
            return done()
        }

        // ── messages

        fun messages(): Reply {
            val limit = query["limit"]?.toIntOrNull() ?: 50
            val all = a.messages.sortedByDescending { it.createdAt }
            return ok(MessagesResponse(true, all.size, unread(a), all.take(limit.coerceAtLeast(0))))
        }

        fun markRead(): Reply {
            val r = body<MarkReadRequest>()
            val peer = ten(r.peer)
            val line = r.line?.let { ten(it) }
            var updated = 0
            a.messages.replaceAll { m ->
                val theirs = m.direction.equals("inbound", true) && ten(m.fromNumber) == peer &&
                    (line == null || ten(m.toNumber) == line)
                if (theirs && !m.read) { updated++; m.copy(read = true) } else m
            }
            return ok(MarkReadResponse(true, updated, unread(a)))
        }

        fun deleteMessages(): Reply {
            val r = body<DeleteMessagesRequest>()
            if (r.ids == null && r.peer == null) return ok(DeleteMessagesResponse(false, error = "Nothing to delete"))
            val peer = r.peer?.let { ten(it) }
            val line = r.line?.let { ten(it) }
            val upTo = r.upTo?.let { id -> a.messages.firstOrNull { it.id == id }?.createdAt }
            fun gone(m: MessageDto): Boolean {
                if (r.ids != null) return m.id in r.ids!!
                val inbound = m.direction.equals("inbound", true)
                return ten(if (inbound) m.fromNumber else m.toNumber) == peer &&
                    (line == null || ten(if (inbound) m.toNumber else m.fromNumber) == line) &&
                    (upTo == null || m.createdAt <= upTo)
            }
            val before = a.messages.size
            a.messages.removeIf(::gone)
            return ok(DeleteMessagesResponse(true, before - a.messages.size, unread(a)))
        }

        fun sendSms(): Reply {
            val r = body<SendSmsRequest>()
            if (!a.smsEnabled) return refuse("Texting isn't open for this account yet")
            if (a.smsLines.none { ten(it) == ten(r.from) }) return refuse("This number can't send texts")
            if (ten(r.to).length != 10) return refuse("Only US and Canada numbers can be texted")
            if (r.body.isBlank()) return refuse("The message is empty")
            if (r.body.length > 1600) return refuse("The message is too long")
            val lease = a.numbers.firstOrNull { ten(it.e164) == ten(r.from) }?.leaseId
            a.messages.add(MessageDto(nextId("m"), lease, "outbound", r.from, r.to, r.body, now(), "sent", true))
            return done()
        }

        // ── voice

        fun sipConfig(): Reply {
            val g = a.groups.firstOrNull { it.gid == session.group } ?: a.groups.firstOrNull()
            val lines = g?.members?.mapNotNull { oid -> a.lines.firstOrNull { it.oid == oid } } ?: a.lines
            val back = if (minutesOut(a)) resetsOn() else null
            return ok(SipConfigResponse(
                true,
                SipDto(seed.sip.domain, seed.sip.wssUrl, a.id, a.sipPassword, "${a.firstName} ${a.lastName}".trim()),
                lines = lines.map { SipLineDto(it.oid, it.number, it.note, memberState(it), back) },
                defaultOid = g?.defaultOid,
                group = g?.let { SipGroupDto(it.gid, it.note) },
                state = if (back != null) "minutes_out" else "standby",
                minutesBackAt = back,
            ))
        }

        fun forwarding(): Reply {
            val leaseId = query["leaseId"] ?: throw BadBody("Missing leaseId")
            if (a.numbers.none { it.leaseId == leaseId }) return refuse("No such number")
            val (on, to) = a.forwarding[leaseId] ?: (false to null)
            return ok(CallForwardingResponse(true, on, to))
        }

        fun setForwarding(): Reply {
            val r = body<CallForwardingRequest>()
            if (a.numbers.none { it.leaseId == r.leaseId }) return refuse("No such number")
            if (r.enabled && (r.forwardTo == null || ten(r.forwardTo!!).length != 10)) return refuse("Enter a number to forward to")
            a.forwarding[r.leaseId] = r.enabled to r.forwardTo
            return done()
        }

        fun placeCall(): Reply {
            val r = body<PlaceCallRequest>()
            val line = a.lines.firstOrNull { ten(it.number) == ten(r.from) } ?: return refuse("This number isn't yours")
            if (line.state == "stored" || line.state == "expired" || line.status != "active") return refuse("This number can't make calls")
            if (minutesOut(a)) return refuse("This period's call minutes are used up")
            if (ten(r.to).length != 10) return refuse("Invalid number")
            a.calls.add(CallLogDto(nextId("k"), "outbound", r.from, r.to, "initiated", 0, now(), lineNumber = line.number))
            return done()
        }

        // ── contacts

        fun saveContact(id: String?): Reply {
            val r = body<ContactRequest>()
            if (r.firstName.isBlank()) return refuse("Enter a first name")
            if (r.phone.filter(Char::isDigit).length < 7) return refuse("Enter a phone number")
            val dto = ContactDto(id ?: nextId("c"), r.firstName, r.lastName, r.phone, r.favorite, r.avatarUrl)
            if (id == null) {
                a.contacts.add(dto)
            } else {
                val i = a.contacts.indexOfFirst { it.id == id }
                if (i < 0) return refuse("Contact not found")
                a.contacts[i] = dto
            }
            return done()
        }

        // ── payments and support

        fun payment(amount: Double, description: String): PaymentDto {
            val p = PaymentDto(nextId("pay"), amount, "USD", "requires_payment", description, now())
            a.payments.add(p)
            return p
        }

        fun secret(p: PaymentDto) = "pi_${p.id}_secret_${UUID.randomUUID().toString().take(8)}"

        fun intent(amount: Double, description: String): Reply {
            if (amount <= 0) return ok(JsonObjectResponse(false, error = "Invalid amount"))
            return ok(JsonObjectResponse(true, secret(payment(amount, description))))
        }

        fun sendReceipt(): Reply {
            val email = body<EmailRequest>().email.trim()
            if ('@' !in email) return refuse("Invalid email")
            if (a.payments.isEmpty()) return refuse("No payments yet")
            a.receipts.add(email)
            println("[stand-in] e-mail to $email: receipt for ${a.payments.last().description}")
            return done()
        }

        fun ticket(): Reply {
            val r = body<TicketRequest>()
            if (r.subject.isBlank() || r.message.isBlank()) return refuse("Enter a subject and a message")
            a.tickets.add(r.subject to r.message)
            return done()
        }

        fun rating(): Reply {
            val r = body<RatingRequest>()
            if (r.stars !in 1..5) return refuse("Rate from 1 to 5 stars")
            a.ratings.add(r.stars to r.comment)
            return done()
        }

        fun release(platform: String): Reply {
            val r = seed.releases[platform] ?: return Reply(404, "{\"success\":false,\"error\":\"No release for $platform\"}")
            return ok(ReleaseResponse(true, r.version, r.url))
        }
    }

    // ── usage

    private fun unread(a: Account) = a.messages.count { it.direction.equals("inbound", true) && !it.read }

    private fun resetsOn() = LocalDate.now(ZoneOffset.UTC).withDayOfMonth(1).plusMonths(1).toString()

    private fun minutesUsed(calls: List<CallLogDto>) = calls.filter { it.status == "completed" }.sumOf { (it.durationSec + 59) / 60 }

    private fun minutesOut(a: Account) = a.minutesIncluded != null && minutesUsed(a.calls) >= a.minutesIncluded

    /** Minutes from the call log and texts from the messages, per line and in all, against the plan. */
    private fun usage(a: Account): UsageResponse {
        fun amount(used: Int, included: Int?) = UsageAmountDto(used, included, included == null)
        fun onLine(n: String, m: MessageDto) = ten(if (m.direction.equals("inbound", true)) m.toNumber else m.fromNumber) == ten(n)
        val resets = resetsOn()
        return UsageResponse(
            true, resets,
            amount(minutesUsed(a.calls), a.minutesIncluded),
            amount(a.messages.size, a.textsIncluded),
            lines = a.lines.map { l ->
                LineUsageDto(
                    l.oid, l.number, l.note, resets,
                    amount(minutesUsed(a.calls.filter { ten(it.lineNumber ?: "") == ten(l.number) }), a.minutesIncluded),
                    amount(a.messages.count { onLine(l.number, it) }, a.textsIncluded),
                )
            },
        )
    }
}

/** Starts the stand-in on the port given as the first argument (8089 by default) and the seed given as the second. */
fun main(args: Array<String>) {
    val port = args.getOrNull(0)?.toInt() ?: 8089
    val standIn = BackendStandIn(File(args.getOrNull(1) ?: "stubs/seed.json"))
    standIn.start(port)
    println("TorreRio backend stand-in listening on http://127.0.0.1:$port")
}

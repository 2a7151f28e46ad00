/*
 * Runs one end-to-end test per job through the Koin graph that initKoinDesktop builds, using the
 * koin, signIn, restart, probe, console and awaitRecord helpers of StandInHarness. Each test
 * drives the repositories, and sometimes TorreRioApi directly. It then checks the returned values
 * and also the state they leave behind: Preferences, the TokenStore, the record cache and
 * SessionEvents.ended. restart() rebuilds the graph, so persistence across a process start is
 * checked through it. Work that finishes in the background, such as the server logout or disk
 * writes, is awaited by polling against a five-second deadline.
 */
package com.torrerio.shared

import com.russhwolf.settings.Settings
import com.torrerio.shared.i18n.AppTimeZone
import com.torrerio.shared.i18n.Lang
import com.torrerio.shared.i18n.Strings
import com.torrerio.shared.model.Direction
import com.torrerio.shared.model.LeaseStatus
import com.torrerio.shared.model.LineState
import com.torrerio.shared.model.MemberState
import com.torrerio.shared.network.ApiException
import com.torrerio.shared.network.RegisterRequest
import com.torrerio.shared.network.TorreRioApi
import com.torrerio.shared.platform.ClientInfo
import com.torrerio.shared.platform.LocalCache
import com.torrerio.shared.platform.SettingsTokenStore
import com.torrerio.shared.repository.AccountRepository
import com.torrerio.shared.repository.AuthRepository
import com.torrerio.shared.repository.ContactsRepository
import com.torrerio.shared.repository.LineRepository
import com.torrerio.shared.repository.MessageRepository
import com.torrerio.shared.repository.NumberExtrasRepository
import com.torrerio.shared.repository.NumberRepository
import com.torrerio.shared.repository.PaymentsRepository
import com.torrerio.shared.repository.SipRepository
import com.torrerio.shared.repository.SmsRepository
import com.torrerio.shared.repository.SupportRepository
import com.torrerio.shared.repository.TokenStore
import com.torrerio.shared.repository.VoiceRepository
import com.torrerio.shared.session.SessionEvents
import com.torrerio.shared.state.CallController
import com.torrerio.shared.state.NoopCallController
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import java.util.prefs.Preferences
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** One test a job of JOBS.md, from initKoinDesktop against the backend stand-in. */
class JobsTest : StandInHarness() {
    /**
     * A getter, so koin is read on every access and never a single cached instance; after
     * restart() calls reach the rebuilt graph.
     */
    private val api get() = koin.get<TorreRioApi>()

    @Test
    fun j01_startAndWiring() {
        // Each repository is resolved by its KClass, and koin.get throws when a binding is
        // missing, so one missing definition fails this test.
        listOf(AuthRepository::class, AccountRepository::class, LineRepository::class, NumberRepository::class,
            NumberExtrasRepository::class, MessageRepository::class, SmsRepository::class, ContactsRepository::class,
            VoiceRepository::class, SipRepository::class, PaymentsRepository::class, SupportRepository::class,
        ).forEach { assertNotNull(koin.get<Any>(it)) }
        // The desktop graph binds a Settings-backed token store, a file cache (checked by simple
        // class name) and the no-op call controller.
        assertTrue(koin.get<TokenStore>() is SettingsTokenStore)
        assertEquals("FileLocalCache", koin.get<LocalCache>()::class.simpleName)
        assertTrue(koin.get<CallController>() is NoopCallController)
        // Language and time zone are bound to this profile's Preferences node.
        Strings.setLang(Lang.DE)
        AppTimeZone.pick("America/Chicago")
        val node = Preferences.userRoot().node("net/torrerio/app-$profile")
        assertEquals("de", node.get("torrerio.lang", null))
        assertEquals("America/Chicago", node.get("app_time_zone", null))
        // Every bundle is registered: core, a language table, the desktop bundle.
        assertEquals("Anmelden →", Strings.t("sign_in_cta"))
        Strings.setLang(Lang.EN)
        assertEquals("Calls", Strings.t("nav_calls"))
    }

    @Test
    fun j02_signInStaySignedInSignOut() = runBlocking {
        val auth = koin.get<AuthRepository>()
        // A wrong password fails as a Result and leaves the session signed out.
        assertTrue(auth.login("ana@torrerio.test", "nope").isFailure)
        assertFalse(auth.loggedIn())
        // Surrounding spaces and upper case in the e-mail still sign in, so the address is
        // normalised before the request.
        val user = auth.login("  ANA@torrerio.test ", PASSWORD).getOrThrow()
        assertEquals("Ana Cruz", user.displayName)
        // The raw token is kept to check later that the server refuses it.
        val token = koin.get<TokenStore>().token()!!
        // After the rebuild the stored token and user are read back, so the new repository is
        // signed in with an equal user.
        restart()
        val again = koin.get<AuthRepository>()
        assertTrue(again.loggedIn())
        assertEquals(user, again.currentUser())
        // logout clears local state at once, before the server call has finished.
        again.logout()
        assertFalse(again.loggedIn())
        assertNull(again.currentUser())
        // The server logout runs in the background; then the old token is refused, and
        // session_logout is not published.
        val until = System.currentTimeMillis() + 5_000
        // Polls every 50 ms for up to five seconds, calling selectLine with the old token, until a
        // call throws; the throwable must be Unauthorized.
        var refused: Throwable? = null
        while (refused == null && System.currentTimeMillis() < until) {
            refused = runCatching { api.selectLine(101, token) }.exceptionOrNull()
            if (refused == null) Thread.sleep(50)
        }
        assertTrue(refused is ApiException.Unauthorized)
        assertNull(SessionEvents.ended.value)
    }

    @Test
    fun j03_signUpAndWhoAmI() = runBlocking {
        // The first sign-up succeeds; a second with the same e-mail answers success = false rather
        // than throwing.
        val r = api.register(RegisterRequest("lee@torrerio.test", "long-enough-1", "Lee", "Park"))
        assertTrue(r.success)
        assertFalse(api.register(RegisterRequest("lee@torrerio.test", "long-enough-1", "Lee", "Park")).success)
        koin.get<AuthRepository>().login("lee@torrerio.test", "long-enough-1").getOrThrow()
        // me() is sent with the token that login stored, so the new account answers with its own
        // fields.
        val me = api.me().user!!
        assertEquals("lee@torrerio.test", me.email)
        assertEquals("Lee", me.firstName)
    }

    @Test
    fun j04_account() = runBlocking {
        signIn()
        val account = koin.get<AccountRepository>()
        // Exactly one session exists, and it is flagged as the current one.
        assertTrue(account.sessions().getOrThrow().single().current)
        account.updateProfile("Anita", null, "es").getOrThrow()
        assertEquals("Anita", api.me().user!!.firstName)
        // The server's error text becomes the message of the failure.
        assertEquals("Current password is incorrect", account.changePassword("wrong", "new-pass-123").exceptionOrNull()?.message)
        account.changePassword(PASSWORD, "new-pass-123").getOrThrow()
        assertTrue(account.forgotPassword(EMAIL).isSuccess)
        assertTrue(account.forgotPassword("nobody@torrerio.test").isFailure)
        assertEquals("Invalid code", account.verifyOtp("000000x").exceptionOrNull()?.message)
        // resendOtp prints the code to the console; console captures that output and the regex
        // takes the six digits after "code is".
        val printed = console { runBlocking { account.resendOtp().getOrThrow() } }
        val code = Regex("code is (\\d{6})").find(printed)!!.groupValues[1]
        account.verifyOtp(code).getOrThrow()
        account.toggle2fa(true).getOrThrow()
        // After deletion the token is refused, ended carries "account_deleted", and the changed
        // password no longer signs in.
        account.deleteAccount().getOrThrow()
        assertTrue(account.sessions().exceptionOrNull() is ApiException.Unauthorized)
        assertEquals("account_deleted", SessionEvents.ended.value)
        assertTrue(koin.get<AuthRepository>().login(EMAIL, "new-pass-123").isFailure)
    }

    @Test
    fun j05_linesAndGroups() = runBlocking {
        signIn()
        val lines = koin.get<LineRepository>()
        // The order is the server's, with two active lines followed by a stored one.
        assertEquals(listOf(LineState.ACTIVE, LineState.ACTIVE, LineState.STORED), lines.lines().getOrThrow().map { it.state })
        val choices = lines.choices().getOrThrow()
        assertEquals(listOf(101L, 102L), choices.groups.single().members.map { it.oid })
        // choices() fills the cache, so cachedChoices returns an equal value with no request.
        assertEquals(choices, lines.cachedChoices())
        val line = lines.select(102).getOrThrow()
        assertTrue(line.current)
        assertEquals("(213) 555-0102", line.display)
        // An unknown line id is a failure, not a null line.
        assertTrue(lines.select(999).isFailure)
        assertTrue(lines.selectGroup(7).getOrThrow().current)
        // After setGroupDefault(102), 102 is the only member flagged default.
        val group = lines.setGroupDefault(102).getOrThrow()
        assertEquals(102L, group.members.single { it.isDefault }.oid)
        assertEquals(101L, lines.lastLine("+1 (312) 555-0111").getOrThrow())
        assertNull(lines.lastLine("+1 999 555 0000").getOrThrow())
    }

    @Test
    fun j06_numbersAndUsage() = runBlocking {
        signIn()
        val numbers = koin.get<NumberRepository>()
        assertEquals(listOf("+14155550101", "+12135550102"), numbers.myNumbers().getOrThrow().map { it.e164 })
        val usage = numbers.usage().getOrThrow()
        // 125 s and 61 s of completed calls: 3 + 2 minutes; four texts.
        assertEquals(5, usage.minutesUsed)
        assertEquals(4, usage.smsUsed)
        assertEquals(500, usage.minutesLimit)
        // Per line, 101 accounts for three of the four texts.
        assertEquals(3, usage.lines.single { it.oid == 101L }.usage.smsUsed)
        assertEquals(usage, numbers.cachedUsage())
        // The catalog is filtered by the area code passed in.
        assertEquals(listOf("+12135550203", "+12135550204"), numbers.catalog("213").getOrThrow().map { it.e164 })
        val reserved = api.reserve("+14155557777")
        assertTrue(reserved.success)
        // An unavailable number answers success = false and does not throw.
        assertFalse(api.reserve("+19995550000").success)
        val starter = numbers.activateRandom().getOrThrow()
        assertEquals("+14155550201", starter.e164)
        assertEquals(LeaseStatus.ACTIVE, numbers.myNumbers().getOrThrow().single { it.leaseId == starter.leaseId }.status)
        // The cached list is the last myNumbers result, in which the lease reserved through the
        // API shows as RESERVED.
        assertEquals(LeaseStatus.RESERVED, numbers.cachedMyNumbers()!!.single { it.leaseId == reserved.leaseId }.status)
        val free = numbers.changeNumber("L-101", "+12135550203", "key-1").getOrThrow()
        assertFalse(free.requiresPayment)
        assertEquals("+12135550203", free.newNumber)
        // Repeating the change with the same key returns an equal result and not a second change.
        assertEquals(free, numbers.changeNumber("L-101", "+12135550203", "key-1").getOrThrow())
        // A null target with a new key asks for payment and returns a client secret; the lease
        // keeps the number from the free change.
        val paid = numbers.changeNumber("L-101", null, "key-2").getOrThrow()
        assertTrue(paid.requiresPayment)
        assertNotNull(paid.clientSecret)
        assertEquals("+12135550203", numbers.myNumbers().getOrThrow().single { it.leaseId == "L-101" }.e164)
    }

    @Test
    fun j07_numberExtras() = runBlocking {
        signIn()
        val extras = koin.get<NumberExtrasRepository>()
        extras.portIn("(646) 555-0142", "Verizon", "A-88412", "1234").getOrThrow()
        // A two-digit PIN is rejected before or by the server with this message.
        assertEquals("The transfer PIN is 4 to 10 digits", extras.portIn("6465550142", "Verizon", "A-1", "12").exceptionOrNull()?.message)
        val out = extras.portOut("L-101").getOrThrow()
        assertEquals("482913", out.pin)
        assertTrue(out.eligible)
        // An unknown lease fails.
        assertTrue(extras.portOut("L-404").isFailure)
        extras.block("+1 617 555 0122").getOrThrow()
        // Blocking the same number again in E.164 form fails, so the check ignores formatting,
        // while the list keeps the number as it was entered.
        assertTrue(extras.block("+16175550122").isFailure)
        assertEquals("Ken Sato", extras.blocked().getOrThrow().single { it.number == "+1 617 555 0122" }.name)
        // Unblocking by the E.164 form removes the formatted entry, leaving one.
        extras.unblock("+16175550122").getOrThrow()
        assertEquals(1, extras.blocked().getOrThrow().size)
        assertEquals(1250, extras.intl().getOrThrow().balanceMinor)
        val referral = extras.referral().getOrThrow()
        assertEquals("ANA-7Q2", referral.code)
        // rewardUsd is in whole dollars, so a 5-dollar reward appears as 500 minor units.
        assertEquals(500, referral.rewardMinor)
    }

    @Test
    fun j08_messagesInbox() = runBlocking {
        val id = signIn()
        val inbox = koin.get<MessageRepository>()
        val all = inbox.messages().getOrThrow()
        // Messages come newest first.
        assertEquals(listOf("m-4", "m-3", "m-2", "m-1"), all.map { it.id })
        assertEquals(Direction.OUTBOUND, all[2].direction)
        assertEquals(all, inbox.cached())
        // Delivery statuses are cached by message id.
        assertEquals("delivered", inbox.cachedStatuses()["m-2"])
        val peek = inbox.peek().getOrThrow()
        assertEquals(2, peek.unread)
        assertEquals("m-4", peek.newestId)
        // One message matches the formatted peer on that own line; the cache is updated in place
        // and unread drops from 2 to 1.
        assertEquals(1, inbox.markRead("+1 (312) 555-0111", "+14155550101").getOrThrow())
        assertTrue(inbox.cached()!!.single { it.id == "m-4" }.read)
        assertEquals(1, inbox.unreadCount().getOrThrow())
        // m-3 also leaves the cached list.
        assertEquals(0, inbox.delete(listOf("m-3")).getOrThrow())
        assertEquals(listOf("m-4", "m-2", "m-1"), inbox.cached()!!.map { it.id })
        // The conversation delete removes m-2 and m-1 on the server, so a fresh fetch returns only
        // m-4.
        inbox.deleteConversation("+13125550111", null, "m-2", listOf("m-2", "m-1")).getOrThrow()
        assertEquals(listOf("m-4"), inbox.messages().getOrThrow().map { it.id })
        // Waits, through awaitRecord, for this account's "texts" record.
        awaitRecord(id, "texts")
    }

    @Test
    fun j09_sendingTexts() = runBlocking {
        signIn()
        val sms = koin.get<SmsRepository>()
        // Only one own line is open for texting, and the cached copy matches.
        assertEquals(listOf("+14155550101"), sms.openLines().getOrThrow())
        assertEquals(listOf("+14155550101"), sms.cachedOpenLines())
        sms.send("+14155550101", "+13125550111", "On my way").getOrThrow()
        // The second line is refused with this message.
        assertEquals("This number can't send texts", sms.send("+12135550102", "+13125550111", "hi").exceptionOrNull()?.message)
        val sent = api.smsHistory().messages
        assertEquals("On my way", sent.first().body)
        // The sent history holds two messages, newest first.
        assertEquals(2, sent.size)
    }

    @Test
    fun j10_contacts() = runBlocking {
        signIn()
        val contacts = koin.get<ContactsRepository>()
        assertEquals(listOf("Maria Lopez", "Ken Sato"), contacts.list().getOrThrow().map { it.name })
        // favorite is stored with the new contact.
        contacts.add("Rosa Maria Diaz", "+13055550177", favorite = true).getOrThrow()
        val rosa = contacts.list().getOrThrow().single { it.number == "+13055550177" }
        assertEquals("Rosa Maria Diaz", rosa.name)
        assertTrue(rosa.favorite)
        // update changes the name and the number of the same id.
        contacts.update(rosa.id, "Rosa", "+13055550178", false).getOrThrow()
        assertEquals("Rosa", contacts.list().getOrThrow().single { it.id == rosa.id }.name)
        contacts.delete(rosa.id).getOrThrow()
        // A second delete of the same id fails with this message.
        assertEquals("Contact not found", contacts.delete(rosa.id).exceptionOrNull()?.message)
        assertEquals(2, contacts.list().getOrThrow().size)
        // The cached list follows the last list() call, back to two.
        assertEquals(2, contacts.cachedList()!!.size)
    }

    @Test
    fun j11_voice() = runBlocking {
        signIn()
        val voice = koin.get<VoiceRepository>()
        val history = voice.history().getOrThrow()
        assertEquals(listOf("k-3", "k-2", "k-1"), history.map { it.id })
        assertEquals("+16175550122", history[1].peerNumber)
        assertFalse(history[0].voicemailRead)
        // Marking a voicemail read updates the cache at once and the server too, as the fresh
        // fetch shows.
        voice.markVoicemailRead("vm-1").getOrThrow()
        assertTrue(voice.cachedHistory()!![0].voicemailRead)
        assertTrue(voice.history().getOrThrow()[0].voicemailRead)
        assertFalse(voice.callForwarding("L-101").getOrThrow().enabled)
        // Enabling forwarding stores the target, which a later read returns.
        voice.setCallForwarding("L-101", true, "+13125550111").getOrThrow()
        assertEquals("+13125550111", voice.callForwarding("L-101").getOrThrow().forwardTo)
        // A call from a calling line adds an outbound entry at the top of the history; a number
        // that can't call fails with this message.
        voice.placeCall("+14155550101", "+16175550122").getOrThrow()
        assertEquals("This number can't make calls", voice.placeCall("+13105550103", "+16175550122").exceptionOrNull()?.message)
        assertEquals(Direction.OUTBOUND, voice.history().getOrThrow()[0].direction)
        // The settings round-trip, and greetingType keeps its default because it is not set here.
        voice.setVoiceSettings("L-102", "forward", false, 40).getOrThrow()
        val settings = voice.voiceSettings("L-102").getOrThrow()
        assertEquals(listOf("forward", false, 40), listOf(settings.callMode, settings.vmEnabled, settings.ringSeconds))
        assertEquals("default", settings.greetingType)
    }

    @Test
    fun j12_sipSettings() = runBlocking {
        signIn()
        val sip = koin.get<SipRepository>().sipConfig().getOrThrow()
        assertEquals("sip.torrerio.test", sip.domain)
        assertEquals("u-1001", sip.username)
        assertEquals("Team", sip.groupNote)
        assertEquals(MemberState.STANDBY, sip.state)
        assertEquals(listOf("(415) 555-0101", "(213) 555-0102"), sip.lines.map { it.display })
        // The SIP lines are display-formatted, and 101 is the group default.
        assertEquals(101L, sip.lines.single { it.isDefault }.oid)
    }

    @Test
    fun j13_payments() = runBlocking {
        signIn()
        val payments = koin.get<PaymentsRepository>()
        // Before any payment, sendReceipt fails with "No payments yet".
        assertTrue(payments.history().getOrThrow().isEmpty())
        assertEquals("No payments yet", payments.sendReceipt(EMAIL).exceptionOrNull()?.message)
        // Each intent creates an unpaid payment: 9.99 for the plan and 500 minor units, shown as
        // 5.0, for the top-up.
        assertNotNull(api.createPaymentIntent(9.99, "Plus plan").clientSecret)
        assertNotNull(api.intlTopupIntent(500).clientSecret)
        val history = payments.history().getOrThrow()
        assertEquals(setOf(9.99, 5.0), history.map { it.amount }.toSet())
        // The billing stand-in answers unpaid.
        assertTrue(history.all { it.status == "requires_payment" })
        // The promo answers 1000.
        assertEquals(1000, payments.verifyPromo("WELCOME10").getOrThrow())
        assertEquals("Invalid promo code", payments.verifyPromo("FREE").exceptionOrNull()?.message)
        payments.sendReceipt(EMAIL).getOrThrow()
        // upgrade fails with "Payment required" because every payment is still unpaid.
        assertEquals("Payment required", payments.upgrade("Pro").exceptionOrNull()?.message)
    }

    @Test
    fun j14_support() = runBlocking {
        signIn()
        val support = koin.get<SupportRepository>()
        support.ticket("Porting", "My port-in is stuck").getOrThrow()
        assertTrue(support.ticket(" ", "x").isFailure)
        support.rate(5, null).getOrThrow()
        assertEquals("Rate from 1 to 5 stars", support.rate(6, "great").exceptionOrNull()?.message)
    }

    @Test
    fun j15_deviceAndApp() = runBlocking {
        // latestRelease needs no sign-in; without a platform it answers a different release than
        // for "desktop".
        assertEquals("3.2.0", api.latestRelease().version)
        assertEquals("3.1.4", api.latestRelease("desktop").version)
        signIn()
        // The push token and badge calls succeed once signed in.
        assertTrue(api.registerPushToken("fcm-token-1", "fcm", "prod", "en").success)
        assertTrue(api.reportBadge(3).success)
    }

    @Test
    fun j16_errorsAndEndedSessions() = runBlocking {
        // No token: Unauthorized; another non-2xx status: ServerError.
        assertTrue(runCatching { api.me() }.exceptionOrNull() is ApiException.Unauthorized)
        signIn()
        val missing = runCatching { api.latestRelease("beos") }.exceptionOrNull()
        // An unknown platform answers 404, which maps to ServerError with that status.
        assertEquals(404, (missing as ApiException.ServerError).status)
        // Another session taking the same line ends this one with a reason.
        koin.get<LineRepository>().select(101).getOrThrow()
        // A second client on its own OkHttp engine, outside this graph, signs in on its own.
        val other = TorreRioApi(baseUrl, HttpClient(OkHttp)) { null }
        val otherToken = other.login(com.torrerio.shared.network.LoginRequest(EMAIL, PASSWORD)).token!!
        assertTrue(other.selectLine(101, otherToken).success)
        assertTrue(runCatching { api.appLines() }.exceptionOrNull() is ApiException.Unauthorized)
        assertEquals("session_replaced", SessionEvents.ended.value)
        SessionEvents.consume()
        assertNull(SessionEvents.ended.value)
    }

    @Test
    fun j16_networkHeaderAndBadRequest() = runBlocking {
        // The probe server answers 400 with the given body and records each request's headers into
        // seen.
        val seen = mutableListOf<Map<String, String?>>()
        val server = probe(400, "field 'phone' is required", seen = seen)
        // ClientInfo.network is global, so the old value is restored and the server stopped in
        // finally, even when an assertion fails.
        val old = ClientInfo.network
        try {
            ClientInfo.network = { "wifi" }
            val probeApi = TorreRioApi("http://127.0.0.1:${server.address.port}", koin.get<HttpClient>()) { null }
            val e = runCatching { probeApi.supportTicket("a", "b") }.exceptionOrNull()
            // The 400 body becomes BadRequest.detail, and the network lambda's value is sent as
            // X-network.
            assertEquals("field 'phone' is required", (e as ApiException.BadRequest).detail)
            assertEquals("wifi", seen.single()["X-network"])
        } finally {
            ClientInfo.network = old
            server.stop(0)
        }
    }

    @Test
    fun j17_languageAndTimeZone() {
        val settings = koin.get<Settings>()
        // A Hant tag with HK maps to ZH_TW.
        Strings.followSystem("zh-Hant-HK")
        assertEquals(Lang.ZH_TW, Strings.lang.value)
        Strings.setLang(Lang.TH)
        assertEquals("ยินดีต้อนรับกลับมา", Strings.t("login_title"))
        assertEquals("องค์กร", Strings.t("group_name"))
        // A key missing from the Thai table falls back to English.
        assertEquals("Calls", Strings.t("nav_calls"))
        // setLang saves the choice under "torrerio.lang".
        assertEquals("th", settings.getStringOrNull("torrerio.lang"))
        Strings.setLang(Lang.ZH)
        // toggle from ZH goes to EN.
        Strings.toggle()
        assertEquals(Lang.EN, Strings.lang.value)
        // Following the system removes the saved key and sets followSystem to true, and
        // refreshSystem then switches lang while following.
        Strings.followSystem("pt-BR")
        assertNull(settings.getStringOrNull("torrerio.lang"))
        assertTrue(Strings.followSystem.value)
        Strings.refreshSystem("zh-CN")
        assertEquals(Lang.ZH, Strings.lang.value)
        // An explicit setLang survives restart and turns followSystem off.
        Strings.setLang(Lang.ZH_TW)
        restart()
        assertEquals(Lang.ZH_TW, Strings.lang.value)
        assertFalse(Strings.followSystem.value)
        // A picked zone survives restart; followPhone clears it in memory and in settings.
        AppTimeZone.pick("Asia/Bangkok")
        restart()
        assertEquals("Asia/Bangkok", AppTimeZone.picked.value)
        AppTimeZone.followPhone()
        assertNull(AppTimeZone.picked.value)
        assertNull(settings.getStringOrNull("app_time_zone"))
    }

    @Test
    fun j18_offlineRecordsAfterRestart() = runBlocking {
        val id = signIn()
        // Each fetch writes its record; all four are awaited on disk before the restart.
        koin.get<NumberRepository>().myNumbers().getOrThrow()
        koin.get<ContactsRepository>().list().getOrThrow()
        koin.get<VoiceRepository>().history().getOrThrow()
        koin.get<MessageRepository>().messages().getOrThrow()
        listOf("numbers", "contacts", "calls", "texts").forEach { awaitRecord(id, it) }
        restart()
        // After restart the cached reads come from disk, with counts equal to what the server
        // returned.
        assertEquals(2, koin.get<NumberRepository>().cachedMyNumbers()!!.size)
        assertEquals(2, koin.get<ContactsRepository>().cachedList()!!.size)
        assertEquals(3, koin.get<VoiceRepository>().cachedHistory()!!.size)
        assertEquals(4, koin.get<MessageRepository>().cached()!!.size)
        // Signing in again drops the cached records; the disk clear is queued, so wait for it.
        koin.get<AuthRepository>().login(EMAIL, PASSWORD).getOrThrow()
        val records = java.io.File(com.torrerio.shared.di.appDataDir(profile), "records")
        val until = System.currentTimeMillis() + 5_000
        while (!records.list().isNullOrEmpty() && System.currentTimeMillis() < until) Thread.sleep(20)
        assertNull(koin.get<MessageRepository>().cached())
    }
}

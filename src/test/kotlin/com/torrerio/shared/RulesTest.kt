package com.torrerio.shared

import com.torrerio.shared.i18n.Lang
import com.torrerio.shared.i18n.Strings
import com.torrerio.shared.model.LeaseStatus
import com.torrerio.shared.model.LineState
import com.torrerio.shared.model.MemberState
import com.torrerio.shared.model.NumberOrigin
import com.torrerio.shared.network.ApiException
import com.torrerio.shared.network.LineDto
import com.torrerio.shared.network.NumberDto
import com.torrerio.shared.network.TorreRioApi
import com.torrerio.shared.platform.LocalCache
import com.torrerio.shared.platform.RecordCache
import com.torrerio.shared.repository.AuthRepository
import com.torrerio.shared.repository.ContactsRepository
import com.torrerio.shared.repository.MessageRepository
import com.torrerio.shared.repository.NumberRepository
import com.torrerio.shared.repository.formatUs
import com.torrerio.shared.repository.memberState
import com.torrerio.shared.repository.toDomain
import com.torrerio.shared.repository.toLine
import com.torrerio.shared.session.SessionEvents
import io.ktor.client.HttpClient
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.builtins.serializer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** The rules, branches and error paths that the jobs rest on. */
class RulesTest : StandInHarness() {

    @Test
    fun lineStateOrder() {
        // Builds a LineDto with only state, status and plan varied and maps it through toLine.
        fun state(state: String?, status: String = "active", plan: String? = "Plus") =
            LineDto(1, "+14155550101", plan = plan, status = status, state = state).toLine().state
        // An explicit state wins over status. Without it, a non-active status such as "grace"
        // gives SUSPENDED before the plan is looked at, and an active line with no plan gives
        // STORED.
        assertEquals(LineState.EXPIRED, state("expired", status = "suspended"))
        assertEquals(LineState.STORED, state("stored", status = "suspended"))
        assertEquals(LineState.SUSPENDED, state("suspended"))
        assertEquals(LineState.SUSPENDED, state(null, status = "grace", plan = null))
        assertEquals(LineState.STORED, state(null, plan = null))
        assertEquals(LineState.ACTIVE, state(null))
    }

    @Test
    fun numberStatusAndFallbacks() {
        // Matching is exact and lower case: "leased" also means ACTIVE, but "Active" gives
        // UNKNOWN.
        fun status(s: String) = NumberDto(e164 = "+14155550101", status = s).toDomain().status
        assertEquals(
            listOf(LeaseStatus.RESERVED, LeaseStatus.ACTIVE, LeaseStatus.ACTIVE, LeaseStatus.SUSPENDED, LeaseStatus.GRACE, LeaseStatus.ENDED, LeaseStatus.UNKNOWN),
            listOf("reserved", "active", "leased", "suspended", "grace", "ended", "Active").map(::status),
        )
        val n = NumberDto(e164 = "+12135550102", origin = "port_in").toDomain()
        // A missing lease id becomes "", the display is formatted from e164, the area code is
        // digits two to four, and "port_in" maps to PORT_IN.
        assertEquals(listOf("", "(213) 555-0102", "213", NumberOrigin.PORT_IN), listOf(n.leaseId, n.display, n.areaCode, n.origin))
        // A given displayNumber is used as it stands, even though "+1" alone could not be
        // formatted.
        assertEquals("213-555-0102 x", NumberDto(e164 = "+1", displayNumber = "213-555-0102 x").toDomain().display)
    }

    @Test
    fun formatUsOnlyFormatsTenDigitNanp() {
        // The +1 prefix is optional and separators are ignored, but a number that isn't ten-digit
        // NANP, like the +44 one, is returned unchanged.
        assertEquals("(415) 555-0101", formatUs("+1 415 555 0101"))
        assertEquals("(415) 555-0101", formatUs("4155550101"))
        assertEquals("+44 20 7946 0958", formatUs("+44 20 7946 0958"))
    }

    @Test
    fun memberStateFallsBackToStandby() {
        // Exact lower-case names map, and an empty or capitalised value falls back to STANDBY.
        assertEquals(
            listOf(MemberState.SUSPENDED, MemberState.EXPIRED, MemberState.STORED, MemberState.MINUTES_OUT, MemberState.STANDBY, MemberState.STANDBY),
            listOf("suspended", "expired", "stored", "minutes_out", "", "Stored").map(::memberState),
        )
    }

    @Test
    fun langFromTagAndFallbackChain() {
        // Underscores work as separators; zh with Hant, HK or MO gives ZH_TW, other zh tags give
        // ZH, and anything else, empty included, gives EN.
        assertEquals(
            listOf(Lang.ZH_TW, Lang.ZH_TW, Lang.ZH_TW, Lang.ZH, Lang.ZH, Lang.EN, Lang.EN),
            listOf("zh_Hant_TW", "zh-HK", "zh-MO", "zh-Hans-CN", "zh", "pt-BR", "").map(Strings::fromTag),
        )
        // English and Simplified tables are registered first, then a Traditional table with only
        // t_a.
        Strings.register(mapOf("t_a" to "en-a", "t_b" to "en-b", "t_c" to "en-c"), mapOf("t_a" to "zh-a", "t_b" to "zh-b"))
        Strings.register(Lang.ZH_TW, mapOf("t_a" to "tw-a"))
        Strings.setLang(Lang.ZH_TW)
        // Lookup goes ZH_TW, then ZH, then EN, and finally the key itself, as t_d shows.
        assertEquals(listOf("tw-a", "zh-b", "en-c", "t_d"), listOf("t_a", "t_b", "t_c", "t_d").map(Strings::t))
        // Only Traditional Chinese falls back to Simplified; Thai goes straight to English.
        Strings.setLang(Lang.TH)
        assertEquals(listOf("en-a", "en-c"), listOf("t_a", "t_c").map(Strings::t))
    }

    @Test
    fun recordCacheKeysPerAccountAndClears() {
        // Writes land in the background while the test reads, so every access locks on disk.
        val disk = mutableMapOf<String, String>()
        val store = object : LocalCache {
            override fun get(key: String) = synchronized(disk) { disk[key] }
            override fun put(key: String, value: String) { synchronized(disk) { disk[key] = value } }
            override fun clear() = synchronized(disk) { disk.clear() }
        }
        var account: String? = null
        // The account lambda is read on every call, so changing account switches what the cache
        // sees.
        val cache = RecordCache(store) { account }
        // With no account, put stores nothing and get returns null.
        cache.put("x", String.serializer(), "nobody")
        assertNull(cache.get("x", String.serializer()))
        account = "ab-12"
        cache.put("x", String.serializer(), "ana")
        account = "cd"
        // Another account does not see the entry.
        assertNull(cache.get("x", String.serializer()))
        account = "ab-12"
        assertEquals("ana", cache.get("x", String.serializer()))
        // The disk key is "u", the account with its hyphen dropped, "-", then the key: "ab-12" and
        // "x" give "uab12-x".
        awaitUntil { synchronized(disk) { disk.keys.toSet() } == setOf("uab12-x") }
        // A fresh cache over the same store reads the disk copy.
        assertEquals("ana", RecordCache(store) { "ab-12" }.get("x", String.serializer()))
        // clear empties memory at once, and the disk copy later.
        cache.clear()
        awaitUntil { synchronized(disk) { disk.isEmpty() } }
        assertNull(cache.get("x", String.serializer()))
    }

    @Test
    fun markReadMatchesLastTenDigitsAndWritesTheCache() = runBlocking {
        signIn()
        val inbox = koin.get<MessageRepository>()
        inbox.messages().getOrThrow()
        // Another own line: nothing matches, so nothing changes.
        inbox.markRead("13125550111", "+12135550102").getOrThrow()
        assertFalse(inbox.cached()!!.single { it.id == "m-4" }.read)
        // The peer's last ten digits match, whatever the formatting.
        assertEquals(1, inbox.markRead("001-312-555-0111").getOrThrow())
        val cached = inbox.cached()!!.associate { it.id to it.read }
        // m-3 stays unread.
        assertEquals(mapOf("m-4" to true, "m-3" to false, "m-2" to true, "m-1" to true), cached)
    }

    @Test
    fun cachedReadsSurviveAFailedFetch() = runBlocking {
        signIn()
        val inbox = koin.get<MessageRepository>()
        val numbers = koin.get<NumberRepository>()
        inbox.messages().getOrThrow()
        numbers.usage().getOrThrow()
        // A limited fetch does not shrink the cached list, which stays at four.
        inbox.messages(limit = 1).getOrThrow()
        assertEquals(4, inbox.cached()!!.size)
        // With the backend stopped, both fetches fail as Results while the cached values stay.
        standIn.stop()
        assertTrue(inbox.messages().isFailure)
        assertTrue(numbers.usage().isFailure)
        assertEquals(4, inbox.cached()!!.size)
        assertEquals(5, numbers.cachedUsage()!!.minutesUsed)
    }

    @Test
    fun contactNameSplitsAtTheFirstSpace() = runBlocking {
        signIn()
        val contacts = koin.get<ContactsRepository>()
        // The name is trimmed and split at the first run of spaces: "  Ana   Maria Cruz " gives
        // "Ana" and "Maria Cruz", and a single word leaves the last name empty.
        contacts.add("  Ana   Maria Cruz ", "+13055550100").getOrThrow()
        contacts.add("Cher", "+13055550101").getOrThrow()
        val dtos = koin.get<TorreRioApi>().contacts().contacts.associateBy { it.phoneNumber }
        assertEquals("Ana" to "Maria Cruz", dtos.getValue("+13055550100").let { it.firstName to it.lastName })
        assertEquals("Cher" to "", dtos.getValue("+13055550101").let { it.firstName to it.lastName })
        // A blank name is rejected with this message.
        assertEquals("Enter a first name", contacts.add("   ", "+13055550102").exceptionOrNull()?.message)
    }

    @Test
    fun sessionEventsDropLogoutAndConsume() {
        // A plain logout reason is never published; a later logout also leaves an earlier reason
        // in place until consume.
        SessionEvents.signedOut("session_logout")
        assertNull(SessionEvents.ended.value)
        SessionEvents.signedOut("session_suspended")
        SessionEvents.signedOut("session_logout")
        assertEquals("session_suspended", SessionEvents.ended.value)
        SessionEvents.consume()
        assertNull(SessionEvents.ended.value)
    }

    @Test
    fun replyValidatorMapsStatuses() = runBlocking {
        // Starts a probe server with the given reply, calls reportBadge with token "t", returns
        // the throwable or null, and always stops the server.
        fun call(status: Int, body: String, headers: Map<String, String> = emptyMap()): Throwable? {
            val server = probe(status, body, headers)
            try {
                val api = TorreRioApi("http://127.0.0.1:${server.address.port}", koin.get<HttpClient>()) { "t" }
                // call is not a suspend function, so it needs its own runBlocking.
                return runCatching { runBlocking { api.reportBadge(1) } }.exceptionOrNull()
            } finally {
                server.stop(0)
            }
        }
        assertNull(call(200, "{\"success\":true}"))
        // A 403 is Unauthorized but ignores X-Session-Ended; a 401 publishes it only when the
        // header is present.
        assertTrue(call(403, "no", mapOf("X-Session-Ended" to "session_suspended")) is ApiException.Unauthorized)
        // Only a 401 publishes the reason.
        assertNull(SessionEvents.ended.value)
        assertTrue(call(401, "{}") is ApiException.Unauthorized)
        assertNull(SessionEvents.ended.value)
        assertTrue(call(401, "{}", mapOf("X-Session-Ended" to "session_password_changed")) is ApiException.Unauthorized)
        assertEquals("session_password_changed", SessionEvents.ended.value)
        // Other statuses keep the status code and the raw body as detail.
        val e = call(503, "maintenance") as ApiException.ServerError
        assertEquals(503 to "maintenance", e.status to e.detail)
    }

    /**
     * Polls every 10 ms for up to five seconds, then asserts, so a check that never holds fails
     * the test.
     */
    private fun awaitUntil(check: () -> Boolean) {
        val until = System.currentTimeMillis() + 5_000
        while (!check() && System.currentTimeMillis() < until) Thread.sleep(10)
        assertTrue(check())
    }
}

/*
 * Stand-in for the TorreRio app's backend, which cannot be had here: the state it keeps in memory.
 * It starts from stubs/seed.json; every answer of BackendStandIn is computed from it and from what
 * earlier calls changed. The records reuse the library's own DTOs, so the wire names are theirs.
 */
package com.torrerio.stubs

import com.torrerio.shared.network.BlockedDto
import com.torrerio.shared.network.CallLogDto
import com.torrerio.shared.network.CatalogDto
import com.torrerio.shared.network.ChangeResponse
import com.torrerio.shared.network.ContactDto
import com.torrerio.shared.network.LineDto
import com.torrerio.shared.network.MessageDto
import com.torrerio.shared.network.NumberDto
import com.torrerio.shared.network.PaymentDto
import com.torrerio.shared.network.ReferralResponse
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Transient

@Serializable
class Seed(
    val accounts: MutableList<Account>,
    val catalog: MutableList<CatalogDto>,
    val promos: Map<String, Int> = emptyMap(),
    val releases: Map<String, Release> = emptyMap(),
    val sip: SipHost,
)

@Serializable
class Release(val version: String, val url: String)

@Serializable
class SipHost(val domain: String, val wssUrl: String)

@Serializable
class Intl(@SerialName("dialingLive") var enabled: Boolean = false, var balanceMinor: Int = 0, val dailyCapMinor: Int = 0)

/** A number group: its member lines by oid, and the member that calls go out from by default. */
@Serializable
class Group(val gid: Long, val note: String? = null, val status: String = "active", val members: List<Long>, var defaultOid: Long? = null)

@Serializable
class Account(
    val id: String,
    var email: String,
    var password: String,
    var firstName: String = "",
    var lastName: String = "",
    var plan: String = "Starter",
    var emailVerified: Boolean = false,
    val minutesIncluded: Int? = 100,
    val textsIncluded: Int? = 100,
    val sipPassword: String = "",
    val smsEnabled: Boolean = false,
    val smsLines: List<String> = emptyList(),
    val lines: MutableList<LineDto> = mutableListOf(),
    val groups: MutableList<Group> = mutableListOf(),
    val numbers: MutableList<NumberDto> = mutableListOf(),
    val portOutPins: MutableMap<String, String> = mutableMapOf(),
    val contacts: MutableList<ContactDto> = mutableListOf(),
    val messages: MutableList<MessageDto> = mutableListOf(),
    val calls: MutableList<CallLogDto> = mutableListOf(),
    val blocked: MutableList<BlockedDto> = mutableListOf(),
    val intl: Intl = Intl(),
    val referral: ReferralResponse.ReferralDto? = null,
) {
    @Transient var twoFactor = false
    @Transient var language: String? = null
    @Transient var timezone: String? = null
    @Transient var otp: String? = null
    @Transient val payments = mutableListOf<PaymentDto>()
    @Transient val reservedUntil = mutableMapOf<String, String>()
    @Transient val changeOps = mutableMapOf<String, ChangeResponse>()
    @Transient val changedLeases = mutableSetOf<String>()
    @Transient val forwarding = mutableMapOf<String, Pair<Boolean, String?>>()
    @Transient val voiceSettings = mutableMapOf<String, Map<String, Any?>>()
    @Transient val pushTokens = mutableListOf<Map<String, String?>>()
    @Transient var badge = 0
    @Transient val tickets = mutableListOf<Pair<String, String>>()
    @Transient val ratings = mutableListOf<Pair<Int, String?>>()
    @Transient val portIns = mutableListOf<Map<String, String>>()
    @Transient val receipts = mutableListOf<String>()
}

/** One signed-in session: a token, and the line or group it took. */
class Session(
    val id: String,
    val token: String,
    val accountId: String,
    val device: String,
    val ip: String,
    val createdAt: String,
    var line: Long? = null,
    var group: Long? = null,
)

/*
 * converts backend DTOs into domain models. Status strings map onto enums with a catch-all
 * default, and missing fields get fallbacks derived from the E.164 number. formatUs is the display
 * formatter shared by numbers, catalog entries, usage lines, group members and lines. The file
 * also declares record name constants and kotlinx list serializers for the message, call log,
 * contact and number DTOs.
 */
package com.torrerio.shared.repository

import com.torrerio.shared.model.CatalogNumber
import com.torrerio.shared.model.Direction
import com.torrerio.shared.model.GroupMember
import com.torrerio.shared.model.LeaseStatus
import com.torrerio.shared.model.Line
import com.torrerio.shared.model.LineGroup
import com.torrerio.shared.model.LineState
import com.torrerio.shared.model.LineUsage
import com.torrerio.shared.model.MemberState
import com.torrerio.shared.model.Message
import com.torrerio.shared.model.NumberOrigin
import com.torrerio.shared.model.PhoneNumber
import com.torrerio.shared.model.SipConfig
import com.torrerio.shared.model.Usage
import com.torrerio.shared.model.User
import com.torrerio.shared.network.CallLogDto
import com.torrerio.shared.network.CatalogDto
import com.torrerio.shared.network.ContactDto
import com.torrerio.shared.network.GroupDto
import com.torrerio.shared.network.LineDto
import com.torrerio.shared.network.MessageDto
import com.torrerio.shared.network.NumberDto
import com.torrerio.shared.network.SipDto
import com.torrerio.shared.network.UsageResponse
import com.torrerio.shared.network.UserDto

import kotlinx.serialization.builtins.ListSerializer

internal const val REC_TEXTS = "texts"
internal const val REC_CALLS = "calls"
internal const val REC_CONTACTS = "contacts"
internal const val REC_NUMBERS = "numbers"
internal const val REC_USAGE = "usage"
internal const val REC_LINES = "lines"
internal const val REC_FEATURES = "features"

/**
 * each wraps its element serializer, so a whole JSON array of that DTO is encoded or decoded in
 * one call.
 */
internal val TEXTS_SER = ListSerializer(MessageDto.serializer())
internal val CALLS_SER = ListSerializer(CallLogDto.serializer())
internal val CONTACTS_SER = ListSerializer(ContactDto.serializer())
internal val NUMBERS_SER = ListSerializer(NumberDto.serializer())

// ----------------------------------------------------------------------------
// mappers (backend dtos -> domain models)
// ----------------------------------------------------------------------------

internal fun UserDto.toDomain() = User(
    id = id,
    email = email,
    firstName = firstName,
    lastName = lastName,
    displayName = displayName.ifBlank { "$firstName $lastName".trim() },
    plan = plan,
    emailVerified = emailVerified,
)

internal fun NumberDto.toDomain(): PhoneNumber {
    // unrecognized status strings become UNKNOWN instead of throwing, and "leased" counts as
    // ACTIVE.
    val mapped = when (status) {
        "reserved" -> LeaseStatus.RESERVED
        "active", "leased" -> LeaseStatus.ACTIVE
        "suspended" -> LeaseStatus.SUSPENDED
        "grace" -> LeaseStatus.GRACE
        "ended" -> LeaseStatus.ENDED
        else -> LeaseStatus.UNKNOWN
    }
    // a null leaseId becomes an empty string. Any origin other than exactly "port_in", null
    // included, becomes SELECTED.
    return PhoneNumber(
        leaseId = leaseId ?: "",
        e164 = e164,
        display = displayNumber ?: formatUs(e164),
        // fallback: the three digits after "+1"
        areaCode = areaCode ?: e164.drop(2).take(3),
        status = mapped,
        origin = if (origin == "port_in") NumberOrigin.PORT_IN else NumberOrigin.SELECTED,
        plan = plan,
        label = label,
    )
}

/**
 * a blank tierName falls back to the raw tier. A missing selection fee gives priceMinor 0 in USD.
 */
internal fun CatalogDto.toDomain() = CatalogNumber(
    e164 = e164,
    display = formatUs(e164),
    areaCode = areaCode ?: e164.drop(2).take(3),
    tier = tierName.ifBlank { tier },
    priceMinor = selectionFee?.minor ?: 0,
    currency = selectionFee?.currency ?: "USD",
)

/**
 * only "inbound", in any letter case, becomes INBOUND. Every other value, including an unexpected
 * one, is treated as OUTBOUND.
 */
internal fun MessageDto.toDomain() = Message(
    id = id,
    leaseId = leaseId ?: "",
    direction = if (direction.equals("inbound", ignoreCase = true)) Direction.INBOUND else Direction.OUTBOUND,
    fromNumber = fromNumber,
    toNumber = toNumber,
    body = body,
    sentAt = createdAt,
    read = read,
)

internal fun SipDto.toDomain() = SipConfig(
    domain = domain,
    wssUrl = wssUrl,
    username = username,
    password = password,
    displayName = displayName,
)

/** formats a NANP number as '(NPA) NXX-XXXX' for display; other input is returned unchanged. */
fun formatUs(e164: String): String {
    // non-digits are stripped and one leading country code 1 is removed. For example,
    // "+14155550134" gives "4155550134", which has 10 digits and formats as "(415) 555-0134".
    // "+447911123456" keeps 12 digits and comes back unchanged.
    val d = e164.filter { it.isDigit() }.removePrefix("1")
    return if (d.length == 10) "(${d.take(3)}) ${d.drop(3).take(3)}-${d.drop(6)}" else e164
}

// ----------------------------------------------------------------------------
// usage / groups / lines
// ----------------------------------------------------------------------------

internal fun UsageResponse.toUsage() = Usage(
    minutesUsed = minutes.used,
    minutesLimit = minutes.included,
    smsUsed = texts.used,
    smsLimit = texts.included,
    resetsOn = resetsOn,
    minutesUnlimited = minutes.unlimited,
    smsUnlimited = texts.unlimited,
    lines = lines.map {
        // each line's usage is built from the same fields as the account totals. A blank note is
        // stored as null, not as an empty string.
        LineUsage(
            oid = it.oid,
            e164 = it.number,
            display = formatUs(it.number),
            note = it.note?.ifBlank { null },
            usage = Usage(
                minutesUsed = it.minutes.used,
                minutesLimit = it.minutes.included,
                smsUsed = it.texts.used,
                smsLimit = it.texts.included,
                resetsOn = it.resetsOn,
                minutesUnlimited = it.minutes.unlimited,
                smsUnlimited = it.texts.unlimited,
            ),
        )
    },
)

/**
 * any state not listed here, including an unknown one, falls through to STANDBY.
 */
fun memberState(s: String): MemberState = when (s) {
    "suspended" -> MemberState.SUSPENDED
    "expired" -> MemberState.EXPIRED
    "stored" -> MemberState.STORED
    "minutes_out" -> MemberState.MINUTES_OUT
    else -> MemberState.STANDBY
}

/**
 * the group is active only when status is exactly "active". Blank notes on the group and on its
 * members become null.
 */
fun GroupDto.toGroup() = LineGroup(
    gid = gid,
    note = note?.ifBlank { null },
    members = members.map {
        GroupMember(
            oid = it.oid,
            e164 = it.number,
            display = formatUs(it.number),
            note = it.note?.ifBlank { null },
            state = memberState(it.state),
            isDefault = it.isDefault,
        )
    },
    current = current,
    elsewhere = elsewhere,
    active = status == "active",
)

fun LineDto.toLine(): Line {
    // the branches are checked in order, so an explicit "expired" or "stored" state wins even when
    // status is not "active". A non-active status then forces SUSPENDED before plan is checked.
    // For example, with state "ok", status "active" and plan null, the line ends up STORED.
    val state = when {
        this.state == "expired" -> LineState.EXPIRED
        this.state == "stored" -> LineState.STORED
        this.state == "suspended" || status != "active" -> LineState.SUSPENDED
        plan == null -> LineState.STORED
        else -> LineState.ACTIVE
    }
    // the arguments are positional, so their order must follow the Line constructor. Voicemail is
    // false when features is absent.
    return Line(oid, number, formatUs(number), state, current, elsewhere, features?.voicemail ?: false, note?.ifBlank { null })
}

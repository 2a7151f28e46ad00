package com.torrerio.shared.repository

import com.torrerio.shared.model.GroupMember
import com.torrerio.shared.model.SipConfig
import com.torrerio.shared.network.TorreRioApi

/** SIP config together with the group's lines, note and state. */
class SipRepository(private val api: TorreRioApi) {

    suspend fun sipConfig(): Result<SipConfig> = runCatching {
        val r = api.sipConfig()
        // A failed response and a successful one without SIP data both throw; runCatching turns
        // that into a failure carrying the server's error text or the default message.
        val legacy = r.sip?.takeIf { r.success } ?: error(r.error ?: "SIP config unavailable")
        val base = legacy.toDomain()

        // Lines, group note and group state from the response are layered onto the base
        // config; blank notes count as absent.
        val groupNote = r.group?.note?.takeIf { it.isNotBlank() }
        // Only the line whose oid equals defaultOid is marked as the default.
        val members = r.lines.map { line ->
            GroupMember(
                oid = line.oid,
                e164 = line.number,
                display = formatUs(line.number),
                note = line.note?.takeIf { it.isNotBlank() },
                state = memberState(line.state),
                isDefault = line.oid == r.defaultOid,
                minutesBackAt = line.minutesBackAt,
            )
        }
        // copy keeps every other field of the base config unchanged.
        base.copy(
            lines = members,
            groupNote = groupNote,
            state = memberState(r.state),
            minutesBackAt = r.minutesBackAt,
        )
    }
}

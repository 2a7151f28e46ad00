package com.torrerio.shared.repository

import com.torrerio.shared.model.CallForwarding
import com.torrerio.shared.model.CallLogEntry
import com.torrerio.shared.model.Direction
import com.torrerio.shared.model.VoiceSettings
import com.torrerio.shared.network.CallForwardingRequest
import com.torrerio.shared.network.CallLogDto
import com.torrerio.shared.network.TorreRioApi
import com.torrerio.shared.network.VoiceSettingsRequest
import com.torrerio.shared.platform.RecordCache

/** Voice & line management: forwarding, call settings, recent calls, and voicemail. */
class VoiceRepository(
    private val api: TorreRioApi,
    private val records: RecordCache
) {

    /**
     * Any direction other than "inbound" (in any case) counts as outbound, and number is always
     * the other party. A missing voicemail length becomes 0 and a missing read flag counts as
     * read.
     */
    private fun CallLogDto.toEntry() = CallLogEntry(
        id = id,
        direction = if (direction.equals("inbound", true)) Direction.INBOUND else Direction.OUTBOUND,
        peerNumber = if (direction.equals("inbound", true)) fromNumber else toNumber,
        status = status,
        durationSec = durationSec,
        at = createdAt,
        voicemailId = voicemailId,
        voicemailSec = voicemailSec ?: 0,
        voicemailRead = voicemailRead ?: true,
        lineNumber = lineNumber
    )

    /** Cached last-seen recent-call history, or null if never fetched. */
    fun cachedHistory(): List<CallLogEntry>? = records.get(REC_CALLS, CALLS_SER)?.map { it.toEntry() }

    /** Recent call history and voicemails; refreshes the cache. */
    suspend fun history(): Result<List<CallLogEntry>> = runCatching {
        val calls = api.voiceHistory().calls
        // Raw DTOs are cached, not mapped entries, so cachedHistory maps them again on each read.
        // The put happens before mapping.
        records.put(REC_CALLS, CALLS_SER, calls)
        calls.map { it.toEntry() }
    }

    /** Mark a voicemail as read, updating the cached history before the request. */
    suspend fun markVoicemailRead(id: String): Result<Unit> = runCatching {
        // The cache is updated first so the change is visible before the server answers.
        val cached = records.get(REC_CALLS, CALLS_SER)
        // The cache is rewritten only when some entry with this voicemail id is still unread
        // (false or null), so repeat calls skip the write.
        if (cached != null && cached.any { it.voicemailId == id && it.voicemailRead != true }) {
            records.put(REC_CALLS, CALLS_SER, cached.map {
                if (it.voicemailId == id) it.copy(voicemailRead = true) else it
            })
        }
        val r = api.markVoicemailRead(id)
        // error throws IllegalStateException, which runCatching turns into a failed Result
        // carrying the server message or "Failed".
        if (!r.success) error(r.error ?: "Failed")
    }

    /** Call-forwarding settings for a line (no cached layer — always fetched fresh). */
    suspend fun callForwarding(leaseId: String): Result<CallForwarding> = runCatching {
        val r = api.callForwarding(leaseId)
        CallForwarding(r.enabled, r.forwardTo)
    }

    suspend fun setCallForwarding(leaseId: String, enabled: Boolean, forwardTo: String?): Result<Unit> = runCatching {
        val r = api.setCallForwarding(CallForwardingRequest(leaseId, enabled, forwardTo))
        if (!r.success) error(r.error ?: "Save failed")
    }

    /** Place a call to [to] from the line with number [from]. A rejected call fails with the
     * server's error message. */
    suspend fun placeCall(from: String, to: String): Result<Unit> = runCatching {
        val r = api.placeCall(from, to)
        if (!r.success) error(r.error ?: "Call failed")
    }

    suspend fun voiceSettings(leaseId: String): Result<VoiceSettings> = runCatching {
        val r = api.voiceSettings(leaseId)
        VoiceSettings(
            leaseId = r.leaseId ?: leaseId, // fall back to the requested lease id
            callMode = r.callMode,
            vmEnabled = r.vmEnabled,
            ringSeconds = r.ringSeconds,
            greetingType = r.greetingType,
            greetingText = r.greetingText
        )
    }

    suspend fun setVoiceSettings(
        leaseId: String, callMode: String?, vmEnabled: Boolean?, ringSeconds: Int?
    ): Result<Unit> = runCatching {
        // Null arguments are passed into the request as null.
        val r = api.setVoiceSettings(leaseId, VoiceSettingsRequest(callMode, vmEnabled, ringSeconds))
        if (!r.success) error(r.error ?: "Save failed")
    }
}

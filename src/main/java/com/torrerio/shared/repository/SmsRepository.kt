package com.torrerio.shared.repository

import com.torrerio.shared.network.FeaturesResponse
import com.torrerio.shared.network.TorreRioApi
import com.torrerio.shared.platform.RecordCache

/** SMS: the lines it can be sent from, and sending. */
class SmsRepository(
    private val api: TorreRioApi,
    private val records: RecordCache,
) {
    /** The open lines from the cached features record, or null when nothing is cached. */
    fun cachedOpenLines(): List<String>? =
        records.get(REC_FEATURES, FeaturesResponse.serializer())?.let { if (it.sms) it.smsLines else emptyList() }

    /** The lines SMS can be sent from, or empty when SMS isn't enabled. Caches the features
     *  response it fetched. */
    suspend fun openLines(): Result<List<String>> = runCatching {
        val f = api.features()
        // The response is cached before the SMS check, so cachedOpenLines matches this fetch even
        // when SMS is off. If the call throws, the earlier cached record stays.
        records.put(REC_FEATURES, FeaturesResponse.serializer(), f)
        if (f.sms) f.smsLines else emptyList()
    }

    suspend fun send(from: String, to: String, body: String): Result<Unit> = runCatching {
        val r = api.sendSms(from, to, body)
        // A non-success response becomes a failed Result, not an exception.
        if (!r.success) error(r.error ?: "Send failed")
    }
}

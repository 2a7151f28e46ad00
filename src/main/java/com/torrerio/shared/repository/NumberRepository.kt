/*
 * Wraps the remote API for phone-number leases, usage, catalog browsing and number changes, and
 * turns its responses into domain models. Number lists and usage are written to the record cache
 * after each successful fetch, and the cached readers return that last stored copy, or null when
 * none exists. Every suspending call returns a Result, so network errors and the error() calls on
 * unsuccessful responses arrive as failures instead of being thrown.
 */
package com.torrerio.shared.repository

import com.torrerio.shared.model.CatalogNumber
import com.torrerio.shared.model.ChangeNumberResult
import com.torrerio.shared.model.LeaseStatus
import com.torrerio.shared.model.NumberOrigin
import com.torrerio.shared.model.PhoneNumber
import com.torrerio.shared.model.Usage
import com.torrerio.shared.network.TorreRioApi
import com.torrerio.shared.network.UsageResponse
import com.torrerio.shared.platform.RecordCache

class NumberRepository(
    private val api: TorreRioApi,
    private val records: RecordCache,
) {
    fun cachedMyNumbers(): List<PhoneNumber>? =
        records.get(REC_NUMBERS, NUMBERS_SER)?.map { it.toDomain() }

    suspend fun myNumbers(): Result<List<PhoneNumber>> = runCatching {
        val r = api.myNumbers()
        // Stores the raw response list before mapping, so cachedMyNumbers maps the same data the
        // same way.
        records.put(REC_NUMBERS, NUMBERS_SER, r.numbers)
        r.numbers.map { it.toDomain() }
    }

    fun cachedUsage(): Usage? = records.get(REC_USAGE, UsageResponse.serializer())?.toUsage()

    suspend fun usage(): Result<Usage> = runCatching {
        val r = api.usage()
        // Throws before the cache write, so a failed response never replaces the last good usage
        // record.
        if (!r.success) error(r.error ?: "Failed")
        records.put(REC_USAGE, UsageResponse.serializer(), r)
        r.toUsage()
    }

    suspend fun catalog(areaCode: String? = null): Result<List<CatalogNumber>> = runCatching {
        // Catalog results are not cached, and a null areaCode is passed to the API unchanged.
        api.catalog(areaCode).catalog.map { it.toDomain() }
    }

    /** Reserves any available number, activates its lease and returns it as a starter number. */
    suspend fun activateRandom(): Result<PhoneNumber> = runCatching {
        val r = api.reserveAny()
        // Checking leaseId for null here lets it be used as non-null in activate and the result.
        if (!r.success || r.leaseId == null) error(r.error ?: "No numbers available")
        val a = api.activate(r.leaseId)
        if (!a.success) error(a.error ?: "Activation failed")
        val e164 = r.number ?: ""
        // The area code skips a two-character +1 prefix and takes the next three digits, so
        // +14155550123 gives 415.
        PhoneNumber(
            leaseId = r.leaseId,
            e164 = e164,
            display = formatUs(e164),
            areaCode = e164.drop(2).take(3),
            status = LeaseStatus.ACTIVE,
            origin = NumberOrigin.SELECTED,
            plan = "starter",
        )
    }

    suspend fun changeNumber(
        leaseId: String,
        newE164: String?,
        idemKey: String,
    ): Result<ChangeNumberResult> = runCatching {
        val r = api.changeNumber(leaseId, newE164, idemKey)
        if (!r.success) error(r.error ?: "Change failed")
        // The fee defaults to 0 when the response carries no operation.
        ChangeNumberResult(
            requiresPayment = r.requiresPayment,
            newNumber = r.newNumber?.e164,
            opId = r.op?.id ?: "",
            feeMinor = r.op?.feeMinor ?: 0,
            clientSecret = r.clientSecret,
        )
    }
}

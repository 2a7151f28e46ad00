/*
 * Wraps the payment calls of TorreRioApi so that each returns a Result, with thrown exceptions and
 * responses that report success false both becoming failures instead of propagating.
 */
package com.torrerio.shared.repository

import com.torrerio.shared.model.Payment
import com.torrerio.shared.network.TorreRioApi

class PaymentsRepository(private val api: TorreRioApi) {

    suspend fun history(): Result<List<Payment>> = runCatching {
        // Copies each response item into Payment field by field, renaming createdAt to at.
        api.paymentsHistory().payments.map {
            Payment(
                id = it.id, amount = it.amount, currency = it.currency,
                status = it.status, description = it.description, at = it.createdAt
            )
        }
    }

    suspend fun verifyPromo(code: String): Result<Int> = runCatching {
        val r = api.verifyPromo(code)
        // error throws IllegalStateException, which runCatching turns into a failure carrying the
        // server message or a fixed fallback.
        if (!r.success) error(r.error ?: "Invalid promo")
        // Reached only on success.
        r.discountMinor
    }

    suspend fun sendReceipt(email: String): Result<Unit> = runCatching {
        val r = api.sendReceipt(email)
        if (!r.success) error(r.error ?: "Failed")
    }

    suspend fun upgrade(plan: String): Result<Unit> = runCatching {
        val r = api.upgrade(plan)
        if (!r.success) error(r.error ?: "Failed")
    }
}

/*
 * Wraps TorreRioApi calls for porting, blocking, international credit and referrals, mapping each
 * response to a model inside a Result. Because every body runs in runCatching, thrown API errors
 * and the error() raised on unsuccessful or empty responses return as failures instead of
 * propagating.
 */
package com.torrerio.shared.repository

import com.torrerio.shared.model.BlockedNumber
import com.torrerio.shared.model.IntlCredit
import com.torrerio.shared.model.NumberOrigin
import com.torrerio.shared.model.PortOutInfo
import com.torrerio.shared.model.Referral
import com.torrerio.shared.network.TorreRioApi
import com.torrerio.shared.network.PortInRequest

class NumberExtrasRepository(private val api: TorreRioApi) {

    suspend fun portIn(phoneNumber: String, carrier: String, accountNumber: String, pin: String): Result<Unit> = runCatching {
        val r = api.portIn(PortInRequest(phoneNumber, carrier, accountNumber, pin))
        // A failed response without a message still fails, with a generic one.
        if (!r.success) error(r.error ?: "Port-in failed")
    }

    suspend fun portOut(leaseId: String): Result<PortOutInfo> = runCatching {
        val r = api.portOutInfo(leaseId)
        // A missing portOut payload becomes a failure carrying the server error, or "unavailable"
        // when there is none.
        val p = r.portOut ?: error(r.error ?: "unavailable")
        PortOutInfo(
            p.feeUsd,
            p.eligible,
            p.coolingOffMonths,
            if (p.origin == "port_in") NumberOrigin.PORT_IN else NumberOrigin.SELECTED,
            p.accountNumber,
            p.pin
        )
    }

    suspend fun blocked(): Result<List<BlockedNumber>> = runCatching {
        api.blockedNumbers().blocked.map { BlockedNumber(it.number, it.name, it.date) }
    }

    suspend fun block(number: String): Result<Unit> = runCatching {
        val r = api.blockNumber(number)
        if (!r.success) error(r.error ?: "Failed")
    }

    suspend fun unblock(number: String): Result<Unit> = runCatching {
        val r = api.unblockNumber(number)
        if (!r.success) error(r.error ?: "Failed")
    }

    suspend fun intl(): Result<IntlCredit> = runCatching {
        val r = api.intl()
        IntlCredit(r.enabled, r.balanceMinor, r.dailyCapMinor)
    }

    suspend fun referral(): Result<Referral> = runCatching {
        // A null referral still succeeds, giving a null code, zero friends and a reward of 5 * 100
        // = 500.
        val info = api.referral().referral
        // Reward is reported in dollars; converted to cents, defaulting to 5 when absent
        Referral(info?.code, (info?.rewardUsd ?: 5) * 100, info?.friendsJoined ?: 0)
    }
}

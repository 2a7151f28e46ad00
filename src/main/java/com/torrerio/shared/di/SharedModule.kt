/*
 * Builds a Koin module that registers one shared API client, an account-scoped record cache and
 * the repositories as singletons. Each binding is created on first request and resolves its
 * dependencies through get(), so TokenStore, LocalCache and the engine client must be bound in
 * another loaded module before then.
 */
package com.torrerio.shared.di

import com.torrerio.shared.config.ApiConfig
import com.torrerio.shared.network.TorreRioApi
import com.torrerio.shared.platform.LocalCache
import com.torrerio.shared.platform.RecordCache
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
import com.torrerio.shared.state.CallController
import com.torrerio.shared.state.NoopCallController
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Common Koin module for the API + repositories.
 *
 * The platform provides its own [TokenStore] binding. [CallController] defaults to
 * [NoopCallController].
 */
fun sharedModule(baseUrl: String = ApiConfig.baseUrl): Module = module {
    // The token is passed as a lambda, so it is read from TokenStore when TorreRioApi invokes it,
    // not once when this single is built.
    single { TorreRioApi(baseUrl = baseUrl, engineClient = get()) { get<TokenStore>().token() } }
    // Caches scoped to the signed-in account.
    single {
        val tokens = get<TokenStore>()
        // The user id is also read on each invocation and is null when TokenStore has no current
        // user.
        RecordCache(get<LocalCache>()) { tokens.currentUser()?.id }
    }
    // Each get() is resolved by the parameter's type.
    single { AuthRepository(get(), get(), get()) }
    single { NumberRepository(get(), get()) }
    single { MessageRepository(get(), get()) }
    single { SipRepository(get()) }
    single { LineRepository(get(), get()) }
    single { ContactsRepository(get(), get()) }
    single { VoiceRepository(get(), get()) }
    single { SmsRepository(get(), get()) }
    single { AccountRepository(get()) }
    single { NumberExtrasRepository(get()) }
    single { PaymentsRepository(get()) }
    single { SupportRepository(get()) }
    single<CallController> { NoopCallController() }
}

package com.torrerio.shared.di

import com.torrerio.shared.config.ApiConfig
import com.torrerio.shared.i18n.AppTimeZone
import com.torrerio.shared.i18n.Strings
import com.torrerio.shared.i18n.registerAllStrings
import com.torrerio.shared.platform.LocalCache
import com.torrerio.shared.platform.SettingsTokenStore
import com.torrerio.shared.repository.TokenStore
import com.russhwolf.settings.PreferencesSettings
import com.russhwolf.settings.Settings
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import java.io.File
import java.util.Locale
import java.util.prefs.Preferences
import org.koin.core.KoinApplication
import org.koin.core.context.startKoin
import org.koin.core.module.Module
import org.koin.dsl.module

/** Суффикс изоляции профиля для имени настроечного узла / каталога данных. Пустой для основного
 *  профиля, иначе «-<profile>» (только буквы и цифры из имени профиля). */
private fun suffix(profile: String?) = profile?.filter { it.isLetterOrDigit() }?.takeIf { it.isNotEmpty() }?.let { "-$it" } ?: ""

fun desktopPlatformModule(
    profile: String? = null,
    tokens: ((Settings) -> TokenStore)? = null,
): Module = module {
    single<HttpClient> { HttpClient(OkHttp) }
    single<Settings> {
        // Основной: узел «net/torrerio/app». Профиль: свой под-узел с отдельными настройками
        // и собственным токеном сессии.
        val prefs = Preferences.userRoot().node("net/torrerio/app${suffix(profile)}")
        PreferencesSettings(prefs)
    }
    // Явное переопределение TokenStore через [tokens]; по умолчанию — токен, хранящийся в Settings.
    single<TokenStore> { tokens?.invoke(get()) ?: SettingsTokenStore(get<Settings>()) }
    // Локальный офлайн-кэш: один файл на ключ в `…/<dataDir>/records`.
    single<LocalCache> { FileLocalCache(File(appDataDir(profile), "records")) }
}

/**
 * Main profile, with the token store kept in Settings.
 */
fun platformModule(): Module = desktopPlatformModule()

/** Постоянный каталог данных приложения: `~/Library/Application Support` на
 *  macOS, `%APPDATA%` на Windows, `$XDG_DATA_HOME`/`~/.local/share` на прочих — под
 *  `TorreRio<suffix>/` (на прочих системах имя в нижнем регистре). */
fun appDataDir(profile: String? = null): File {
    // Lowercased so the checks below ignore case.
    val os = System.getProperty("os.name").lowercase()
    val home = System.getProperty("user.home")
    // Profile "qa 2!" gives "TorreRio-qa2"; a null, empty or symbol-only profile gives "TorreRio".
    val name = "TorreRio${suffix(profile)}"
    return when {
        os.contains("mac") -> File(home, "Library/Application Support/$name")
        // With APPDATA unset, this falls back to the usual Roaming folder under the home
        // directory.
        os.contains("win") -> File(System.getenv("APPDATA") ?: "$home\\AppData\\Roaming", name)
        else -> File(System.getenv("XDG_DATA_HOME")?.takeIf { it.isNotBlank() } ?: "$home/.local/share", name.lowercase())
    }
}

/**
 * Запускает Koin с платформенным модулем и общим модулем для сетевого [baseUrl], регистрирует
 * строки, привязывает язык (по умолчанию — язык системы) и часовой пояс к настройкам.
 * [profile] изолирует ЭТОТ экземпляр (и его настройки, и каталог данных) под отдельным узлом
 * «TorreRio-<profile>». Без флага — общий основной узел.
 */
fun initKoinDesktop(
    baseUrl: String = ApiConfig.baseUrl,
    profile: String? = null,
    tokens: ((Settings) -> TokenStore)? = null,
    appDeclaration: KoinApplication.() -> Unit = {},
): KoinApplication {
    // Call once per process; startKoin fails when a global Koin context is already started.
    val app = startKoin {
        // appDeclaration runs after both modules are listed, so modules it adds load last.
        modules(desktopPlatformModule(profile, tokens = tokens), sharedModule(baseUrl))
        appDeclaration()
    }
    // Strings and time zone bind only after startKoin, because both read Settings from the
    // container.
    registerAllStrings()
    // The system language tag is only the default passed to bind.
    Strings.bind(app.koin.get<Settings>(), Locale.getDefault().toLanguageTag())
    AppTimeZone.bind(app.koin.get<Settings>())
    return app
}

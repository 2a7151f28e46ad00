package com.torrerio.shared.i18n

import com.russhwolf.settings.Settings
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * On-device language binding. The manual pick is persisted in `Settings`; without one the
 * language follows the device locale, and the app opens in English until then.
 */
object Strings {
    private var settings: Settings? = null

    private val _lang = MutableStateFlow(Lang.EN)

    /** The active language. */
    val lang: StateFlow<Lang> = _lang

    private val _followSystem = MutableStateFlow(true)

    /** True when the language is being read from the OS; false after a manual override. */
    val followSystem: StateFlow<Boolean> = _followSystem

    /**
     * Every Lang entry gets a table up front, so getValue below never fails, even for a language
     * nothing was registered into.
     */
    private val tables = Lang.entries.associateWith { mutableMapOf<String, String>() }

    /** Languages the app offers. */
    val OFFERED: List<Lang> = listOf(Lang.EN, Lang.ZH, Lang.ZH_TW)
    private const val KEY = "torrerio.lang"

    /** Loads the English + Simplified Chinese UI tables into the matching languages. */
    fun register(en: Map<String, String>, zh: Map<String, String>) {
        // putAll overwrites: for a key registered twice, the later call's value wins.
        tables.getValue(Lang.EN).putAll(en)
        tables.getValue(Lang.ZH).putAll(zh)
    }

    /** Loads a UI table into the given language. */
    fun register(lang: Lang, entries: Map<String, String>) {
        tables.getValue(lang).putAll(entries)
    }

    /** Binds the persisted pick (only if it is an offered language) or, with none saved,
     *  the language resolved from [systemTag]. */
    fun bind(settings: Settings, systemTag: String = "en") {
        this.settings = settings
        val picked = settings.getStringOrNull(KEY)
            ?.let { code -> OFFERED.firstOrNull { it.code == code } }
        _followSystem.value = picked == null
        _lang.value = picked ?: fromTag(systemTag)
    }

    /** While following the system, re-resolve the language from [systemTag]; a manual pick is left untouched. */
    fun refreshSystem(systemTag: String) {
        if (_followSystem.value) _lang.value = fromTag(systemTag)
    }

    /** Manual override: persists [l] and stops following the system language. */
    fun setLang(l: Lang) {
        _followSystem.value = false
        _lang.value = l
        // Before bind, settings is null, so the override holds only until restart.
        settings?.putString(KEY, l.code)
    }

    /** Returns to following the device language (clears the manual pick). */
    fun followSystem(systemTag: String) {
        _followSystem.value = true
        _lang.value = fromTag(systemTag)
        settings?.remove(KEY)
    }

    /** Switches to English from Simplified Chinese, and to Simplified Chinese from anything else. */
    fun toggle() = setLang(if (_lang.value == Lang.ZH) Lang.EN else Lang.ZH)

    fun languages(): List<Lang> = OFFERED

    /** Maps a device language tag (e.g. "zh-CN", "zh-Hant", "en-US") to a supported [Lang]:
     *  Traditional Chinese (Hant/TW/HK/MO) maps to ZH_TW, other Chinese to ZH, everything else to EN. */
    fun fromTag(tag: String): Lang {
        // Example: "zh_Hant_TW" becomes "zh-hant-tw", split into ["zh","hant","tw"], which gives
        // ZH_TW. "zh-Hans-CN" gives ZH. "pt-BR" gives EN, because only Chinese is told apart.
        val t = tag.lowercase().replace('_', '-')
        val parts = t.split('-')
        return if (parts.first() == "zh") {
            if (parts.any { it == "hant" || it == "tw" || it == "hk" || it == "mo" }) Lang.ZH_TW else Lang.ZH
        } else {
            Lang.EN
        }
    }

    /** Translate a key in the active language, falling back to Simplified Chinese (for ZH_TW),
     *  then English, then the key itself. */
    fun t(key: String): String {
        val l = _lang.value
        // Lookup order for ZH_TW is its own table, then ZH, then EN, then the key. A key missing
        // everywhere therefore shows up as the raw key text instead of failing.
        return tables.getValue(l)[key]
            ?: (if (l == Lang.ZH_TW) tables.getValue(Lang.ZH)[key] else null)
            ?: tables.getValue(Lang.EN)[key]
            ?: key
    }
}

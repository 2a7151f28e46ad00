package com.torrerio.shared.i18n

/**
 * Supported languages: the stored code, the display label, and the language tag.
 */
enum class Lang(val code: String, val label: String, val tag: String) {
    /**
     * code is what Strings saves and matches on, and it may carry a region (zh-TW, pt-BR), so it
     * cannot be derived from tag.
     */
    EN("en", "English", "en-US"),
    ZH("zh", "简体中文", "zh-CN"),
    ZH_TW("zh-TW", "繁體中文", "zh-TW"),
    JA("ja", "日本語", "ja-JP"),
    KO("ko", "한국어", "ko-KR"),
    ES("es", "Español", "es-US"),
    PT("pt-BR", "Português (Brasil)", "pt-BR"),
    FR("fr", "Français", "fr-FR"),
    DE("de", "Deutsch", "de-DE"),
    RU("ru", "Русский", "ru-RU"),
    ID("id", "Bahasa Indonesia", "id-ID"),
    VI("vi", "Tiếng Việt", "vi-VN"),
    TH("th", "ไทย", "th-TH");
}

/*
 * Builds the app's UI text as key-to-text maps and hands them to Strings in bulk.
 * registerCoreStrings passes one English and one Simplified Chinese map in a single
 * Strings.register call. registerAllStrings runs that call and eighteen more bundle functions in a
 * fixed sequence, so one call to it covers every bundle named here.
 */
package com.torrerio.shared.i18n

/**
 * Core English + Simplified Chinese bundles.
 *
 * English is the first map passed to [Strings.register], Simplified
 * Chinese the second.
 */
fun registerCoreStrings() {
    // Both maps hold the same 35 keys, and the section comments appear only in the English map. A
    // new key needs a matching entry in the other map, because nothing here checks that the two
    // line up. For example, "nav_calls" maps to "Calls" in English and "通话" in Chinese. If a key
    // repeats within one mapOf, the later pair silently replaces the earlier one.
    Strings.register(
        mapOf(
            // Tab labels
            "nav_calls" to "Calls",
            "nav_messages" to "Messages",
            "nav_contacts" to "Contacts",
            "nav_keypad" to "Keypad",
            "nav_settings" to "Settings",
            // Login
            "sign_in" to "Sign in",
            "email" to "Email",
            "password" to "Password",
            "tagline" to "Your US numbers, one app.",
            "need_account" to "Need an account? Contact support.",
            // Common
            "cancel" to "Cancel",
            "save" to "Save",
            "done" to "Done",
            "back" to "Back",
            "edit" to "Edit",
            "delete" to "Delete",
            "add" to "Add",
            "call" to "Call",
            "message" to "Message",
            "share" to "Share",
            "calling_from" to "Calling from",
            "no_number_yet" to "No number yet",
            // Status
            "active" to "Active",
            "no_call_history" to "No call history",
            // Filters
            "all" to "All",
            "missed" to "Missed",
            // Settings sections
            "account" to "Account",
            "preferences" to "Preferences",
            "security" to "Security",
            "support" to "Support",
            "language" to "Language",
            "sign_out" to "Sign Out",
            "edit_profile" to "Edit Profile",
            "billing" to "Billing & Payments",
            "change_password" to "Change Password",
        ),
        mapOf(
            "nav_calls" to "通话",
            "nav_messages" to "短信",
            "nav_contacts" to "联系人",
            "nav_keypad" to "拨号",
            "nav_settings" to "设置",
            "sign_in" to "登录",
            "email" to "邮箱",
            "password" to "密码",
            "tagline" to "你的美国号码，一个 App 搞定。",
            "need_account" to "没有账号？联系客服。",
            "cancel" to "取消",
            "save" to "保存",
            "done" to "完成",
            "back" to "返回",
            "edit" to "编辑",
            "delete" to "删除",
            "add" to "添加",
            "call" to "拨打",
            "message" to "发信息",
            "share" to "分享",
            "calling_from" to "来电显示",
            "no_number_yet" to "还没有号码",
            "active" to "使用中",
            "no_call_history" to "暂无通话记录",
            "all" to "全部",
            "missed" to "未接",
            "account" to "账户",
            "preferences" to "偏好设置",
            "security" to "安全",
            "support" to "支持",
            "language" to "语言",
            "sign_out" to "退出登录",
            "edit_profile" to "编辑资料",
            "billing" to "账单与支付",
            "change_password" to "修改密码",
        ),
    )
}

/** Registers every string bundle, core first. */
fun registerAllStrings() {
    // The calls run one after another, and no return value is checked. A new bundle function runs
    // only if it is added to this list. Where it goes in the sequence sets its place in the order
    // of Strings.register calls.
    registerCoreStrings()
    registerMsgContactsStrings()
    registerAuthFlowStrings()
    registerSettingsStrings()
    registerLiteStrings()
    registerCallStrings()
    registerZhTwStrings()
    registerJaStrings()
    registerKoStrings()
    registerEsStrings()
    registerPtStrings()
    registerFrStrings()
    registerDeStrings()
    registerRuStrings()
    registerIdStrings()
    registerViStrings()
    registerThStrings()
    registerGroupStrings()
    registerDesktopStrings()
}

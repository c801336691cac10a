package com.zennora.thief.detector.password.block.admin.router.Custom

import android.content.Context
import android.content.SharedPreferences

/**
 * The app's own settings (ads removed, the "more apps" page to open next) in one preferences file.
 */
object SharedPrefs {
    private fun prefs(context: Context): SharedPreferences =
        context.getSharedPreferences("SharedPrefs", Context.MODE_PRIVATE)

    fun getInt(context: Context, key: String): Int = getInt(context, key, 0)

    fun getInt(context: Context, key: String, defValue: Int): Int = prefs(context).getInt(key, defValue)

    fun save(context: Context, key: String, value: Int) = prefs(context).edit().putInt(key, value).apply()

    fun getBoolean(context: Context, key: String): Boolean = prefs(context).getBoolean(key, false)

    fun savePref(context: Context, key: String, value: Boolean) = prefs(context).edit().putBoolean(key, value).apply()
}

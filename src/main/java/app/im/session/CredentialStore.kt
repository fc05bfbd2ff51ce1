/*
 * Stores the IM login account and token in a private SharedPreferences file named "Jalnolia" and
 * rebuilds a LoginInfo from them. attachContext must first receive a non-null context. Every read,
 * write and clear goes through preferences(), which dereferences the stored context with !!.
 */
package app.im.session

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import com.netease.nimlib.sdk.auth.LoginInfo

/**
 * 云信凭证存储
 */
object CredentialStore {
    private var appContext: Context? = null

    fun attachContext(context: Context?) {
        // Only the application context is kept, so the caller's own context is not held here.
        appContext = context?.applicationContext
    }

    fun buildLoginInfo(): LoginInfo? {
        val account = readAccount()
        val token = readToken()
        // A LoginInfo comes back only when both saveAccount and saveToken have stored non-empty
        // text, so missing or empty values give null.
        return if (TextUtils.isEmpty(account) || TextUtils.isEmpty(token)) {
            null
        } else LoginInfo(account, token)
    }

    private fun readAccount(): String? {
        return getValue("jalnolia_account")
    }

    private fun readToken(): String? {
        return getValue("jalnolia_token")
    }

    fun saveAccount(account: String) {
        putValue("jalnolia_account", account)
    }

    fun saveToken(token: String) {
        putValue("jalnolia_token", token)
    }

    /**
     * Wipes the whole "Jalnolia" preferences file, not just the two credential keys.
     */
    fun clear() {
        val editor = preferences().edit()
        editor.clear()
        editor.apply()
    }

    fun putValue(key: String, value: String) {
        val editor = preferences().edit()
        editor.putString(key, value)
        editor.apply()
    }

    fun getValue(key: String): String? {
        return preferences().getString(key, null)
    }

    private fun preferences(): SharedPreferences {
        return appContext!!.getSharedPreferences("Jalnolia", Context.MODE_PRIVATE)
    }
}

/*
 * Wraps the IM SDK's login, logout and custom-notification observation, and holds a nested
 * initializer for per-process setup. Each ImClient registers an observer when it is built, and
 * that observer forwards every notification to the one listener in the companion object, which all
 * instances share. login sends lowercased credentials to AuthService and, on success, saves the
 * same pair through the shared initializer into CredentialStore. A context must therefore already
 * be attached to CredentialStore.
 */
package app.im.session

import android.content.Context
import app.im.notification.CustomAttachmentParser
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.Observer
import com.netease.nimlib.sdk.RequestCallback
import com.netease.nimlib.sdk.auth.AuthService
import com.netease.nimlib.sdk.auth.LoginInfo
import com.netease.nimlib.sdk.mixpush.MixPushService
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.MsgServiceObserve
import com.netease.nimlib.sdk.msg.model.CustomNotification
import com.netease.nimlib.sdk.util.NIMUtil
import io.flutter.Log

class ImClient {


    companion object {
        private var listener: CustomNotificationListener? = null
        /**
         * Shared by every ImClient; login reaches CredentialStore through it.
         */
        val initializer: ImInitializer = ImInitializer()
    }

    private val observer: Observer<CustomNotification> = object : Observer<CustomNotification> {
        override fun onEvent(notification: CustomNotification?) {
            // A notification that arrives while no listener is set is dropped.
            if (listener !=null) {
                listener!!.onNotification(notification)
            }
        }

    }

    init {
        // Runs on each construction, so each instance adds its own observer to the SDK.
        observeCustomNotifications(true)
    }

    interface CustomNotificationListener {
        fun onNotification(notification: CustomNotification?)
    }

    fun login(account:String,token:String,loginCallback: LoginCallback) {
        // Both values are lowercased, and this pair is what gets sent and stored; for example
        // "UserA" logs in and is saved as "usera".
        val newAccount=account.toLowerCase()
        val newToken=token.toLowerCase()

        Log.e("Jalnolia", "imAccount: $newAccount")
       val loginInfo = LoginInfo(newAccount, newToken)
        NIMClient.getService(AuthService::class.java).login(loginInfo).setCallback(object :
            RequestCallback<LoginInfo?> {

            override fun onSuccess(param: LoginInfo?) {
                // Saving only on success keeps CredentialStore holding the last pair the server
                // accepted.
                ImClient.initializer.storeCredentials(newAccount, newToken)
                loginCallback.onResult(true)

            }

            override fun onFailed(code: Int) {

                Log.e("Jalnolia", "im login failure$code")
                loginCallback.onResult(false)
            }

            // A thrown exception and a failure code both reach the caller as onResult(false).
            override fun onException(exception: Throwable) {
                Log.e("Jalnolia", "im login error ---------")
                print(exception)
                exception.fillInStackTrace()
                Log.e("Jalnolia", "Exception", exception)
                Log.e("Jalnolia", exception.stackTrace.toString())
                loginCallback.onResult(false)

            }
        })

    }

    interface LoginCallback {
        fun onResult(success: Boolean)
    }

    fun logout() {
        NIMClient.getService(AuthService::class.java).logout()
    }

    private fun observeCustomNotifications(on: Boolean) {
        NIMClient.getService(MsgServiceObserve::class.java)
            .observeCustomNotification(observer, on)
    }



    class ImInitializer {

        fun init(context: Context) {
            // In any other process of the app this does nothing, so neither the parser nor push is
            // set up there.
            if (inMainProcess(context)) {

                // 注册自定义消息附件解析器
                NIMClient.getService(MsgService::class.java)
                    .registerCustomAttachmentParser(CustomAttachmentParser())

                enablePush(true)
            }
        }


        /**
         * 记录登录信息
         */
        fun storeCredentials(account: String, token: String) {
            CredentialStore.saveAccount(account)
            CredentialStore.saveToken(token)
        }

        private fun enablePush(enable: Boolean) {
            // The request completes asynchronously; failures are only logged, and the caller gets
            // no result.
            NIMClient.getService(MixPushService::class.java).enable(enable).setCallback(object : RequestCallback<Void> {
                override fun onSuccess(aVoid: Void?) {

                }

                override fun onFailed(code: Int) {
                    Log.e("Notification:","failed code：$code")
                }

                override fun onException(throwable: Throwable?) {

                    throwable?.fillInStackTrace()
                    if(throwable!=null) {
                        Log.e("Jalnolia","Exception",throwable)
                    }

                }
            })
        }

        /**
         * 网易云信SDK，是否在主进程
         */
        private fun inMainProcess(context: Context): Boolean {
            return NIMUtil.isMainProcess(context)
        }
    }
}

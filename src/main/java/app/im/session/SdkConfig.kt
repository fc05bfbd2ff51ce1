/*
 * Builds the SDKOptions used to start the IM SDK from an app key, a caller-supplied push config, a
 * status-bar notification setup and a storage root. The storage root comes from getCacheDir with
 * an empty type, which prefers external storage and falls back to internal storage, and then has
 * "/Jalnolia" appended. The public cache helpers accept any type name. They create the directory
 * when it is missing and log rather than throw when creation fails.
 */
package app.im.session

import android.content.Context
import android.graphics.Color
import android.os.Environment
import android.text.TextUtils
import android.util.Log
import com.netease.nimlib.sdk.SDKOptions
import com.netease.nimlib.sdk.StatusBarNotificationConfig
import com.netease.nimlib.sdk.mixpush.MixPushConfig
import com.netease.nimlib.sdk.msg.MessageNotifierCustomization
import com.netease.nimlib.sdk.msg.model.IMMessage
import java.io.File

 object SdkConfig {

    fun buildOptions(context: Context,appKey: String?,mixPushConfig: MixPushConfig?): SDKOptions {
        val options = SDKOptions()
        applyStatusBarConfig(options)
        options.appKey = appKey
        // 配置保存图片，文件，log 等数据的目录
        options.sdkStorageRootPath = getSdkStorageDir(context)+"/Jalnolia"

        // 配置是否需要预下载附件缩略图
        options.preloadAttach = true

        options.mixPushConfig=mixPushConfig;

        // 配置是否发送会话已读回执
        options.sessionReadAck = true

        // 会话界面是否启用动画表情预览缩略图
        options.animatedImageThumbnailEnabled = true

        // 是否使用异步初始化
        options.asyncInitSDK = true
        options.reducedIM = false

        options.checkManifestConfig = false

        // 配置群消息是否需要发送已读回执
        options.enableTeamMsgAck = true
        options.shouldConsiderRevokedMessageUnreadCount = true //是否需要考虑撤回消息带来的未读数变化
        return options
    }

    init {
         // 创建后未注册到 SDK
         object : MessageNotifierCustomization {
             override fun makeNotifyContent(nick: String, message: IMMessage): String? {
                 return null
             }

             override fun makeTicker(nick: String, message: IMMessage): String? {
                 return null
             }

           override  fun makeRevokeMsgTip(revokeAccount: String, item: IMMessage): String? {
                 return  null;

             }
        }
    }

    /**
     * 获取 SDK 存储根目录。
     *
     * 如果手机有外部存储卡，则存放于外部存储卡上，否则存放在应用内部存储上。
     */
    private fun getSdkStorageDir(context: Context): String? {
        val dir = getCacheDir(context, "")
        return dir?.absolutePath
    }
    /**
     * 通过context获取应用外部缓存数据目录
     * @param context context 通过该参数来获取应用的外部缓存数据目录
     * @param type type 获取的目录的类型
     * @return 如果找不到外部缓存数据目录，就返回null。
     */
    fun getExternalCacheDir(context: Context, type: String): File? {
        var externalCacheDir: File?
        if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
            // An empty type selects the app's external cache directory; any other type selects the
            // external files directory of that type.
            externalCacheDir = if (TextUtils.isEmpty(type)) {
                context.externalCacheDir
            } else {
                context.getExternalFilesDir(type)
            }
            // When the platform returns null, the path is built by hand under the external storage
            // root, e.g. type "log" gives Android/data/<package>/cache/log.
            if (externalCacheDir == null) {
                externalCacheDir =
                    File(Environment.getExternalStorageDirectory(), "Android/data/" + context.packageName + "/cache/" + type)
            }
            if (!externalCacheDir.exists()) {
                // A failed mkdirs is only logged, and the File is still returned, so callers may
                // receive a directory that does not exist.
                if (!externalCacheDir.mkdirs()) {
                    Log.e("getExternalDirectory", "getExternalDirectory fail ,the reason is make directory fail !")
                }
            }
        } else {
            Log.e("getExternalDirectory", "getExternalDirectory fail ,the reason is sdCard nonexistence or sdCard mount fail !")
            externalCacheDir = null
        }
        return externalCacheDir
    }

    /**
     * 通过context获取应用内部缓存数据目录
     * @param context context 通过该参数来获取应用的内部缓存数据目录
     * @param type type 获取的目录的类型
     */
    fun getInternalCacheDir(context: Context, type: String?): File {
        // An empty or null type selects the app cache directory; otherwise a subdirectory of the
        // files directory is used, e.g. type "log" gives filesDir/log.
        val internalCacheDir: File? = if (TextUtils.isEmpty(type)) {
            context.cacheDir
        } else {
            File(context.filesDir, type)
        }
        if (!internalCacheDir!!.exists() && !internalCacheDir.mkdirs()) {
            Log.e(
                "getInternalDirectory",
                "getInternalDirectory fail ,the reason is make directory fail !"
            )
        }
        return internalCacheDir
    }
    /**
     * 获取缓存数据目录，包括外部存储器和内部存储器
     */
    fun getCacheDir(context: Context, type: String): File? {
        // External storage wins whenever it is mounted, even if its directory could not be
        // created; internal storage is used only when the external lookup returns null.
        var result = getExternalCacheDir(context, type)
        if (null == result) {
            result = getInternalCacheDir(context, type)
        }
        if (null == result) {
            Log.e(
                "getCacheDirectory",
                "getCacheDirectory fail ,the reason is mobile phone unknown exception !"
            )
        } else {
            // Whichever source was chosen, creation is tried once more here if the directory is
            // still missing.
            if (!result.exists()) {
                if (!result.mkdirs()) {
                    Log.e(
                        "getCacheDirectory",
                        "getCacheDirectory fail ,the reason is make directory fail !"
                    )
                }
            }
        }
        return result
    }





    private fun applyStatusBarConfig(options: SDKOptions) {
        options.statusBarNotificationConfig=createStatusBarConfig()
    }

    private fun createStatusBarConfig(): StatusBarNotificationConfig {
        // A new config is built on every buildOptions call, so separate options objects never
        // share one.
        val config = StatusBarNotificationConfig()
        config.notificationSound = "android.resource://com.netease.nim.demo/raw/msg"
        config.notificationFolded=true
        config.downTimeEnableNotification = true

        // 呼吸灯配置
        config.ledARGB = Color.GREEN
        // The LED blinks green, lit for 1000 ms and dark for 1500 ms, a 2.5 second cycle.
        config.ledOnMs = 1000
        config.ledOffMs = 1500
        config.showBadge = true

        return config
    }






}

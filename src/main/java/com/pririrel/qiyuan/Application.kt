/*
 * Sets up the app's services once per process as it starts. onCreate attaches the credential
 * store, then starts the NIM client with the stored login info and the SDK options, which carry a
 * vendor push config. It then initializes the Huawei activity manager in the main process only,
 * and finally the analytics reporter.
 */
package com.pririrel.qiyuan

import app.analytics.report.AnalyticsReporter
import app.im.session.CredentialStore
import app.im.session.SdkConfig
import com.huawei.hms.support.common.ActivityMgr
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.SDKOptions
import com.netease.nimlib.sdk.mixpush.MixPushConfig
import com.netease.nimlib.sdk.util.NIMUtil
import io.flutter.app.FlutterApplication

class Application : FlutterApplication() {
    /**
     * Returns a new MixPushConfig on each call, filled with app ids, keys and certificate names
     * per vendor; VIVO gets only a certificate name.
     */
    private fun buildMixPushConfig(): MixPushConfig {
        val pushConfig = MixPushConfig()

        // 小米推送
        pushConfig.xmAppId = "YOUR_XIAOMI_APP_ID"
        pushConfig.xmAppKey = "YOUR_XIAOMI_APP_KEY"
        pushConfig.xmCertificateName = "XIAOMIPUSH"
        // 华为推送
        pushConfig.hwAppId = "YOUR_HUAWEI_APP_ID"
        pushConfig.hwCertificateName = "HUAWEIPUSH"
        // VIVO 推送
        pushConfig.vivoCertificateName = "VIVOPUSH"
        // 魅族推送
        pushConfig.mzAppId = "YOUR_MEIZU_APP_ID"
        pushConfig.mzAppKey = "YOUR_MEIZU_APP_KEY"
        pushConfig.mzCertificateName = "MEIZUPUSH"
        // OPPO 推送
        pushConfig.oppoAppId = "YOUR_OPPO_APP_ID"
        pushConfig.oppoAppKey = "YOUR_OPPO_APP_KEY"
        pushConfig.oppoAppSercet = "YOUR_OPPO_APP_SECRET"
        pushConfig.oppoCertificateName = "OPPOPUSH"
        return pushConfig
    }

    /**
     * Passes this context, the app key and a freshly built push config to SdkConfig.buildOptions.
     */
    private fun buildSdkOptions(): SDKOptions =
        SdkConfig.buildOptions(
            this,
            "YOUR_NIM_APP_KEY",
            buildMixPushConfig()
        )

    override fun onCreate() {
        super.onCreate()
        // 初始化凭证存储
        CredentialStore.attachContext(this)

        // 初始化 SDK
        NIMClient.init(this, CredentialStore.buildLoginInfo(), buildSdkOptions())

        // 华为推送初始化
        if (NIMUtil.isMainProcess(this)) {
            // Android calls onCreate in every process of the app, so this check keeps other
            // processes from running this init.
            ActivityMgr.INST.init(this)
        }

        // 统计分析初始化
        AnalyticsReporter.init(
            applicationContext,
            "YOUR_ANALYTICS_APP_ID",
            "xiaomi"
        )
    }
}

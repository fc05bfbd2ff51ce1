/*
 * Keeps shared mutable state in one singleton object; reading gMethodChannel before it is assigned
 * throws UninitializedPropertyAccessException.
 */
package app.channel

import io.flutter.plugin.common.MethodChannel

/**
 * ChannelRegistry — 与 Flutter 方法通道共享的全局状态。
 */
object ChannelRegistry {

    lateinit var gMethodChannel: MethodChannel

    val pendingMap: MutableMap<String, Any?> = mutableMapOf()

    val sharedMap: MutableMap<String, Any?> = mutableMapOf()

    var enabled: Boolean = true
}

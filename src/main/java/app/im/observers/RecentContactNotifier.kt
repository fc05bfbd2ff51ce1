/*
 * Keeps an in-memory list of recent conversations in step with the NIM SDK and pushes the whole
 * list, sorted, to Flutter whenever it changes. Construction registers observers for updated and
 * deleted contacts. Updates replace any entry with the same contact id and session type. A
 * deletion removes one entry, or clears the list when the event is null. queryRecentContacts swaps
 * in the SDK's stored list. Before an update or query result is sent, user info is fetched for
 * contacts that need it, and the list is sent whether that fetch succeeds, fails or throws.
 */
package app.im.observers

import android.text.TextUtils
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.Observer
import com.netease.nimlib.sdk.RequestCallback
import com.netease.nimlib.sdk.RequestCallbackWrapper
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.MsgServiceObserve
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.RecentContact
import com.netease.nimlib.sdk.uinfo.UserService
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo
import io.flutter.plugin.common.EventChannel
import jalnolia.flutter.app.im.notification.RecentContactConverter
import java.util.Collections

class RecentContactNotifier(sink: EventChannel.EventSink?) {
  private val sink: EventChannel.EventSink?
  private var recentContacts: MutableList<RecentContact>? = ArrayList()
  /**
   * Reused across calls: cleared at the start of each merge or query, then filled with the ids
   * whose user info is fetched.
   */
  private var pendingUserIds: MutableList<String>? = null //需要拉取用户信息的账号

  private fun observeRecentContacts(register: Boolean) {
    val msgObserver = NIMClient.getService(MsgServiceObserve::class.java)
    msgObserver.observeRecentContact(recentObserver, register)
    msgObserver.observeRecentContactDeleted(deletedObserver, register)
  }

  private fun sendRecentContacts() {
    // Sorting runs before the sink check, so the stored list is reordered even when nothing is
    // sent.
    sortRecentContacts(recentContacts)
    if (sink == null) {
      return
    }
    val data = RecentContactConverter.toJson(recentContacts)
    sink.success(data)
  }

  // 最近联系人列表观察者
  private val recentObserver: Observer<List<RecentContact>> = object : Observer<List<RecentContact>> {
    override fun onEvent(contacts: List<RecentContact>) {
      if (contacts.isEmpty()) {
        return
      }
      mergeRecentContacts(contacts)
    }
  }

  // 最近联系人删除观察者
  private val deletedObserver: Observer<RecentContact> = object : Observer<RecentContact> {
    override fun onEvent(recentContact: RecentContact?) {
      if (recentContact != null) {
        // Only the first match is removed, and the loop breaks right after removing it, so
        // iteration never continues over the changed list.
        for (contact in recentContacts!!) {
          if (TextUtils.equals(contact.getContactId(),
              recentContact.getContactId()) && (contact.getSessionType() === recentContact.getSessionType())) {
            recentContacts!!.remove(contact)
            sendRecentContacts()
            break
          }
        }
      } else {
        // A null deleted contact is treated as all contacts being deleted.
        recentContacts!!.clear()
        sendRecentContacts()
      }
    }
  }

  // 排序时比较的 tag 位
  private val tagMask = 1L

  // 排序
  private val comparator: Comparator<RecentContact?> = Comparator { recent1, recent2 ->
    val tag1 = recent1!!.getTag()
    val tag2 = recent2!!.getTag()
    // Only the lowest tag bit is compared, and entries with it set sort first. When the bits are
    // equal, newer time comes first. Example: tags 1 and 0 put the tag-1 entry ahead; two tag-0
    // entries with times 200 and 100 order as 200, then 100.
    if ((tag1 and tagMask) - (tag2 and tagMask) == 0L) {
      val time1 = recent1.getTime()
      val time2 = recent2.getTime()
      return@Comparator if (time1 - time2 == 0L) {
        0
      } else if (time1 - time2 > 0L) {
        -1
      } else {
        1
      }
    } else {
      return@Comparator if ((tag1 and tagMask) - (tag2 and tagMask) > 0L) {
        -1
      } else {
        1
      }
    }
  }

  init {
    this.sink = sink
    observeRecentContacts(true)
  }

  private fun sortRecentContacts(list: List<RecentContact?>?) {
    if (list == null || list.isEmpty()) {
      return
    }
    Collections.sort(list, comparator)
  }

  private fun mergeRecentContacts(contacts: List<RecentContact>) {
    if (recentContacts == null) {
      recentContacts = ArrayList()
    }
    if (pendingUserIds == null) {
      pendingUserIds = ArrayList()
    } else {
      pendingUserIds!!.clear()
    }
    var needRefresh = false
    for (recent in contacts) {
      var index = -1
      var i = 0
      val size = recentContacts!!.size
      while (i < size) {
        // The match key is contact id plus session type, so the same id in different session types
        // stays as separate entries.
        if (recent.getContactId().equals(recentContacts!![i].getContactId()) && recent.getSessionType() === recentContacts!![i].getSessionType()) {
          index = i
          break
        }
        i++
      }
      if (index >= 0) {
        recentContacts!!.removeAt(index)
      }
      // Updated or new entries are appended, and their final position comes from the sort done
      // before sending.
      recentContacts!!.add(recent)
      if (recent.getContactId() != null) {
        val userService = NIMClient.getService(UserService::class.java)
        // Only contacts with no user info in the local cache are queued for fetching.
        val user = userService.getUserInfo(recent.getContactId())
        if (user == null) {
          needRefresh = true
          pendingUserIds!!.add(recent.getContactId())
        }
      }
    }
    if (needRefresh) {
      val userService = NIMClient.getService(UserService::class.java)
      // The fetched users are ignored. The list is sent in all three outcomes, so a failed fetch
      // still updates Flutter.
      userService.fetchUserInfo(pendingUserIds).setCallback(object : RequestCallback<List<NimUserInfo?>?> {
        override fun onSuccess(users: List<NimUserInfo?>?) {
          sendRecentContacts()
        }

        override fun onFailed(code: Int) {
          sendRecentContacts()
        }

        override fun onException(throwable: Throwable?) {
          sendRecentContacts()
        }
      })
    } else {
      sendRecentContacts()
    }
  }

  // 请求最近会话
  fun queryRecentContacts() {
    NIMClient.getService(MsgService::class.java).queryRecentContacts()
      .setCallback(object : RequestCallbackWrapper<List<RecentContact>>() {
        override fun onResult(code: Int, list: List<RecentContact>?, exception: Throwable?) {
          // The result replaces the list instead of merging into it. A null or empty result
          // returns without sending anything.
          recentContacts = list as MutableList<RecentContact>?
          if (recentContacts == null || recentContacts!!.isEmpty()) return
          if (pendingUserIds == null) {
            pendingUserIds = ArrayList()
          } else {
            pendingUserIds!!.clear()
          }
          // Unlike the merge, every contact id is queued here, whether or not its user info is
          // cached.
          for (recent in recentContacts!!) {
            pendingUserIds!!.add(recent.getContactId())
          }
          val userService = NIMClient.getService(UserService::class.java)
          userService.fetchUserInfo(pendingUserIds).setCallback(object : RequestCallback<List<NimUserInfo?>?> {
            override fun onSuccess(users: List<NimUserInfo?>?) {
              sendRecentContacts()
            }

            override fun onFailed(code: Int) {
              sendRecentContacts()
            }

            override fun onException(throwable: Throwable?) {
              sendRecentContacts()
            }
          })
        }
      })
  }

  //删除最近会话
  fun deleteRecentContact(contactId: String?) {
    // Deletion always uses the P2P session type, so a session of another type with the same id is
    // left alone.
    NIMClient.getService(MsgService::class.java).deleteRecentContact2(contactId, SessionTypeEnum.P2P)
  }
}

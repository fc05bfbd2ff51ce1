// Stand-in for the IM SDK's cloud server (not available here): an in-memory server seeded from a
// JSON data file, stubs/nim-data.json or the file that the system property nim.data names.
// The public static methods at the end play the other side: other accounts and the server itself.
package com.netease.nimlib.sdk;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SystemMessageType;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.msg.model.SystemMessage;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class LocalServer {
    public static final int NOT_LOGGED_IN = 1000, NOT_FOUND = 404, WRONG_LOGIN = 302, BANNED = 422;

    public static final Map<String, JSONObject> users = new LinkedHashMap<>();
    public static final Map<String, NimUserInfo> fetchedUsers = new HashMap<>();
    public static final List<Team> teams = new ArrayList<>();
    public static final List<SystemMessage> systemMessages = new ArrayList<>();
    public static final List<IMMessage> messages = new ArrayList<>();
    public static final Map<String, List<RecentContact>> recentContacts = new HashMap<>();
    /** The ext of each session, under "account|sessionId". */
    public static final Map<String, String> sessionExts = new HashMap<>();
    private static final Map<String, List<Observer<Object>>> observers = new HashMap<>();

    /** The account logged in, or null. */
    public static String account;
    /** The account of the last login, which stays after logout: the client's own account. */
    public static String localAccount;
    public static String chattingId;
    public static SessionTypeEnum chattingType;
    public static boolean pushEnabled;
    public static MsgAttachmentParser parser;
    private static long nextSystemMessageId;

    /** Loads the data file anew, with nobody logged in and nobody observing. */
    static void start() {
        for (Map<?, ?> map : List.of(users, fetchedUsers, recentContacts, sessionExts, observers)) {
            map.clear();
        }
        teams.clear();
        systemMessages.clear();
        messages.clear();
        account = localAccount = chattingId = null;
        pushEnabled = false;
        parser = null;
        nextSystemMessageId = 1;
        try {
            String path = System.getProperty("nim.data", "stubs/nim-data.json");
            JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
            for (JSONObject user : objects(data, "users")) {
                users.put(user.getString("account"), user);
            }
            for (JSONObject team : objects(data, "teams")) {
                teams.add(new Team(team));
            }
            for (JSONObject message : objects(data, "systemMessages")) {
                systemMessages.add(new SystemMessage(message));
                nextSystemMessageId = Math.max(nextSystemMessageId, message.getLong("id") + 1);
            }
            for (JSONObject json : objects(data, "messages")) {
                IMMessage message = new IMMessage(json.getString("from"), json.getString("to"),
                        SessionTypeEnum.typeOfValue(json.optInt("sessionType")), MsgTypeEnum.valueOf(json.optString("type", "text")));
                message.setContent(json.optString("content", null));
                message.setTime(json.getLong("time"));
                message.setStatus(MsgStatusEnum.valueOf(json.optString("status", "success")));
                message.attachJson = json.optString("attach", null);
                messages.add(message);
                deliver(message);
            }
        } catch (Exception e) {
            throw new IllegalStateException("IM server data: " + e, e);
        }
    }

    private static List<JSONObject> objects(JSONObject data, String key) throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        JSONArray array = data.optJSONArray(key);
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(array.getJSONObject(i));
        }
        return list;
    }

    @SuppressWarnings("unchecked")
    public static void observe(String event, Observer<?> observer, boolean register) {
        List<Observer<Object>> list = observers.computeIfAbsent(event, k -> new ArrayList<>());
        list.remove(observer);
        if (register) {
            list.add((Observer<Object>) observer);
        }
    }

    /** Tells the observers of an event, e.g. "recentContact", "msgStatus", "teamUpdate". */
    public static void notify(String event, Object value) {
        for (Observer<Object> observer : new ArrayList<>(observers.getOrDefault(event, List.of()))) {
            observer.onEvent(value);
        }
    }

    public static void setStatus(StatusCode code) {
        notify("onlineStatus", code);
    }

    public static Team team(String teamId) {
        for (Team team : teams) {
            if (team.getId().equals(teamId)) {
                return team;
            }
        }
        return null;
    }

    public static List<RecentContact> recentContactsOf(String owner) {
        return recentContacts.computeIfAbsent(owner, k -> new ArrayList<>());
    }

    public static RecentContact recentContact(String owner, String sessionId, SessionTypeEnum type) {
        for (RecentContact contact : recentContactsOf(owner)) {
            if (contact.getContactId().equals(sessionId) && contact.getSessionType() == type) {
                return contact;
            }
        }
        return null;
    }

    public static List<SystemMessage> systemMessagesOf(String owner) {
        List<SystemMessage> list = new ArrayList<>();
        for (SystemMessage message : systemMessages) {
            if (message.getToAccount().equals(owner)) {
                list.add(message);
            }
        }
        list.sort((a, b) -> Long.compare(b.getTime(), a.getTime()));
        return list;
    }

    public static int unreadSystemMessages() {
        int count = 0;
        for (SystemMessage message : systemMessagesOf(account)) {
            count += message.isUnread() ? 1 : 0;
        }
        return count;
    }

    public static SystemMessage addSystemMessage(String to, String from, SystemMessageType type, String teamId, String content) {
        JSONObject json = new JSONObject();
        try {
            json.put("id", nextSystemMessageId++).put("to", to).put("from", from).put("type", type.name())
                    .put("target", teamId).put("content", content).put("time", System.currentTimeMillis()).put("unread", true);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        SystemMessage message = new SystemMessage(json);
        systemMessages.add(message);
        return message;
    }

    /** Whether account sees message: a party of a one-to-one message, a member of the team. */
    public static boolean sees(String account, IMMessage message) {
        if (message.getSessionType() == SessionTypeEnum.Team) {
            Team team = team(message.getToAccount());
            return team != null && team.member(account) != null;
        }
        return account != null && (account.equals(message.getFromAccount()) || account.equals(message.getToAccount()));
    }

    /** Hands a stored message to each account that sees it: its recent session, unread count and observers. */
    public static void deliver(IMMessage message) {
        List<String> viewers = new ArrayList<>(List.of(message.getFromAccount(), message.getToAccount()));
        if (message.getSessionType() == SessionTypeEnum.Team) {
            Team team = team(message.getToAccount());
            viewers.clear();
            for (TeamMember member : team == null ? List.<TeamMember>of() : team.members) {
                viewers.add(member.getAccount());
            }
        }
        for (String viewer : viewers) {
            boolean incoming = !viewer.equals(message.getFromAccount());
            String sessionId = incoming && message.getSessionType() == SessionTypeEnum.P2P ? message.getFromAccount() : message.getToAccount();
            RecentContact contact = recentContact(viewer, sessionId, message.getSessionType());
            if (contact == null) {
                contact = new RecentContact(sessionId, message.getSessionType(), 0, 0);
                recentContactsOf(viewer).add(contact);
            }
            contact.update(message);
            boolean online = viewer.equals(account);
            boolean chatting = online && sessionId.equals(chattingId) && message.getSessionType() == chattingType;
            if (incoming && !chatting) {
                contact.setUnreadCount(contact.getUnreadCount() + 1);
            }
            if (online) {
                notify("recentContact", new ArrayList<>(List.of(contact)));
                if (incoming) {
                    notify("receiveMessage", new ArrayList<>(List.of(message)));
                }
            }
        }
    }

    // The other side.

    /** A message from another account (to an account, or to a team) arrives. */
    public static IMMessage receiveMessage(String from, String to, SessionTypeEnum type, MsgTypeEnum msgType, String content) {
        IMMessage message = new IMMessage(from, to, type, msgType);
        message.setContent(content);
        message.setStatus(MsgStatusEnum.unread);
        messages.add(message);
        deliver(message);
        return message;
    }

    /** A system message (an invitation, an application, a refusal) from another account arrives for the account logged in. */
    public static SystemMessage receiveSystemMessage(String from, SystemMessageType type, String teamId, String content) {
        SystemMessage message = addSystemMessage(account, from, type, teamId, content);
        notify("receiveSystemMsg", message);
        notify("unreadCount", unreadSystemMessages());
        return message;
    }

    /** The team is dismissed. */
    public static void removeTeam(String teamId) {
        Team team = team(teamId);
        teams.remove(team);
        if (team.member(account) != null) {
            notify("teamRemove", team);
        }
    }

    /** The session is ended by the server: KICKOUT, FORBIDDEN or KICK_BY_OTHER_CLIENT. */
    public static void kick(StatusCode code) {
        account = null;
        setStatus(code);
    }

    public static <T> List<T> page(List<T> list, long offset, int limit) {
        int from = (int) Math.min(offset, list.size());
        return new ArrayList<>(list.subList(from, Math.min(from + limit, list.size())));
    }
}

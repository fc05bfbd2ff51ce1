/*
 * Forwards team events from the NIM SDK to a Flutter event sink as JSON. Construction registers
 * three observers. Team updates trigger an asynchronous query of the whole team list, which is
 * cached in teams and pushed in full. Team removals send an onTeamRemoved event, and member
 * updates send a count. loadTeams can also be called directly to push the current list.
 */
package app.im.observers

import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.Observer
import com.netease.nimlib.sdk.RequestCallback
import com.netease.nimlib.sdk.team.TeamService
import com.netease.nimlib.sdk.team.TeamServiceObserver
import com.netease.nimlib.sdk.team.model.Team
import com.netease.nimlib.sdk.team.model.TeamMember
import io.flutter.plugin.common.EventChannel
import app.im.notification.TeamJsonBuilder

class TeamEventHandler(private val sink: EventChannel.EventSink?) {

    /**
     * Holds the last queried list. It is replaced wholesale on each successful query and becomes
     * null if the SDK returns null.
     */
    private var teams: List<Team>? = listOf()

    // Any team update triggers a reload of the full team list
    private val teamUpdateObserver = object : Observer<List<Team>> {
        override fun onEvent(t: List<Team>) {
            if (sink == null) return
            loadTeams()
        }
    }

    private val teamRemoveObserver = TeamRemoveObserver(sink)

    private val memberUpdateObserver = TeamMemberObserver(sink)

    private fun pushTeams() = sink?.success(TeamJsonBuilder.teamListToJson(teams))

    init {
        registerObservers()
    }

    private fun registerObservers() {
        NIMClient.getService(TeamServiceObserver::class.java).apply {
            observeTeamUpdate(teamUpdateObserver, true)
            observeTeamRemove(teamRemoveObserver, true)
            observeMemberUpdate(memberUpdateObserver, true)
        }
    }

    private class TeamMemberObserver(private val sink: EventChannel.EventSink?) : Observer<List<TeamMember>> {
        /**
         * Counts only the members in this update batch, so an event with 3 changed members sends
         * 3, not the team's total size.
         */
        override fun onEvent(members: List<TeamMember>) =
            sink?.success(TeamJsonBuilder.memberNumberChangeToJson(members.size)) ?: Unit
    }

    private class TeamRemoveObserver(private val sink: EventChannel.EventSink?) : Observer<Team> {
        override fun onEvent(team: Team) =
            sink?.success(TeamJsonBuilder.teamEventToJson(team, "onTeamRemoved")) ?: Unit
    }

    fun loadTeams() {
        NIMClient.getService(TeamService::class.java).queryTeamList()
            .setCallback(object : RequestCallback<List<Team>> {
                override fun onSuccess(result: List<Team>?) {
                    // Stored before pushTeams, which reads the field rather than the result.
                    teams = result
                    pushTeams()
                }

                override fun onFailed(code: Int) {
                }

                override fun onException(exception: Throwable) {
                }
            })
    }
}

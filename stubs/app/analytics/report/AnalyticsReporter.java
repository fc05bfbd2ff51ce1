// Stand-in for the analytics service (not available here): keeps what it is given.
package app.analytics.report;

import android.content.Context;

public final class AnalyticsReporter {
    public static Context context;
    public static String appId;
    public static String channel;

    public static void init(Context context, String appId, String channel) {
        AnalyticsReporter.context = context;
        AnalyticsReporter.appId = appId;
        AnalyticsReporter.channel = channel;
    }
}

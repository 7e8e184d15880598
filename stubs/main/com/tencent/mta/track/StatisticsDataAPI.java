/*
 * Stand-in for Tencent MTA statistics, an analytics service that no registry serves; it is not
 * rebuilt here: it records nothing and sends nothing.
 */
package com.tencent.mta.track;

import android.content.Context;

public class StatisticsDataAPI {
    public static final StatisticsDataAPI INSTANCE = new StatisticsDataAPI();

    public static StatisticsDataAPI instance(Context context) {
        return INSTANCE;
    }
}

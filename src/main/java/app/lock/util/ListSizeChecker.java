/*
 * Reports whether an AppListAdapter2's app list is empty, first logging its size at error level
 * under the tag ListSize. isEmpty only delegates to isEmptyLogged, so both log.
 */
package app.lock.util;

import android.util.Log;

import app.list.adapter.AppListAdapter2;

public final class ListSizeChecker {

    public static final boolean isEmptyLogged(AppListAdapter2 appListAdapter2) {
        StringBuilder header = new StringBuilder("list size :") ;
        header.append(appListAdapter2.getApps().size());

        Log.e("ListSize",header.toString());
        return appListAdapter2.getApps().size() == 0;
    }

    public static final boolean isEmpty(AppListAdapter2 appListAdapter2) {
        return isEmptyLogged(appListAdapter2);
    }


}

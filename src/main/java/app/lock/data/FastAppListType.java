/*
 * Gson type token for parsing stored JSON into ArrayList<AppEntry>.
 */
package app.lock.data;

import com.google.gson.reflect.TypeToken;

import app.lock.model.AppEntry;

import java.util.ArrayList;

public final class FastAppListType extends TypeToken<ArrayList<AppEntry>> {
}

/*
 * Stores and loads group records keyed by name in the ugroup table, which the constructor creates
 * if it is missing. The group mapping is flattened into one text column: entries end with ';', and
 * within an entry the key comes first, then its values, separated by ','. getGroupInfo parses that
 * text back into a map, and update serializes the map and writes it. The db handle is static and
 * is fetched again from DB.getInstance() in each public method.
 */
package com.ixdavo.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixdavo.info.UGroupInfo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class GroupBiz {
	private static SQLiteDatabase db;
	private static String TAG = "GroupBiz";
	private static GroupBiz sInstance = null;

	/**
	 * Lazily creates a single shared instance on the first call; synchronized so concurrent first
	 * calls see the same object.
	 */
	public static synchronized GroupBiz getInstance() {
		if (sInstance == null) {
			sInstance = new GroupBiz();
		}
		return sInstance;
	}

	/**
	 * CREATE TABLE IF NOT EXISTS leaves existing rows untouched on repeated construction; it is
	 * skipped when no database is open.
	 */
	public GroupBiz() {
		db = DB.getInstance().getDb();
		String sql = "Create  TABLE IF NOT EXISTS [ugroup]"
				+ " (id integer PRIMARY KEY AUTOINCREMENT NOT NULL,name text,num integer,"
				+ "version integer,[group] text );";
		if (db != null)
			db.execSQL(sql);
	}

	public UGroupInfo getGroupInfo(String name) {
		db = DB.getInstance().getDb();
		UGroupInfo result = null;
		try {
			final String sql = "select * from ugroup where name= ?";
			final Cursor c = db.rawQuery(sql,
					new String[] { String.valueOf(name) });
			if (c == null)
				return result;
			// If no row matches, the result is a non-null UGroupInfo with default fields. If
			// several rows match, the scalar fields end up holding the last row's values, while
			// map entries from all rows accumulate.
			result = new UGroupInfo();
			while (c.moveToNext()) {
				result.nId = c.getInt(c.getColumnIndex("id"));
				result.sUserName = name;
				result.nNum = c.getInt(c.getColumnIndex("num"));
				result.nVersion = c.getInt(c.getColumnIndex("version"));
				String temp = c.getString(c.getColumnIndex("group"));
				if (temp != null) {
					String group[] = temp.split(";");
					if (group != null && group.length > 0) {
						String devs[] = null;
						for (int i = 0; i < group.length; i++) {
							devs = group[i].split(",");
							if (devs != null && devs.length > 0) {
								if (result.mMap == null)
									result.mMap = new HashMap<String, String[]>();
								String temps[] = null;
								// The first token is the key and the rest become its value array.
								// For example, "A,1,2;B" gives A→[1,2] and B→null, since a key
								// with no values stores null.
								int temp1 = devs.length - 1;
								if (temp1 > 0) {
									temps = new String[temp1];
									for (int j = 1; j < devs.length; j++) {
										temps[j - 1] = devs[j];
									}
								}
								result.mMap.put(devs[0], temps);
							}
						}
					}
				}
			}
			c.close();
			return result;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public void update(UGroupInfo ugroup) {
		db = DB.getInstance().getDb();
		if (ugroup == null || db == null)
			return;
		StringBuffer sb = new StringBuffer();
		String strMap = "";
		if (ugroup.mMap != null) {
			Iterator<Map.Entry<String, String[]>> item = ugroup.mMap.entrySet()
					.iterator();
			Map.Entry<String, String[]> entry = null;
			String key = null;
			String values[] = null;
			while (item.hasNext()) {
				entry = item.next();
				key = entry.getKey();
				values = entry.getValue();
				// A key with no values is written as "key;". Otherwise it is written as "key,",
				// followed by its values, the last one ending in ';'. For example, A→[1,2] and
				// B→null give "A,1,2;B;" in map iteration order, which getGroupInfo parses back to
				// the same entries.
				sb.append(key + (values == null ? ";" : ","));
				for (int i = 0; values != null && i < values.length; i++) {
					if (i == values.length - 1) {
						sb.append(values[i] + ";");
					} else {
						sb.append(values[i] + ",");
					}
				}
			}
			strMap = sb.toString();
		}
		// All four values are bound parameters; id is not supplied, so SQLite assigns it. A null
		// map is stored as an empty string.
		String sql = "REPLACE INTO ugroup(name,num,version,[group]) values(?,?,?,?)";
		db.execSQL(sql, new Object[] { ugroup.sUserName, ugroup.nNum,
				ugroup.nVersion, strMap });
	}
}

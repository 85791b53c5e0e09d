package com.ixdavo.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixdavo.info.UserProp;

import java.util.ArrayList;

/**
 * 工程中的 HMI 用户（sd.dat 的 user 表：id, name, password, descript, groupIds，groupIds 为逗号分隔的用户组号）
 */
public class UserBiz {
	private SQLiteDatabase db;

	public UserBiz() {
		db = DB.getInstance().getDb();
	}

	/**
	 * 所有用户名，没有工程时为空表
	 */
	public ArrayList<String> getUserNameList() {
		ArrayList<String> list = new ArrayList<String>();
		if (db == null)
			return list;
		Cursor c = db.rawQuery("select name from user order by id", null);
		while (c.moveToNext()) {
			list.add(c.getString(0));
		}
		c.close();
		return list;
	}

	/**
	 * 名称和密码都相符的用户，没有则返回 null
	 */
	public UserProp getUser(String name, String passwd) {
		if (db == null)
			return null;
		UserProp user = null;
		Cursor c = db.rawQuery("select id, name, password, descript, groupIds from user where name = ? and password = ?",
				new String[] { name, passwd });
		if (c.moveToNext()) {
			user = new UserProp();
			user.setId(c.getInt(0));
			user.setName(c.getString(1));
			user.setPassword(c.getString(2));
			user.setDescript(c.getString(3));
			ArrayList<Integer> groups = new ArrayList<Integer>();
			String ids = c.getString(4);
			if (ids != null && ids.length() > 0) {
				for (String id : ids.split(",")) {
					groups.add(Integer.parseInt(id.trim()));
				}
			}
			user.setGroupId(groups);
		}
		c.close();
		return user;
	}
}

/*
 * Loads the image items of one scene from imagePro, choosing between two row layouts by
 * AKSystemInfo.nPcVersion. Below 118, each image gets the single picture path stored in its row
 * and fixed single-state defaults. From 118 up, the row supplies function type, flicker, state and
 * watch-address fields, and getPath collects the picture paths from imagepath, one per state. In
 * both branches the show info is attached through DB.getInstance(). getPath uses the db field that
 * getImageProInfo has just refreshed.
 */
package com.ixdavo.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixdavo.info.AKSystemInfo;
import com.ixdavo.info.image.ImageProInfo;

import java.util.ArrayList;

public class ImgBiz {
	private SQLiteDatabase db;

	public ImgBiz() {
		db = DB.getInstance().getDb();
	}

	public ArrayList<ImageProInfo> getImageProInfo(int sid) {
		db = DB.getInstance().getDb();
		ArrayList<ImageProInfo> list = new ArrayList<ImageProInfo>();
		// Values below 118 use the older column set; 118 and above use the newer one.
		if (AKSystemInfo.nPcVersion < 118) {
			Cursor c = db.query("imagePro", null, "nSceneId=?",
					new String[] { sid + "" }, null, null, null);
			if (c == null)
				return list;
			while (c.moveToNext()) {
				ImageProInfo img = new ImageProInfo();
				ArrayList<String> mPathList = new ArrayList<String>();
				img.id = c.getInt(c.getColumnIndex("id"));
				img.nItemId = c.getInt(c.getColumnIndex("nItemId"));// 图片id值

				img.nSceneId = c.getInt(c.getColumnIndex("nSceneId"));// 页面id值

				img.nLp = c.getDouble(c.getColumnIndex("nLp"));
				img.nTp = c.getDouble(c.getColumnIndex("nTp"));
				img.nWidth = c.getDouble(c.getColumnIndex("nWidth"));
				img.nHeight = c.getDouble(c.getColumnIndex("nHeight"));
				img.nZvalue = c.getInt(c.getColumnIndex("nZvalue"));
				img.nCollidindId = c.getInt(c.getColumnIndex("nCollidindId"));

				img.eIspic = c.getInt(c.getColumnIndex("eIspic"));// 是否图片是由图形库索引

				// The path list always holds exactly one entry here, taken from this row's path
				// column.
				mPathList.add(c.getString(c.getColumnIndex("path")));
				img.mPathList = mPathList;

				// These fixed values describe a static image with one state, state 0, and flicker
				// off.
				img.nShowType = 0;// 功能类型

				img.bUseFlicker = false;// 是否启用闪烁

				img.nCurStatusId = 0;// 当前状态

				img.nStatusCount = 1;// 状态总数

				img.mShowInfo = DB.getInstance().getShowInfo(img.nItemId);

				list.add(img);
			}
			c.close();

		} else {
			Cursor c = db.query("imagePro", null, "nSceneId=?",
					new String[] { sid + "" }, null, null, null);
			if (c == null)
				return list;
			while (c.moveToNext()) {
				ImageProInfo img = new ImageProInfo();
				ArrayList<String> mPathList = new ArrayList<String>();
				img.id = c.getInt(c.getColumnIndex("id"));
				img.nItemId = c.getInt(c.getColumnIndex("nItemId"));// 图片id值

				img.nSceneId = c.getInt(c.getColumnIndex("nSceneId"));// 页面id值

				img.nLp = c.getDouble(c.getColumnIndex("nLp"));
				img.nTp = c.getDouble(c.getColumnIndex("nTp"));
				img.nWidth = c.getDouble(c.getColumnIndex("nWidth"));
				img.nHeight = c.getDouble(c.getColumnIndex("nHeight"));

				img.nShowType = c.getInt(c.getColumnIndex("nFunType"));
				img.bUseFlicker = c.getString(c.getColumnIndex("bUseFlicker")).equals(
						"true");
				img.nChangeCondition = c.getInt(c.getColumnIndex("nChangeCondition"));
				int aid = c.getInt(c.getColumnIndex("nWatchAddrId"));
				// The watch address is resolved only for a positive id; for 0 or negative ids,
				// mAddrInfo keeps its default.
				if (aid > 0) {
					img.mAddrInfo = DB.getInstance().getAddr(aid);
				}
				// nStatusCount comes from the row and is not compared with the number of paths
				// getPath returns.
				img.nStatusCount = c.getInt(c.getColumnIndex("nStatusTotal"));
				img.nFlickerTime = c.getInt(c.getColumnIndex("nTimeInterval"));
				img.nIsLoopType = c.getInt(c.getColumnIndex("bIsLoopType"));
				img.nCurStatusId = c.getInt(c.getColumnIndex("nCurStatus"));

				img.nZvalue = c.getInt(c.getColumnIndex("nZvalue"));
				img.nCollidindId = c.getInt(c.getColumnIndex("nCollidindId"));

				// Appends into this image's own fresh list, so paths never leak between images.
				getPath(img.nItemId, mPathList);
				img.mPathList = mPathList;
				img.mShowInfo = DB.getInstance().getShowInfo(img.nItemId);
				list.add(img);
			}
			c.close();

		}
		return list;
	}

	/**
	 * Appends sPicPath for each imagepath row of the item, ordered by nStatusId, so list index i
	 * holds the i-th status in that order; with no rows, the list stays empty.
	 */
	private void getPath(int id, ArrayList<String> list) {
		String sql = "select * from imagepath" + " where  nItemId=" + id
				+ " order by nStatusId ";
		Cursor cursor = db.rawQuery(sql, null);
		if (cursor == null)
			return;
		while (cursor.moveToNext()) {
			String path = cursor.getString(cursor.getColumnIndex("sPicPath"));
			list.add(path);
		}
		cursor.close();
	}
}

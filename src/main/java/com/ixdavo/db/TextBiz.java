/*
 * Loads the static text items of one scene from StaticText, filling position, size, layer,
 * background color and alpha, then the per-status text properties from textProp. When textProp has
 * no rows for an item, a single status-0 entry is built from the text, color, align and size
 * columns of the StaticText row. gettextProp can override the background color and alpha, so it
 * must run after those are read from StaticText.
 */
package com.ixdavo.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixdavo.info.TextProp;
import com.ixdavo.info.text.AKTextInfo;

import java.util.ArrayList;

public class TextBiz {
	private SQLiteDatabase db;

	public TextBiz() {
		db = DB.getInstance().getDb();
	}

	public ArrayList<AKTextInfo> getText(int sid) {
		db = DB.getInstance().getDb();
		// list stays null only if rawQuery returns null; otherwise it is returned, possibly empty.
		ArrayList<AKTextInfo> list = null;
		String sql = "select * from StaticText where nSceneId =" + sid;
		Cursor c = db.rawQuery(sql, null);
		if (c != null) {
			list = new ArrayList<AKTextInfo>();
			while (c.moveToNext()) {
				AKTextInfo rt = new AKTextInfo();
				rt.nItemId = c.getInt(c.getColumnIndex("nItemId"));
			
				rt.x = c.getInt(c.getColumnIndex("nLp"));
				rt.y = c.getInt(c.getColumnIndex("nTp"));
				rt.nWidth = c.getInt(c.getColumnIndex("nWidth"));
				rt.nHeight = c.getInt(c.getColumnIndex("nHeight"));
				rt.nZvalue = c.getInt(c.getColumnIndex("nZvalue"));

				rt.nBgColor = c.getInt(c.getColumnIndex("backcolor"));

				rt.nAlpha = c.getInt(c.getColumnIndex("nAlpha"));
				rt.mShowInfo = DB.getInstance().getShowInfo(rt.nItemId);
				// Must come after nBgColor and nAlpha are read above, because textProp rows with
				// nLangIndex 0 replace them.
				gettextProp(rt);

				// no textProp rows: fall back to the text stored in StaticText
				if (rt.mTextList == null || rt.mTextList.size() == 0) {
					TextProp rtp = new TextProp();
					rtp.nStatusIndex = 0;
					rtp.mTextList = new ArrayList<String>();
					rtp.mColorList = new ArrayList<Integer>();
					rtp.mAlignList = new ArrayList<Integer>();
					rtp.mSizeList = new ArrayList<Integer>();
					// mTextList
					rtp.mTextList.add(c.getString(c.getColumnIndex("text")));
					// mColorList
					rtp.mColorList.add(c.getInt(c.getColumnIndex("color")));
					// mAlignList
					rtp.mAlignList.add(c.getInt(c.getColumnIndex("align")));
					// mSizeList
					rtp.mSizeList.add(c.getInt(c.getColumnIndex("size")));
					rt.mTextList.add(rtp);
				}

				list.add(rt);
			}
			c.close();

		}
		return list;
	}

	private void gettextProp(AKTextInfo bInfo) {

		ArrayList<TextProp> list = new ArrayList<TextProp>();

		String sql = "select * from textProp where nItemId=" + bInfo.nItemId
				+ " order by  nStatusIndex";
		Cursor c = db.rawQuery(sql, null);
		// Starting at -1 makes the first row open a new TextProp, as long as no status index is
		// -1.
		int nStatusIndex = -1;
		if (c != null) {
			while (c.moveToNext()) {
				int sid = c.getInt(c.getColumnIndex("nStatusIndex"));
				
				// background of the first language applies to the whole text
				int lanid = c.getInt(c.getColumnIndex("nLangIndex"));if(lanid==0){
				// Each row with nLangIndex 0 overwrites these values, so when there are several
				// statuses, the last such row in nStatusIndex order wins.
				bInfo.nBgColor = c.getInt(c.getColumnIndex("nBackColor"));

				bInfo.nAlpha = c.getInt(c.getColumnIndex("nAlpha"));
				}
				if (nStatusIndex != sid) {
					nStatusIndex = sid;
					TextProp rt = new TextProp();
					rt.nStatusIndex = c.getInt(c
							.getColumnIndex("nStatusIndex"));
					rt.mTextList = new ArrayList<String>();
					rt.mColorList = new ArrayList<Integer>();
					rt.mAlignList = new ArrayList<Integer>();
					rt.mSizeList = new ArrayList<Integer>();
					rt.mTextList.add(c.getString(c.getColumnIndex("sText")));
					rt.mColorList.add(c.getInt(c.getColumnIndex("nColor")));
					rt.mAlignList
							.add(c.getInt(c.getColumnIndex("nShowProp")));
					rt.mSizeList.add(c.getInt(c.getColumnIndex("nSize")));
					list.add(rt);
				} else {
					// Looks up the entry by its status index rather than taking the last one
					// added, so indices must start at 0 and have no gaps. For example, indices
					// 0,0,1,1 map to list positions 0 and 1.
					TextProp rt = list.get(nStatusIndex);
					rt.mTextList.add(c.getString(c.getColumnIndex("sText")));
					rt.mColorList.add(c.getInt(c.getColumnIndex("nColor")));
					rt.mAlignList
							.add(c.getInt(c.getColumnIndex("nShowProp")));
					rt.mSizeList.add(c.getInt(c.getColumnIndex("nSize")));
				}
			}
			c.close();
		}
		// Never null, and empty when the item has no textProp rows; getText checks its size to
		// decide whether to use the StaticText fallback.
		bInfo.mTextList = list;
	}

}

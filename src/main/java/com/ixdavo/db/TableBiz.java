/*
 * Loads the table widgets of one scene. getTableShow reads each tableShow row and copies its
 * layout, grid, font and page-turn settings into a TableShowInfo. It resolves the show info and
 * the page-turn address through the DB singleton, then fills the column widths from tableprop.
 * nRank must be set before getTableRowsWidth runs, because it sizes the width array.
 */
package com.ixdavo.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixdavo.info.table.TableShowInfo;

import java.util.ArrayList;

public class TableBiz {

	private SQLiteDatabase db;

	public TableBiz() {
		db = DB.getInstance().getDb();
	}
	
	public ArrayList<TableShowInfo> getTableShow(int sid){
		db = DB.getInstance().getDb();
		ArrayList<TableShowInfo> list=new ArrayList<TableShowInfo>();
		Cursor c=db.query("tableShow", null, "nSceneId=?", new String[]{""+sid}, null, null, null);
		if(c!=null){
			while(c.moveToNext()){
				TableShowInfo rt=new TableShowInfo();
				rt.nItemId=c.getInt(c.getColumnIndex("nItemId"));
				rt.nTableWidth=c.getInt(c.getColumnIndex("nTableWidth"));
				rt.nTableHeight=c.getInt(c.getColumnIndex("nTableHeight"));
				rt.nLeftTopX=c.getInt(c.getColumnIndex("nLeftTopX"));
				rt.nLeftTopY=c.getInt(c.getColumnIndex("nLeftTopY"));
				rt.sSourcename=c.getString(c.getColumnIndex("sSourcename"));
				rt.nRow=c.getInt(c.getColumnIndex("nOrientationCount"));	
				rt.nRank=c.getInt(c.getColumnIndex("nPortraitCount"));
				rt.nZvalue=c.getInt(c.getColumnIndex("nZvalue"));
				// Boolean columns are stored as text and compared with "true"; the rank-line flag
				// comes from the bShowPortraitCount column.
				rt.bShowRowLine=c.getString(c.getColumnIndex("bShowOrientationLine")).equals("true")?true:false;
				rt.bShowRankLine=c.getString(c.getColumnIndex("bShowPortraitCount")).equals("true")?true:false;
				
				rt.bShowFrameLine=c.getString(c.getColumnIndex("bShowFrameLine")).equals("true")?true:false;
				rt.nAlign=c.getInt(c.getColumnIndex("nAlign"));
				rt.nFontSize=c.getInt(c.getColumnIndex("nfontsize"));
				rt.nFontColor=c.getInt(c.getColumnIndex("nFontColor"));
				
				rt.mShowInfo=DB.getInstance().getShowInfo(rt.nItemId);
				
				rt.bPageTurnControl=c.getString(c.getColumnIndex("bPageTurnControl")).equals("true")?true:false;
				int addrPageTurn=c.getInt(c.getColumnIndex("nAddrPageTurn"));// address that controls page turning
				rt.pageTurnAddr = DB.getInstance().getAddr(addrPageTurn);
				
				// Must follow the nRank assignment above, because the width array is sized from
				// it.
				getTableRowsWidth(rt);
				list.add(rt);
			}
			
			c.close();

		}
		return list;
	}
	
	private void getTableRowsWidth(TableShowInfo rt){
		// Only rows with nIsRow=0 are read. No ORDER BY is given, so the widths arrive in the
		// database's row order.
		String sql="select nWidth from tableprop where nIsRow=0 and nItemId="+rt.nItemId;
		
		Cursor cursor=db.rawQuery(sql, null);
		if(cursor != null){
			// Holds one slot per column, and columns without a row keep 0.0. The query must return
			// at most nRank rows. For example, nRank 3 with widths 40 and 60 gives {40, 60, 0}.
			double[] row=new double[rt.nRank];
			int index=0;
			while(cursor.moveToNext()){
				row[index]=cursor.getDouble(cursor.getColumnIndex("nWidth"));
				index++;
			}
			rt.mRows=row;
			cursor.close();
		}
	}
	
}

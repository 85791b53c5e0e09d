/*
 * Binds alert entries to list rows showing time, date and message. The constructor derives a row
 * height from the table info, and getView sizes and styles the three text views only when it
 * inflates a new row, caching them in a HolderView tag. Recycled rows therefore keep their earlier
 * sizing and only receive new text. Widths and heights are the table's sizes scaled by the x and y
 * ratios passed in.
 */
package com.ixdavo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ixdavo.info.AlertInfo;
import com.ixdavo.info.table.TableShowInfo;
import com.ixdavo.mhmi.R;

import java.util.ArrayList;

public class AKAlarmAdapter extends ArrayAdapter<AlertInfo> {

	private ArrayList<AlertInfo> data = null;
	private Context mContext = null;
	private TableShowInfo mInfo = null;
	private int nHeight = 50;
	private double wr;
	private double hr;

	public AKAlarmAdapter(Context context, TableShowInfo mInfo, double x,
			double y, ArrayList<AlertInfo> resource) {
		super(context, R.layout.alarm_list_item, resource);
		this.data = resource;
		this.mContext = context;
		// Row height is table height times the vertical ratio, split over the row count; e.g. 400
		// * 1.5 / 10 gives 60.
		this.nHeight = (int) (mInfo.nTableHeight * y / mInfo.nRow);
		this.mInfo = mInfo;
		this.wr = x;
		this.hr = y;
	}

	@Override
	public int getCount() {
		// Counts from the adapter's own list reference, so a null list yields zero rows.
		return data != null ? data.size() : 0;
	}

	public ArrayList<AlertInfo> getList() {
		return data;
	}

	@Override
	public long getItemId(int position) {
		// Ids are simply positions, so they shift whenever the list changes.
		return position;
	}

	public class HolderView {
		TextView mTimeText;
		TextView mDateText;
		TextView mMsgText;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView mViews = null;
		if (null == convertView) {
			mViews = new HolderView();

			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.alarm_list_item, null);

			mViews.mTimeText = (TextView) convertView
					.findViewById(R.id.txt_alarm_time);
			mViews.mDateText = (TextView) convertView
					.findViewById(R.id.txt_alarm_date);
			mViews.mMsgText = (TextView) convertView
					.findViewById(R.id.txt_alarm_msg);

			// Default column width is table width times the horizontal ratio, split evenly over
			// nRank columns; e.g. 600 * 1.0 / 3 gives 200.
			int sx = (int) (mInfo.nTableWidth * wr / mInfo.nRank);
			mViews.mTimeText.setTextColor(mInfo.nFontColor);
			mViews.mTimeText.setTextSize(mInfo.nFontSize);
			// An entry in mRows overrides the width for its column. Because sx carries over, a
			// missing later entry reuses the previous column's width; e.g. mRows of {120, 80}
			// gives the message column 80 too.
			if (mInfo.mRows.length > 0)
				sx = (int) (mInfo.mRows[0] * wr);
			mViews.mTimeText.setWidth(sx);
			mViews.mTimeText.setHeight(nHeight);

			mViews.mDateText.setTextColor(mInfo.nFontColor);
			mViews.mDateText.setTextSize(mInfo.nFontSize);
			if (mInfo.mRows.length > 1)
				sx = (int) (mInfo.mRows[1] * wr);
			mViews.mDateText.setWidth(sx);
			mViews.mDateText.setHeight(nHeight);

			mViews.mMsgText.setTextColor(mInfo.nFontColor);
			mViews.mMsgText.setTextSize(mInfo.nFontSize);
			if (mInfo.mRows.length > 2)
				sx = (int) (mInfo.mRows[2] * wr);
			mViews.mMsgText.setWidth(sx);
			mViews.mMsgText.setHeight(nHeight);

			// Stores the holder so recycled views skip inflation, lookup and sizing.
			convertView.setTag(mViews);
		}

		else {
			mViews = (HolderView) convertView.getTag();
		}

		// With an empty or null list the row keeps whatever text it already had.
		if (data != null && !data.isEmpty()) {
			mViews.mTimeText.setText(data.get(position).sFormatTime);
			mViews.mDateText.setText(data.get(position).sFormatDate);
			mViews.mMsgText.setText(data.get(position).message);
		}

		return convertView;
	}
}

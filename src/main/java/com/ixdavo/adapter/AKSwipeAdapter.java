/*
 * Feeds an expandable list in which each SwipeAdapterInfo group has a name and a child list of
 * DevicesInfo. Group rows show an arrow image that follows the expansion state, plus the name and
 * child count. Child rows show the alias or serial, online or offline text, and the login time.
 * Group and child ids are plain positions, so hasStableIds reports false. Both kinds of row are
 * inflated fresh on every call, and convertView is ignored.
 */
package com.ixdavo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdavo.info.DevicesInfo;
import com.ixdavo.info.SwipeAdapterInfo;
import com.ixdavo.mhmi.R;

import java.util.ArrayList;

public class AKSwipeAdapter extends BaseExpandableListAdapter {

	private static final String TAG = "AKSwipeAdapter";
	private Context mContext;
	// 组列表数据
	private ArrayList<SwipeAdapterInfo> mGroupList;

	public AKSwipeAdapter(ArrayList<SwipeAdapterInfo> glist, Context context) {
		super();
		this.mContext = context;
		this.mGroupList = glist;
	}

	@Override
	public int getGroupCount() {
		int count = mGroupList.size();
		return count;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		int count = 0;
		// A null or empty child list counts as zero children.
		ArrayList<DevicesInfo> list = mGroupList.get(groupPosition).mChildrenList;
		if (null != list && list.size() > 0) {
			count = list.size();
		}
		return count;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mGroupList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		SwipeAdapterInfo info = mGroupList.get(groupPosition);
		return info.mChildrenList.get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;// the ids are positions
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		// A new row is inflated every call, so nothing set on an earlier row carries over.
		convertView = LayoutInflater.from(mContext).inflate(
				R.layout.swipe_adapter, null);

		ImageView mImageView = (ImageView) convertView
				.findViewById(R.id.item_img);
		TextView mName = (TextView) convertView.findViewById(R.id.item_name);
		TextView mNumTxt = (TextView) convertView.findViewById(R.id.item_nums);

		SwipeAdapterInfo info = mGroupList.get(groupPosition);
		// The arrow image points down when the group is expanded and right when it is collapsed.
		if (isExpanded) {
			mImageView.setImageResource(R.drawable.list_item_bottom);
		} else {
			mImageView.setImageResource(R.drawable.list_item_right);
		}

		mName.setText(info.sName);

		int num = 0;
		if (info.mChildrenList != null) {
			num = info.mChildrenList.size();
		}
		// The count is written only when the group has children; otherwise the layout's default
		// text stays.
		if (num > 0) {
			mNumTxt.setText(num + "");
		}

		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		convertView = LayoutInflater.from(mContext).inflate(
				R.layout.device_list_item, null);
		TextView mName = (TextView) convertView.findViewById(R.id.device_name);
		TextView status = (TextView) convertView.findViewById(R.id.status);
		TextView logo = (TextView) convertView.findViewById(R.id.status_logo);
		TextView time = (TextView) convertView.findViewById(R.id.loginTime);

		ArrayList<DevicesInfo> dlist = mGroupList.get(groupPosition).mChildrenList;
		// Without children, the row is returned showing only the layout defaults.
		if (null != dlist && dlist.size() > 0) {
			DevicesInfo info = dlist.get(childPosition);

			// A non-empty alias takes precedence; otherwise the serial number is shown.
			if (null != info.getsAlias() && !info.getsAlias().equals("")) {
				mName.setText(info.getsAlias());
			} else {
				mName.setText(info.getSn());
			}

			String s = mContext.getString(R.string.online);
			// Status "0" means offline and hides the logo; any other value shows online text with
			// the logo visible.
			if (info.getStatus().equals("0")) {
				s = mContext.getString(R.string.offline);
				logo.setVisibility(View.INVISIBLE);
			} else {
				logo.setVisibility(View.VISIBLE);
			}

			status.setText(s);
			time.setText(info.getLoginTime());
		}
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Every child row can be selected, so child clicks reach the list's listener.
		return true;
	}

}

package com.ixdavo.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import com.ixdavo.mhmi.R;

/**
 * 侧滑菜单：唯一的子布局依次放菜单和内容，菜单宽度为屏宽减去 rightPadding。
 * 菜单打开时显示覆盖在内容上的 coverView，点击它可关闭菜单。
 */
public class SlidingMenu extends HorizontalScrollView {
	private int mMenuWidth;
	private boolean isOpen;
	private View mCoverView;

	public SlidingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SlidingMenu);
		int rightPadding = a.getDimensionPixelSize(R.styleable.SlidingMenu_rightPadding, 0);
		a.recycle();
		mMenuWidth = context.getResources().getDisplayMetrics().widthPixels - rightPadding;
		setHorizontalScrollBarEnabled(false);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		ViewGroup wrapper = (ViewGroup) getChildAt(0);
		wrapper.getChildAt(0).getLayoutParams().width = mMenuWidth;
		wrapper.getChildAt(1).getLayoutParams().width = getResources().getDisplayMetrics().widthPixels;
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (changed) {
			scrollTo(isOpen ? 0 : mMenuWidth, 0);
		}
	}

	public void setCoverView(View coverView) {
		mCoverView = coverView;
		mCoverView.setVisibility(GONE);
	}

	public void toggle() {
		isOpen = !isOpen;
		smoothScrollTo(isOpen ? 0 : mMenuWidth, 0);
		if (mCoverView != null) {
			mCoverView.setVisibility(isOpen ? VISIBLE : GONE);
		}
	}
}

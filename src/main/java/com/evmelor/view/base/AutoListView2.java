/*
 * Adds two controls to one ListView: a pull-down header driven by touch, and a footer driven by
 * scrolling or clicks. The header is hidden by a negative top padding equal to its height. It
 * slides in as the finger moves, and state steps through NONE, PULL, RELEASE and REFRESHING.
 * Load-more is blocked by isLoading, by loadFull and by a running refresh. The caller must
 * therefore report each outcome through onRefreshComplete, setResultSize or onFailComplete before
 * the next request can start.
 */
package com.evmelor.view.base;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView with pull-to-refresh at the top and load-more at the bottom. A page shorter than the
 * page size (setResultSize) ends load-more until the next refresh brings a full page.
 */
public class AutoListView2 extends ListView implements AbsListView.OnScrollListener {

	public interface OnRefreshListener {
		void onRefresh();
	}

	public interface OnLoadListener {
		void onLoad();
	}

	/**
	 * NONE means the header is hidden, PULL means it is dragged less than its height, RELEASE
	 * means it is dragged far enough, and REFRESHING keeps it pinned open until onRefreshComplete.
	 */
	private static final int NONE = 0;
	private static final int PULL = 1;
	private static final int RELEASE = 2;
	private static final int REFRESHING = 3;

	private OnRefreshListener onRefreshListener;
	private OnLoadListener onLoadListener;

	private LinearLayout header;
	private TextView headerText;
	private TextView footerText;
	/**
	 * The height of both header and footer rows, 50 dp converted to pixels once.
	 */
	private int headerHeight;

	private int state = NONE;
	/**
	 * True only during a gesture that began with the first row visible, so moves in other gestures
	 * are ignored.
	 */
	private boolean isRecord;
	private float startY;

	private int pageSize = 10;
	private boolean isLoading;
	/**
	 * Set when the last page came back short. It blocks startLoad until setResultSize is next
	 * given at least pageSize rows; a refresh alone does not clear it.
	 */
	private boolean loadFull;

	public AutoListView2(Context context) {
		super(context);
		headerHeight = dip2px(50);

		header = new LinearLayout(context);
		header.setGravity(Gravity.CENTER);
		headerText = new TextView(context);
		headerText.setGravity(Gravity.CENTER);
		headerText.setTextColor(Color.parseColor("#666666"));
		headerText.setText("下拉刷新");
		header.addView(headerText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, headerHeight));
		// The negative top padding pushes the header out of view without removing it.
		header.setPadding(0, -headerHeight, 0, 0);
		addHeaderView(header, null, false);

		footerText = new TextView(context);
		footerText.setGravity(Gravity.CENTER);
		footerText.setTextColor(Color.parseColor("#666666"));
		footerText.setText("加载更多");
		footerText.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, headerHeight));
		footerText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoad();
			}
		});
		addFooterView(footerText, null, false);

		setOnScrollListener(this);
	}

	public void setPageSize(int pageSize) {
		// A page size of 0 or less means a non-negative result size never ends load-more.
		this.pageSize = pageSize;
	}

	public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
		this.onRefreshListener = onRefreshListener;
	}

	public void setOnLoadListener(OnLoadListener onLoadListener) {
		this.onLoadListener = onLoadListener;
	}

	public void onRefreshComplete() {
		// Leaving REFRESHING hides the header and unblocks startLoad. loadFull keeps its value.
		state = NONE;
		showHeader();
	}

	public void onLoadComplete() {
		isLoading = false;
		footerText.setText(loadFull ? "已全部加载" : "加载更多");
	}

	/** A refresh (RorL 0) or a load-more (RorL 1) brought no page: the list leaves that state, to be tried again. */
	public void onFailComplete(int RorL) {
		if (RorL == 0) {
			onRefreshComplete();
		} else {
			onLoadComplete();
		}
	}

	/** The number of rows the last page brought; fewer than the page size means there are no more. */
	public void setResultSize(int resultSize) {
		// With page size 10, 7 rows sets loadFull and the footer shows the all-loaded text, while
		// 10 rows clears it.
		loadFull = resultSize < pageSize;
		onLoadComplete();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// This runs only when scrolling stops with the last position visible. Once an adapter is
		// set, getCount includes the header and footer, so reaching the footer triggers a load.
		if (scrollState == SCROLL_STATE_IDLE && getCount() > 0 && getLastVisiblePosition() == getCount() - 1) {
			startLoad();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	private void startLoad() {
		if (isLoading || loadFull || state == REFRESHING || onLoadListener == null) {
			return;
		}
		// isLoading is set before the callback so that a second trigger returns early; only
		// onLoadComplete clears it.
		isLoading = true;
		footerText.setText("正在加载...");
		onLoadListener.onLoad();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// The start point is recorded only at the top of the list, so a pull from mid-list
			// never opens the header.
			if (getFirstVisiblePosition() == 0) {
				isRecord = true;
				startY = ev.getY();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (isRecord && state != REFRESHING) {
				// The cast applies to the difference before halving. With a 100 px header, a 240
				// px drag gives space 120, which is RELEASE with padding 20. A 100 px drag gives
				// 50, which is PULL with padding -50. Dragging upward gives NONE.
				int space = (int) (ev.getY() - startY) / 2;
				state = space >= headerHeight ? RELEASE : (space > 0 ? PULL : NONE);
				header.setPadding(0, Math.max(space, 0) - headerHeight, 0, 0);
				headerText.setText(state == RELEASE ? "松开刷新" : "下拉刷新");
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// ACTION_CANCEL is treated like ACTION_UP, so an interrupted gesture that reached
			// RELEASE still refreshes.
			if (isRecord && state == RELEASE && onRefreshListener != null) {
				state = REFRESHING;
				showHeader();
				onRefreshListener.onRefresh();
			} else if (state != REFRESHING) {
				state = NONE;
				showHeader();
			}
			isRecord = false;
			break;
		}
		// The event always passes on to ListView, so normal scrolling and item clicks still work.
		return super.onTouchEvent(ev);
	}

	private void showHeader() {
		if (state == REFRESHING) {
			header.setPadding(0, 0, 0, 0);
			headerText.setText("正在刷新...");
		} else {
			header.setPadding(0, -headerHeight, 0, 0);
			headerText.setText("下拉刷新");
		}
	}

	private int dip2px(float dipValue) {
		final float scale = getResources().getDisplayMetrics().density;
		// This rounds to the nearest pixel: 50 dp at density 1.5 gives 75.5, which becomes 75.
		return (int) (dipValue * scale + 0.5f);
	}
}

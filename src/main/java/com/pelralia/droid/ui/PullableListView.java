/*
 * Extends a list with a pull-to-refresh header and a tap-to-load-more footer that report to a
 * PullListener. onTouchEvent hands down, move and up events to handleDown, handleMove and
 * handleUp, which record where a drag starts while the list is at its top and step headerState
 * from NORMAL through PULL_REFRESH and RELEASE_REFRESH to REFRESH_ING, revealing the header
 * through its top padding. After onRefresh the caller must call onRefreshComplete, and after
 * onLoadMore onLoadMoreComplete, or further pulls and footer taps are ignored.
 */
package com.pelralia.droid.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelralia.droid.R;
import com.pelralia.droid.app.BuguApplication;

public class PullableListView extends ListView implements AbsListView.OnScrollListener{
	
	//记录手指按下时的纵坐标
	private int startY;
	//记录当前的纵坐标
	private int currentY;
	//是否已记录起始纵坐标
	private boolean tracking = false;
	//当前视图顶部的第一条数据的位置
	private int firstVisibleItem = 0;
	//下拉刷新初始状态
	private HeaderState headerState = HeaderState.NORMAL;
	//加载更多初始状态
	LoadState loadState = LoadState.NORMAL;
	//头部视图中的组件
	private LinearLayout headerView;
	private TextView headerText;
	private ImageView pullArrow,releaseArrow;
	private ProgressBar headerProgressBar;
	//头部视图高度
	private int headerHeight;
	//加载更多视图中的组件
	private LinearLayout footerView;
	private TextView footerText;
	private ImageView footerArrow;
	private ProgressBar footerProgressBar;
	//监听回调接口
	PullListener listener;
	//是否要把触摸事件传递给ListView原有的方法来处理
	private boolean passTouchToSuper = true;
	
	public PullableListView(Context context) {
		super(context, null);
		initViews(context);
	}
	
	public PullableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}
	
	private void initViews(Context context) {
		// Picks the pad or phone layouts from the application's isCustomToastEnabled flag; the
		// application context must be a BuguApplication or the cast throws.
		boolean isPad = ((BuguApplication)context.getApplicationContext()).isCustomToastEnabled();
		if(isPad){
			headerView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.bugu_pullable_header_pad, null);
			footerView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.bugu_pullable_footer_pad, null);
		}else{
			headerView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.bugu_pullable_header_phone, null);
			footerView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.bugu_pullable_footer_phone, null);
		}
		//头部视图中的组件
		headerText = (TextView) headerView.findViewById(R.id.bugu_pullable_header_text);
		headerText.setText("下拉刷新");
		pullArrow = (ImageView)headerView.findViewById(R.id.bugu_pullable_header_pull_down);
		releaseArrow = (ImageView)headerView.findViewById(R.id.bugu_pullable_header_release_up);
		headerProgressBar = (ProgressBar)headerView.findViewById(R.id.bugu_pullable_header_progressbar);
		//先测量再获取高度
		measureView(headerView);
		// Serves both as the hidden offset (top padding of minus headerHeight) and as the drag
		// distance, after dividing by three, past which a release starts a refresh.
		headerHeight = headerView.getMeasuredHeight();
		//加到ListView中
		addHeaderView(headerView);
		//设置顶部距离为负的高度，让其隐藏起来
		headerView.setPadding(0, headerHeight * -1, 0, 0);
		//加载更多视图中的组件
		footerText = (TextView) footerView.findViewById(R.id.bugu_pullable_footer_text);
		footerText.setText("点击加载更多");
		footerArrow = (ImageView)footerView.findViewById(R.id.bugu_pullable_footer_arrow);
		footerProgressBar = (ProgressBar)footerView.findViewById(R.id.bugu_pullable_footer_progressbar);
		//加到ListView中
		addFooterView(footerView);
		//为footerView添加点击事件
		footerView.setOnClickListener(new FooterClickListener(this));
		// onScroll keeps firstVisibleItem current; if another scroll listener replaced this one,
		// the top-of-list check in handleDown and handleMove would go stale.
		setOnScrollListener(this);
	}
	
	/**
	 * Measures the header before it has a parent so its height can be read: missing layout params
	 * default to full width and wrapped height, and the height spec is exact only for a positive
	 * fixed height, otherwise unspecified so the content decides.
	 */
	private void measureView(View headerView) {
		ViewGroup.LayoutParams params = headerView.getLayoutParams();
		if (params == null) {
			params = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		int width = ViewGroup.getChildMeasureSpec(0, 0, params.width);
		int lpHeight = params.height;
		int height;
		if (lpHeight > 0) {
			height = MeasureSpec.makeMeasureSpec(lpHeight,
					MeasureSpec.EXACTLY);
		} else {
			height = MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED);
		}
		headerView.measure(width, height);
	}
	
	/**
	 * Package-private. FooterClickListener calls it to show loading before onLoadMore, and
	 * onLoadMoreComplete to show the prompt again.
	 */
	void setLoadState(LoadState loadState) {
		switch (loadState) {
		case NORMAL:
			footerText.setText("点击加载更多");
			footerArrow.setVisibility(View.VISIBLE);
			footerProgressBar.setVisibility(View.GONE);
			break;
		case LOAD_ING:
			footerText.setText("正在加载...");
			footerArrow.setVisibility(View.GONE);
			footerProgressBar.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
		// FooterClickListener starts a load only while this is NORMAL, so taps during LOAD_ING are
		// ignored.
		this.loadState = loadState;
	}
	
	private void setHeaderState(HeaderState headerState) {
		switch (headerState) {
		case NORMAL:
			headerText.setText("下拉刷新");
			pullArrow.setVisibility(View.VISIBLE);
			releaseArrow.setVisibility(View.GONE);
			headerProgressBar.setVisibility(View.GONE);
			break;
		case PULL_REFRESH:
			headerText.setText("下拉刷新");
			pullArrow.setVisibility(View.VISIBLE);
			releaseArrow.setVisibility(View.GONE);
			headerProgressBar.setVisibility(View.GONE);
			break;
		case RELEASE_REFRESH:
			headerText.setText("松开刷新");
			pullArrow.setVisibility(View.GONE);
			releaseArrow.setVisibility(View.VISIBLE);
			headerProgressBar.setVisibility(View.GONE);
			break;
		case REFRESH_ING:
			headerText.setText("正在刷新...");
			pullArrow.setVisibility(View.GONE);
			releaseArrow.setVisibility(View.GONE);
			headerProgressBar.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
		this.headerState = headerState;
	}
	
	private void handleDown(MotionEvent event) {
		// A down away from the top records nothing; handleMove then starts tracking on the first
		// move made once firstVisibleItem is 0.
		if (!tracking && firstVisibleItem == 0) {
			//获取手指还没有移动之前的原始Y坐标
			startY = (int) event.getY();
			tracking = true;
		}
	}
	
	private void handleMove(MotionEvent event) {
		currentY = (int) event.getY();
		if (!tracking && firstVisibleItem == 0) {
			//按下时未记录起始坐标的，在移动时补记
			startY = (int) event.getY();
			tracking = true;
		}
		// While REFRESH_ING, drags never move the header and the list scrolls normally.
		if (tracking && headerState != HeaderState.REFRESH_ING) {
			//手指移动的距离的三分之一，这样拖动时只有手指的三分之一，有拉拽效果
			int startToCurrentY = (currentY - startY) / 3;
			switch (headerState) {
			case NORMAL:
				// Only a downward drag leaves NORMAL. Example: headerHeight 60 and a finger 90 px
				// below startY give startToCurrentY 30 and top padding -30, so half the header
				// shows.
				if (startToCurrentY > 0) {
					headerView.setPadding(0, startToCurrentY - headerHeight, 0, 0);
					setHeaderState(HeaderState.PULL_REFRESH);
				}
				break;
			case PULL_REFRESH:
				// Holds the first row at the top so the pull does not also scroll the list.
				setSelection(0);
				headerView.setPadding(0, startToCurrentY - headerHeight, 0, 0);
				if (startToCurrentY < 0) {
					// Until handleUp, onTouchEvent now consumes events without passing them on, so
					// pushing back up in this gesture does not scroll the list.
					passTouchToSuper = false;
					setHeaderState(HeaderState.NORMAL);
				} else if (startToCurrentY > headerHeight) {
					setHeaderState(HeaderState.RELEASE_REFRESH);
				}
				break;
			case RELEASE_REFRESH:
				setSelection(0);//保证始终在第一个位置
				headerView.setPadding(0, startToCurrentY - headerHeight, 0, 0);
				if (startToCurrentY < 0) {
					setHeaderState(HeaderState.NORMAL);
				} else if (startToCurrentY <= headerHeight) {
					setHeaderState(HeaderState.PULL_REFRESH);
				}
				break;
			}
		}
	}
	
	/**
	 * 刷新完成后隐藏头部视图并恢复初始状态
	 */
	public void onRefreshComplete() {
		//headerView初始状态时隐藏
		headerView.setPadding(0, headerHeight * -1, 0, 0);
		setHeaderState(HeaderState.NORMAL);
	}
	
	/**
	 * Called by the listener when loading more is done: the footer shows its tap prompt again, so
	 * the next tap loads more.
	 */
	public void onLoadMoreComplete() {
		setLoadState(LoadState.NORMAL);
	}
	
	/**
	 * Releasing in PULL_REFRESH hides the header again; releasing in RELEASE_REFRESH pins it fully
	 * shown at top padding 0, enters REFRESH_ING and calls onRefresh once; other states only reset
	 * the tracking flags.
	 */
	public void handleUp(MotionEvent event) {
		tracking = false;
		//handleUp方法处理完成后交还事件的处理权给ListView
		passTouchToSuper = true;
		if (headerState != HeaderState.REFRESH_ING) {
			switch (headerState) {
			case NORMAL:
				break;
			case PULL_REFRESH:
				headerView.setPadding(0, headerHeight * -1, 0, 0);
				setHeaderState(HeaderState.NORMAL);
				break;
			case RELEASE_REFRESH:
				headerView.setPadding(0, 0, 0, 0);
				setHeaderState(HeaderState.REFRESH_ING);
				if (listener != null) {
					listener.onRefresh();
				}
				break;
			}
		}
	}
	
	/**
	 * 移除加载更多视图
	 */
	public void removeFooter() {
		removeFooterView(footerView);
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Position 0 is the header row added in initViews, so 0 means the header row is the first
		// visible position.
		this.firstVisibleItem = firstVisibleItem;
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			handleDown(event);
			break;
		case MotionEvent.ACTION_MOVE:
			handleMove(event);
			break;
		case MotionEvent.ACTION_UP:
			handleUp(event);
			break;
		}
		// passTouchToSuper is cleared only by handleMove's PULL_REFRESH-to-NORMAL branch and
		// restored by handleUp; while it is false, events are reported as handled.
		return passTouchToSuper ? super.onTouchEvent(event) : true;
	}
	
	public void setOnPullListener(PullListener listener) {
		this.listener = listener;
	}
	
}

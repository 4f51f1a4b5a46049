/*
 * A ListView with a hidden pull-to-refresh header, a footer with its own click listener, and
 * SlideItemView rows that can be dragged sideways. Each down picks the touched row; the first move
 * past the slop decides whether the gesture slides that row or pulls the header. Pulls go through
 * updatePull, which maps travel to header padding and state, and onPullRelease, which on up or
 * cancel either collapses the header or starts a refresh through PullListener. A started refresh
 * holds until resetHeader is called.
 */
package com.pelralia.threefivetwoaircleaner.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelralia.threefivetwoaircleaner.R;

public class ListViewCompat  extends ListView implements  AbsListView.OnScrollListener{
	
	private LinearLayout headerView;
	private TextView headerText;
	private ImageView headerArrowImage;
	private ImageView headerCheckImage;
	private ProgressBar headerProgress;
	private LinearLayout footerView;
	private ImageView footerArrowImage;
	private TextView footerText;
	private ProgressBar footerProgress;
	/**
	 * Measured header height: hidden offset as negative top padding, and pull distance needed to
	 * arm a refresh.
	 */
	private int headerHeight;
	/**
	 * Y where the current pull began; reset only by onPullRelease clearing pullStarted.
	 */
	private int pullStartY;
	private int currentY;
	/**
	 * Slop in pixels a move must exceed, on either axis, before direction is decided.
	 */
	private static final int  touchSlop = ViewConfiguration.getEdgeSlop(); 
	/**
	 * Down point of the current gesture, zeroed on up or cancel.
	 */
	private float downX=0, downY=0;  
	/**
	 * Both flags are decided on the first move past the slop and kept until up or cancel.
	 */
	private boolean verticalMove = false;  
	private boolean dragStarted = false;  
	/**
	 * Row touched at the last down; null when the down hit no position.
	 */
	private SlideItemView focusedItem;
	private boolean pullStarted = false;
	private int firstVisibleItem = 0;
	private PullState headerState = PullState.NORMAL;
	LoadState footerState = LoadState.NORMAL;
	/**
	 * Called with onRefresh when an armed pull is released.
	 */
	PullListener pullListener;
	private boolean pullEnabled = true;
	
	public ListViewCompat(Context context) {
		super(context);
		initViews(context);
	}
	
	public ListViewCompat(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}
	
	public ListViewCompat(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * Builds the header and footer. The header is measured while still detached so headerHeight is
	 * known, then hidden by padding its top by minus that height; the v52 layouts are the ones
	 * kept, being inflated last.
	 */
	private void initViews(Context context) {
		headerView = (LinearLayout)LayoutInflater.from(context).inflate(R.layout.list_header, null);
		footerView =(LinearLayout)LayoutInflater.from(context).inflate(R.layout.list_footer, null);
		headerView = (LinearLayout)LayoutInflater.from(context).inflate(R.layout.v52_list_header, null);
		footerView =(LinearLayout)LayoutInflater.from(context).inflate(R.layout.v52_list_footer, null);
		headerText = (TextView)headerView.findViewById(R.id.head_text);
		headerText.setText(getResources().getString(R.string.listview_header_text_normal));
		headerArrowImage = (ImageView)headerView.findViewById(R.id.head_arrow);
		headerCheckImage=(ImageView)headerView.findViewById(R.id.head_check);
		headerProgress = (ProgressBar)headerView.findViewById(R.id.head_progressBar);
		measureView(headerView);
		headerHeight = headerView.getMeasuredHeight();
		addHeaderView(headerView);
		// With a 100px header this sets top padding -100, moving all of it out of view.
		headerView.setPadding(0, headerHeight * -1, 0, 0);
		footerText = (TextView)footerView.findViewById(R.id.foot_text);
		footerText.setText(getResources().getString(R.string.listview_footer_text_normal));
		footerArrowImage = (ImageView)footerView.findViewById(R.id.foot_arrow);
		footerProgress = (ProgressBar)footerView.findViewById(R.id.foot_progressBar);
		addFooterView(footerView);
		footerView.setOnClickListener(new ListViewCompatLoadMoreClickListener(this));
	}
	
	/**
	 * Measures a detached view. Missing layout params default to full width and wrapped height; a
	 * positive fixed height is exact, otherwise height is unconstrained and taken from content.
	 */
	private void measureView(View view) {
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		if (lp == null) {
			lp = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		}
		int width = ViewGroup.getChildMeasureSpec(0, 0, lp.width);
		int height;
		int tmpHeight = lp.height;
		if (tmpHeight > 0) {
			height = MeasureSpec.makeMeasureSpec(tmpHeight, MeasureSpec.EXACTLY);
		} else {
			height = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		view.measure(width, height);
	}

	/**
	 * Package-visible so classes in this package can switch the footer between its arrow and its
	 * loading spinner; other states only change footerState.
	 */
	void setFooterState(LoadState state) {
		switch(state) {
		case NORMAL:
			footerText.setText(getResources().getString(R.string.listview_footer_text_normal));
			footerArrowImage.setVisibility(View.VISIBLE);
			footerProgress.setVisibility(View.GONE);
			break;
		case LOAD_ING:
			footerText.setText(getResources().getString(R.string.listview_footer_text_loading));
			footerArrowImage.setVisibility(View.GONE);
			footerProgress.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
		footerState = state;
	}

	/**
	 * Only RELEASE_REFRESH shows the check mark and only REFRESH_ING the spinner; NORMAL and
	 * PULL_REFRESH both show the arrow.
	 */
	private void setHeaderState(PullState state) {
		switch(state) {
		case NORMAL:
			headerText.setText(getResources().getString(R.string.listview_header_text_normal));
			headerArrowImage.setVisibility(View.VISIBLE);
			headerCheckImage.setVisibility(View.GONE);
			headerProgress.setVisibility(View.GONE);
			break;
		case PULL_REFRESH:
			headerText.setText(getResources().getString(R.string.listview_header_text_normal));
			headerArrowImage.setVisibility(View.VISIBLE);
			headerCheckImage.setVisibility(View.GONE);
			headerProgress.setVisibility(View.GONE);
			break;
		case RELEASE_REFRESH:
			headerText.setText(getResources().getString(R.string.listview_header_text_release));
			headerArrowImage.setVisibility(View.GONE);
			headerCheckImage.setVisibility(View.VISIBLE);
			headerProgress.setVisibility(View.GONE);
			break;
		case REFRESH_ING:
			headerText.setText(getResources().getString(R.string.listview_footer_text_loading));
			headerArrowImage.setVisibility(View.GONE);
			headerCheckImage.setVisibility(View.GONE);
			headerProgress.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
		headerState = state;
	}
	/**
	 * Pull origin is set on the first move seen with row 0 visible; before that, or while
	 * refreshing, moves do nothing here.
	 */
	private void updatePull(MotionEvent ev){
		currentY = (int)ev.getY();
		firstVisibleItem = getFirstVisiblePosition();
		if(!pullStarted&&firstVisibleItem==0){
			pullStartY = (int)ev.getY();
			pullStarted = true;
		}
		if(!pullStarted||headerState==PullState.REFRESH_ING){
			return;
		}
		// A third of the travel drives the header: 90px down gives diff 30, and with a 100px
		// header the top padding is 30 - 100 = -70.
		int diff = (currentY - pullStartY)/3;
		switch(headerState){
		case NORMAL:
			if(diff>0){
				headerView.setPadding(0, diff-headerHeight, 0, 0);
				setHeaderState(PullState.PULL_REFRESH);
			}
			break;
		case PULL_REFRESH:
			// setSelection(0) holds the list at its top during the drag.
			setSelection(0);
			headerView.setPadding(0, diff-headerHeight, 0, 0);
			if(diff<0){
				pullEnabled = false;
				setHeaderState(PullState.NORMAL);
				return;
			}
			// With a 100px header the refresh arms past 300px of travel.
			if(diff>headerHeight){
				setHeaderState(PullState.RELEASE_REFRESH);
				return;
			}
			break;
		case RELEASE_REFRESH:
			setSelection(0);
			headerView.setPadding(0, diff-headerHeight, 0, 0);
			// Inside the header's range it falls back to PULL_REFRESH; above the origin, to
			// NORMAL.
			if(diff>=0&&diff<=headerHeight){
				setHeaderState(PullState.PULL_REFRESH);
				return;
			}
			if(diff<0){
				setHeaderState(PullState.NORMAL);
				return;
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Nothing else in this class leaves REFRESH_ING; this hides the header and restores NORMAL.
	 */
	public void resetHeader(){
		headerView.setPadding(0, headerHeight*-1, 0, 0);
		setHeaderState(PullState.NORMAL);
	}
	
	/**
	 * Runs on up and cancel. PULL_REFRESH collapses the header; RELEASE_REFRESH opens it fully and
	 * starts the refresh; NORMAL and REFRESH_ING leave it as it is.
	 */
	public void onPullRelease(MotionEvent ev) {
		pullStarted = false;
		pullEnabled = true;
		if(headerState==PullState.REFRESH_ING){
			return;
		}
		switch(headerState) {
		case PULL_REFRESH:
			headerView.setPadding(0, -1 * headerHeight, 0, 0);
			setHeaderState(PullState.NORMAL);
			break;
		case RELEASE_REFRESH:
			headerView.setPadding(0, 0, 0, 0);
			setHeaderState(PullState.REFRESH_ING);
			// No null check: a listener must be set before an armed pull is released.
			pullListener.onRefresh();
			break;
		default:
			break;
		}
	}
	
	public void removeFooter(){
		removeFooterView(footerView);
	}

	@Override 
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // Overwritten by updatePull, which asks getFirstVisiblePosition directly.
        this.firstVisibleItem = firstVisibleItem;
    }

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}
	
	/**
	 * Dispatches a gesture to the touched row, the pull header or ListView; ListView is skipped
	 * only while a row is sliding.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch(ev.getAction()){
		case MotionEvent.ACTION_DOWN:
			Log.e("touch-father1", "down");
			boolean open = focusedItem!=null?focusedItem.sliding:false;
			if(open){
				focusedItem.reset();
				focusedItem.sliding = false;
				this.downX = ev.getX();
				this.downY = ev.getY();
			}else{
				setEnabled(true);
				setClickable(true);
			int x = (int) ev.getX();  
            int y = (int) ev.getY();   
            this.downX = ev.getX();  
            this.downY = ev.getY();   
            int postion = pointToPosition(x, y);
            Log.e("ListViewCompat", "postion="+postion);
            // pointToPosition gives an adapter position; subtracting getFirstVisiblePosition turns
            // it into a child index, e.g. position 7 with 5 first visible is child 2.
            if(postion != INVALID_POSITION){  
            	// Rows are SlideItemViews. Header and footer rows are not, so focusedItem keeps its
            	// old value.
            	View row = getChildAt(postion - getFirstVisiblePosition());
            	if(row instanceof SlideItemView ){
					focusedItem = (SlideItemView) row; 
					Log.e("ListViewCompat", "FocusedItemView="+focusedItem);
		            }
            }else{
            	focusedItem = null;  
            }
			}
			break;
		case MotionEvent.ACTION_MOVE:
			Log.e("touch-father1", "move");
			float dx = ev.getX() - downX;  
			float dy = ev.getY() - downY;  
			if(Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop){
				if (!dragStarted && focusedItem != null) {   
					// Horizontal only when |dx| >= 1.5 |dy|: dx 40, dy 20 slides (40 >= 30); dx
					// 25, dy 20 is vertical (25 < 30). The else covers only the sliding line, so
					// dragStarted is set either way.
					if (Math.abs(dx) < Math.abs(dy) * 1.5){   
						verticalMove = true;  
					}else   
						focusedItem.sliding = true;  
					dragStarted = true;  
				}       
			}
			if(focusedItem != null){
				if(!focusedItem.sliding&&verticalMove){
					updatePull(ev);
				}else if(!verticalMove&&focusedItem.sliding&&headerState!=PullState.REFRESH_ING){
					// The list is disabled and not clickable while the row slides, and returning
					// true keeps ListView from scrolling; a later down with no open row enables it
					// again.
					clearFocus();
					setEnabled(false);
					setClickable(false);
					focusedItem.handleTouch(ev);
					return true;
				}else{
					updatePull(ev);
				}
			}else{
				updatePull(ev);
			}
			updatePull(ev);
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			Log.e("touch-father1", "up");
			// Release comes first, then flags are cleared, and a sliding row is handed the up or
			// cancel event too.
			onPullRelease(ev);
			verticalMove = false;  
			dragStarted = false;
			if(focusedItem!=null){
				if(focusedItem.sliding){
					focusedItem.handleTouch(ev);	
				}
			}
			downX = 0;  
			downY = 0;
			break;
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}
	
	public void setOnPullListener(PullListener listener){
		pullListener = listener;
	}
}

/*
 * A ListView with a hidden pull-to-refresh header, a tap-to-load footer and rows that can be slid
 * sideways. onTouchEvent sorts each gesture: a drag mostly across a row hands the events to that
 * SlideItemView, while other moves feed updatePull, which turns the finger's travel into header
 * padding and a header state. On up or cancel, onPullRelease either hides the header again or,
 * past the threshold, shows it fully, enters REFRESH_ING and calls the pull listener. The header
 * stays in that state until resetHeader is called. Adapter items must be DeviceInfo, since the
 * touched row is found through its data.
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
import com.pelralia.threefivetwoaircleaner.domain.DeviceInfo;

public class GuZhangListViewCompat  extends ListView implements  AbsListView.OnScrollListener{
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
	 * Full measured height of the header. It is both the hidden offset (top padding of minus this)
	 * and the pull distance that arms a refresh.
	 */
	private int headerHeight;
	/**
	 * Y of the move at which a pull began, set once per gesture while row 0 is visible; pull
	 * distance is measured from it.
	 */
	private int pullStartY;
	private int currentY;
	/**
	 * Distance in pixels a finger must travel from the down point before the gesture counts as a
	 * drag.
	 */
	private static final int  touchSlop = ViewConfiguration.getEdgeSlop();  
	/**
	 * Point of the last down, reset to 0 on up or cancel; move deltas are taken from it.
	 */
	private float downX = 0;  
    private float downY = 0;  
    /**
     * verticalMove and dragStarted fix the gesture's direction once and are cleared on up or
     * cancel.
     */
    private boolean verticalMove = false;  
    private boolean dragStarted = false;  
	/**
	 * Row under the last down, reached through its DeviceInfo; null when the down hit no position.
	 */
	private SlideItemView focusedItem;
	/**
	 * True once a pull has an origin in this gesture; cleared by onPullRelease.
	 */
	private boolean pullStarted = false;
	private int firstVisibleItem = 0;
	private GuZhangHeaderState headerState = GuZhangHeaderState.NORMAL;
	GuZhangFooterState footerState = GuZhangFooterState.NORMAL;
	/**
	 * Receives onRefresh when a pull is released past the threshold; set through
	 * setOnPullListener.
	 */
	GuZhangPullListener pullListener;
	private boolean pullEnabled = true;

	
	public GuZhangListViewCompat(Context context) {
		super(context);
		initViews(context);
	}
	
	public GuZhangListViewCompat(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}
	
	public GuZhangListViewCompat(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * Inflates header and footer, measures the header before it is attached so its height is
	 * known, then hides it with a negative top padding of that height. The fields end up holding
	 * the v52 layouts, as those are inflated last.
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
		// Padding is set after measuring, so headerHeight is the unpadded height; a 120px header
		// gets top padding -120 and shows nothing.
		headerView.setPadding(0, headerHeight * -1, 0, 0);
		footerText = (TextView)footerView.findViewById(R.id.foot_text);
		footerText.setText(getResources().getString(R.string.listview_footer_text_normal));
		footerArrowImage = (ImageView)footerView.findViewById(R.id.foot_arrow);
		footerProgress = (ProgressBar)footerView.findViewById(R.id.foot_progressBar);
		addFooterView(footerView);
		// Footer taps go to a listener that is given this list.
		footerView.setOnClickListener(new GuZhangFooterClickListener(this));
	}
	
	/**
	 * Measures a view that has no parent yet. Without layout params it assumes full width and
	 * wrapped height; a positive fixed height is measured exactly, anything else unconstrained so
	 * the content sets it.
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
	 * Only NORMAL (arrow) and LOAD_ING (spinner with loading text) change the footer; any other
	 * state is only recorded.
	 */
	private void setFooterState(GuZhangFooterState state) {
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
	 * NORMAL and PULL_REFRESH look the same (arrow); RELEASE_REFRESH shows the check mark and
	 * release text; REFRESH_ING shows the spinner with the loading text.
	 */
	private void setHeaderState(GuZhangHeaderState state) {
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
	 * Turns a move into header feedback. The pull origin is fixed at the first move made while row
	 * 0 is visible; until then, and during a refresh, nothing changes.
	 */
	private void updatePull(MotionEvent ev){
		currentY = (int)ev.getY();
		firstVisibleItem = getFirstVisiblePosition();
		if(!pullStarted&&firstVisibleItem==0){
			pullStartY = (int)ev.getY();
			pullStarted = true;
		}
		if(!pullStarted||headerState==GuZhangHeaderState.REFRESH_ING){
			return;
		}
		// Travel is divided by 3 so the header follows at a third of the finger's speed: 150px
		// down gives diff 50, and with headerHeight 120 the top padding becomes 50 - 120 = -70, so
		// 50px of header shows.
		int diff = (currentY - pullStartY)/3;
		switch(headerState){
		case NORMAL:
			if(diff>0){
				headerView.setPadding(0, diff-headerHeight, 0, 0);
				setHeaderState(GuZhangHeaderState.PULL_REFRESH);
			}
			break;
		case PULL_REFRESH:
			// Keeps the list pinned at its top while the header is dragged.
			setSelection(0);
			headerView.setPadding(0, diff-headerHeight, 0, 0);
			if(diff<0){
				pullEnabled = false;
				setHeaderState(GuZhangHeaderState.NORMAL);
				return;
			}
			// Armed once diff exceeds headerHeight; with a 120px header that needs more than 360px
			// of travel.
			if(diff>headerHeight){
				setHeaderState(GuZhangHeaderState.RELEASE_REFRESH);
				return;
			}
			break;
		case RELEASE_REFRESH:
			setSelection(0);
			headerView.setPadding(0, diff-headerHeight, 0, 0);
			// Moving back within the header's range disarms; moving above the origin returns to
			// NORMAL.
			if(diff>=0&&diff<=headerHeight){
				setHeaderState(GuZhangHeaderState.PULL_REFRESH);
				return;
			}
			if(diff<0){
				setHeaderState(GuZhangHeaderState.NORMAL);
				return;
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * The only path out of REFRESH_ING in this class: hides the header and returns it to NORMAL.
	 */
	public void resetHeader(){
		headerView.setPadding(0, headerHeight*-1, 0, 0);
		setHeaderState(GuZhangHeaderState.NORMAL);
	}
	
	/**
	 * Ends the pull for this gesture. A partial pull snaps shut; an armed pull shows the whole
	 * header (padding 0) and starts a refresh. A refresh already running is left as it is.
	 */
	public void onPullRelease(MotionEvent ev) {
		pullStarted = false;
		pullEnabled = true;
		if(headerState==GuZhangHeaderState.REFRESH_ING){
			return;
		}
		switch(headerState) {
		case PULL_REFRESH:
			headerView.setPadding(0, -1 * headerHeight, 0, 0);
			setHeaderState(GuZhangHeaderState.NORMAL);
			break;
		case RELEASE_REFRESH:
			headerView.setPadding(0, 0, 0, 0);
			setHeaderState(GuZhangHeaderState.REFRESH_ING);
			// pullListener is used without a null check, so setOnPullListener must be called
			// before a pull can be released past the threshold.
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
        // updatePull reads getFirstVisiblePosition itself, so this copy is overwritten on each
        // move.
        this.firstVisibleItem = firstVisibleItem;
    }


	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}
	
	/**
	 * Routes each gesture between the slid row, the pull header and normal ListView handling; the
	 * last runs at the end except while a row is being slid.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch(ev.getAction()){
		case MotionEvent.ACTION_DOWN:
			Log.e("touch-father1", "down");
			// A down while a row is slid open only closes that row and keeps the list disabled for
			// this gesture; its point is kept, so the next move is measured from it.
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
            int postion = pointToPosition(x, y);  //根据x,y可以获得当前位置的postion 
            Log.e("GuZhangListViewCompat", "postion="+postion);
            if(postion != INVALID_POSITION){  
            	DeviceInfo data = (DeviceInfo) getItemAtPosition(postion);//根据postion获得位置的数据 
            	// Header and footer rows were added without data, so their item is null and
            	// focusedItem keeps its previous value.
            	if(data != null ){
					focusedItem = data.getDevice(); 
					Log.e("GuZhangListViewCompat", "FocusedItemView="+focusedItem);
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
             if(Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop){   //表示移动距离大于touchslop，即为拖动  
                 if (!dragStarted && focusedItem != null) {   
                     // Vertical unless horizontal travel is at least 1.5 times the vertical: dx
                     // 20, dy 20 is vertical (20 < 30); dx 30, dy 15 starts a slide (30 >= 22.5).
                     // The else covers only the sliding line, so dragStarted is set either way and
                     // the choice is made once.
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
            	 }else if(!verticalMove&&focusedItem.sliding&&headerState!=GuZhangHeaderState.REFRESH_ING){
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
			// Release runs first, then the direction flags are cleared for the next gesture, and a
			// sliding row also receives the up or cancel event.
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
	
	public void setOnPullListener(GuZhangPullListener listener){
		pullListener = listener;
	}
}

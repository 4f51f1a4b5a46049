/*
 * Extends ListView with a pull-down refresh header, a click-to-load footer and coordination with
 * per-row SlideItemView swipes. Touch events arrive in onTouchEvent. On the first move it decides
 * whether the gesture is vertical or a horizontal slide of the focused row. Vertical moves go to
 * handlePullMove, which drives the header's top padding and PullState. UP or CANCEL go to
 * onPullRelease, which either hides the header again or starts a refresh through the PullListener.
 * Callers end a refresh with resetHeader and return the footer to idle with setLoadState.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.domain.DeviceState;

/**
 * 
 * 类MessageListViewCompat.java的实现描述：一个自定义的带下拉刷新功能的ListView
 * 
 *
 */
public class MessageListViewCompat extends ListView {

	/**
	 * Minimum travel in pixels, on either axis, before a move counts as a gesture whose direction
	 * can be decided.
	 */
	private static final int edgeSlop = ViewConfiguration.getEdgeSlop();
	
	PullListener pullListener;

	private LinearLayout headerView;
	private TextView headerText;
	private ProgressBar headerProgress;
	private ImageView headerArrow;
	private ImageView headerReleaseIcon;
	/**
	 * Measured height of the header. A top padding of minus this value hides the header fully, and
	 * zero shows it fully.
	 */
	private int headerHeight;
	
	/**
	 * Set on the first move seen while row 0 is visible, and cleared on release. While set, pull
	 * offsets are measured from pullStartY.
	 */
	private boolean tracking = false;
	private int firstVisibleItem = 0;
	private int pullStartY;
	private int currentY;
	private PullState pullState = PullState.NORMAL;
	
	private LinearLayout footerView;
	private TextView footerText;
	private ProgressBar footerProgress;
	private ImageView footerArrow;
	LoadState loadState = LoadState.NORMAL;
	
	private boolean pullEnabled = true;

	/**
	 * Slide view of the row under the last down, or null when that down hit no row. Its sliding
	 * flag marks the current gesture as a horizontal swipe of that row.
	 */
	private SlideItemView focusedItemView;
	private float downX = 0f;
	private float downY = 0f;
		
	/**
	 * verticalMove and gestureDecided are set at most once per gesture, on the first move beyond
	 * edgeSlop, and cleared again on UP or CANCEL.
	 */
	private boolean verticalMove = false;
	private boolean gestureDecided = false;

	public MessageListViewCompat(Context context) {
		super(context);
		initViews(context);
	}

	public MessageListViewCompat(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}
	
	public MessageListViewCompat(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private void initViews(Context context) {
		headerView = (LinearLayout) LayoutInflater.from(context).inflate(2130903066, null);
        footerView = (LinearLayout) LayoutInflater.from(context).inflate(2130903064, null);
		
    	headerView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.main_msg_list_header, null);
		footerView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.main_msg_list_footer, null);
		headerText = (TextView) headerView.findViewById(R.id.main_msg_list_header_text);
        headerText.setText(getResources().getString(R.string.refresh_pre));
		headerArrow = (ImageView) headerView.findViewById(R.id.main_msg_list_header_arrow);
		headerReleaseIcon = (ImageView) headerView.findViewById(R.id.main_msg_list_header_ic);
		headerProgress = (ProgressBar) headerView.findViewById(R.id.main_msg_list_header_progress);
		
		//测量headerView的宽度和高度
		measureView(headerView);
		//得到自定义headerView的高度
		headerHeight = headerView.getMeasuredHeight();
        //把自定义的headerView加入到ListView中去
		addHeaderView(headerView);
		//放上去就看不到了
		headerView.setPadding(0, -1 * headerHeight, 0, 0);
		
		footerText = (TextView) footerView.findViewById(R.id.main_msg_list_footer_text);
        footerText.setText(getResources().getString(R.string.pull_refresh_foot));
		footerArrow = (ImageView) footerView.findViewById(R.id.main_msg_list_footer_arrow);
		footerProgress = (ProgressBar) footerView.findViewById(R.id.main_msg_list_footer_progress);
		addFooterView(footerView);	
		// This listener is what moves loadState to LOAD_ING and calls onLoadMore when the footer
		// is clicked.
		footerView.setOnClickListener(new LoadMoreClickListener(this));
	}
	
	/**
     * 测量headerview的width和height
     * measure the header/footerview width and height
     */
    private void measureView(View child) {
        // Measures a view that has not been laid out yet, so its height is known before it is
        // added. A missing LayoutParams is treated as match-parent width and wrap-content height.
        ViewGroup.LayoutParams p = child.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // The width spec is derived from p.width against a zero, unspecified parent spec. A
        // positive height is measured exactly. Otherwise the height is unspecified, so a
        // wrap-content header reports its natural height.
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        if (lpHeight > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }
    
    /**
     * Sets the footer's text, arrow and progress bar for the given state, then records it. A click
     * starts another load only after this has been called with NORMAL again.
     */
    void setLoadState(LoadState loadstate) {
        switch (loadstate) {
        case NORMAL:
            footerText.setText(getResources().getString(R.string.pull_refresh_foot));
            footerArrow.setVisibility(View.VISIBLE);
            footerProgress.setVisibility(View.GONE);
            break;
        case LOAD_ING:
            footerText.setText(getResources().getString(R.string.loading));
            footerArrow.setVisibility(View.GONE);
            footerProgress.setVisibility(View.VISIBLE);
            break;
        default:
            break;
        }
        this.loadState = loadstate;
    }

    /**
     * Shows the header's look for each state. NORMAL and PULL_REFRESH look the same, with the
     * arrow shown. RELEASE_REFRESH swaps in the release icon, and REFRESH_ING shows only the
     * progress bar. The state is stored after the views change.
     */
    private void setPullState(PullState pullstate) {
        switch (pullstate) {
        case NORMAL:
            headerText.setText(getResources().getString(R.string.refresh_pre));
            headerArrow.setVisibility(View.VISIBLE);
            headerReleaseIcon.setVisibility(View.GONE);
            headerProgress.setVisibility(View.GONE);
            break;
        case PULL_REFRESH:
        	headerText.setText(getResources().getString(R.string.refresh_pre));
            headerArrow.setVisibility(View.VISIBLE);
            headerReleaseIcon.setVisibility(View.GONE);
            headerProgress.setVisibility(View.GONE);
            break;
        case RELEASE_REFRESH:
        	headerText.setText(getResources().getString(R.string.refresh_open));
            headerArrow.setVisibility(View.GONE);
            headerReleaseIcon.setVisibility(View.VISIBLE);
            headerProgress.setVisibility(View.GONE);
            break;
        case REFRESH_ING:
        	headerText.setText(getResources().getString(R.string.loading));
            headerArrow.setVisibility(View.GONE);
            headerReleaseIcon.setVisibility(View.GONE);
            headerProgress.setVisibility(View.VISIBLE);
            break;
        default:
            break;
        }
        this.pullState = pullstate;
    }
    
    /**
     * Turns a vertical move into header padding and a PullState change. The offset is a third of
     * the finger travel since pullStartY, and the header's top padding becomes offset minus
     * headerHeight. As a result, the header slides in at a third of the finger's speed. Moves are
     * ignored while REFRESH_ING.
     */
    private void handlePullMove(MotionEvent ev) {
		currentY = (int) ev.getY();
		firstVisibleItem = getFirstVisiblePosition();
        // 在第一个visible并且tracking为false
        if (!tracking && firstVisibleItem == 0) {
            // A pull that begins lower in the list counts from the point where the top row came
            // into view, not from the original down.
            pullStartY = (int) ev.getY();
            //tracking表示在第一个item，并开始监听move事件
            tracking = true;
        }
        
        // 当REFRESH_ING时不会走move
        if (tracking && pullState != PullState.REFRESH_ING) {
        	 // move offset
        	int offset = (currentY - pullStartY) / 3;
            // 根据当前下拉状态处理
            switch (pullState) {
            // 未拉的状态
            case NORMAL:
                // From idle, only a downward offset starts a pull, which moves the header in and
                // enters PULL_REFRESH.
                if (offset > 0) {
                	headerView.setPadding(0, offset-headerHeight, 0, 0);
                    setPullState(PullState.PULL_REFRESH);
                }
                break;
            // 下拉的状态
            case PULL_REFRESH:
                // setSelection(0) keeps the list on its first row while the header follows the
                // finger.
                setSelection(0);
                headerView.setPadding(0, offset-headerHeight, 0, 0);
                // Pulling back above the start returns to NORMAL and clears pullEnabled until
                // release. Pulling past the full header height arms the refresh. For example, with
                // headerHeight 60 and the finger 240 px below the start, offset is 80 and padding
                // is 20, and since 80 > 60 the state becomes RELEASE_REFRESH.
                if (offset < 0) {
                	pullEnabled = false;
                    // back to NORMAL
                    setPullState(PullState.NORMAL);
                } else if (offset > headerHeight) {
                    // update RELEASE_To_REFRESH
                    setPullState(PullState.RELEASE_REFRESH);
                }
                break;
            // release的状态
            case RELEASE_REFRESH:
                setSelection(0);
                
                headerView.setPadding(0, offset - headerHeight, 0, 0);
                // Falling back to between 0 and headerHeight disarms the refresh, and going above
                // the start ends the pull.
                if (offset >= 0 && offset <= headerHeight) {
                    setPullState(PullState.PULL_REFRESH);
                } else if (offset < 0) {
                    setPullState(PullState.NORMAL);
                }
                break;
            default:
                break;
            }
        }
	}
    
    /**
     * Hides the header and returns it to NORMAL. Only this method leaves REFRESH_ING, so call it
     * when a refresh started by onPullRelease finishes.
     */
    public void resetHeader() {
        headerView.setPadding(0, -1 * headerHeight, 0, 0);
        setPullState(PullState.NORMAL);
    }
    
    // 释放之后的处理
    public void onPullRelease(MotionEvent ev) {
        // Ends tracking so the next pull measures from a new start. Releasing while only pulling
        // hides the header. Releasing while armed enters REFRESH_ING and calls
        // pullListener.onRefresh, so a listener must be set by then. A release during a refresh
        // changes nothing.
        tracking = false;
        pullEnabled = true;

        if (pullState == PullState.REFRESH_ING) {
            // do nothing
        } else {
            switch (pullState) {
            case PULL_REFRESH:
            	headerView.setPadding(0, -1 * headerHeight, 0, 0);
                setPullState(PullState.NORMAL);
                break;
            case RELEASE_REFRESH:
            	// Zero top padding shows the whole header, with its progress bar, while the
            	// refresh runs.
            	headerView.setPadding(0, 0, 0, 0);
                setPullState(PullState.REFRESH_ING);
                // refresh
                pullListener.onRefresh();
                break;
            default:
                break;
            }
        }
    }
	
	public void removeFooter() {
		removeFooterView(footerView);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Every event also goes to the focused row's handleTouch and to ListView's own handling at
		// the end. The one exception is a move claimed below for a horizontal slide.
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			Log.e("touch-father1", "down");
			// A down while an item is slid open only closes that item. It does not pick a new item,
			// but records the down point that the next move is measured from.
			if(focusedItemView != null && focusedItemView.sliding) {
				focusedItemView.reset();
    			focusedItemView.sliding = false;
    			this.downX = ev.getX();
    			this.downY = ev.getY();
			}else {
				// With no row slid open, the list is re-enabled after any earlier slide disabled
				// it, and the row under the finger becomes focused. That row's slide view comes
				// from its adapter item, which is cast to DeviceState. A down outside every row
				// clears the focus.
				this.setEnabled(true);
				this.setClickable(true);
				int x = (int) ev.getX();
    			int y = (int) ev.getY();
    			this.downX = ev.getX();
                this.downY = ev.getY();
    			int position = this.pointToPosition(x, y);
    			Log.e("MessageListViewCompat", "postion=" + position);
    			if (position != INVALID_POSITION) {
    				DeviceState state = (DeviceState)this.getItemAtPosition(position);
    				if(state != null) {
    					this.focusedItemView = state.getSlideView();
        				Log.e("MessageListViewCompat", "FocusedItemView=" + this.focusedItemView);
    				}
    			} else {
    				this.focusedItemView = null;
    			}
			}
			break;
		case MotionEvent.ACTION_MOVE:
			Log.e("touch-father1", "move");
			float xMove = ev.getX() - this.downX;
			float yMove = ev.getY() - this.downY;
			
			// The direction is decided once per gesture, only with a focused row. A move is
			// vertical when horizontal travel is under 1.5 times vertical travel. For example, dx
			// 20 and dy 15 give 20 < 22.5, so the move is vertical. With dx 40 and dy 15, the row
			// slides instead.
			if(Math.abs(xMove) > edgeSlop || Math.abs(yMove) > edgeSlop) {
				if(!gestureDecided && focusedItemView != null) {
					if(Math.abs(xMove) < 1.5 * Math.abs(yMove)) {
						verticalMove = true;
					}else {
						focusedItemView.sliding = true;
					}
					gestureDecided = true;
				}
			}
			// 处理侧滑与下拉刷新之间的触摸冲突
			if(focusedItemView != null){
				if(!focusedItemView.sliding && verticalMove) {
					handlePullMove(ev);
				}else if(verticalMove || !focusedItemView.sliding || pullState == PullState.REFRESH_ING) {
					handlePullMove(ev);
				}else {
					// 当有侧滑时,清除listview的焦点，不再往其分发touch事件，防止相互干扰
					if(!verticalMove && focusedItemView.sliding && pullState != PullState.REFRESH_ING){
						// While a row slides horizontally, the list is disabled and only the row
						// gets the event. Returning true here keeps ListView from scrolling, and
						// the next down without an open row re-enables the list.
						this.clearFocus();
						this.setEnabled(false);
						this.setClickable(false);
						focusedItemView.handleTouch(ev);
						return true;
					}
				}
			}else {
				handlePullMove(ev);
			}
			handlePullMove(ev);
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			Log.e("touch-father1", "up");
			// UP and CANCEL end any pull and clear the direction decision so the next gesture
			// decides afresh. A sliding row is also passed the event.
			onPullRelease(ev);
			verticalMove = false;
			gestureDecided = false;
			if(this.focusedItemView != null && this.focusedItemView.sliding) {
				this.focusedItemView.handleTouch(ev);
			}
			downX = 0f;
			downY = 0f;
		default:
			break;
		}
		// 将touch事件分发给当前的item
		if(focusedItemView != null) {
			focusedItemView.handleTouch(ev);
        }
		return super.onTouchEvent(ev); //ListView滚动
	}
	
	/**
	 * onPullRelease calls onRefresh without a null check, while load-more clicks are ignored until
	 * a listener is set.
	 */
	public void setOnPullListener(PullListener pullListener) {
		this.pullListener = pullListener;
	}


}

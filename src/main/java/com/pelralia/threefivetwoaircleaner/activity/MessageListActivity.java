/*
 * Shows stored push messages in a pull-enabled list and lets the user switch push on or off.
 * onCreate wires the views and applies the saved push state, and each onResume reloads messages
 * from MessageDao and then marks them all read. Rows slide open to reveal a delete action:
 * onSlideStateChanged tracks the row that is open, and a click on its holder records its position
 * and opens a delete dialog whose options go to MessageListClickListener. MessageListHandler and
 * the listener classes each receive this activity.
 */
package com.pelralia.threefivetwoaircleaner.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.adapter.MessageListAdapter;
import com.pelralia.threefivetwoaircleaner.dao.MessageDao;
import com.pelralia.threefivetwoaircleaner.domain.DeviceState;
import com.pelralia.threefivetwoaircleaner.prefs.PreferenceStore;
import com.pelralia.threefivetwoaircleaner.widget.MessageListViewCompat;
import com.pelralia.threefivetwoaircleaner.widget.OnSlideListener;
import com.pelralia.threefivetwoaircleaner.widget.SlideItemView;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.android.tpush.service.XGPushService;

import java.util.List;

public class MessageListActivity extends DeleteAndRefreshableActivity implements View.OnClickListener, AbsListView.OnScrollListener, 
						AdapterView.OnItemClickListener, OnSlideListener {
	
	MessageListViewCompat messageListView;
	RadioButton pushOnButton;
	RadioButton pushOffButton;
	private RadioGroup filterGroup;
	
	List<DeviceState> messages = null;
	MessageListAdapter messageAdapter = null;
	PreferenceStore settings;
	private Dialog deleteDialog;
	private RelativeLayout deleteOption,cancelOption;
	/**
	 * When true, Back dismisses the popup instead of leaving, and goBack does nothing.
	 */
	private boolean isEditMode = false;
	
	/**
	 * Row last reported in slide state 2. Any other row that reports a slide state resets it.
	 */
	private SlideItemView openItem;
	private boolean isSwipeAllowed = true;
	
	/**
	 * Position of openItem when its holder was clicked; it is set just before the delete dialog
	 * opens.
	 */
	int selectedPosition;
	
	final Handler handler = new MessageListHandler(this);
	
	private void initViews() {
		messageListView = (MessageListViewCompat) findViewById(R.id.message_listview);
		messageListView.setOnItemClickListener(this);
		messageListView.setOnPullListener(new MessageListTimerListener(this));
		messageListView.removeFooter();
	    filterGroup = (RadioGroup) findViewById(R.id.btn_group);
	    pushOnButton = (RadioButton) findViewById(R.id.btn_open);
	    pushOffButton = (RadioButton) findViewById(R.id.btn_off);
	    // The listener is attached before the setChecked calls below, so RadioGroup also reports
	    // those programmatic changes to PushModeCheckedListener.
	    filterGroup.setOnCheckedChangeListener(checkedChangeListener);
		//注册接口
	    if(settings.getMessageState() ==1) { 	
		    PreferenceStore settings2 = new PreferenceStore(this);
			String userID = settings2.getUsername();
			if(!userID.isEmpty()){
				XGPushManager.registerPush(this,userID,new MessageListPushCallback(this));
				Context context = getApplicationContext();
			    Intent service = new Intent(context, XGPushService.class);
			    context.startService(service);
			    
			    pushOnButton.setChecked(true);
				pushOffButton.setChecked(false);
				pushOnButton.setTextColor(getResources().getColor(R.color.white));
				pushOffButton.setTextColor(getResources().getColor(R.color.deep_gray));
			}
	    } else if (settings.getMessageState() == 0) {
			pushOnButton.setChecked(false);
			pushOffButton.setChecked(true);
			
			pushOffButton.setTextColor(getResources().getColor(R.color.white));
			pushOnButton.setTextColor(getResources().getColor(R.color.deep_gray));
			
			XGPushManager.unregisterPush(this);
		}
	}
	
	private void loadMessages() {
		// Messages are read before markAllRead runs, so this pass still shows which ones were
		// unread. The adapter is created once and is afterwards given each new list.
		messages = new MessageDao().loadMessages();
		if (messageAdapter == null) {
			messageAdapter = new MessageListAdapter(this, messages);
			messageListView.setAdapter(messageAdapter);
		} else {
			messageAdapter.setMessages(messages);
		}
		//更新为已读状态
		new MessageDao().markAllRead();
	}
	
	final void refreshList() {
		// Closes any open popup before the adapter redraws the rows.
		dismissPopupWindow();
		messageAdapter.notifyDataSetChanged();
	}
	
	/**
	 * 推送
	 * 更改
	 */
	private RadioGroup.OnCheckedChangeListener checkedChangeListener = new PushModeCheckedListener(this);
	
	final void dismissDeleteDialog() {
		if (deleteDialog != null && deleteDialog.isShowing()) {
			deleteDialog.dismiss();
		}
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}
	
	@Override
	public void onSlideStateChanged(View view, int slideState) {
		// Only one row stays slid open: when a different row reports any state, the previous one
		// is reset. State 2 records the row and blocks swiping, state 0 allows it again and state
		// 1 blocks it.
		if (openItem != null && openItem != view) {
			openItem.reset();
		}
		if (slideState == 2) {
			openItem = (SlideItemView) view;
			isSwipeAllowed = false;
		}
		else if (slideState == 0) {
			isSwipeAllowed = true;
		}
		else if (slideState == 1) {
			isSwipeAllowed = false;
		}
	}
	
	public void goBack(View view) {
		if (!isEditMode) {
			this.finish();
		}
    }
	
	//弹框
	public void showDeleteDialog() {
		// Builds a new centered dialog on every call, with a separate listener for each option.
		// Any exception while building is swallowed, so the dialog may simply not appear.
		try{
			deleteDialog = new Dialog(this);
			deleteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			View deleteView =  LayoutInflater.from(this).inflate(R.layout.view_delete_option, null);
			deleteDialog.setContentView(deleteView);
			Window dialogWindow = deleteDialog.getWindow();
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			dialogWindow.setGravity(Gravity.CENTER);
			dialogWindow.setAttributes(lp);
			deleteDialog.show();
			deleteOption = (RelativeLayout) deleteView.findViewById(R.id.delete);
			deleteOption.setOnClickListener(new MessageListClickListener(this));
			cancelOption = (RelativeLayout) deleteView.findViewById(R.id.cancel);
			cancelOption.setOnClickListener(new MessageListClickListener(this));
		} catch (Exception e) {
		}
	
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.holder:
			// openItem is the row last reported in slide state 2, and it must be set before this
			// click.
			selectedPosition = openItem.getPosition();
			showDeleteDialog();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_list);
		settings = new PreferenceStore(this);
		initViews();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		loadMessages();
	}

	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back is always consumed: in edit mode it closes the popup, otherwise it goes to
			// onBackPressed.
			if (isEditMode) {
				dismissPopupWindow();
			} else {
				this.onBackPressed();
			}
			break;
		default:
			flag = super.onKeyDown(keyCode, event);
		}

		return flag;

	}

}

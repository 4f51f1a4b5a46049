/*
 * Handles the delete dialog on MessageListActivity. Delete removes the selected entry from storage
 * via MessageDao and from the adapter, then closes the dialog and refreshes the list; cancel only
 * closes the dialog.
 */
package com.pelralia.threefivetwoaircleaner.activity;

import android.view.View;

import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.dao.MessageDao;
import com.pelralia.threefivetwoaircleaner.domain.DeviceState;

/**
 * 删除对话框的点击事件
 *
 */
class MessageListClickListener implements View.OnClickListener {
	
	final MessageListActivity activity;
	
	MessageListClickListener(MessageListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.delete:  //删除
			// selectedPosition must be a valid index into messages, or get() throws.
			DeviceState deleteDevice = activity.messages.get(activity.selectedPosition);
			MessageDao messageDao = new MessageDao();
			messageDao.deleteMessage(deleteDevice);
			
			activity.messageAdapter.removeMessage(deleteDevice);
			
			activity.dismissDeleteDialog();
			activity.refreshList();
			break;
		case R.id.cancel:
			activity.dismissDeleteDialog();
			break;
		default:
			break;
		}
		
	}
}

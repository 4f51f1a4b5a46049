/*
 * Turns the results of the feedback background tasks into UI updates on FeedbackActivity. Every
 * handled code dismisses the progress dialog. Codes 0 and 2 show error toasts, codes 1 and 5
 * reload the list by running a FeedbackListTask on a new thread, and code 3 parses the returned
 * JSON into DownloadInfo items. Code 3 also rebuilds selectedFlags with one entry per item, so
 * FeedbackCheckChangeListener can set the flag at any row position.
 */
package com.pelralia.threefivetwoaircleaner.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.adapter.CheckableMessageAdapter;
import com.pelralia.threefivetwoaircleaner.domain.DownloadInfo;
import com.pelralia.threefivetwoaircleaner.engine.FeedbackListTask;

class FeedbackHandler extends Handler{
	
	final FeedbackActivity activity;
	
	FeedbackHandler(FeedbackActivity activity){
		this.activity = activity;
	}
	
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			activity.dismissProgressDialog();
			String serverError = activity.getResources().getString(R.string.server_error);
			Toast.makeText(activity, serverError, Toast.LENGTH_SHORT).show();
			break;
		case 1:
			activity.dismissProgressDialog();
			activity.feedbackEdit.setText("");
			// After a successful send the input is cleared before the reload starts; the task
			// posts its outcome to activity.handler.
			FeedbackListTask task = new FeedbackListTask(activity, activity.handler);
			(new Thread(task)).start();
			break;
		case 2:
			activity.dismissProgressDialog();
			Toast.makeText(activity, activity.getResources().getString(R.string.checknetwork), Toast.LENGTH_SHORT).show();
			break;
		case 3:
			// msg.obj must be the raw JSON string. A missing field throws JSONException, which
			// keeps the previous lists and adapter and shows the server error.
			String result = (String) msg.obj;
			try {
				JSONObject json = new JSONObject(result);
				ArrayList<DownloadInfo> parsed = new ArrayList<DownloadInfo>();
				JSONArray array = json.getJSONArray("list");
				for(int i=0; i<array.length(); i++){
					JSONObject obj = array.getJSONObject(i);
					String id = obj.getString("id");
					String content = obj.getString("content");
					String reply = obj.getString("reply");
					long feedbackTime = obj.getLong("feedbackTime");
					long replyTime = obj.getLong("replyTime");
					
					DownloadInfo item = new DownloadInfo();
					item.setId(id);
					item.setContent(content);
					item.setReply(reply);
					item.setFeedbackTime(feedbackTime);
					item.setReplyTime(replyTime);
					item.setType(1);
					
					parsed.add(item);
				}
				// parsed keeps the server order and becomes selectedItems. The loop below fills a
				// new allItems from its end, so entries A, B, C give allItems in the order C, B,
				// A.
				activity.allItems = new ArrayList<DownloadInfo>();
				activity.selectedItems = parsed;
				// newest entries last
				for(int i=0; i<activity.selectedItems.size(); i++){
					activity.allItems.add(activity.selectedItems.get(activity.selectedItems.size()-1-i));
				}
				// The flags list is cleared and refilled in place rather than replaced, with one
				// false per item, so every row starts unchecked.
				activity.selectedFlags.clear();
				for(int i=0; i<activity.allItems.size(); i++){
					activity.selectedFlags.add(false);
				}
				
				// The adapter is created only on the first load, which also scrolls to the last
				// row; later loads pass the new list through setMessages and do not scroll.
				if(activity.feedbackAdapter==null){
					activity.feedbackAdapter = new CheckableMessageAdapter(activity,
							activity.selectedFlags, activity.feedbackCallback, activity.allItems);
					activity.listView.setAdapter(activity.feedbackAdapter);
					activity.listView.setSelection(activity.allItems.size() - 1);
				}else{
					activity.feedbackAdapter.setMessages(activity.allItems);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(activity, activity.getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
			}
			// Runs after both success and a parse failure, showing the back button again in place
			// of the progress bar that FeedbackRetryListener showed.
			activity.dismissProgressDialog();
			activity.progressBar.setVisibility(View.GONE);
			activity.backButton.setVisibility(View.VISIBLE);
			break;
		case 4:
			activity.dismissProgressDialog();
			break;
		case 5:
			// Unlike code 1, this keeps the input text, and the reload starts before the dialog
			// closes.
			FeedbackListTask task1 = new FeedbackListTask(activity, activity.handler);
			(new Thread(task1)).start();
			activity.dismissProgressDialog();
			break;
		case 6:
			activity.dismissProgressDialog();
			break;
		default:
			break;
		}
	}

}

/*
 * Shows a list of messages and lets the user delete the checked ones. On every resume a
 * FeedbackListTask runs on a new thread with this activity's FeedbackHandler, and submitFeedback
 * starts one DeleteFeedbackTask per checked message the same way. editMode decides whether the
 * back key and the back button leave the screen or call cancelEdit. cancelEdit unchecks every
 * message and rebuilds selectedFlags to match the list length.
 */
package com.pelralia.threefivetwoaircleaner.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.adapter.CheckableMessageAdapter;
import com.pelralia.threefivetwoaircleaner.callback.StatusCallback;
import com.pelralia.threefivetwoaircleaner.domain.DownloadInfo;
import com.pelralia.threefivetwoaircleaner.engine.DeleteFeedbackTask;
import com.pelralia.threefivetwoaircleaner.engine.FeedbackListTask;

import java.util.ArrayList;
import java.util.List;

public class FeedbackActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	ListView listView = null;
	List selectedItems = null;
	List allItems = null;
	ProgressBar progressBar;
	CheckableMessageAdapter feedbackAdapter = null;
	/**
	 * While true, back navigation calls cancelEdit instead of leaving the screen.
	 */
	private boolean editMode = false;
	/**
	 * Holds one Boolean per message; cancelEdit resets it to all false.
	 */
	List selectedFlags = new ArrayList();
	EditText feedbackEdit;
	Button backButton;
	private Button sendButton;
	String content;
	private LinearLayout bottomLayout;
	private ProgressDialog progressDialog;

	/**
	 * This single handler is given to every background task started here.
	 */
	final Handler handler = new FeedbackHandler(this);
	private DialogInterface.OnClickListener dialogClickListener = new FeedbackDialogListener(this);
	StatusCallback feedbackCallback = new FeedbackCheckChangeListener(this);

	private void initViews() {
		progressBar = (ProgressBar) findViewById(R.id.progress_bar);
		feedbackEdit = (EditText) findViewById(R.id.feedbackEdit);
		bottomLayout = (LinearLayout) findViewById(R.id.feedbackBottom);
		backButton = (Button) findViewById(R.id.backButton);
		sendButton = (Button) findViewById(R.id.sendButton);
		// Each listener receives this activity.
		sendButton.setOnClickListener(new FeedbackSubmitListener(this));
		backButton.setOnClickListener(new FeedbackRetryListener(this));
		listView = (ListView) findViewById(R.id.messageList);
		listView.setOnItemClickListener(new FeedbackItemClickListener(this));
	}

	final void showProgressDialog(){
        // Each call creates a new dialog; it cannot be closed by touching outside it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(2131296524));
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
	}
	
	final void dismissProgressDialog(){
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(2130903087);
		setHandler(this.handler);
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The list is reloaded on a new thread each time the screen comes to the front, including
		// on return from another activity.
		FeedbackListTask task = new FeedbackListTask(this, this.handler);
		new Thread(task).start();
	}

	public void setHandler(Handler handler) {

	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled;
		// The back key is always consumed here, returning true in both modes, so the system never
		// handles it directly.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (this.editMode)
				cancelEdit();
			else
				onBackPressed();
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	public void goBack(View view) {
		if (editMode) {
			cancelEdit();
		} else {
			finish();
		}
	}

	final void cancelEdit() {
		bottomLayout.setVisibility(View.VISIBLE);
		// feedbackAdapter must be non-null here; this brings the bottom bar back and sets the
		// adapter's check mode.
		feedbackAdapter.setCheckMode(true);
		List messages = this.feedbackAdapter.getMessages();
		if ((messages != null) && (!messages.isEmpty())) {
			// Unchecks each message so the adapter's checked list becomes empty.
			for (int i = 0; i < messages.size(); i++) {
				((DownloadInfo) messages.get(i)).setChecked(false);
			}
		}
		this.editMode = false;
		this.selectedFlags.clear();
		// Rebuilds selectedFlags with one false per message; for example, four messages give four
		// false entries.
		for (int i = 0; i < messages.size(); i++) {
			this.selectedFlags.add(false);
		}
		// Redraws the list after the check states change.
		this.feedbackAdapter.notifyDataSetChanged();
	}

	final void submitFeedback() {
		List checkedMessages = feedbackAdapter.getCheckedMessages();
		// With nothing checked, a long toast is shown and no task starts.
		if ((checkedMessages == null) || (checkedMessages.isEmpty())) {
			Toast.makeText(this, getResources().getString(2131296540), Toast.LENGTH_LONG).show();
			return;
		}
		// Starts one thread per checked message, each carrying a single id; for example, three
		// checked messages start three independent delete tasks, with no order among them.
		for (int i = 0; i < checkedMessages.size(); i++) {
			DeleteFeedbackTask task = new DeleteFeedbackTask(this, this.handler, ((DownloadInfo) checkedMessages.get(i)).getId());
			new Thread(task).start();
		}
	}
}

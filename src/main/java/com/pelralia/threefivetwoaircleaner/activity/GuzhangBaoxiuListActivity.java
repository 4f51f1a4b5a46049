/*
 * Shows the user's repair records in a pull-to-refresh list and opens a per-record dialog chosen
 * by the record's state string. Records are deleted through a control revealed by sliding a row.
 * Every list load runs a RepairRecordListTask on a new thread, and its result comes back through
 * listLoadHandler on the main thread. Message 11 replaces faultRecords and rebuilds the adapter.
 * Deleting runs a DeleteRepairRecordTask on another thread, and deleteHandler starts a fresh load
 * when the delete succeeds. Item clicks, dialogs and deletes all index the shared faultRecords
 * list, so they assume at least one load has delivered it.
 */
package com.pelralia.threefivetwoaircleaner.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.domain.RepairRecord;
import com.pelralia.threefivetwoaircleaner.ui.me.RepairMessageActivity;
import com.pelralia.threefivetwoaircleaner.view.RatingBarView;
import com.pelralia.threefivetwoaircleaner.widget.ListViewCompat;
import com.pelralia.threefivetwoaircleaner.widget.PullListener;
import com.pelralia.threefivetwoaircleaner.widget.OnSlideListener;
import com.pelralia.threefivetwoaircleaner.widget.SlideItemView;

import java.util.List;

public class GuzhangBaoxiuListActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, OnSlideListener {

	/**
	 * Holds the list from the most recent message 11 and is replaced wholesale on each load. It
	 * stays null until the first load arrives.
	 */
	List<RepairRecord> faultRecords = null;
	// 列表
	ListViewCompat recordListView;
	com.pelralia.threefivetwoaircleaner.adapter.RepairRecordAdapter recordAdapter;
	private ProgressDialog progressDialog;
	private ImageView addButton;
	private Dialog detailDialog;
	EditText nameEdit;
	EditText phoneEdit;
	EditText descriptionEdit;
	EditText timeEdit;
	/**
	 * faultCode, faultCause, solution and remark are assigned only in the state "1" branch of
	 * showDetailDialog, and only when the record's value is non-empty. Otherwise they keep
	 * whatever an earlier record set.
	 */
	String faultCode;
	String faultCause;
	String solution;
	String remark;
	/**
	 * Set only by the state "3" branch of showDetailDialog.
	 */
	String repairCode;
	String ratingRecordCode;
	/**
	 * The submit listeners read this field when the button is tapped, not when they are created,
	 * so the id sent is the one from the last dialog that assigned it.
	 */
	String recordCode;
	String deviceCode;
	String ratingLevel;
	String ratingContent;
	private RelativeLayout detailSubmitLayout;
	private TextView detailTitleText;
	private TextView detailSubmitText;
	// 备注填写
	private EditText remarkEdit;
	private RelativeLayout remarkLayout;
	// 评分dialog
	private Dialog ratingDialog;;
	// 评价输入框
	EditText ratingCommentEdit;
	// 评价等级
	private RatingBarView ratingBar;
	private RelativeLayout ratingSubmitLayout;
	private TextView ratingSubmitText;
	int ratingScore;

	/**
	 * 显示进度
	 */
	final void showProgress() {
		// Any exception while building or showing the dialog is swallowed, and the caller carries
		// on with no progress indicator.
		try {
			// A dialog still showing is closed before the field is replaced, so at most one is
			// open at a time.
			dismissProgress();
			progressDialog = new ProgressDialog(GuzhangBaoxiuListActivity.this);
			progressDialog.setMessage(getResources().getString(
					R.string.loading_progress));
			// Touches outside the dialog do not close it; it stays up until dismissProgress runs.
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();
		} catch (Exception e) {
		}
	}

	/**
	 * 消除进度
	 */
	final void dismissProgress() {
		// Does nothing when no dialog was ever created or the last one is already closed.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * 页面初始化
	 */
	private void initViews() {
		// 列表
		recordListView = (ListViewCompat) findViewById(R.id.history_list);
		recordListView.setOnItemClickListener(this);
		// Unlike onResume, a pull refresh shows no progress dialog. The header is reset when
		// message 11 arrives.
		recordListView.setOnPullListener(new PullListener() {
			@Override
			public void onRefresh() {
				// Uses the application context, so the task does not hold this activity as its
				// context.
				com.pelralia.threefivetwoaircleaner.engine.RepairRecordListTask listTask = new com.pelralia.threefivetwoaircleaner.engine.RepairRecordListTask(
						getApplicationContext(), listLoadHandler);
				new Thread(listTask).start();
			}

			@Override
			public void onLoadMore() {
			}
		});
		// With the footer removed and onLoadMore empty, the list can only be refreshed from the
		// top.
		recordListView.removeFooter();
		// 添加按钮
		addButton = (ImageView) findViewById(R.id.button_add);
		addButton.setOnClickListener(this);
	}

	/**
	 * 消除评分详情界面
	 */
	final void dismissRatingDialog() {
		if (ratingDialog != null && ratingDialog.isShowing()) {
			ratingDialog.dismiss();
		}
	}

	/**
	 * 消除详情对话框
	 */
	final void dismissDetailDialog() {
		if (detailDialog != null && detailDialog.isShowing()) {
			detailDialog.dismiss();
		}
	}

	/**
	 * 显示信息添加界面
	 */
	public void showDetailDialog(int position) {
		try {
			// A fresh dialog and layout are created on every call. Input types and visibility set
			// for an earlier record do not carry over to the next dialog.
			detailDialog = new Dialog(this);
			detailDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			View view = LayoutInflater.from(this).inflate(
					R.layout.repair_add_dialog, null);
			detailDialog.setContentView(view);
			WindowManager m = getWindowManager();
			android.view.Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
			android.view.Window window = detailDialog.getWindow();
			android.view.WindowManager.LayoutParams p = window.getAttributes();
			// The cast truncates the size. For example, a 1080 by 1920 display gives a dialog 972
			// wide and 1152 high.
			p.width = (int) (d.getWidth() * 0.9); // 宽度为屏幕的90%
			p.height = (int) (d.getHeight() * 0.6); // 高度为屏幕的60%
			window.setAttributes(p);
			window.setGravity(Gravity.CENTER);
			window.setAttributes(p);
			detailDialog.show();
			// The views can be looked up after show() because they belong to the view inflated
			// above, not to the window.
			nameEdit = (EditText) view.findViewById(R.id.name_edit);
			phoneEdit = (EditText) view.findViewById(R.id.phone_edit);
			descriptionEdit = (EditText) view.findViewById(R.id.des_edit);
			timeEdit = (EditText) view.findViewById(R.id.time_edit);
			remarkEdit = (EditText) view.findViewById(R.id.remark_edit);
			// These three calls together make the description wrap onto several lines instead of
			// scrolling sideways.
			descriptionEdit.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);// 实现多行显示
			descriptionEdit
					.setGravity(Gravity.LEFT);// 文本靠左对齐
			descriptionEdit.setSingleLine(false);// 实现多行显示
			descriptionEdit.setHorizontallyScrolling(false); // 不允许水平滚动
			detailSubmitText = (TextView) view.findViewById(R.id.tv_plot);
			detailTitleText = (TextView) view.findViewById(R.id.title);
			detailSubmitLayout = (RelativeLayout) view
					.findViewById(R.id.detail_submit_child_layout);
		
			remarkLayout = (RelativeLayout) view
					.findViewById(R.id.remark_layout);
			// The state checks are separate ifs, but a state string can match only one of them.
			// States "1" and "3" offer a submit button that opens RepairMessageActivity. States
			// "5" and "2" are read-only and show the repairman. Any other state leaves the dialog
			// with the layout's defaults.
			if (faultRecords.get(position).getState() != null
					&& "1".equals(faultRecords.get(position).getState())) {
				// Each field is copied only when non-null and non-empty; otherwise the layout's
				// own text stays.
				if (faultRecords.get(position).getName() != null
						&& !"".equals(faultRecords.get(position).getName())) {
					nameEdit.setText(faultRecords.get(position).getName());
				}
				if (faultRecords.get(position).getPhone() != null
						&& !"".equals(faultRecords.get(position).getPhone())) {
					phoneEdit.setText(faultRecords.get(position).getPhone());
				}
				if (faultRecords.get(position).getDescription() != null
						&& !"".equals(faultRecords.get(position).getDescription())) {
					descriptionEdit.setText(faultRecords.get(position).getDescription());
				}
				if (faultRecords.get(position).getTime() != null
						&& !"".equals(faultRecords.get(position).getTime())) {
					// The check is on getTime, but the text shown comes from getTimeText.
					timeEdit.setText(faultRecords.get(position).getTimeText());
				}
				
				if (faultRecords.get(position).getId() != null
						&& !"".equals(faultRecords.get(position).getId())) {
					faultCode = faultRecords.get(position).getId();
				}
				if (faultRecords.get(position).getFault() != null
						&& !"".equals(faultRecords.get(position).getFault())) {
					faultCause = faultRecords.get(position).getFault();
				}
				if (faultRecords.get(position).getMessage() != null
						&& !"".equals(faultRecords.get(position).getMessage())) {
					solution = faultRecords.get(position).getMessage();
				}
				if (faultRecords.get(position).getTime() != null
						&& !"".equals(faultRecords.get(position).getTime())) {
					// remark stores the raw getTime value, not the formatted time text.
					remark = faultRecords.get(position).getTime();
				}
				// State "1" hides the repairman row entirely.
				remarkEdit.setVisibility(View.GONE);
				remarkLayout.setVisibility(View.GONE);
				detailTitleText
						.setText(getResources().getString(R.string.title_32));
				detailSubmitLayout.setVisibility(View.VISIBLE);
				detailSubmitText.setVisibility(View.VISIBLE);
				detailSubmitText.setText(getResources().getString(
						R.string.submit_1));
				recordCode = faultRecords.get(position).getId();
				View.OnClickListener listener = new View.OnClickListener() {
					public void onClick(View v) {
						// The detail dialog is closed before RepairMessageActivity starts, so it
						// is not left behind this activity.
						detailDialog.dismiss();
						Intent intent=new Intent(GuzhangBaoxiuListActivity.this, RepairMessageActivity.class);
						intent.putExtra("record_code", recordCode);
						startActivity(intent);
					}
				};
				detailSubmitLayout.setOnClickListener(listener);
				detailSubmitText.setOnClickListener(listener);
				// 设置输入框是否有光标（有，可编辑文本，无，不可编辑文本）
				nameEdit.setCursorVisible(true);
				phoneEdit.setCursorVisible(true);
				descriptionEdit.setCursorVisible(true);
				timeEdit.setCursorVisible(true);
			}
			if (faultRecords.get(position).getState() != null
					&& "5".equals(faultRecords.get(position).getState())) {
				if (faultRecords.get(position).getName() != null
						&& !"".equals(faultRecords.get(position).getName())) {
					nameEdit.setText(faultRecords.get(position).getName());
				}
				if (faultRecords.get(position).getPhone() != null
						&& !"".equals(faultRecords.get(position).getPhone())) {
					phoneEdit.setText(faultRecords.get(position).getPhone());
				}
				if (faultRecords.get(position).getDescription() != null
						&& !"".equals(faultRecords.get(position).getDescription())) {
					descriptionEdit.setText(faultRecords.get(position).getDescription());
				}
				if (faultRecords.get(position).getTime() != null
						&& !"".equals(faultRecords.get(position).getTime())) {
					timeEdit.setText(faultRecords.get(position).getTimeText());
				}
				
				// 输入框不可编辑
				remarkLayout.setVisibility(View.VISIBLE);
				remarkEdit.setVisibility(View.VISIBLE);
				// TYPE_NULL together with hidden cursors makes these fields display-only.
				nameEdit.setInputType(InputType.TYPE_NULL);
				phoneEdit.setInputType(InputType.TYPE_NULL);
				descriptionEdit.setInputType(InputType.TYPE_NULL);
				timeEdit.setInputType(InputType.TYPE_NULL);
				remarkEdit.setInputType(InputType.TYPE_NULL);
				detailTitleText
						.setText(getResources().getString(R.string.title_35));
				detailSubmitText.setVisibility(View.GONE);
				detailSubmitLayout.setVisibility(View.GONE);
				// A null or empty repairman clears the field instead of keeping layout text.
				remarkEdit
						.setText((faultRecords.get(position).getRepairman() != null && !""
								.equals(faultRecords.get(position).getRepairman())) ? faultRecords
								.get(position).getRepairman() : "");
				// 设置输入框是否有光标（有，可编辑文本，无，不可编辑文本）
				nameEdit.setCursorVisible(false);
				phoneEdit.setCursorVisible(false);
				descriptionEdit.setCursorVisible(false);
				timeEdit.setCursorVisible(false);
				remarkEdit.setCursorVisible(false);
			}
			// Same as the state "5" branch except for the title string.
			if (faultRecords.get(position).getState() != null
					&& "2".equals(faultRecords.get(position).getState())) {
				if (faultRecords.get(position).getName() != null
						&& !"".equals(faultRecords.get(position).getName())) {
					nameEdit.setText(faultRecords.get(position).getName());
				}
				if (faultRecords.get(position).getPhone() != null
						&& !"".equals(faultRecords.get(position).getPhone())) {
					phoneEdit.setText(faultRecords.get(position).getPhone());
				}
				if (faultRecords.get(position).getDescription() != null
						&& !"".equals(faultRecords.get(position).getDescription())) {
					descriptionEdit.setText(faultRecords.get(position).getDescription());
				}
				if (faultRecords.get(position).getTime() != null
						&& !"".equals(faultRecords.get(position).getTime())) {
					timeEdit.setText(faultRecords.get(position).getTimeText());
				}
				// 输入框不可编辑
				remarkLayout.setVisibility(View.VISIBLE);
				remarkEdit.setVisibility(View.VISIBLE);
				nameEdit.setInputType(InputType.TYPE_NULL);
				phoneEdit.setInputType(InputType.TYPE_NULL);
				descriptionEdit.setInputType(InputType.TYPE_NULL);
				timeEdit.setInputType(InputType.TYPE_NULL);
				remarkEdit.setInputType(InputType.TYPE_NULL);
				detailTitleText
						.setText(getResources().getString(R.string.title_36));
				detailSubmitText.setVisibility(View.GONE);
				detailSubmitLayout.setVisibility(View.GONE);
				remarkEdit
						.setText((faultRecords.get(position).getRepairman() != null && !""
								.equals(faultRecords.get(position).getRepairman())) ? faultRecords
								.get(position).getRepairman() : "");
				// 设置输入框是否有光标（有，可编辑文本，无，不可编辑文本）
				nameEdit.setCursorVisible(false);
				phoneEdit.setCursorVisible(false);
				descriptionEdit.setCursorVisible(false);
				timeEdit.setCursorVisible(false);
				remarkEdit.setCursorVisible(false);
			}
			// Only this branch records repairCode. The fields get TYPE_CLASS_TEXT, yet their
			// cursors are hidden below.
			if (faultRecords.get(position).getState() != null
					&& "3".equals(faultRecords.get(position).getState())) {
				if (faultRecords.get(position).getId() != null
						&& !"".equals(faultRecords.get(position).getId())) {
					repairCode = faultRecords.get(position).getId();
				}
				if (faultRecords.get(position).getName() != null
						&& !"".equals(faultRecords.get(position).getName())) {
					nameEdit.setText(faultRecords.get(position).getName());
				}
				if (faultRecords.get(position).getPhone() != null
						&& !"".equals(faultRecords.get(position).getPhone())) {
					phoneEdit.setText(faultRecords.get(position).getPhone());
				}
				if (faultRecords.get(position).getDescription() != null
						&& !"".equals(faultRecords.get(position).getDescription())) {
					descriptionEdit.setText(faultRecords.get(position).getDescription());
				}
				if (faultRecords.get(position).getTime() != null
						&& !"".equals(faultRecords.get(position).getTime())) {
					timeEdit.setText(faultRecords.get(position).getTimeText());
				}
				// 输入框可编辑
				remarkLayout.setVisibility(View.VISIBLE);
				remarkEdit.setVisibility(View.VISIBLE);
				nameEdit.setInputType(InputType.TYPE_CLASS_TEXT);
				phoneEdit.setInputType(InputType.TYPE_CLASS_TEXT);
				descriptionEdit.setInputType(InputType.TYPE_CLASS_TEXT);
				timeEdit.setInputType(InputType.TYPE_CLASS_TEXT);
				remarkEdit.setInputType(InputType.TYPE_CLASS_TEXT);
				detailTitleText
						.setText(getResources().getString(R.string.title_3));
				detailSubmitLayout.setVisibility(View.VISIBLE);
				detailSubmitText.setVisibility(View.VISIBLE);
				detailSubmitText.setText(getResources().getString(
						R.string.submit_2));
				recordCode = faultRecords.get(position).getId();
				remarkEdit
						.setText((faultRecords.get(position).getRepairman() != null && !""
								.equals(faultRecords.get(position).getRepairman())) ? faultRecords
								.get(position).getRepairman() : "");

				// Behaves like the state "1" listener: it closes the dialog first, then passes
				// recordCode to RepairMessageActivity.
				View.OnClickListener listener = new View.OnClickListener() {
					public void onClick(View v) {
						detailDialog.dismiss();
						Intent intent = new Intent(
								GuzhangBaoxiuListActivity.this, RepairMessageActivity.class);
						intent.putExtra("record_code", recordCode);
						startActivity(intent);
					}
				};
				detailSubmitLayout.setOnClickListener(listener);
				detailSubmitText.setOnClickListener(listener);
				// 设置输入框是否有光标（有，可编辑文本，无，不可编辑文本）
				nameEdit.setCursorVisible(false);
				phoneEdit.setCursorVisible(false);
				descriptionEdit.setCursorVisible(false);
				timeEdit.setCursorVisible(false);
				remarkEdit.setCursorVisible(false);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 启用或禁用列表按钮
	 */
	private boolean scrollEnabled = true;
	private SlideItemView selectedSwipeItem;

	@Override
	public void onSlideStateChanged(View item, int state) {
		if (selectedSwipeItem != null && selectedSwipeItem != item) { // 两个item不相等则只显示留白，其它不显示
			selectedSwipeItem.reset();
		}
		if (state == 2) { // 显示
			selectedSwipeItem = (SlideItemView) item;
			scrollEnabled = false;
		} else if (state == 0) { // 收缩
			scrollEnabled = true;
		} else if (state == 1) {
			scrollEnabled = false;
		}
	}

	/**
	 * 显示评价界面
	 */
	public void showRatingDialog(int position) {
		try {
			// Sized like the detail dialog but at half the screen height. On a 1920-high display
			// that is 960.
			ratingDialog = new Dialog(this);
			ratingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			View view = LayoutInflater.from(this).inflate(
					R.layout.rating_dialog, null);
			ratingDialog.setContentView(view);
			WindowManager m = getWindowManager();
			android.view.Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
			android.view.Window window = ratingDialog.getWindow();
			android.view.WindowManager.LayoutParams p = window.getAttributes();
			p.width = (int) (d.getWidth() * 0.9); // 宽度为屏幕的90%
			p.height = (int) (d.getHeight() * 0.5); // 高度为屏幕的50%
			window.setAttributes(p);
			window.setGravity(Gravity.CENTER);
			window.setAttributes(p);
			ratingDialog.show();
			// The record's id is kept so the rating can be tied to that record.
			ratingRecordCode = faultRecords.get(position).getId();
			ratingBar = (RatingBarView) view
					.findViewById(R.id.my_ratingbar_big);
			ratingBar.setOnRatingListener(new RatingBarView.OnRatingListener() {
				@Override
				public void onRatingChanged(float rating) {
				}
			});

			ratingCommentEdit = (EditText) view.findViewById(R.id.rating_edit);
			ratingSubmitLayout = (RelativeLayout) view
					.findViewById(R.id.time_submit_child_layout);
			ratingSubmitText = (TextView) view.findViewById(R.id.rating_submit_text);
			// The layout and its text share one listener, so a tap on either closes the dialog.
			View.OnClickListener submitLis = new View.OnClickListener() {
				public void onClick(View v) {
					ratingDialog.dismiss();
				}
			};
			ratingSubmitLayout.setOnClickListener(submitLis);
			ratingSubmitText.setOnClickListener(submitLis);
		} catch (Exception e) {
		}
	}

	/**
	 * Takes a View so it can serve as a click handler; it only finishes the activity.
	 */
	public void goBack(View view) {
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// When AddGuZhangActivity returns, onResume reloads the list, so a newly added record
		// appears then.
		case R.id.button_add:// 添加
			startActivity(new Intent(GuzhangBaoxiuListActivity.this,
					AddGuZhangActivity.class));
			break;
		// Requires that a row has been slid open, because the record is found through
		// selectedSwipeItem's position. The handler runs on the main thread, so message 21 or 22
		// cannot be handled before showProgress below has run.
		case R.id.holder:// 删除
			RepairRecord delRecord = faultRecords.get(selectedSwipeItem
					.getPosition());
			com.pelralia.threefivetwoaircleaner.engine.DeleteRepairRecordTask deleteTask = new com.pelralia.threefivetwoaircleaner.engine.DeleteRepairRecordTask(
					this, deleteHandler,delRecord.getId());
			new Thread(deleteTask).start();
			showProgress();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// No load is started here, because onResume always follows onCreate and starts the first
		// load.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.repair_history_list);
		initViews();
	}

	/**
	 * 点击历史记录项
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// List positions are one ahead of faultRecords indices. Tapping position 1 reads record 0.
		int p = position - 1;
		Log.d("GuzhangBaoxiuListActivity", "tag点击哪一项：" + p);
		// States "1", "2", "3" and "5" open the detail dialog and "4" opens the rating dialog. A
		// null or other state does nothing.
		if ((faultRecords.get(p).getState() != null && "1".equals(faultRecords.get(p)
				.getState()))
				|| (faultRecords.get(p).getState() != null && "2".equals(faultRecords
						.get(p).getState()))
				|| (faultRecords.get(p).getState() != null && "3".equals(faultRecords
						.get(p).getState()))
				|| (faultRecords.get(p).getState() != null && "5".equals(faultRecords
						.get(p).getState()))) {
			showDetailDialog(p);
		} else if (faultRecords.get(p).getState() != null
				&& "4".equals(faultRecords.get(p).getState())) {
			showRatingDialog(p);
		}
	}

	/**
	 * 列表数据加载
	 */
	boolean loading = false;
	int pageSize = 2;
	/**
	 * Created during field initialisation on the main thread, so messages posted from task threads
	 * are handled there and may touch views.
	 */
	final Handler listLoadHandler = new Handler() { // Handler()获取当前线程的looper
		public void handleMessage(Message message) {
			switch (message.what) {
			case 11: // 获取数据
				dismissProgress();
				Bundle bundle = message.getData();
				if (bundle != null) {
					// Reads the raw list under the "FaultRecords" key and treats its elements as
					// RepairRecord.
					List loadedRecords = (List) bundle.get("FaultRecords");
					faultRecords = loadedRecords;
					// A new adapter is built around each new list rather than updating the old
					// one, so the rows show only the latest load.
					recordAdapter = new com.pelralia.threefivetwoaircleaner.adapter.RepairRecordAdapter(
							GuzhangBaoxiuListActivity.this,
							GuzhangBaoxiuListActivity.this, faultRecords);
					recordListView.setAdapter(recordAdapter);
					// Records the list size against 15. For example, 10 records set loading to
					// true, and 15 or more set it to false.
					if (loadedRecords.size() < 15) { // 每页15条
						loading = true;
					} else {
						loading = false;
					}
				}
				// Runs even when the bundle is null, so the pull header closes after any message
				// 11.
				recordListView.resetHeader();
				break;
			// On a network error, the progress dialog is closed and a toast shown; faultRecords
			// keeps its previous list.
			case 12: // 网络错误
				dismissProgress();
				Toast.makeText(GuzhangBaoxiuListActivity.this,
						getResources().getString(R.string.can_not_connect_network),
						Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	/**
	 * 提交操作数据加载
	 */
	final Handler deleteHandler = new Handler() { // Handler()获取当前线程的looper
		public void handleMessage(Message message) {
			switch (message.what) {
			// After a successful delete the whole list is reloaded. The deleted row disappears
			// only when the following message 11 replaces faultRecords.
			case 21: // 获取数据
				dismissProgress();
				Bundle bundle = message.getData();
				if (bundle != null) {
					Toast.makeText(GuzhangBaoxiuListActivity.this,
							getResources().getString(R.string.delete_success),
							Toast.LENGTH_LONG).show();
					com.pelralia.threefivetwoaircleaner.engine.RepairRecordListTask listTask = new com.pelralia.threefivetwoaircleaner.engine.RepairRecordListTask(
							getApplicationContext(), listLoadHandler);
					new Thread(listTask).start();
					showProgress();
				}
				break;
			// On failure, the progress dialog is closed and the current list is kept.
			case 22: // 网络错误
				dismissProgress();
				Toast.makeText(GuzhangBaoxiuListActivity.this,
						getResources().getString(R.string.delete_fail),
						Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	@Override
	protected void onResume() {
		// Reloads every time the activity comes to the foreground: on first start, and on return
		// from AddGuZhangActivity or RepairMessageActivity.
		super.onResume();
		com.pelralia.threefivetwoaircleaner.engine.RepairRecordListTask listTask = new com.pelralia.threefivetwoaircleaner.engine.RepairRecordListTask(
				this, listLoadHandler);
		new Thread(listTask).start();
		// Called after the thread starts, but the reply cannot be handled until this method
		// returns, so the dialog is always dismissed after it appears.
		showProgress();
	}

}

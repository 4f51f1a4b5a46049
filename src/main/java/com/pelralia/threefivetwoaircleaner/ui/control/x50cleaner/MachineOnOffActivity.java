/*
 * Shows the scheduled power-on and power-off groups for one device, identified by the "mac" intent
 * extra, and lets the user switch, delete, edit or add them, with at most four groups. Groups come
 * from the presenter's device in showStatus, or from SpStore after the editor returns. The
 * in-memory list and the SpStore list are edited together by row index, so they must stay in the
 * same order. Every switch or delete sends the whole remaining list to the device through
 * SenderController. Adding and editing both open AddTimerGroupActivity with "position" and
 * "needShowInitialData" extras, and a successful result reloads the list.
 */
package com.pelralia.threefivetwoaircleaner.ui.control.x50cleaner;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.util.Logger;
import com.pelralia.watermap352.util.StatusBarUtils;
import com.pelralia.watermap352.util.StatusBarUtils2;
import com.pelralia.threefivetwoaircleaner.model.Device;
import com.pelralia.threefivetwoaircleaner.model.OnOffMachineGroup;
import com.pelralia.threefivetwoaircleaner.network.wifi.newwifi.procedure.SenderController;
import com.pelralia.threefivetwoaircleaner.network.wifi.newwifi.protocal.builder.DeviceCommandBuilder;
import com.pelralia.threefivetwoaircleaner.store.SpStore;
import com.pelralia.threefivetwoaircleaner.ui.base.BaseActivity;
import com.pelralia.threefivetwoaircleaner.ui.control.contract.HomeContract;
import com.pelralia.threefivetwoaircleaner.ui.control.presenter.MachineOnOffPresenter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class MachineOnOffActivity extends BaseActivity implements View.OnClickListener, HomeContract.View2 {

    @BindView(R.id.swipe)
    SwipeRefreshLayout swipe;
    /**
     * Read once from the intent and passed on to the presenter and to the editor screen.
     */
    private long mac;
    private ImageView backButton;
    private ImageView addButton;
    private RecyclerView recyclerView;
    private MachineOnOffAdapter adapter;
    /**
     * Given to the adapter when it is built and afterwards only cleared and refilled in place,
     * never reassigned, so the adapter's notify calls always describe this same list.
     */
    private List<OnOffMachineGroup> onOffMachineGroups = new ArrayList<>();
    /**
     * Stays -1 until a row's content is tapped, then keeps that row's index. Adding does not reset
     * it, so the "position" extra for an add carries the last edited row (or -1) alongside
     * needShowInitialData false.
     */
    private int selectedPosition = -1;
    /**
     * True for editing an existing row and false for adding; passed to the editor as
     * "needShowInitialData".
     */
    private boolean needShowInitialData;
    /**
     * Taken from the presenter once in onCreate. showStatus reads its groups from this same
     * reference, and every send targets it.
     */
    private Device device;
    private MachineOnOffPresenter presenter;
    /**
     * Set when the progress timer starts and cleared only by that timer's runnable.
     */
    private boolean refreshPending;
    /**
     * Owns the delayed progress dismissal; its callbacks are removed in onDestroy.
     */
    private Handler handler;

    @Override
    public String getPageName() {
        return "访问X50定时开关机页面";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_add:
                onAddClick();
                break;
            default:
                break;
        }
    }

    private void onAddClick() {
        // The add button is refused while four groups are listed. Example: with four rows a toast
        // shows and no screen opens; with three rows the editor opens.
        if (onOffMachineGroups.size() >= 4) {
            Toast.makeText(MachineOnOffActivity.this, getString(R.string.time_group_max), Toast.LENGTH_SHORT).show();
            return;
        }
        // Makes the editor open blank instead of loading the group at selectedPosition.
        needShowInitialData = false;
        startAddTimerGroupActivity();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_machine_on_off);
        ButterKnife.bind(this);
        StatusBarUtils2.setTranslucentStatus(this, findViewById(R.id.ll_main));
        StatusBarUtils.setLightStatusBar(this);
        // If the caller gave no "mac" extra, the fixed default 0x04 is used.
        mac = getIntent().getLongExtra("mac", 0x04L);
        handler = new Handler();
        initViews();
        initRecyclerView();
        refreshDataWithTimeout();
        // The presenter is created after the views, and start(this, mac) runs before getDevice
        // and queryOnOffMachine, which both use the presenter.
        presenter = HomeContract.create(this);
        presenter.start(this, mac);
        device = presenter.getDevice();
        presenter.queryOnOffMachine();
        // Listeners are attached last because the refresh and row handlers use both the presenter
        // and the adapter.
        initListener();
    }

    private void initRecyclerView() {
        adapter = new MachineOnOffAdapter(onOffMachineGroups);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The empty view is inflated against the list's parent but not attached, so its layout
        // params are resolved. The adapter shows it while the list has no rows.
        View emptyView = LayoutInflater.from(this).inflate(R.layout.empty_on_off_machine_group, (ViewGroup) recyclerView.getParent(), false);
        adapter.setEmptyView(emptyView);

        recyclerView.setAdapter(adapter);
    }

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.iv_back);
        TextView titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(getString(R.string.timer_for_on_off_machine));
        addButton = (ImageView) findViewById(R.id.iv_add);
        addButton.setVisibility(View.VISIBLE);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending three-second runnable so dismissProgress is not called after the
        // activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        presenter.detach();
    }

    @Override
    public void showStatus() {
        Log.d("MachineOnOffActivity", "showData() called");
        swipe.setRefreshing(false);
        if (device == null) return;
        if (!onOffMachineGroups.isEmpty()) {
            onOffMachineGroups.clear();
        }
        Logger.log("MachineOnOffActivity", "onCreate: " + new Gson().toJson(device));
        List<OnOffMachineGroup> deviceGroups = device.getOnOffMachineGroups();
        if (deviceGroups != null) {
            SpStore.getInstance().setOnOffMachineGroups(deviceGroups);
            onOffMachineGroups.addAll(deviceGroups);
        }
        Logger.log("MachineOnOffActivity", "mOnOffMachineGroups.size():" + onOffMachineGroups.size());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showDeviceMissing() {
        finish();
    }

    private void initListener() {
        backButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull re-sends the query, and showStatus turns the spinner off again.
                presenter.queryOnOffMachine();
            }
        });
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                switch (view.getId()) {
                    case R.id.switch_of_power_off:
                        // Reads the row's Switch state and copies it to the group at this index in
                        // both lists, then sends the full list. Example: flipping row 1 of three
                        // sends all three groups with row 1's new valid flag. The SpStore list
                        // must be at least as long as the shown list.
                        OnOffMachineGroup machineGroup = onOffMachineGroups.get(position);
                        machineGroup.setValid(((Switch) MachineOnOffActivity.this.adapter.getViewByPosition(position, R.id.switch_of_power_off)).isChecked());
                        OnOffMachineGroup savedGroup = SpStore.getInstance().getOnOffMachineGroups().get(position);
                        savedGroup.setValid(((Switch) MachineOnOffActivity.this.adapter.getViewByPosition(position, R.id.switch_of_power_off)).isChecked());
                        MachineOnOffActivity.this.adapter.notifyItemChanged(position);
                        SenderController.sendData(device, DeviceCommandBuilder.openOrCloseMachineOnTime(device, onOffMachineGroups, false, null, null, null));
                        break;
                    case R.id.btn_delete:
                        // Removes the same index from both lists before sending. Example: deleting
                        // row 0 of [A, B] sends [B].
                        onOffMachineGroups.remove(position);
                        SpStore.getInstance().getOnOffMachineGroups().remove(position);
                        MachineOnOffActivity.this.adapter.notifyItemRemoved(position);
                        SenderController.sendData(device, DeviceCommandBuilder.openOrCloseMachineOnTime(device, onOffMachineGroups, false, null, null, null));
                        break;
                    case R.id.content_container:
                        // Tells the editor to prefill from the group at this index.
                        needShowInitialData = true;
                        selectedPosition = position;
                        startAddTimerGroupActivity();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void startAddTimerGroupActivity() {
        Intent intent = new Intent(this, AddTimerGroupActivity.class);
        intent.putExtra("mac", mac);
        intent.putExtra("position", selectedPosition);
        intent.putExtra("needShowInitialData", needShowInitialData);
        // Request code 1 is the only one that onActivityResult handles.
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful editor result reloads the list. The rows are rebuilt from SpStore, not
        // from the device, so they show whatever SpStore holds when the editor returns.
        if (resultCode == RESULT_OK && requestCode == 1) {
            if (!onOffMachineGroups.isEmpty()) {
                onOffMachineGroups.clear();
            }
            onOffMachineGroups.addAll(SpStore.getInstance().getOnOffMachineGroups());
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Renders one group per row. The three registered child ids are the only views whose taps
     * reach onItemChildClick.
     */
    private class MachineOnOffAdapter extends BaseQuickAdapter<OnOffMachineGroup, BaseViewHolder> {

        public MachineOnOffAdapter(@Nullable List<OnOffMachineGroup> data) {
            super(R.layout.item_on_off_machine_layout, data);
            addChildClickViewIds(R.id.switch_of_power_off, R.id.btn_delete, R.id.content_container);
        }

        @Override
        protected void convert(BaseViewHolder helper, OnOffMachineGroup item) {
            if (item != null) {
                String startingTime = item.getStartingUpTime();
                String powerOffTime = item.getPowerOffTime();
                List<String> repeatTimes = item.getRepeatTime();
                StringBuilder builder = new StringBuilder();
                String day = null;
                // Repeat days are joined with no separator. Example: ["周一", "周三"] shows as "周一周三".
                // Exactly seven entries show a fixed every-day label instead. A null or empty list
                // leaves day null or empty, which shows the not_repeat string.
                if (repeatTimes != null) {
                    for (String time : repeatTimes) {
                        builder.append(time);
                    }
                    day = builder.toString();
                    if (repeatTimes.size() == 7) {
                        day = "每天";
                    }
                }
                // Three cases set the time label: both times, start time only, or stop time only.
                // When both are empty, none of them writes tv_on_or_off_time.
                if (!TextUtils.isEmpty(startingTime) && !TextUtils.isEmpty(powerOffTime)) {
                    helper.setText(R.id.tv_on_or_off_time, "开启时段 " + item.getStartingUpTime() + "-" + item.getPowerOffTime());
                }
                if (!TextUtils.isEmpty(startingTime) && TextUtils.isEmpty(powerOffTime)) {
                    helper.setText(R.id.tv_on_or_off_time, getString(R.string.open_machine, item.getStartingUpTime()));

                }
                if (TextUtils.isEmpty(startingTime) && !TextUtils.isEmpty(powerOffTime)) {
                    helper.setText(R.id.tv_on_or_off_time, getString(R.string.close_machine, item.getPowerOffTime()));
                }
                ((Switch) helper.getView(R.id.switch_of_power_off)).setChecked(item.isValid());
                helper.setText(R.id.tv_repeat_time, TextUtils.isEmpty(day) ? getString(R.string.not_repeat) : day);
            }
        }

    }

    // Shows the progress indicator and hides it again after three seconds.
    private void refreshDataWithTimeout() {
        // refreshPending lets the runnable know that a dismissal is still owed.
        showLoadingProgress();
        refreshPending = true;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Dismisses only while the flag is set, then clears it, so one timer run closes
                // the progress at most once.
                if (refreshPending) {
                    dismissProgress();
                }
                refreshPending = false;
            }
        }, 3000);
    }
}

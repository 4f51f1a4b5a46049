/*
 * Lets the user create or edit one scheduled power-on/power-off group and sends the whole schedule
 * to the device. onCreate reads the device mac, the edit position and the edit flag from the
 * launching Intent, loads the stored group list, and has restoreTimerGroupViews fill the start,
 * end and repeat rows. Tapping a row opens a bottom time picker or the repetition screen; the
 * repeat days are carried in SpStore's checked-week list, not in a result Intent. Saving builds an
 * OnOffMachineGroup from the row texts, adds or replaces it in the list, sends the full list to
 * the device and finishes with RESULT_OK.
 */
package com.pelralia.threefivetwoaircleaner.ui.control.x50cleaner;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.util.Logger;
import com.pelralia.watermap352.util.StatusBarUtils;
import com.pelralia.watermap352.util.StatusBarUtils2;
import com.pelralia.threefivetwoaircleaner.util.ToastUtils;
import com.pelralia.threefivetwoaircleaner.model.Device;
import com.pelralia.threefivetwoaircleaner.model.OnOffMachineGroup;
import com.pelralia.threefivetwoaircleaner.network.wifi.newwifi.procedure.SenderController;
import com.pelralia.threefivetwoaircleaner.network.wifi.newwifi.protocal.builder.DeviceCommandBuilder;
import com.pelralia.threefivetwoaircleaner.store.SpStore;
import com.pelralia.threefivetwoaircleaner.store.db.DeviceCollection;
import com.pelralia.threefivetwoaircleaner.widget.bottom.BottomTimeSelectFragment;
import com.tendcloud.tenddata.TCAgent;

import java.util.List;

public class AddTimerGroupActivity extends AppCompatActivity{

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_add)
    TextView ivAdd;
    @BindView(R.id.toolbar)
    FrameLayout toolbar;
    @BindView(R.id.tv_repeat_title)
    TextView tvRepeatTitle;
    @BindView(R.id.tv_repeat_content)
    TextView tvRepeatContent;
    @BindView(R.id.fl_repeat_layout)
    FrameLayout flRepeatLayout;
    @BindView(R.id.tv_start_title)
    TextView tvStartTitle;
    @BindView(R.id.tv_start_content)
    TextView tvStartContent;
    @BindView(R.id.fl_start_layout)
    FrameLayout flStartLayout;
    @BindView(R.id.tv_end_title)
    TextView tvEndTitle;
    @BindView(R.id.tv_end_content)
    TextView tvEndContent;
    @BindView(R.id.fl_end_layout)
    FrameLayout flEndLayout;
    @BindView(R.id.switch_of_starting_up)
    Switch switchOfStartingUp;
    @BindView(R.id.tv_starting_up_time)
    TextView tvStartingUpTime;
    @BindView(R.id.starting_up_time_setting_container)
    LinearLayout startingUpTimeSettingContainer;
    @BindView(R.id.switch_of_power_off)
    Switch switchOfPowerOff;
    @BindView(R.id.tv_power_off_time)
    TextView tvPowerOffTime;
    @BindView(R.id.power_off_time_setting_container)
    LinearLayout powerOffTimeSettingContainer;
    @BindView(R.id.tv_repeat_time)
    TextView tvRepeatTime;
    @BindView(R.id.repeat_setting_container)
    LinearLayout repeatSettingContainer;
    @BindView(R.id.btn_save)
    Button btnSave;
    /**
     * Schedule list loaded from SpStore in onCreate; saveTimerGroup changes it, and the whole
     * list, not just the new group, goes into the device command.
     */
    private List<OnOffMachineGroup> onOffMachineGroups;
    /**
     * Index of the group being edited. It stays -1 when the Intent has no "position" extra, so
     * edit mode needs a valid index or the get/set calls throw IndexOutOfBoundsException.
     */
    private int editPosition = -1;
    /**
     * Looked up by the mac extra in onCreate; every command built here is addressed to it.
     */
    private Device device;
    /**
     * Taken from the "needShowInitialData" extra; chooses replace-versus-append on save and
     * whether the rows are pre-filled.
     */
    private boolean isEditMode;

    private void showEndTimePicker() {
        BottomTimeSelectFragment fragment = BottomTimeSelectFragment.newInstance();
        fragment.setListener(new BottomTimeSelectFragment.TimeSelectListener() {
            @Override
            public void onTimeSelected(int hour, int minute) {
                Logger.log("AddTimerGroupActivity", "onTimeSelect: " + hour + ": " + minute);
                // One is taken off each picked value before padding, so a pick of hour 9, minute
                // 31 is shown as "08:30".
                String finalHour = formatTimeUnit(hour - 1);
                String finalMinute = formatTimeUnit(minute - 1);
                tvEndContent.setText(finalHour + ":" + finalMinute);
            }
        });
        fragment.show(getSupportFragmentManager(), BottomTimeSelectFragment.class.getSimpleName());
    }

    private void showStartTimePicker() {
        BottomTimeSelectFragment fragment = BottomTimeSelectFragment.newInstance();
        fragment.setListener(new BottomTimeSelectFragment.TimeSelectListener() {
            @Override
            public void onTimeSelected(int hour, int minute) {
                Logger.log("AddTimerGroupActivity", "onTimeSelect: " + hour + ": " + minute);
                // Same one-off shift as the end picker: hour 13, minute 1 becomes "12:00".
                String finalHour = formatTimeUnit(hour - 1);
                String finalMinute = formatTimeUnit(minute - 1);
                tvStartContent.setText(finalHour + ":" + finalMinute);
            }
        });
        fragment.show(getSupportFragmentManager(), BottomTimeSelectFragment.class.getSimpleName());
    }

    /**
     * Left-pads values below ten with a single zero: 5 gives "05", 12 stays "12".
     */
    private String formatTimeUnit(int unit) {
        StringBuilder builder = new StringBuilder();
        if (unit < 10) {
            builder.append(0);
        }
        builder.append(unit);
        return builder.toString();
    }

    @OnClick({R.id.fl_end_layout, R.id.fl_repeat_layout, R.id.fl_start_layout, R.id.iv_add, R.id.iv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.fl_repeat_layout:
                // Request code 1 must match the case in onActivityResult, which then refreshes the
                // repeat row.
                startActivityForResult(new Intent(this, RepetitionPeriodActivity.class), 1);
                break;
            case R.id.fl_start_layout:
                showStartTimePicker();
                break;
            case R.id.fl_end_layout:
                showEndTimePicker();
                break;
            case R.id.iv_add:
                saveTimerGroup();
                break;
            default:
                break;
        }
    }

    /**
     * 保存定时组
     */
    private void saveTimerGroup() {
        // The row texts are the only record of the chosen times. They are empty until a picker
        // fires or edit mode restores them.
        String startTime = tvStartContent.getText().toString();
        String powerOffTime = tvEndContent.getText().toString();
        // Saving is refused only when both times are missing. A group with just a start or just an
        // end time is allowed, and the missing one is stored as null.
        if (TextUtils.isEmpty(startTime) && TextUtils.isEmpty(powerOffTime)) {
            ToastUtils.showToastWithIcon("未选择时间", R.mipmap.toast_failed_icon);
        }else{
            OnOffMachineGroup group = new OnOffMachineGroup();
            group.setValid(true);
            group.setStartingUpTime(TextUtils.isEmpty(startTime) ? null : startTime);
            group.setPowerOffTime(TextUtils.isEmpty(powerOffTime) ? null : powerOffTime);
            // Repeat days come from the shared checked-week list that restoreTimerGroupViews seeds
            // and the repetition screen works on.
            group.setRepeatTime(SpStore.getInstance().getCheckedWeek());
            // Edit mode overwrites the entry at editPosition in place. New groups go on the end of
            // the list.
            if(isEditMode){
                onOffMachineGroups.set(editPosition, group);
            }else{
                onOffMachineGroups.add(group);
            }
            sendTimerGroupToDevice();
            TCAgent.onEvent(this, "定时开关机", "保存定时");
            // The launching Intent is handed back unchanged as the result data.
            setResult(RESULT_OK, getIntent());
            finish();
        }
    }

    /**
     * 发送给设备端
     */
    private void sendTimerGroupToDevice() {
        // The command is built from the device and the complete group list, so each save sends the
        // full schedule.
        byte[] openOrCloseMachineOnTime = DeviceCommandBuilder.openOrCloseMachineOnTime(device, onOffMachineGroups, false, null, null, null);
        SenderController.sendData(device, openOrCloseMachineOnTime);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_timer_group);
        ButterKnife.bind(this);
        StatusBarUtils2.setTranslucentStatus(this, findViewById(R.id.ll_main));
        StatusBarUtils.setLightStatusBar(this);
        // If the extra is missing, the mac falls back to 4 before the device lookup.
        long mac = getIntent().getLongExtra("mac", 4);
        editPosition = getIntent().getIntExtra("position",-1);
        device = DeviceCollection.getInstance().getDevice(mac);
        // The list must be loaded before restoreTimerGroupViews, which indexes into it in edit
        // mode.
        onOffMachineGroups = SpStore.getInstance().getOnOffMachineGroups();
        isEditMode = getIntent().getBooleanExtra("needShowInitialData",false);
        restoreTimerGroupViews();
        initListener();
    }


    private void initListener() {

    }

    /**
     * 恢复查看或编辑定时组的初始视图
     */
    private void restoreTimerGroupViews(){
        if(isEditMode){
            // A stored null or empty time leaves the row blank, and that blank is read back as "no
            // time" on save.
            String startingUpTime = onOffMachineGroups.get(editPosition).getStartingUpTime();
            if(TextUtils.isEmpty(startingUpTime)){
            }
            if(!TextUtils.isEmpty(startingUpTime)){
                tvStartContent.setText(startingUpTime);
            }
            String powerOffTime = onOffMachineGroups.get(editPosition).getPowerOffTime();
            if(TextUtils.isEmpty(powerOffTime)){
            }
            if(!TextUtils.isEmpty(powerOffTime)){
                tvEndContent.setText(powerOffTime);
            }
            List<String> repeatTime = onOffMachineGroups.get(editPosition).getRepeatTime();
            String repeatContent = null;
            StringBuilder builder = new StringBuilder();
            if(repeatTime!=null){
                // The group's days are copied into the shared checked-week list, so saving without
                // opening the repetition screen keeps them.
                SpStore.getInstance().setCheckedWeek(repeatTime);
                for (String week : repeatTime) {
                    builder.append(week);
                }
                repeatContent = builder.toString();
                // Exactly seven entries are shown as the every-day label instead of the joined day
                // strings.
                if(repeatTime.size() == 7){
                    repeatContent = "每天";
                }
            }
            tvRepeatContent.setText(TextUtils.isEmpty(repeatContent) ? getString(R.string.not_repeat) : repeatContent);
        }else{
            // The shared list is cleared in place for a new group, so days picked for an earlier
            // group do not carry over.
            SpStore.getInstance().getCheckedWeek().clear();
            tvRepeatContent.setText(getString(R.string.not_repeat));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed repetition screen leaves the repeat row and the shared list as
        // they were.
        if(resultCode != RESULT_OK){
            return;
        }
        switch (requestCode){
            case 1:
                // The days are read from the shared SpStore list; the returned data Intent is not
                // used.
                List<String> checkedWeek = SpStore.getInstance().getCheckedWeek();
                if (checkedWeek.size() > 0) {
                    StringBuilder stringBuilder = new StringBuilder();
                    for (int i = 0; i < checkedWeek.size(); i++) {
                        stringBuilder.append(checkedWeek.get(i));
                    }
                    // The day strings are joined with no separator. Unlike restoreTimerGroupViews,
                    // seven days are not turned into the every-day label here.
                    tvRepeatContent.setText(stringBuilder.toString());
                }
                else{
                    // An empty selection blanks the row instead of showing the not_repeat text
                    // used at start-up.
                    tvRepeatContent.setText("");
                }
                break;
        }
    }
}

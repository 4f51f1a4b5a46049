/*
 * Lets the user edit one device's name and pick its speed label from nine text options. On
 * creation it reads a MAC string from the launching intent, looks the device up through
 * DeviceManager, and fills the name field and the highlighted option from the stored values.
 * Tapping an option stores that option's resource string in selectedLabel and repaints all nine
 * options. The confirm button writes the name and label to the Device, saves it through DeviceDao,
 * hands both back to the caller as a result and closes the screen. Between onResume and onStop the
 * activity holds a binding to NetworkService, and messages from the service reach the handler
 * through replyMessenger.
 */
package com.pelralia.threefivetwoaircleaner.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.dao.DeviceDao;
import com.pelralia.threefivetwoaircleaner.domain.Device;
import com.pelralia.threefivetwoaircleaner.domain.DeviceManager;
import com.pelralia.threefivetwoaircleaner.service.NetworkService;

/**
 * The activity is its own View.OnClickListener, so a single onClick serves the nine speed options
 * and the confirm button, told apart by view id.
 */
public class ACSetingActivity extends BaseActivity implements View.OnClickListener{

    //名牌
    private TextView speedOption1,speedOption2,speedOption3,speedOption4,speedOption5,speedOption6,
            speedOption7,speedOption8,speedOption9;
    /**
     * Used only in initViews to attach the listener; its clicks are handled in onClick under
     * R.id.set_confirm.
     */
    private Button confirmButton;

    /**
     * Holds the text of the chosen speed option, taken from the seting_speed_N strings. It starts
     * empty. It stays empty when the stored label matches none of the nine strings and the user
     * taps no option, and confirming then saves an empty label.
     */
    private String selectedLabel = "";

    /*
     * 消息处理
     */
    private final Handler handler = new SettingsHandler(this);

    /*
     * 客户端通信部分
     */
    private final ServiceConnection serviceConnection = new ACSettingServiceConnection(this);
    /**
     * Messenger for NetworkService, or null when none has been set. disconnectService sends to it
     * only when it is non-null. It is package-private, so classes in this package can assign it;
     * this file only reads it.
     */
    Messenger serviceMessenger;
    /**
     * Wraps handler, so any message sent to this Messenger is delivered to SettingsHandler. It
     * must stay below the handler field, because field initializers run top to bottom and the
     * Messenger is built from the handler's value at that moment.
     */
    final Messenger replyMessenger = new Messenger(handler);
    boolean bound = false;

    //名称
    private EditText nameEdit;

    //在线状态
   TextView statusView;

    //设备
    Device device;
    /**
     * The "mac" extra from the launching intent; it is the key used to look the device up in
     * DeviceManager.
     */
    private String mac;

    /**
     * Pairs with onResume: every resume starts a bind to NetworkService and every stop undoes it.
     */
    @Override
    protected void onStop() {
        // If a service Messenger is set, this sends the service a leave message, then unbinds in
        // all cases.
        disconnectService();
        super.onStop();
    }

    /**
     * The bind is redone on every resume because onStop always unbinds; each time the same
     * serviceConnection object is passed.
     */
    @Override
    protected void onResume() {
        super.onResume();
        bindNetworkService();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before initViews, because initViews finds every view by id in
        // it, and findViewById returns null for ids that are not in the current content view.
        setContentView(R.layout.activity_ac_seting);

        /*
         * 初始化
         */
        initViews();
    }

    /*
     * 初始化
     */
    private void initViews() {
        // Looks up the views, sends their clicks to onClick, then restores the screen from the
        // device named in the intent. The restore step expects the "mac" extra to name a device
        // that DeviceManager knows, because the looked-up device is used straight away.
        statusView = (TextView) findViewById(R.id.ac_seting_deviceStatus);

        //确认
        confirmButton = (Button) findViewById(R.id.set_confirm);
        confirmButton.setOnClickListener(this);
        //名称
        nameEdit = (EditText) findViewById(R.id.ac_seting_name);
        //名牌
        speedOption1 = (TextView) findViewById(R.id.ac_seting_speed_1);
        speedOption2 = (TextView) findViewById(R.id.ac_seting_speed_2);
        speedOption3 = (TextView) findViewById(R.id.ac_seting_speed_3);
        speedOption4 = (TextView) findViewById(R.id.ac_seting_speed_4);
        speedOption5 = (TextView) findViewById(R.id.ac_seting_speed_5);
        speedOption6 = (TextView) findViewById(R.id.ac_seting_speed_6);
        speedOption7 = (TextView) findViewById(R.id.ac_seting_speed_7);
        speedOption8 = (TextView) findViewById(R.id.ac_seting_speed_8);
        speedOption1 = (TextView) findViewById(R.id.ac_seting_speed_1);
        speedOption9 = (TextView) findViewById(R.id.ac_seting_speed_9);

        // All nine options and the confirm button share this activity as their listener; onClick
        // decides what to do from the view id.
        speedOption1.setOnClickListener(this);
        speedOption2.setOnClickListener(this);
        speedOption3.setOnClickListener(this);
        speedOption4.setOnClickListener(this);
        speedOption5.setOnClickListener(this);
        speedOption6.setOnClickListener(this);
        speedOption7.setOnClickListener(this);
        speedOption8.setOnClickListener(this);
        speedOption1.setOnClickListener(this);
        speedOption9.setOnClickListener(this);

        //获取 设备mac地址
        Intent intent = getIntent();
        // Without an intent, the name field and options keep their layout state and device stays
        // null.
        if(intent != null){
            // getStringExtra returns null when the intent carries no "mac" extra.
            mac = intent.getStringExtra("mac");
            // The device lookup and restore run only when mac is not the empty string.
            if(!"".equals(mac)){
                // The device is kept in a field because the confirm branch of onClick changes and
                // saves this same object.
                device = DeviceManager.getInstance().findDevice(mac);//找到设备
                // Only a non-empty stored name replaces the text the layout gave the field.
                if(device.getDeviceName() != null && !"".equals(device.getDeviceName())){
                    nameEdit.setText(device.getDeviceName());
                }
                // Restoring the speed needs a non-empty stored label; otherwise selectedLabel
                // stays empty and no option is highlighted.
                if(device.getLabel() != null && !"".equals(device.getLabel())){
                    // The stored label is compared with the nine seting_speed strings in order,
                    // and the first equal one becomes selectedLabel and has its option
                    // highlighted. For example, a label equal to seting_speed_3 sets selectedLabel
                    // to that text and calls highlightSpeed(3). The comparison uses the current
                    // resource text, so the label is matched as shown text, not as a level number.
                    if(device.getLabel().equals(getResources().getString(R.string.seting_speed_1))){
                        selectedLabel = getResources().getString(R.string.seting_speed_1);
                        highlightSpeed(1);
                    }else if(device.getLabel().equals(getResources().getString(R.string.seting_speed_2))){
                        selectedLabel = getResources().getString(R.string.seting_speed_2);
                        highlightSpeed(2);
                    }else if(device.getLabel().equals(getResources().getString(R.string.seting_speed_3))){
                        selectedLabel = getResources().getString(R.string.seting_speed_3);
                        highlightSpeed(3);
                    }else if(device.getLabel().equals(getResources().getString(R.string.seting_speed_4))){
                        selectedLabel = getResources().getString(R.string.seting_speed_4);
                        highlightSpeed(4);
                    }else if(device.getLabel().equals(getResources().getString(R.string.seting_speed_5))){
                        selectedLabel = getResources().getString(R.string.seting_speed_5);
                        highlightSpeed(5);
                    }else if(device.getLabel().equals(getResources().getString(R.string.seting_speed_6))){
                        selectedLabel = getResources().getString(R.string.seting_speed_6);
                        highlightSpeed(6);
                    }else if(device.getLabel().equals(getResources().getString(R.string.seting_speed_7))){
                        selectedLabel = getResources().getString(R.string.seting_speed_7);
                        highlightSpeed(7);
                    }else if(device.getLabel().equals(getResources().getString(R.string.seting_speed_8))){
                        selectedLabel = getResources().getString(R.string.seting_speed_8);
                        highlightSpeed(8);
                    }else if(device.getLabel().equals(getResources().getString(R.string.seting_speed_9))){
                        selectedLabel = getResources().getString(R.string.seting_speed_9);
                        highlightSpeed(9);
                    }
                }
            }
        }
    }

    /*
     * 设置速度等级
     */
    @Override
    public void onClick(View view) {
        // Each speed case stores its option's string and calls highlightSpeed with the same
        // number, so the label saved on confirm always matches the option shown as chosen. Ids not
        // listed fall to default and do nothing.
        switch (view.getId()) {

            // Example: tapping the first option sets selectedLabel to the seting_speed_1 text and
            // repaints with level 1 chosen.
            case R.id.ac_seting_speed_1:
                selectedLabel = getResources().getString(R.string.seting_speed_1);
                highlightSpeed(1);
                break;

            case R.id.ac_seting_speed_2:
                selectedLabel = getResources().getString(R.string.seting_speed_2);
                highlightSpeed(2);
                break;

            case R.id.ac_seting_speed_3:
                selectedLabel = getResources().getString(R.string.seting_speed_3);
                highlightSpeed(3);
                break;

            case R.id.ac_seting_speed_4:
                selectedLabel = getResources().getString(R.string.seting_speed_4);
                highlightSpeed(4);
                break;

            case R.id.ac_seting_speed_5:
                selectedLabel = getResources().getString(R.string.seting_speed_5);
                highlightSpeed(5);
                break;

            case R.id.ac_seting_speed_6:
                selectedLabel = getResources().getString(R.string.seting_speed_6);
                highlightSpeed(6);
                break;

            case R.id.ac_seting_speed_7:
                selectedLabel = getResources().getString(R.string.seting_speed_7);
                highlightSpeed(7);
                break;

            case R.id.ac_seting_speed_8:
                selectedLabel = getResources().getString(R.string.seting_speed_8);
                highlightSpeed(8);
                break;

            case R.id.ac_seting_speed_9:
                selectedLabel = getResources().getString(R.string.seting_speed_9);
                highlightSpeed(9);
                break;

            case R.id.set_confirm:
                //获取设置中 名称
                String name = nameEdit.getText().toString().trim();
                // The name is trimmed first, so input made only of spaces counts as empty. In that
                // case a toast is shown, nothing is saved and the screen stays open.
                if(name.isEmpty()){
                    Toast.makeText(this, getResources().getString(R.string.activity_seting_name_isEmpty),
                            Toast.LENGTH_SHORT).show();
                }else{
                    //修改名称存入数据库
                    device.setDeviceName(name);
                    // selectedLabel is written as it stands, including the empty string when no
                    // option was restored or tapped.
                    device.setLabel(selectedLabel);
                    DeviceDao dao = new DeviceDao();
                    // This saves the same Device object that DeviceManager returned in initViews,
                    // passing false as the second argument.
                    dao.updateDevice(device, false);

                    // The caller receives the trimmed name under "ACName" and the label under
                    // "labelValue", with RESULT_OK. It can read them in onActivityResult if it
                    // started this screen for a result.
                    Intent intent = new Intent();
                    intent.putExtra("ACName", name);
                    intent.putExtra("labelValue", selectedLabel);
                    setResult(RESULT_OK, intent);
                    // The result is set before finish, so it goes back with the closing screen;
                    // onStop then unbinds the service.
                    this.finish();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Paints exactly one of the nine options as chosen, with the select_speed_btn background and
     * blue text, and resets the other eight to cancel_select_speed and dark grey. Every case sets
     * all nine views, so the earlier choice does not need to be tracked or cleared separately.
     * Levels run from 1 to 9, matching the option numbers used in initViews and onClick.
     */
    private void highlightSpeed(int level) {
        switch (level) {
            case 1:
                speedOption1.setBackgroundResource(R.drawable.select_speed_btn);
                speedOption2.setBackgroundResource(R.drawable.cancel_select_speed);
                speedOption3.setBackgroundResource(R.drawable.cancel_select_speed);
                speedOption4.setBackgroundResource(R.drawable.cancel_select_speed);
                speedOption5.setBackgroundResource(R.drawable.cancel_select_speed);
                speedOption6.setBackgroundResource(R.drawable.cancel_select_speed);
                speedOption7.setBackgroundResource(R.drawable.cancel_select_speed);
                speedOption8.setBackgroundResource(R.drawable.cancel_select_speed);
                speedOption9.setBackgroundResource(R.drawable.cancel_select_speed);

                speedOption1.setTextColor(getResources().getColor(R.color.blue));
                speedOption2.setTextColor(getResources().getColor(R.color.dark_grey));
                speedOption3.setTextColor(getResources().getColor(R.color.dark_grey));
                speedOption4.setTextColor(getResources().getColor(R.color.dark_grey));
                speedOption5.setTextColor(getResources().getColor(R.color.dark_grey));
                speedOption6.setTextColor(getResources().getColor(R.color.dark_grey));
                speedOption7.setTextColor(getResources().getColor(R.color.dark_grey));
                speedOption8.setTextColor(getResources().getColor(R.color.dark_grey));
                speedOption9.setTextColor(getResources().getColor(R.color.dark_grey));
                break;
            case 2:
                speedOption1.setBackgroundResource(R.drawable.cancel_select_speed);
                speedOption2.setBackgroundResource(R.drawable.select_speed_btn);
                speedOption3.setBackgroundResource(R.drawable.cancel_select_speed);
                speedOption4.setBackgroundResource(R.drawable.cancel_select_speed);
                speedOption5.setBackgroundResource(R.drawable.cancel_select_speed);
                speedOption6.setBackgroundResource(R.drawable.cancel_select_speed);
                speedOption7.setBackgroundResource(R.drawable.cancel_select_speed);
                speedOption8.setBackgroundResource(R.drawable.cancel_select_speed);
                speedOption9.setBackgroundResource(R.drawable.cancel_select_speed);

                speedOption1.setTextColor(getResources().getColor(R.color.dark_grey));
                speedOption2.setTextColor(getResources().getColor(R.color.blue));
                speedOption3.setTextColor(getResources().getColor(R.color.dark_grey));
                speedOption4.setTextColor(getResources().getColor(R.color.dark_grey));
                speedOption5.setTextColor(getResources().getColor(R.color.dark_grey));
                speedOption6.setTextColor(getResources().getColor(R.color.dark_grey));
                speedOption7.setTextColor(getResources().getColor(R.color.dark_grey));
                speedOption8.setTextColor(getResources().getColor(R.color.dark_grey));
                speedOption9.setTextColor(getResources().getColor(R.color.dark_grey));
                break;
            case 3:
                speedOption1.setBackgroundResource(R.drawable.cancel_select_speed);
                speedOption2.setBackgroundResource(R.drawable.cancel_select_speed);
                speedOption3.setBackgroundResource(R.drawable.select_speed_btn);
                speedOption4.setBackgroundResource(R.drawable.cancel_select_speed);
                speedOption5.setBackgroundResource(R.drawable.cancel_select_speed);
                speedOption6.setBackgroundResource(R.drawable.cancel_select_speed);
                speedOption7.setBackgroundResource(R.drawable.cancel_select_speed);
                speedOption8.setBackgroundResource(R.drawable.cancel_select_speed);
                speedOption9.setBackgroundResource(R.drawable.cancel_select_speed);

                speedOption1.setTextColor(getResources().getColor(R.color.dark_grey));
                speedOption2.setTextColor(getResources().getColor(R.color.dark_grey));
                speedOption3.setTextColor(getResources().getColor(R.color.blue));
                speedOption4.setTextColor(getResources().getColor(R.color.dark_grey));
                speedOption5.setTextColor(getResources().getColor(R.color.dark_grey));
                speedOption6.setTextColor(getResources().getColor(R.color.dark_grey));
                speedOption7.setTextColor(getResources().getColor(R.color.dark_grey));
                speedOption8.setTextColor(getResources().getColor(R.color.dark_grey));
                speedOption9.setTextColor(getResources().getColor(R.color.dark_grey));
                break;
            case 4:
                speedOption1.setBackgroundResource(R.drawable.cancel_select_speed);
                speedOption2.setBackgroundResource(R.drawable.cancel_select_speed);
                speedOption3.setBackgroundResource(R.drawable.cancel_select_speed);
                speedOption4.setBackgroundResource(R.drawable.select_speed_btn);
                speedOption5.setBackgroundResource(R.drawable.cancel_select_speed);
                speedOption6.setBackgroundResource(R.drawable.cancel_select_speed);
                speedOption7.setBackgroundResource(R.drawable.cancel_select_speed);
                speedOption8.setBackgroundResource(R.drawable.cancel_select_speed);
                speedOption9.setBackgroundResource(R.drawable.cancel_select_speed);

                speedOption1.setTextColor(getResources().getColor(R.color.dark_grey));
                speedOption2.setTextColor(getResources().getColor(R.color.dark_grey));
                speedOption3.setTextColor(getResources().getColor(R.color.dark_grey));
                speedOption4.setTextColor(getResources().getColor(R.color.blue));
                speedOption5.setTextColor(getResources().getColor(R.color.dark_grey));
                speedOption6.setTextColor(getResources().getColor(R.color.dark_grey));
                speedOption7.setTextColor(getResources().getColor(R.color.dark_grey));
                speedOption8.setTextColor(getResources().getColor(R.color.dark_grey));
                speedOption9.setTextColor(getResources().getColor(R.color.dark_grey));
                break;
            case 5:
                speedOption1.setBackgroundResource(R.drawable.cancel_select_speed);
                speedOption2.setBackgroundResource(R.drawable.cancel_select_speed);
                speedOption3.setBackgroundResource(R.drawable.cancel_select_speed);
                speedOption4.setBackgroundResource(R.drawable.cancel_select_speed);
                speedOption5.setBackgroundResource(R.drawable.select_speed_btn);
                speedOption6.setBackgroundResource(R.drawable.cancel_select_speed);
                speedOption7.setBackgroundResource(R.drawable.cancel_select_speed);
                speedOption8.setBackgroundResource(R.drawable.cancel_select_speed);
                speedOption9.setBackgroundResource(R.drawable.cancel_select_speed);

                speedOption1.setTextColor(getResources().getColor(R.color.dark_grey));
                speedOption2.setTextColor(getResources().getColor(R.color.dark_grey));
                speedOption3.setTextColor(getResources().getColor(R.color.dark_grey));
                speedOption4.setTextColor(getResources().getColor(R.color.dark_grey));
                speedOption5.setTextColor(getResources().getColor(R.color.blue));
                speedOption6.setTextColor(getResources().getColor(R.color.dark_grey));
                speedOption7.setTextColor(getResources().getColor(R.color.dark_grey));
                speedOption8.setTextColor(getResources().getColor(R.color.dark_grey));
                speedOption9.setTextColor(getResources().getColor(R.color.dark_grey));
                break;
            case 6:
                speedOption1.setBackgroundResource(R.drawable.cancel_select_speed);
                speedOption2.setBackgroundResource(R.drawable.cancel_select_speed);
                speedOption3.setBackgroundResource(R.drawable.cancel_select_speed);
                speedOption4.setBackgroundResource(R.drawable.cancel_select_speed);
                speedOption5.setBackgroundResource(R.drawable.cancel_select_speed);
                speedOption6.setBackgroundResource(R.drawable.select_speed_btn);
                speedOption7.setBackgroundResource(R.drawable.cancel_select_speed);
                speedOption8.setBackgroundResource(R.drawable.cancel_select_speed);
                speedOption9.setBackgroundResource(R.drawable.cancel_select_speed);

                speedOption1.setTextColor(getResources().getColor(R.color.dark_grey));
                speedOption2.setTextColor(getResources().getColor(R.color.dark_grey));
                speedOption3.setTextColor(getResources().getColor(R.color.dark_grey));
                speedOption4.setTextColor(getResources().getColor(R.color.dark_grey));
                speedOption5.setTextColor(getResources().getColor(R.color.dark_grey));
                speedOption6.setTextColor(getResources().getColor(R.color.blue));
                speedOption7.setTextColor(getResources().getColor(R.color.dark_grey));
                speedOption8.setTextColor(getResources().getColor(R.color.dark_grey));
                speedOption9.setTextColor(getResources().getColor(R.color.dark_grey));
                break;
            case 7:
                speedOption1.setBackgroundResource(R.drawable.cancel_select_speed);
                speedOption2.setBackgroundResource(R.drawable.cancel_select_speed);
                speedOption3.setBackgroundResource(R.drawable.cancel_select_speed);
                speedOption4.setBackgroundResource(R.drawable.cancel_select_speed);
                speedOption5.setBackgroundResource(R.drawable.cancel_select_speed);
                speedOption6.setBackgroundResource(R.drawable.cancel_select_speed);
                speedOption7.setBackgroundResource(R.drawable.select_speed_btn);
                speedOption8.setBackgroundResource(R.drawable.cancel_select_speed);
                speedOption9.setBackgroundResource(R.drawable.cancel_select_speed);

                speedOption1.setTextColor(getResources().getColor(R.color.dark_grey));
                speedOption2.setTextColor(getResources().getColor(R.color.dark_grey));
                speedOption3.setTextColor(getResources().getColor(R.color.dark_grey));
                speedOption4.setTextColor(getResources().getColor(R.color.dark_grey));
                speedOption5.setTextColor(getResources().getColor(R.color.dark_grey));
                speedOption6.setTextColor(getResources().getColor(R.color.dark_grey));
                speedOption7.setTextColor(getResources().getColor(R.color.blue));
                speedOption8.setTextColor(getResources().getColor(R.color.dark_grey));
                speedOption9.setTextColor(getResources().getColor(R.color.dark_grey));
                break;
            case 8:
                speedOption1.setBackgroundResource(R.drawable.cancel_select_speed);
                speedOption2.setBackgroundResource(R.drawable.cancel_select_speed);
                speedOption3.setBackgroundResource(R.drawable.cancel_select_speed);
                speedOption4.setBackgroundResource(R.drawable.cancel_select_speed);
                speedOption5.setBackgroundResource(R.drawable.cancel_select_speed);
                speedOption6.setBackgroundResource(R.drawable.cancel_select_speed);
                speedOption7.setBackgroundResource(R.drawable.cancel_select_speed);
                speedOption8.setBackgroundResource(R.drawable.select_speed_btn);
                speedOption9.setBackgroundResource(R.drawable.cancel_select_speed);

                speedOption1.setTextColor(getResources().getColor(R.color.dark_grey));
                speedOption2.setTextColor(getResources().getColor(R.color.dark_grey));
                speedOption3.setTextColor(getResources().getColor(R.color.dark_grey));
                speedOption4.setTextColor(getResources().getColor(R.color.dark_grey));
                speedOption5.setTextColor(getResources().getColor(R.color.dark_grey));
                speedOption6.setTextColor(getResources().getColor(R.color.dark_grey));
                speedOption7.setTextColor(getResources().getColor(R.color.dark_grey));
                speedOption8.setTextColor(getResources().getColor(R.color.blue));
                speedOption9.setTextColor(getResources().getColor(R.color.dark_grey));
                break;

            case 9:
                speedOption1.setBackgroundResource(R.drawable.cancel_select_speed);
                speedOption2.setBackgroundResource(R.drawable.cancel_select_speed);
                speedOption3.setBackgroundResource(R.drawable.cancel_select_speed);
                speedOption4.setBackgroundResource(R.drawable.cancel_select_speed);
                speedOption5.setBackgroundResource(R.drawable.cancel_select_speed);
                speedOption6.setBackgroundResource(R.drawable.cancel_select_speed);
                speedOption7.setBackgroundResource(R.drawable.cancel_select_speed);
                speedOption8.setBackgroundResource(R.drawable.cancel_select_speed);
                speedOption9.setBackgroundResource(R.drawable.select_speed_btn);

                speedOption1.setTextColor(getResources().getColor(R.color.dark_grey));
                speedOption2.setTextColor(getResources().getColor(R.color.dark_grey));
                speedOption3.setTextColor(getResources().getColor(R.color.dark_grey));
                speedOption4.setTextColor(getResources().getColor(R.color.dark_grey));
                speedOption5.setTextColor(getResources().getColor(R.color.dark_grey));
                speedOption6.setTextColor(getResources().getColor(R.color.dark_grey));
                speedOption7.setTextColor(getResources().getColor(R.color.dark_grey));
                speedOption8.setTextColor(getResources().getColor(R.color.dark_grey));
                speedOption9.setTextColor(getResources().getColor(R.color.blue));
                break;

            // A level outside 1–9 changes no view, so the previous highlight stays as it was.
            default:
                break;
        }
    }

    /*
     * 绑定服务
     */
    private void bindNetworkService() {
        // BIND_AUTO_CREATE creates NetworkService if it is not already running. The outcome of the
        // bind is reported through the callbacks of serviceConnection.
        Intent intent = new Intent(this, NetworkService.class);
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /*
     * 断开Activity和服务
     */
    private void disconnectService() {
        // The leave message is sent only when a service Messenger is set, but unbindService runs
        // either way, undoing the bind that onResume started.
        if (serviceMessenger != null) {
            try {
                // A message with what code 2 and no target; replyTo carries replyMessenger, so the
                // receiver can answer through it to this activity's handler.
                Message msg = Message.obtain(null, 2);
                msg.replyTo = replyMessenger;
                // A RemoteException from send is dropped, so unbindService below still runs.
                serviceMessenger.send(msg);
            } catch (RemoteException e) {
            }
        }
        // Called on every stop, even before any connection has arrived, because every resume has
        // started a bind.
        unbindService(serviceConnection);
    }

    /*
     * 重置确认框
     */
    final void showConfirmDialog() {
        // Asks the user to confirm a reset. OK runs ACSettingResetDialogListener with this
        // activity, and Cancel has a null listener, so it only closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.ConfirmReset))
                .setPositiveButton(getResources().getString(R.string.OK),
                        new ACSettingResetDialogListener(this))
                .setNegativeButton(getResources().getString(R.string.Cancel), null)
                .create()
                .show();
    }

    /**
     * Its public single-View signature is the form that a layout's onClick attribute requires; it
     * just closes the screen.
     */
    public void goBack(View view) {
        this.finish();
    }

}

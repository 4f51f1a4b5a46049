/*
 * Shows and manages up to three filter slots for one device, whose address comes from the intent
 * extra "acItemMac". initViews starts a FilterListTask on a background thread. refreshLvXinList
 * turns the JSON list into LvXin entries and switches each slot between its "add" view and its
 * filter view, showing remaining life as a percentage of the total held in filterRecords, which
 * onResume loads from AreaData. A scan result returns through onActivityResult, which validates
 * the code, checks its category against the slot and then starts a QueryUsedTimeTask (add) or
 * DeleteFilterTask (replace). The scan path fills shared fields (macPrefix, smString, totalAge,
 * devicePosition, hasUsedLifeTime) that sendSettingsToDevice later reads and sends to
 * NetworkService over a bound Messenger.
 */
package com.pelralia.threefivetwoaircleaner.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelralia.droid.util.StringUtils;
import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.domain.AreaData;
import com.pelralia.threefivetwoaircleaner.domain.LvXin;
import com.pelralia.threefivetwoaircleaner.domain.Profile;
import com.pelralia.threefivetwoaircleaner.engine.DeleteFilterTask;
import com.pelralia.threefivetwoaircleaner.engine.FilterListTask;
import com.pelralia.threefivetwoaircleaner.engine.QueryUsedTimeTask;
import com.pelralia.threefivetwoaircleaner.service.NetworkService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LvXinActivity extends BaseActivity implements View.OnClickListener, View.OnLongClickListener{
    
    /**
     * Add and filter layouts come in pairs, one per slot; after refreshLvXinList each slot shows
     * exactly one of its pair.
     */
    private LinearLayout addLayout1; 
    private LinearLayout filterLayout1;
    private LinearLayout addLayout2; 
    private LinearLayout filterLayout2;
    private LinearLayout addLayout3; 
    private LinearLayout filterLayout3;
    /**
     * Per-slot name and percentage labels, written only by refreshLvXinList and only when the
     * filter's total life is known (non-zero).
     */
    private TextView filterNameText1;
    private TextView filterNameText2;
    private TextView filterNameText3;
    private TextView filterPercentText1;
    private TextView filterPercentText2;
    private TextView filterPercentText3;
    
    /**
     * Request codes passed to startActivityForResult by onClick for empty slots and matched again
     * in onActivityResult; each number maps to slot 1, 2 or 3.
     */
    private int requestAddFilter1 = 1;                                             //添加滤网请求代码
    private int requestAddFilter2 = 2;                                             //添加滤网请求代码
    private int requestAddFilter3 = 3;                                             //添加滤网请求代码
    
    /**
     * Request codes matched in onActivityResult for replacing the filter in a slot; those branches
     * delete the listed filters whose position equals selectedPosition.
     */
    int requestReplaceFilter1 = 4;                                             //更换滤网请求代码
    int requestReplaceFilter2 = 5;                                             //更换滤网请求代码
    int requestReplaceFilter3 = 6;                                             //更换滤网请求代码
    private RelativeLayout menuOptionOne;
    private RelativeLayout menuOptionTwo;
    private RelativeLayout menuOptionThree;
    /**
     * Set to "1", "2" or "3" by onClick when a filled slot is tapped, before the menu dialog
     * opens; the replace branches of onActivityResult compare list positions against it.
     */
    String selectedPosition = "";
    
    private Dialog menuDialog;                                                                      //选择操作对话框
    
    
    private TextView confirmText;
    private Dialog confirmDialog;                                                                   //确认信息对话框
    
    /**
     * Slot number as a string; startCheckByMode acts only on "1", "2" or "3", and the replace
     * branches of onActivityResult set it to their slot.
     */
    private String filterMode = "";
    private AreaData areaData;
 
    /**
     * Raw list of LvXin entries, null until refreshLvXinList first runs; the replace branches of
     * onActivityResult iterate it, so it must be loaded by then.
     */
    private List lvXinList;
    /**
     * Total life found in filterRecords for the scanned prefix, or 0 when nothing matches; it is
     * sent under "totalAge" by sendSettingsToDevice.
     */
    private int totalAge;                                                                           //滤网总利用寿命
    
    private String scannedCode;                                                                     //扫描码
    /**
     * Starts at -1 and is set to 1, 2 or 3 by the scan paths; it is sent under both
     * "sendCodeToDevicePosion" and "position".
     */
    private int devicePosition = -1;                                                                //扫描滤网时见其放到对应位置
    
    boolean flagFirst = false;
    boolean flagSecond = false;
    /**
     * 滤网分类信息列表
     */
    private List filterRecords = null;
    /**
     * Read from the "acItemMac" intent extra in initViews and so null if the extra is absent; both
     * device senders call isEmpty on it, so it must be set before they run.
     */
    String macAddress;                                                                //设备的Mac地址
    
    /**
     * Each progress dialog keeps its own reference so that its show method can dismiss a previous
     * instance before creating a new one.
     */
    private ProgressDialog taskDialog;                                                              //数据下载对话框
    private ProgressDialog syncDialog;                                                              //数据同步对话框
    private ProgressDialog loadingDialog;                                                           //数据加载对话框
    private ProgressDialog saveDialog;                                                              //数据保存对话框
    private ProgressDialog upgradeDialog;                                                              //固件升级对话框
    private ProgressDialog pendingDialog;                                                           //提示对话框
    
    /**
     * Receives replies from the service through replyMessenger; pending messages 8465 and 9011 are
     * removed in goBack, onStop and onDestroy so they are not handled after the screen closes.
     */
    final LvXinTimerHandler activityHandler = new LvXinTimerHandler(this);
    /**
     * Attached as replyTo on every message sent to the service, so replies reach activityHandler.
     */
    final Messenger replyMessenger = new Messenger(activityHandler);
    /**
     * Stays null until the service connection provides it; every send checks it first and skips
     * the message if it is still null.
     */
    Messenger serviceMessenger;
    
    /**
     * The same instance must be passed to bindService and unbindService, which is why it is a
     * final field and not created per call.
     */
    private final ServiceConnection networkConnection = new LvXinNetworkConnection(this);
    
    /**
     * Handed to FilterListTask, QueryUsedTimeTask and DeleteFilterTask, which run on their own
     * threads and report back through it.
     */
    final Handler uiHandler = new LvXinMessageHandler(this);
    
    /**
     * Both counters are reset to 0 each time a QueryUsedTimeTask is started; hasUsedLifeTime is
     * sent under "hasUsedLifeTime" by sendSettingsToDevice.
     */
    int usedCounter;
    int hasUsedLifeTime;
	String smString;                                                                                // 扫描码
	String filterType;                                                                              // 滤网位置分类 "1"/"2"/"3"
	String emptyText;                                                                               // ""
	String macPrefix;                                                                               // 扫描码的前五位
    
	
	 //解析滤网列表数据
    private static List parseFilterList(String json) {
        // Always returns a list and never null: it is empty when isEmptyJson rejects the text or
        // there is no "list" array. On a JSONException, entries parsed before the failure are
        // kept.
        List list = new ArrayList();
        if(!StringUtils.isEmptyJson(json)){
            try {
                JSONObject object = new JSONObject(json);
                // optJSONArray gives null when "list" is missing or is not an array; that case
                // falls through to the empty list.
                JSONArray array = object.optJSONArray("list");
                if(array != null){
                    for(int i = 0; i < array.length(); i++){
                        // getJSONObject throws if an element is not an object; the catch below
                        // then ends parsing and keeps the earlier entries.
                        JSONObject obj = array.getJSONObject(i);
                       
                        LvXin lvXin = new LvXin();
                        // optString and optInt fill defaults for missing keys ("" and 0), so an
                        // entry without "position" matches no slot in refreshLvXinList.
                        lvXin.setMacAddress(obj.optString("macAddress"));
                        lvXin.setBrand(obj.optString("brand"));
                        lvXin.setSerialNum(obj.optString("serialNum"));                //滤网的序列码
                        lvXin.setFilterLife(obj.optInt("filterLife"));
                        lvXin.setPosition(obj.optString("position"));
                        list.add(lvXin);
                    }
                }
            } catch (JSONException ex) {
                Log.e("LvXinActivity", ex.getMessage(), ex);
            }
        }
        return list;
    }
    
    /**
     * 更新滤网信息
     */
    final void refreshLvXinList(String jsonData){
        // Replaces the whole list on each call; nothing from the previous data is kept.
        lvXinList = parseFilterList(jsonData);
       
        if(lvXinList.size() == 0){
            filterLayout1.setVisibility(View.GONE);
            filterLayout2.setVisibility(View.GONE);
            filterLayout3.setVisibility(View.GONE);
            addLayout1.setVisibility(View.VISIBLE);
            addLayout2.setVisibility(View.VISIBLE);
            addLayout3.setVisibility(View.VISIBLE);
        }else{
            // Every slot is reset to its add view before the loop, so a slot that is absent from
            // the new data goes back to "add" even if it was filled before.
            filterLayout1.setVisibility(View.GONE);
            filterLayout2.setVisibility(View.GONE);
            filterLayout3.setVisibility(View.GONE);
            addLayout1.setVisibility(View.VISIBLE);
            addLayout2.setVisibility(View.VISIBLE);
            addLayout3.setVisibility(View.VISIBLE);
            // Each entry whose position is "1", "2" or "3" fills that slot and other positions are
            // ignored. If two entries share a position, the later one overwrites the slot and each
            // may raise a toast.
            for(int i = 0; i < lvXinList.size(); i++){
                if((((LvXin)lvXinList.get(i)).getPosition() != null) && ((LvXin)lvXinList.get(i)).getPosition().equals("1")){
                    filterLayout1.setVisibility(View.VISIBLE);
                    addLayout1.setVisibility(View.GONE);
                    // Total life is looked up by the entry's brand in filterRecords; it is 0 when
                    // the records are not loaded yet or no record matches.
                    int totalTime = getFilterLifeByMac(((LvXin)lvXinList.get(i)).getBrand());
                    // With an unknown total the slot keeps the normal background and its percent
                    // and name labels are left as they were; this branch also avoids dividing by
                    // zero below.
                    if(totalTime == 0){
                    	filterLayout1.setBackgroundResource(R.drawable.item_circle_output_v3);
                    }else{
                    	String filterName = getFilterNameByMac(((LvXin)lvXinList.get(i)).getBrand());
                    	
                    	
                    	// getFilterLife is the used life. When it reaches or passes the total, the slot
                    	// shows 0% and a toast.
                    	if(totalTime - ((LvXin)lvXinList.get(i)).getFilterLife() <= 0){
                    		filterLayout1.setBackgroundResource(R.drawable.item_circle_output_v3_running_low);
                    		filterPercentText1.setText("0%");
                    		Toast.makeText(LvXinActivity.this, filterName + getResources().getString(R.string.filter_exhausted), Toast.LENGTH_LONG).show(); 
	                    }else{
	                    	// Remaining percent uses integer division, which truncates. Total
	                    	// 1000, used 800 gives 20 (normal, above 15); used 860 gives 14 and
	                    	// used 880 gives 12 (almost finished, 10 to 15 inclusive); used 905
	                    	// gives 9 (running low plus a toast).
	                    	if((totalTime - ((LvXin)lvXinList.get(i)).getFilterLife()) * 100 / totalTime > 15){
	                    		filterLayout1.setBackgroundResource(R.drawable.item_circle_output_v3);
	                    	}else if((((totalTime - ((LvXin)lvXinList.get(i)).getFilterLife()) * 100 / totalTime <= 15)) && ((totalTime - ((LvXin)lvXinList.get(i)).getFilterLife()) * 100 / totalTime >= 10)){
	                    		filterLayout1.setBackgroundResource(R.drawable.item_circle_output_v3_almost_finish);
	                    	}else{
	                    		filterLayout1.setBackgroundResource(R.drawable.item_circle_output_v3_running_low);
	                    		Toast.makeText(LvXinActivity.this, filterName + getResources().getString(R.string.filter_exhausted), Toast.LENGTH_LONG).show(); 
	                    	}
	                    	// The same truncated value is shown as text; for example total 1000
	                    	// and used 880 shows "12%".
	                    	filterPercentText1.setText((totalTime - ((LvXin)lvXinList.get(i)).getFilterLife()) * 100 / totalTime + "%");
	                    }
                    	// The name label is updated whenever the total is known, including the
                    	// exhausted case; it becomes empty when no record name matched.
                    	filterNameText1.setText(!TextUtils.isEmpty(filterName)? filterName :"");
                    }
                }else if((((LvXin)lvXinList.get(i)).getPosition() != null) && ((LvXin)lvXinList.get(i)).getPosition().equals("2")){
                    // Slot 2 repeats the slot 1 rules with its own layouts, labels and thresholds.
                    filterLayout2.setVisibility(View.VISIBLE);
                    addLayout2.setVisibility(View.GONE);
                    int totalTime = getFilterLifeByMac(((LvXin)lvXinList.get(i)).getBrand());
                    if(totalTime == 0){
                    	filterLayout2.setBackgroundResource(R.drawable.item_circle_output_v3);
                    }else{
                    	String filterName = getFilterNameByMac(((LvXin)lvXinList.get(i)).getBrand());
                    		                    	
                    	if(totalTime - ((LvXin)lvXinList.get(i)).getFilterLife() <= 0){
                    		filterLayout2.setBackgroundResource(R.drawable.item_circle_output_v3_running_low);
                    		filterPercentText2.setText("0%");
                    		Toast.makeText(LvXinActivity.this, filterName + getResources().getString(R.string.filter_exhausted), Toast.LENGTH_LONG).show(); 
	                    }else{
	                    	if((totalTime - ((LvXin)lvXinList.get(i)).getFilterLife()) * 100 / totalTime > 15){
	                    		filterLayout2.setBackgroundResource(R.drawable.item_circle_output_v3);
	                    	}else if((((totalTime - ((LvXin)lvXinList.get(i)).getFilterLife()) * 100 / totalTime <= 15)) && ((totalTime - ((LvXin)lvXinList.get(i)).getFilterLife()) * 100 / totalTime >= 10)){
	                    		filterLayout2.setBackgroundResource(R.drawable.item_circle_output_v3_almost_finish);
	                    	}else{
	                    		filterLayout2.setBackgroundResource(R.drawable.item_circle_output_v3_running_low);
	                    		Toast.makeText(LvXinActivity.this, filterName + getResources().getString(R.string.filter_exhausted), Toast.LENGTH_LONG).show(); 
	                    	}
	                    	filterPercentText2.setText((totalTime - ((LvXin)lvXinList.get(i)).getFilterLife()) * 100 / totalTime + "%");
	                    }
                    	filterNameText2.setText(!TextUtils.isEmpty(filterName)? filterName :"");
                    }
                }else if((((LvXin)lvXinList.get(i)).getPosition() != null) && ((LvXin)lvXinList.get(i)).getPosition().equals("3")){
                    // Slot 3 repeats the slot 1 rules with its own layouts, labels and thresholds.
                    filterLayout3.setVisibility(View.VISIBLE);
                    addLayout3.setVisibility(View.GONE);
                    int totalTime = getFilterLifeByMac(((LvXin)lvXinList.get(i)).getBrand());
                    if(totalTime == 0){
                    	filterLayout3.setBackgroundResource(R.drawable.item_circle_output_v3);
                    }else{
                    	String filterName = getFilterNameByMac(((LvXin)lvXinList.get(i)).getBrand());
                    	if(totalTime - ((LvXin)lvXinList.get(i)).getFilterLife() <= 0){
                    		filterLayout3.setBackgroundResource(R.drawable.item_circle_output_v3_running_low);
                    		filterPercentText3.setText("0%");
                    		Toast.makeText(LvXinActivity.this, filterName + getResources().getString(R.string.filter_exhausted), Toast.LENGTH_LONG).show(); 
	                    }else{
	                    	if((totalTime - ((LvXin)lvXinList.get(i)).getFilterLife()) * 100 / totalTime > 15){
	                    		filterLayout3.setBackgroundResource(R.drawable.item_circle_output_v3);
	                    	}else if((((totalTime - ((LvXin)lvXinList.get(i)).getFilterLife()) * 100 / totalTime <= 15)) && ((totalTime - ((LvXin)lvXinList.get(i)).getFilterLife()) * 100 / totalTime >= 10)){
	                    		filterLayout3.setBackgroundResource(R.drawable.item_circle_output_v3_almost_finish);
	                    	}else{
	                    		filterLayout3.setBackgroundResource(R.drawable.item_circle_output_v3_running_low);
	                    		Toast.makeText(LvXinActivity.this, filterName + getResources().getString(R.string.filter_exhausted), Toast.LENGTH_LONG).show(); 
	                    	}
	                    	filterPercentText3.setText((totalTime - ((LvXin)lvXinList.get(i)).getFilterLife()) * 100 / totalTime + "%");
	                    }
                    
                    	filterNameText3.setText(!TextUtils.isEmpty(filterName)? filterName :"");
                    }
                }
            }
        }
    }
    
    /**
     * 通过滤网条码得到该滤网的总使用寿命
     * @return 滤网总使用寿命
     */
    private int getFilterLifeByMac(String macAddress){
    	// Scans every record and compares the argument with each record's brand, skipping pairs
    	// where either side fails the isEmptyJson check. The loop does not stop at a match, so
    	// with duplicate brands the last record wins. It returns 0 when the records are null or
    	// empty or nothing matches.
    	int allTime = 0;
    	if(filterRecords != null && filterRecords.size() > 0){
    		for(int j = 0; j < filterRecords.size(); j++){
    			if(!StringUtils.isEmptyJson(macAddress) && !StringUtils.isEmptyJson(((Profile)filterRecords.get(j)).getBrand())){
    				if(macAddress.equals(((Profile)filterRecords.get(j)).getBrand())){
    					allTime = ((Profile)filterRecords.get(j)).getLifeTimeTotal();
    				}
    			}
    		}
    	}
    	return allTime;
    }
    
    /**
     * 通过滤网条码得到该滤网的名称
     * @return 滤网名称
     */
    private String getFilterNameByMac(String macAddress){
    	// Same lookup as getFilterLifeByMac, returning the record's name, or "" when there is
    	// no match.
    	String filterName = "";
    	if(filterRecords != null && filterRecords.size() > 0){
    		for(int j = 0; j < filterRecords.size(); j++){
    			if(!StringUtils.isEmptyJson(macAddress) && !StringUtils.isEmptyJson(((Profile)filterRecords.get(j)).getBrand())){
    				if(macAddress.equals(((Profile)filterRecords.get(j)).getBrand())){
    					// Like the life lookup, the loop keeps going after a match, so the last
    					// record with this brand supplies the name.
    					filterName = ((Profile)filterRecords.get(j)).getName();
    				}
    			}
    		}
    	}
    	return filterName;
    }
    
    /**
     * 通过滤网条码得到该滤网的种类
     * @return 滤网种类
     */
    private String getFilterTypeByMac(String macAddress){
    	// Same lookup, returning the record's position, which onActivityResult compares with "1", "2"
    	// or "3". An empty result counts as a mismatch there.
    	String filterType = "";
    	if(filterRecords != null && filterRecords.size() > 0){
    		for(int j = 0; j < filterRecords.size(); j++){
    			if(!StringUtils.isEmptyJson(macAddress) && !StringUtils.isEmptyJson(((Profile)filterRecords.get(j)).getBrand())){
    				if(macAddress.equals(((Profile)filterRecords.get(j)).getBrand())){
    					// The last matching record's position wins, as in the other two lookups.
    					filterType = ((Profile)filterRecords.get(j)).getPosition();
    				}
    			}
    		}
    	}
    	return filterType;
    }
    
    //连接网络服务
    private void bindNetworkService() {
        // BIND_AUTO_CREATE starts NetworkService if needed; this runs on every onResume and onStop
        // undoes it.
        Intent intent = new Intent(LvXinActivity.this, NetworkService.class);
        bindService(intent, networkConnection, Context.BIND_AUTO_CREATE);
    }
    
    //断开网络服务
    private void unbindNetworkService() {
        // Message 2 goes out with replyMessenger before unbinding, only when serviceMessenger is
        // set. unbindService runs in either case.
        if (serviceMessenger != null) {
            try {
                // The message number 2 is sent as-is, with no data attached.
                Message msg = Message.obtain(null, 2);
                msg.replyTo = replyMessenger;
                serviceMessenger.send(msg);
            } catch (RemoteException e) {
                // Nothing to do here
            }
        }
        unbindService(networkConnection);
    }
    
    //关闭选择操作对话框
    final void dismissMenuDialog() {
    	// Does nothing when the menu has never been built or is already hidden.
    	if (menuDialog != null && menuDialog.isShowing()) {
    	    menuDialog.dismiss();
    	}
    }
    
    //显示数据下载对话框
    final void showTaskDialog() {
    	// Any existing instance is dismissed before the field is replaced, so an earlier dialog is
    	// not left showing with no reference. Any exception is printed and ignored.
    	try{
    		dismissTaskDialog();
    		taskDialog = new ProgressDialog(LvXinActivity.this);
            taskDialog.setMessage(getResources().getString(R.string.dialog_downloading_data));
            // Touches outside do not close it, but the back key still can because setCancelable is
            // not changed.
            taskDialog.setCanceledOnTouchOutside(false);
            taskDialog.show();
    		
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    }
    
    //关闭数据下载对话框
    final void dismissTaskDialog() {
    	if (taskDialog != null && taskDialog.isShowing()) {
    		taskDialog.dismiss();
    	}
    }
    
    //显示数据同步对话框
    final void showSyncDialog(){
    	// Follows the same pattern as showTaskDialog: dismiss, recreate, show, and ignore
    	// failures.
    	try{
    		dismissSyncDialog();
    		syncDialog = new ProgressDialog(LvXinActivity.this);
    		syncDialog.setMessage(getResources().getString(R.string.dialog_synchronizing_data));
    		syncDialog.setCanceledOnTouchOutside(false);
    		syncDialog.show();
    		
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    }
    
    //关闭数据同步对话框
    final void dismissSyncDialog() {
    	if (syncDialog != null && syncDialog.isShowing()) {
    		syncDialog.dismiss();
    	}

    }
    
    //显示加载数据对话框
    final void showLoadingDialog(){
    	// Follows the same pattern; initViews shows this one right after starting the filter list
    	// download.
    	try{
    		dismissLoadingDialog();
    		loadingDialog = new ProgressDialog(LvXinActivity.this);
    		loadingDialog.setMessage(getResources().getString(R.string.dialog_loading));
    		loadingDialog.setCanceledOnTouchOutside(false);
    		loadingDialog.show();
    		
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    }
    
    //关闭加载数据对话框
    final void dismissLoadingDialog() {
    	if (loadingDialog != null && loadingDialog.isShowing()) {
    		loadingDialog.dismiss();
    	}
    }
    
    //显示保存数据对话框
    final void showSaveDialog() {
    	// Follows the same pattern for the save dialog.
    	try{
    		dismissSaveDialog();
    		saveDialog = new ProgressDialog(LvXinActivity.this);
    		saveDialog.setMessage(getResources().getString(R.string.dialog_saving_data));
    		saveDialog.setCanceledOnTouchOutside(false);
    		saveDialog.show();
    		
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    }
    //关闭保存数据对话框
    final void dismissSaveDialog() {
    	if (saveDialog != null && saveDialog.isShowing()) {
    		saveDialog.dismiss();
    	}
    }
    
    //显示固件升级对话框
    final void showUpgradeDialog() {
    	try{
    		// The save dialog is also dismissed, so an upgrade dialog opened while a save is
    		// showing replaces it. The scan paths show this dialog right after starting
    		// QueryUsedTimeTask.
    		dismissSaveDialog();
    		dismissUpgradeDialog();
    		upgradeDialog = new ProgressDialog(LvXinActivity.this);
    		upgradeDialog.setMessage(getResources().getString(R.string.dialog_firmware_upgrade_loading));
    		upgradeDialog.setCanceledOnTouchOutside(false);
    		upgradeDialog.show();
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    }
    
    //关闭固件升级对话框
    final void dismissUpgradeDialog() {
    	if (upgradeDialog != null && upgradeDialog.isShowing()) {
    		upgradeDialog.dismiss();
    	}
    }
     
    //关闭提示对话框
    final void dismissPendingDialog(){
    	// Does nothing when no pending dialog exists or it is not showing.
    	if(pendingDialog != null && pendingDialog.isShowing()){
    		pendingDialog.dismiss();
    	}
    }
    
    //通过滤网分类和条码进行必要的设置
    final void startCheckByMode() {
		
    	// The three branches differ only in slot number. Nothing happens unless filterMode is "1",
    	// "2" or "3" and scannedCode is non-empty; scannedCode must be non-null and hold at least
    	// five characters for substring(0, 5). The replace branches of onActivityResult set both
    	// fields.
    	if ((null != filterMode) && ("1".equals(filterMode))) {
    		
    		if (!scannedCode.isEmpty()) {
    		    macPrefix =scannedCode.substring(0, 5);	
    			smString = scannedCode; 
    			filterType = "1";
    			emptyText = "";
    			// totalAge is cleared before the lookup so that a value from an earlier scan is
    			// not sent if no record matches this prefix.
    			totalAge = 0;
    			if (!StringUtils.isEmptyJson(macPrefix)) {
    				totalAge = getFilterLifeByMac(macPrefix);		  				
    			}
    			devicePosition = 1;
    			// The query runs on a new thread and reports through uiHandler; the dialog and
    			// counter resets follow on the calling thread.
    			QueryUsedTimeTask task = new QueryUsedTimeTask(LvXinActivity.this, uiHandler, smString);
    			new Thread(task).start();
    			showUpgradeDialog();
    			hasUsedLifeTime = 0;
    			usedCounter = 0;
    		}
    	} else if ((null != filterMode) && ("2".equals(filterMode))) {
    		if (!scannedCode.isEmpty()) {
    			macPrefix = scannedCode.substring(0, 5);	
    			smString = scannedCode; 
    			filterType = "2";
    			emptyText = "";
    			totalAge = 0;
    			if (!StringUtils.isEmptyJson(macPrefix)) {
    				totalAge = getFilterLifeByMac(macPrefix);			  				
    			}
    			devicePosition = 2;
    			QueryUsedTimeTask task = new QueryUsedTimeTask(LvXinActivity.this, uiHandler, smString);
    			new Thread(task).start();
    			showUpgradeDialog();
    			hasUsedLifeTime = 0;
    			usedCounter = 0;
    		}
    	} else if ((null != filterMode) && ("3".equals(filterMode))) {
    		if (!scannedCode.isEmpty()) {
    			macPrefix = scannedCode.substring(0, 5);	
    			smString = scannedCode; 
    			filterType = "3";
    			emptyText = "";
    			totalAge = 0;
    			if (!StringUtils.isEmptyJson(macPrefix)) {	     				
    				totalAge = getFilterLifeByMac(macPrefix);	
    			}
    			devicePosition = 3;     			
    			QueryUsedTimeTask task = new QueryUsedTimeTask(LvXinActivity.this, uiHandler, smString);
    			new Thread(task).start();
    			showUpgradeDialog();
    			hasUsedLifeTime = 0;
    			usedCounter = 0;
    		}
    	}
    }
    
  //发送扫描的条码到设备
    final void sendCodeToDevice(){
    	// Sends message 4193 with a Bundle holding the device address and slot; it is skipped when
    	// the service is not connected or the address is empty. A RemoteException is ignored, so a
    	// dead service drops the message with no feedback.
    	if(serviceMessenger != null){
    		if(!macAddress.isEmpty()){
    			Bundle data = new Bundle();
    	        data.putString("mac", macAddress);
    	        data.putInt("sendCodeToDevicePosion", devicePosition);
    	        Message msg = Message.obtain(null, 4193, data);
    			msg.replyTo = replyMessenger;
    			try {
    				serviceMessenger.send(msg);
    			} catch (RemoteException e) {
    				// Nothing to do here
    			}
    		}
    		
    	}
    }
    
    //发送各种参数到设备
    final void sendSettingsToDevice(){
    	// Sends message 4194 carrying the state left by the last scan path; called before any
    	// scan, position is -1, totalAge is 0 and smString is null. Like sendCodeToDevice, it is
    	// skipped without a connection or address, and a RemoteException is ignored.
    	if(serviceMessenger != null){
			if(!macAddress.isEmpty()){
				
				Bundle data = new Bundle();
			    data.putString("mac", macAddress);
			    data.putInt("position", devicePosition);
			    data.putInt("totalAge", totalAge);
			    data.putInt("hasUsedLifeTime", hasUsedLifeTime);
				data.putString("smString", smString);
			    Message msg = Message.obtain(null, 4194, data);
				msg.replyTo = replyMessenger;
				try {
					serviceMessenger.send(msg);
				} catch (RemoteException e) {
					// Nothing to do here
				}
			}
		}
    }
    
    //关闭确认信息对话框
    final void dismissConfirmDialog() {
    	// Does nothing when the confirm dialog is absent or hidden.
    	if (confirmDialog != null && confirmDialog.isShowing()) {
    		confirmDialog.dismiss();
    	}
    }
    
    //选择操作对话框
	public void showMenuDialog() {
		// A new Dialog is built on each call and overwrites the field; onClick sets
		// selectedPosition first, and the option listeners are expected to read it.
		menuDialog = new Dialog(this);
		//去掉对话框标题
    	menuDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    	
		LayoutInflater inflater = LayoutInflater.from(this);
		View layout = inflater.inflate(R.layout.menu_dialog_layout, null);
		menuDialog.setContentView(layout);
		
		Window dialogWindow = menuDialog.getWindow();
		// The window attributes are read and written back unchanged; only the centre gravity set
		// on the window itself changes placement.
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		dialogWindow.setAttributes(lp);
		menuDialog.show();
		
		// Listeners are attached after show(); each option gets its own LvXinMenuClickListener
		// bound to this activity.
		menuOptionOne = (RelativeLayout) layout.findViewById(R.id.menu_option_one);
		menuOptionOne.setOnClickListener(new LvXinMenuClickListener(this));
		
		menuOptionTwo = (RelativeLayout) layout.findViewById(R.id.menu_option_two);
		menuOptionTwo.setOnClickListener(new LvXinMenuClickListener(this));
		
		menuOptionThree = (RelativeLayout) layout.findViewById(R.id.menu_option_three);
		menuOptionThree.setOnClickListener(new LvXinMenuClickListener(this));
				
		
	}
	
	
	
	//滤网信息对话框
	public void showInputDialog() {
		try {
		    // Opened when a scanned code's category is unknown or does not match the target slot;
		    // only the confirm_ok view gets a listener. Any exception while building it is ignored
		    // and no dialog appears.
		    confirmDialog = new Dialog(this);
		    //去掉对话框标题
		    confirmDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		    LayoutInflater inflater = LayoutInflater.from(this);
		    View layout = inflater.inflate(R.layout.confirm_dialog_layout, null);
		    confirmDialog.setContentView(layout);

		    Window dialogWindow = confirmDialog.getWindow();
		    WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		    dialogWindow.setGravity(Gravity.CENTER);
		    dialogWindow.setAttributes(lp);
		    confirmDialog.show();

		    confirmText = (TextView)layout.findViewById(R.id.confirm_ok);
		    confirmText.setOnClickListener(new LvXinActionClickListener(LvXinActivity.this));

	    
		}catch(Exception e){
    		
    	}
	}

    /**
     * 初始化视图
     */
    private void initViews() {
        
    	// The address must be read before FilterListTask is created below, because the task
    	// receives it.
    	Intent intent = getIntent();
    	if(intent != null){
    		macAddress = intent.getStringExtra("acItemMac");
    	}
    	
    	filterNameText1 = (TextView) findViewById(R.id.filter_text1);
    	filterNameText2 = (TextView) findViewById(R.id.filter_text2);
    	filterNameText3 = (TextView) findViewById(R.id.filter_text3);
    	filterPercentText1 = (TextView) findViewById(R.id.filter_percent1);
    	filterPercentText2 = (TextView) findViewById(R.id.filter_percent2);
    	filterPercentText3 = (TextView) findViewById(R.id.filter_percent3);
    	filterLayout1 = (LinearLayout) findViewById(R.id.filter_layout_1);
    	filterLayout2= (LinearLayout) findViewById(R.id.filter_layout_2);
    	filterLayout3 = (LinearLayout) findViewById(R.id.filter_layout_3);
    	// Filled slots react to both click and long click, while add slots react only to click.
    	filterLayout1.setOnClickListener(this);
    	filterLayout2.setOnClickListener(this);
    	filterLayout3.setOnClickListener(this);
    	filterLayout1.setOnLongClickListener(this);					
    	filterLayout2.setOnLongClickListener(this);
    	filterLayout3.setOnLongClickListener(this);
    	addLayout1 = (LinearLayout) findViewById(R.id.add_filter_1);
    	addLayout2 = (LinearLayout) findViewById(R.id.add_filter_2);
    	addLayout3 = (LinearLayout) findViewById(R.id.add_filter_3);
    	addLayout1.setOnClickListener(this);					
    	addLayout2.setOnClickListener(this);
    	addLayout3.setOnClickListener(this);
    	
    	// The views are assigned above before the download starts, so list data coming back
    	// through uiHandler finds them ready. Slot percentages also depend on filterRecords, which
    	// onResume loads.
    	FilterListTask task = new FilterListTask(this, uiHandler, macAddress);
        new Thread(task).start();
        showLoadingDialog();
    }
    
    //返回
    public void goBack(View view){
    	// Drops the two pending handler messages before finishing so they are not handled after
    	// the activity goes away.
    	activityHandler.removeMessages(8465);
		activityHandler.removeMessages(9011);
    	finish();
    }
    
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before initViews, since every findViewById there depends on it.
        setContentView(R.layout.activity_lvxin);
        initViews();
    }
	
    @Override
    protected void onResume() {
        super.onResume();
        // Binding on each resume pairs with unbinding in onStop.
        bindNetworkService();
        
        areaData = AreaData.getInstance();
        // Category records are reloaded from the AreaData singleton on each resume, so lookups use
        // the latest copy.
        filterRecords = areaData.getFilterCategories();
    }

    @Override
    protected void onStop() {
        // The unbind runs before super.onStop, and it first tells the service through message 2
        // when connected.
        unbindNetworkService();
		activityHandler.removeMessages(8465);
		activityHandler.removeMessages(9011);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // The same two message kinds are cleared again in case they were posted after onStop.
        activityHandler.removeMessages(8465);
		activityHandler.removeMessages(9011);
    	super.onDestroy();
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null result Intent is ignored entirely; for each requestCode only one of the branches
		// below can match.
		if(data != null){
			if(requestCode == requestAddFilter1 && resultCode == RESULT_OK){
				Bundle bundle = data.getExtras();	
				// The add branches call isEmpty without a null check, so they rely on
				// "SCAN_RESULT" being present in the extras.
				scannedCode = bundle.getString("SCAN_RESULT");
				if(!scannedCode.isEmpty()){
					// A code is accepted only if it is exactly 17 characters long and contains
					// "080" somewhere; anything else shows the invalid-code toast.
					if(scannedCode.length() == 17 && scannedCode.contains("080")){
						macPrefix =scannedCode.substring(0, 5);	
						smString = scannedCode; 
						filterType = "1"; 
					    // The category of the first five characters must report position "1" for
					    // slot 1; an unknown or different category opens the input dialog and
					    // returns from the whole method.
					    String filterTypeMac = getFilterTypeByMac(macPrefix);
					    if("".equals(filterTypeMac) || (!filterType.equals(filterTypeMac))){
					    	showInputDialog();
					    	return;
					    }
						emptyText = "";
						totalAge = 0;
						if (!StringUtils.isEmptyJson(macPrefix)) {	
							// totalAge is cleared first and then set from the same prefix, so a
							// failed lookup sends 0, not a stale total.
							totalAge = getFilterLifeByMac(macPrefix);		  				
						}
						devicePosition = 1;
						// The rest matches startCheckByMode for slot 1: record the slot, start the
						// query thread, show the dialog, reset the counters.
						QueryUsedTimeTask task = new QueryUsedTimeTask(LvXinActivity.this, uiHandler, smString);
						new Thread(task).start();
						showUpgradeDialog();
						hasUsedLifeTime = 0;
						usedCounter = 0;
					}else{
						Toast.makeText(LvXinActivity.this, getResources().getString(R.string.invalid_code), Toast.LENGTH_SHORT).show();
					}	
				}			
			}
			if(requestCode == requestAddFilter2 && resultCode == RESULT_OK){
				// Slot 2 add path, with the same validation and category check against "2".
				Bundle bundle = data.getExtras();	
				scannedCode = bundle.getString("SCAN_RESULT");
				if(!scannedCode.isEmpty()){
					if(scannedCode.length() == 17 && scannedCode.contains("080")){
						macPrefix =scannedCode.substring(0, 5);	
						smString = scannedCode; 
						filterType = "2";
					    String filterTypeMac = getFilterTypeByMac(macPrefix);
					    if("".equals(filterTypeMac) || (!filterType.equals(filterTypeMac))){
					    	showInputDialog();
					    	return;
					    }
						emptyText = "";
						totalAge = 0;
						if (!StringUtils.isEmptyJson(macPrefix)) {	
							totalAge = getFilterLifeByMac(macPrefix);		  				
						}
						devicePosition = 2;
						QueryUsedTimeTask task = new QueryUsedTimeTask(LvXinActivity.this, uiHandler, smString);
						new Thread(task).start();
						showUpgradeDialog();
						hasUsedLifeTime = 0;
						usedCounter = 0;
					}else{
						Toast.makeText(LvXinActivity.this, getResources().getString(R.string.invalid_code), Toast.LENGTH_SHORT).show();
					}	
				}			
			}
			if(requestCode == requestAddFilter3 && resultCode == RESULT_OK){
				// Slot 3 add path, with the same validation and category check against "3".
				Bundle bundle = data.getExtras();	
				scannedCode = bundle.getString("SCAN_RESULT");
				if(!scannedCode.isEmpty()){
					if(scannedCode.length() == 17 && scannedCode.contains("080")){
						macPrefix =scannedCode.substring(0, 5);	
						smString = scannedCode; 
						filterType = "3";
						 String filterTypeMac = getFilterTypeByMac(macPrefix);
					    if("".equals(filterTypeMac) || (!filterType.equals(filterTypeMac))){
					    	showInputDialog();
					    	return;
					    }
						emptyText = "";
						totalAge = 0;
						if (!StringUtils.isEmptyJson(macPrefix)) {	
							totalAge = getFilterLifeByMac(macPrefix);		  				
						}
						devicePosition = 3;
						QueryUsedTimeTask task = new QueryUsedTimeTask(LvXinActivity.this, uiHandler, smString);
						new Thread(task).start();
						showUpgradeDialog();
						hasUsedLifeTime = 0;
						usedCounter = 0;
					}else{
						Toast.makeText(LvXinActivity.this, getResources().getString(R.string.invalid_code), Toast.LENGTH_SHORT).show();
					}	
				}			
			}
			if(requestCode == requestReplaceFilter1 && resultCode == RESULT_OK){
				Bundle bundle = data.getExtras();	
				scannedCode = bundle.getString("SCAN_RESULT");
				// Unlike the add branches, replace results are null-checked before use.
				if(null != scannedCode && !"".equals(scannedCode) ){
					if(scannedCode.length() == 17 && scannedCode.contains("080")){
						macPrefix = scannedCode.substring(0, 5);
						// filterMode and scannedCode are now both set, which is the state
						// startCheckByMode reads for this slot.
						filterMode = "1";
						 String filterTypeMac = getFilterTypeByMac(macPrefix);
						    if("".equals(filterTypeMac) || (!filterMode.equals(filterTypeMac))){
						    	showInputDialog();
						    	return;
						    }
						// Starts one DeleteFilterTask thread for every listed filter whose
						// position equals selectedPosition; lvXinList must already be loaded.
						for(int i = 0; i < lvXinList.size(); i++){
							if(((LvXin)lvXinList.get(i)).getPosition().equals(selectedPosition)){
								DeleteFilterTask task = new DeleteFilterTask(LvXinActivity.this, uiHandler, ((LvXin)lvXinList.get(i)).getSerialNum());
								new Thread(task).start();
							}
						}			
					}else{
		    			Toast.makeText(LvXinActivity.this, getResources().getString(R.string.invalid_code), Toast.LENGTH_SHORT).show();
					}
				}
				
			}
			if(requestCode == requestReplaceFilter2 && resultCode == RESULT_OK){
				// Slot 2 replace path, with the same checks and deletion loop.
				Bundle bundle = data.getExtras();	
				scannedCode = bundle.getString("SCAN_RESULT");
				if(null != scannedCode && !"".equals(scannedCode)){
					if(scannedCode.length() == 17 && scannedCode.contains("080")){
						macPrefix = scannedCode.substring(0, 5);
						filterMode = "2";
						 String filterTypeMac = getFilterTypeByMac(macPrefix);
						    if("".equals(filterTypeMac) || (!filterMode.equals(filterTypeMac))){
						    	showInputDialog();
						    	return;
						    }
						for(int i = 0; i < lvXinList.size(); i++){
							if(((LvXin)lvXinList.get(i)).getPosition().equals(selectedPosition)){
								
								DeleteFilterTask task = new DeleteFilterTask(LvXinActivity.this, uiHandler, ((LvXin)lvXinList.get(i)).getSerialNum());
								new Thread(task).start();
							}
						}			
					}else{
						Toast.makeText(LvXinActivity.this, getResources().getString(R.string.invalid_code), Toast.LENGTH_SHORT).show();
					}	
				}	
			}
			if(requestCode == requestReplaceFilter3 && resultCode == RESULT_OK){
				// Slot 3 replace path, with the same checks and deletion loop.
				Bundle bundle = data.getExtras();	
				scannedCode = bundle.getString("SCAN_RESULT");
				if(null != scannedCode && !"".equals(scannedCode)){
					if(scannedCode.length() == 17 && scannedCode.contains("080")){
						macPrefix = scannedCode.substring(0, 5);
						filterMode = "3";
						String filterTypeMac = getFilterTypeByMac(macPrefix);
						    if("".equals(filterTypeMac) || (!filterMode.equals(filterTypeMac))){
						    	showInputDialog();
						    	return;
						    }
						for(int i = 0; i < lvXinList.size(); i++){
							if(((LvXin)lvXinList.get(i)).getPosition().equals(selectedPosition)){
								DeleteFilterTask task = new DeleteFilterTask(LvXinActivity.this, uiHandler, ((LvXin)lvXinList.get(i)).getSerialNum());
								new Thread(task).start();
							}
						}			
					}else{
						Toast.makeText(LvXinActivity.this, getResources().getString(R.string.invalid_code), Toast.LENGTH_SHORT).show();
					}
				}	
			}
			
		}		
	}
	
	@Override
	public void onClick(View v) {
		// Tapping a filled slot records the slot and opens the menu, while tapping an empty slot
		// opens AddLvXinActivity for a scan result tied to that slot's request code.
		switch(v.getId()){
		case R.id.filter_layout_1:
			selectedPosition = "1";
			showMenuDialog();
			break;
		case R.id.add_filter_1:
			Intent intent1 = new Intent();
			intent1.setClass(LvXinActivity.this, AddLvXinActivity.class);
			startActivityForResult(intent1, requestAddFilter1);
			break;
		case R.id.filter_layout_2:
			selectedPosition = "2";
			showMenuDialog();
			break;
		case R.id.add_filter_2:
			Intent intent2 = new Intent();
			intent2.setClass(this, AddLvXinActivity.class);
			intent2.putExtra("macAddress", macAddress);
			startActivityForResult(intent2, requestAddFilter2);
			break;		
		case R.id.filter_layout_3:
			selectedPosition = "3";
			showMenuDialog();
			break;
		case R.id.add_filter_3:
			Intent intent3 = new Intent();
			intent3.setClass(this, AddLvXinActivity.class);
			intent3.putExtra("macAddress", macAddress);
			startActivityForResult(intent3, requestAddFilter3);
			break;
		default:
			break;
		}		
	}
	
	@Override
	public boolean onLongClick(View v) {
		// Every long click is consumed by returning true, whatever the view, so a long press on a
		// filled slot does not also fire onClick and open the menu.
		switch(v.getId()){
		case R.id.filter_layout_1:
			break;
		case R.id.filter_layout_2:
			break;
		case R.id.filter_layout_3:
			break;
		}
		return true;
	}
	
}

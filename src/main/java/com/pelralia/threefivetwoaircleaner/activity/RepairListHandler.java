/*
 * Handles results of the repair-record list requests for GuzhangBaoxiuListActivity. Code 3 parses
 * a JSON list into FaultRecord objects and installs them in the list adapter. Other codes show
 * toasts, or start a new SaleListTask on a background thread that posts to listLoadHandler. Codes
 * 0, 3 and 4 also send 0x1111 to deleteHandler, the code that RepairListStatusHandler uses to
 * reset the list header and clear the loading flag.
 */
package com.pelralia.threefivetwoaircleaner.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.adapter.RepairRecordAdapter;
import com.pelralia.threefivetwoaircleaner.domain.FaultRecord;
import com.pelralia.threefivetwoaircleaner.engine.SaleListTask;

class RepairListHandler extends Handler {
	
	final GuzhangBaoxiuListActivity activity;
	
	RepairListHandler(GuzhangBaoxiuListActivity activity){
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			activity.dismissProgress();
			String serverError = activity.getResources().getString(R.string.server_error);
			Toast.makeText(activity, serverError, Toast.LENGTH_SHORT).show();
			// 0x1111 is also sent on failure, so the header and the loading flag do not stay in
			// their refreshing state.
			activity.deleteHandler.sendEmptyMessage(0x1111);
			break;
		case 3:
			// Sent before parsing, so the header resets even when the JSON turns out to be bad.
			activity.deleteHandler.sendEmptyMessage(0x1111);
			String result = (String) msg.obj;
			try {
				JSONObject json = new JSONObject(result);
				
				ArrayList<FaultRecord> records = new ArrayList<FaultRecord>();
				JSONArray array = json.getJSONArray("list");
				for(int i=0; i<array.length(); i++){
					JSONObject obj = array.getJSONObject(i);
					// Each text field starts as an empty string and keeps it when the server sends
					// an empty value. A missing key still makes getString throw, which ends the
					// whole parse.
					String id = "";
					String name = "";
					String phone = "";
					String state = "";
					String address = "";
					String fault = "";
					String description = "";
					String message = "";
					String macString = "";
					String repairman = "";
					if(obj.getString("id")!=null && !"".equals(obj.getString("id"))){
						id = obj.getString("id");
					}
					if(obj.getString("name")!=null && !"".equals(obj.getString("name"))){
						name = obj.getString("name");
					}
					if(obj.getString("phone")!=null && !"".equals(obj.getString("phone"))){
						phone = obj.getString("phone");
					}
					if(obj.getString("state")!=null && !"".equals(obj.getString("state"))){
						state = obj.getString("state");
					}
					if(obj.getString("address")!=null && !"".equals(obj.getString("address"))){
						address = obj.getString("address");
					}
					if(obj.getString("fault")!=null && !"".equals(obj.getString("fault"))){
						fault = obj.getString("fault");
					}
					if(obj.getString("description")!=null && !"".equals(obj.getString("description"))){
						description = obj.getString("description");
					}
					if(obj.getString("message")!=null && !"".equals(obj.getString("message"))){
						message = obj.getString("message");
					}
					if(obj.getString("mac")!=null && !"".equals(obj.getString("mac"))){
						macString = obj.getString("mac");
					}
					if(obj.getString("repairman")!=null && !"".equals(obj.getString("repairman"))){
						repairman = obj.getString("repairman");
					}
					// time is required: getLong throws JSONException when it is missing or not
					// numeric, and every record parsed so far is then discarded.
					long recordTime = obj.getLong("time");
					
					FaultRecord item = new FaultRecord();
					item.setId(id);
					item.setName(name);
					item.setPhone(phone);
					item.setState(state);
					item.setAddress(address);
					item.setTime(recordTime);
					item.setFault(fault);
					item.setDescription(description);
					item.setMessage(message);
					item.setMac(macString);
					item.setRepairman(repairman);
					
					records.add(item);
				}
				// faultRecords is replaced only after the whole array has parsed, so a parse error
				// leaves the previous records on screen.
				activity.faultRecords = records;
				
				// The adapter is built once, with listLoadHandler; later loads give it the new
				// list through setRecords.
				if(activity.recordAdapter==null){
					activity.recordAdapter = new RepairRecordAdapter(
							activity.faultRecords, activity, activity.listLoadHandler);
					activity.recordListView.setAdapter(activity.recordAdapter);
				}else{
					activity.recordAdapter.setRecords(activity.faultRecords);
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
				String parseError = activity.getResources().getString(R.string.server_error);
				Toast.makeText(activity, parseError, Toast.LENGTH_SHORT).show();
			}
			// Runs after both a successful parse and a failed one.
			activity.dismissProgress();
			break;
		case 4:
			activity.deleteHandler.sendEmptyMessage(0x1111);
			activity.dismissProgress();
			String error = activity.getResources().getString(R.string.service_error);
			Toast.makeText(activity, error, Toast.LENGTH_SHORT).show();
			break;
		case 5:
			activity.dismissProgress();
			// Code 5 shows the winter_refresh toast, then reloads at once and shows the progress
			// indicator while the task runs.
			String refresh = activity.getResources().getString(R.string.winter_refresh);
			Toast.makeText(activity, refresh, Toast.LENGTH_SHORT).show();
			SaleListTask refresh1 = new SaleListTask(activity, activity.listLoadHandler);
			new Thread(refresh1).start();
			activity.showProgress();
			break;
		case 6:
			activity.dismissProgress();
			break;
		case 7:
			activity.dismissProgress();
			// Code 7 closes the rating dialog before it reloads the list.
			activity.dismissRatingDialog();
			
			// Each reload runs a new SaleListTask on a new thread, with listLoadHandler as the
			// target for its result.
			SaleListTask task = new SaleListTask(activity, activity.listLoadHandler);
			new Thread(task).start();
			activity.showProgress();
			break;
		case 8:
			activity.dismissProgress();
			break;
		default:
			break;
		}
	}

}

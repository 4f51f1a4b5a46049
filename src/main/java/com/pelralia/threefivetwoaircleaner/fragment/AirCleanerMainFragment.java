/*
 * Shows the air cleaner devices held by DeviceManager in a pull-to-refresh list and routes taps to
 * the control screen, the add-device screen or an option dialog. It binds to NetworkService on
 * every resume, unbinds in onDestroy, and sends to the service only through serviceMessenger once
 * that has been assigned. The package-private fields and final methods are open to the handler,
 * service connection, refresh listener and click listener objects built with this fragment. Edit
 * mode and the slid-open item decide how taps and back presses are handled.
 */
package com.pelralia.threefivetwoaircleaner.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import androidx.fragment.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.activity.AddDeviceActivity;
import com.pelralia.threefivetwoaircleaner.activity.AirCleanerControlActivity;
import com.pelralia.threefivetwoaircleaner.activity.MainActivity;
import com.pelralia.threefivetwoaircleaner.adapter.AirCleanerDeviceAdapter;
import com.pelralia.threefivetwoaircleaner.dao.DeviceDao;
import com.pelralia.threefivetwoaircleaner.domain.Device;
import com.pelralia.threefivetwoaircleaner.domain.DeviceManager;
import com.pelralia.threefivetwoaircleaner.engine.DataSyncTask;
import com.pelralia.threefivetwoaircleaner.service.NetworkService;
import com.pelralia.threefivetwoaircleaner.widget.ListViewCompat;
import com.pelralia.threefivetwoaircleaner.widget.OnSlideListener;
import com.pelralia.threefivetwoaircleaner.widget.SlideItemView;

import java.util.ArrayList;
import java.util.List;

public class AirCleanerMainFragment extends Fragment implements OnClickListener,
		OnItemClickListener, OnSlideListener {

	/**
	 * Stays null until something assigns it; every send checks it first, so nothing reaches the
	 * service before then.
	 */
	Messenger serviceMessenger;
	List<Device> deviceList;
	AirCleanerDeviceAdapter deviceAdapter;

	ListViewCompat deviceListView;

	private SlideItemView selectedItem;

	private RelativeLayout firstOptionLayout;
	private RelativeLayout secondOptionLayout;

	/**
	 * Adapter row of the item whose holder was tapped, stored just before the option dialog opens.
	 */
	int selectedPosition;

	/**
	 * While true, item taps only show a toast, and handleBackPressed clears it.
	 */
	boolean editMode = false;

	private Dialog optionDialog;

	final Handler handler = new AirCleanerMainHandler(this);

	final Messenger messenger = new Messenger(handler);

	private final ServiceConnection serviceConnection = new AirCleanerServiceConnection(
			this);

	private void bindNetworkService() {
		Intent intent = new Intent(getActivity(), NetworkService.class);
		getActivity().bindService(intent, serviceConnection,
				Context.BIND_AUTO_CREATE);
	}

	private void unbindNetworkService() {
		// Unbinding happens even when this message fails or serviceMessenger was never set,
		// because the RemoteException is ignored.
		if (serviceMessenger != null) {
			try {
				// ask the service to drop this fragment's messenger
				Message msg = Message.obtain(null, 2);
				msg.replyTo = messenger;
				serviceMessenger.send(msg);
			} catch (RemoteException e) {

			}
		}
		getActivity().unbindService(serviceConnection);
	}

	/**
	 * Needs deviceAdapter, which exists only after a non-empty list was loaded. Each listed device
	 * is written back through DeviceDao.updateDevice(device, false) before the list redraws, while
	 * the choice between device and empty state counts every device in DeviceManager, not just
	 * this tab's.
	 */
	final void refreshDevices() {
		List<Device> listedDevices = deviceAdapter.getDevices();
		if (listedDevices.size() != 0) {
			DeviceDao deviceDao = new DeviceDao();
			for (int i = 0; i < listedDevices.size(); i++) {
				Device device = listedDevices.get(i);
				deviceDao.updateDevice(device, false);
			}
			deviceAdapter.notifyDataSetChanged();
		}
		List<Device> allDevices = DeviceManager.getInstance().getDevices();

		// Any exception here, such as a host activity that is not a MainActivity, is dropped, so
		// edit mode is still left below.
		try {
			if (allDevices != null && allDevices.size() != 0) {
				((MainActivity) getActivity()).showDeviceState();
			} else {
				((MainActivity) getActivity()).showEmptyState();
			}
		} catch (Exception e) {
		}

		handleBackPressed();
	}

	final void dismissOptionDialog() {
		if (optionDialog != null && optionDialog.isShowing()) {
			optionDialog.dismiss();
		}
	}

	/**
	 * Starts a new thread on every call and passes this fragment's handler to the task, so
	 * repeated searches can run at the same time.
	 */
	final void startDeviceSearch() {
		// 3 selects the air cleaner devices
		DataSyncTask dataSyncTask = new DataSyncTask(getActivity(), handler, 3);
		Thread thread = new Thread(dataSyncTask);
		thread.start();
	}

	/**
	 * The first list created is discarded at once. A null or empty result changes nothing, so an
	 * existing adapter keeps showing its previous devices; otherwise the adapter is built and
	 * attached on first use, or just given the new list.
	 */
	final void loadDeviceList() {
		deviceList = new ArrayList<Device>();
		deviceList = DeviceManager.getInstance().getTypeTwoDevices();

		if (deviceList == null || deviceList.size() == 0) {
		} else {
			if (deviceAdapter == null) {
				deviceAdapter = new AirCleanerDeviceAdapter(deviceList, this,
						handler);
				deviceListView.setAdapter(deviceAdapter);
			} else {
				deviceAdapter.setDevices(deviceList);
			}
		}
	}
	
	/**
	 * Sends what = 8195 with Boolean false as obj; it does nothing before serviceMessenger is set
	 * and ignores a failed send.
	 */
	final void sendStopMessage() {
		if (serviceMessenger != null) {
			try {
				serviceMessenger.send(Message.obtain(null, 8195, false));
			} catch (RemoteException e1) {
			}
		}
	}

	/**
	 * Called from onCreateView, so deviceListView is set before onResume or loadDeviceList
	 * attaches an adapter to it.
	 */
	private void initListView(View view) {
		deviceListView = (ListViewCompat) view
				.findViewById(R.id.setting_devicelist);
		deviceListView.setOnItemClickListener(this);
		deviceListView.setOnPullListener(new AirCleanerRefreshListener(this));
		deviceListView.removeFooter();
	}

	/**
	 * Each call builds a new dialog and replaces optionDialog, so dismissOptionDialog reaches only
	 * the latest one. The window attributes are read and written back with centered gravity, and
	 * each option row gets its own AirCleanerClickListener tied to this fragment.
	 */
	public void showOptionDialog() {
		optionDialog = new Dialog(getActivity());
		optionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = LayoutInflater.from(getActivity())
				.inflate(R.layout.device_option, null);
		optionDialog.setContentView(view);
		Window dialogWindow = optionDialog.getWindow();
		WindowManager.LayoutParams p = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		dialogWindow.setAttributes(p);
		optionDialog.show();
		firstOptionLayout = (RelativeLayout) view
				.findViewById(R.id.setting_devicetransfer);
		firstOptionLayout.setOnClickListener(new AirCleanerClickListener(this));
		secondOptionLayout = (RelativeLayout) view
				.findViewById(R.id.setting_deletedevice);
		secondOptionLayout.setOnClickListener(new AirCleanerClickListener(this));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.aircleaner_tab_fragment,
				container, false);
		initListView(rootView);
		return rootView;
	}

	/**
	 * Keeps at most one item open: a previously opened item is reset whenever a different item
	 * changes state, but selectedItem still points to it until another item reaches state 2.
	 */
	@Override
	public void onSlideStateChanged(View slideView, int state) {
		if (selectedItem != null && selectedItem != slideView) {
			selectedItem.reset();
		}
		// 2: the item is slid open and shows its options
		if (state == 2) {
			selectedItem = (SlideItemView) slideView;
		}
	}

	/**
	 * Returns true only when it actually left edit mode and reset the list header; otherwise the
	 * back press is left to the caller.
	 */
	public boolean handleBackPressed() {
		boolean consumed = false;
		if (editMode) {
			editMode = false;
			deviceListView.resetHeader();
			consumed = true;
		}
		return consumed;
	}

	@Override
	public void onDestroy() {
		// The binding made in onResume is released here, before super.onDestroy runs.
		unbindNetworkService();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_op:
			Intent intent = new Intent(getActivity(), AddDeviceActivity.class);
			startActivity(intent);
			break;
		case R.id.holder:
			// Reads selectedItem, so a holder tap assumes some item has been slid open already.
			selectedPosition = selectedItem.getPosition();
			showOptionDialog();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// the list header takes the first row
		position -= 1;
		if (editMode) {
			Toast.makeText(getActivity(), R.string.device_deleted_msg,
					Toast.LENGTH_SHORT).show();
		} else {
			// Tapping the first device row arrives as position 1 and reads adapter index 0; a null
			// device does nothing.
			Device device = deviceAdapter.getDevice(position);
			if (device != null) {
				// Only a device that is both powered off and offline is refused; if either flag is
				// true the control screen opens with the device's MAC address under the "mac" key.
				if (!device.isPowerOn()&&!device.isOnline())
					Toast.makeText(getActivity(),
							getResources().getString(R.string.device_disconnected),
							Toast.LENGTH_LONG).show();
				else {
					Intent intent = new Intent(getActivity(),
							AirCleanerControlActivity.class);
					intent.putExtra("mac",
							device.getMacAddress());
					startActivity(intent);
				}
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Binds again on every resume, then reloads this tab's devices by the same rules as
		// loadDeviceList.
		bindNetworkService();
		deviceList = new ArrayList<Device>();
		deviceList = DeviceManager.getInstance().getTypeTwoDevices();

		if (deviceList == null || deviceList.size() == 0) {
		} else {
			if (deviceAdapter == null) {
				deviceAdapter = new AirCleanerDeviceAdapter(deviceList, this,
						handler);
				deviceListView.setAdapter(deviceAdapter);
			} else {
				deviceAdapter.setDevices(deviceList);
			}
		}

	}

	@Override
	public void onStop() {
		super.onStop();
	}
}

/*
 * Posts the account and the request fields with type fixed to "3". The answer then becomes a
 * handler message whose codes depend on mode.
 */
package com.pelralia.threefivetwoaircleaner.engine;

import android.content.Context;
import android.os.Handler;

import com.pelralia.threefivetwoaircleaner.prefs.PreferenceStore;

/**
 * 提交报修单: sends a repair request, new (mode 1) or edited from the request list (mode 2).
 * Messages in mode 1: 8738 sent, 13107 refused, 0 request failed; in mode 2: 21 sent, 22 not.
 */
public class AddSaleServiceTask extends HttpTask {

	private Handler handler;
	private PreferenceStore account;
	private String id;
	private String name;
	private String phone;
	private String address;
	private String fault;
	private String description;
	private String message;
	private String mac;
	private int mode;

	public AddSaleServiceTask(Context context, Handler handler, String id, String name, String phone,
			String address, String fault, String description, String message, String mac, int mode) {
		this.handler = handler;
		this.account = new PreferenceStore(context);
		this.id = id;
		this.name = name;
		this.phone = phone;
		this.address = address;
		this.fault = fault;
		this.description = description;
		this.message = message;
		this.mac = mac;
		this.mode = mode;
	}

	@Override
	public void run() {
		String result = postForResult("https://cloud.example/api/saleservice/add", form(
				"username", account.getUsername(), "password", account.getPassword(), "id", id,
				"name", name, "phone", phone, "address", address, "fault", fault,
				"description", description, "message", message, "mac", mac, "type", "3"));
		// Computed before the mode check. Mode 1 tells a null result apart as 0, while the other
		// branch sends 22 whenever isSuccess is false, with no separate case for null.
		boolean success = isSuccess(result);
		// Any mode other than 1 takes the 21/22 branch, not just mode 2.
		if (mode == 1) {
			// For example, a null result gives 0, a result isSuccess accepts gives 8738, and any
			// other result gives 13107.
			handler.sendEmptyMessage(result == null ? 0 : success ? 8738 : 13107);
		} else {
			handler.sendEmptyMessage(success ? 21 : 22);
		}
	}
}

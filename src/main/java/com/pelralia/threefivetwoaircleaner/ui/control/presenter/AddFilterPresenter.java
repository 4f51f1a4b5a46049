/*
 * Drives adding a filter to a device in two device steps and then a server upload. saveFilter
 * sends a filter-position control command over TCP every two seconds until an "AddSend" signal
 * arrives on the RxBus. It then sends a serial-code command every two seconds until "AddSuccess"
 * arrives, and only then uploads the filter. bindDevice must run first: it resolves the device,
 * subscribes to those RxBus signals, and loads filter categories followed by the bound filters so
 * that near-expiry ones can be flagged. The handler messages, the two flags and the 30 s
 * commandTimer are shared by all paths, and cancelAdding and stopRetries cancel pending retries.
 */
package com.pelralia.threefivetwoaircleaner.ui.control.presenter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.pelralia.threefivetwoaircleaner.network.NetworkUtils;
import com.pelralia.threefivetwoaircleaner.network.http.converter.ErrorHandler;
import com.pelralia.threefivetwoaircleaner.network.http.converter.RetrofitClient;
import com.pelralia.threefivetwoaircleaner.network.http.filter.service.FilterApi;
import com.pelralia.threefivetwoaircleaner.codec.RsaSigner;
import com.pelralia.threefivetwoaircleaner.codec.ObjectUtils;
import com.pelralia.threefivetwoaircleaner.util.CountDownTask;
import com.pelralia.threefivetwoaircleaner.util.RxBus;
import com.pelralia.threefivetwoaircleaner.model.Device;
import com.pelralia.threefivetwoaircleaner.model.Filter;
import com.pelralia.threefivetwoaircleaner.model.FilterCategory;
import com.pelralia.threefivetwoaircleaner.model.FilterCategoryManager;
import com.pelralia.threefivetwoaircleaner.network.http.filter.model.AddFilterRequest;
import com.pelralia.threefivetwoaircleaner.network.http.filter.model.GetFilterCategoryListResult;
import com.pelralia.threefivetwoaircleaner.network.http.filter.model.GetFiltersResult;
import com.pelralia.threefivetwoaircleaner.network.wifi.newwifi.procedure.SenderController;
import com.pelralia.threefivetwoaircleaner.network.wifi.newwifi.protocal.builder.DeviceCommandBuilder;
import com.pelralia.threefivetwoaircleaner.store.SpStore;
import com.pelralia.threefivetwoaircleaner.store.db.DeviceCollection;
import com.pelralia.threefivetwoaircleaner.ui.base.RxBaseActivity;
import com.pelralia.threefivetwoaircleaner.ui.control.contract.FilterListContract;
import com.trello.rxlifecycle3.android.ActivityEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

/**
 * All handler and subscription callbacks here are delivered on the main thread, so the flags and
 * fields below are read and written from that thread only.
 */
public class AddFilterPresenter extends FilterListContract.Presenter {

    /**
     * Stays null until bindDevice looks it up, and both send methods return without sending
     * while it is null.
     */
    private Device device;
    private RxBaseActivity activity;
    private FilterListContract.View2 view;
    /**
     * Set by saveFilter and read later by every handler retry and by the upload, so it must not
     * change while an add is in progress.
     */
    private Filter currentFilter;

    private Handler handler;
    /**
     * Handed the handler in saveFilter; once isFinished reports true, any AddSend or AddSuccess
     * signal is ignored.
     */
    private CountDownTask commandTimer;   //30S命令超时
    private boolean addSendStarted;       //已收到AddSend
    private boolean addSuccessReceived;   //已收到AddSuccess
    /**
     * Holds only the upload request, so UPDATE_EMPTY or cancelAdding can cancel it before it
     * completes.
     */
    private Disposable subscription;      //添加滤芯
    private Disposable busSubscription;

    /**
     * Each of these two codes drives a retry loop in which the message re-posts itself 2000 ms
     * later until its matching flag becomes true.
     */
    private final static int TIMEOUT_ADD = 8738;
    private final static int TIMEOUT_SET = 4369;
    private final static int UPDATE_SELECTED = 1;
    private final static int UPDATE_COUNT = 2;
    private final static int UPDATE_EMPTY = 3;

    public AddFilterPresenter(RxBaseActivity activity, FilterListContract.View2 view) {
        this.activity = activity;
        this.view = view;
        addSendStarted = false;
        addSuccessReceived = false;
        commandTimer = new CountDownTask();
        // The no-argument Handler binds to the looper of the thread that builds the presenter,
        // which is where all these messages run.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case UPDATE_SELECTED:
                        view.showSelected(((Integer) msg.obj));
                        break;
                    case UPDATE_COUNT:
                        view.showCount(((Integer) msg.obj));
                        break;
                    case UPDATE_EMPTY:
                        // Failure path: cancel the upload, drop every queued retry, then reset the
                        // view and tell the user the add failed.
                        if (subscription != null) {
                            subscription.dispose();
                            subscription = null;
                        }
                        handler.removeCallbacksAndMessages(null);
                        view.showEmpty();
                        Toast.makeText(activity, "添加失败", Toast.LENGTH_SHORT).show();
                        break;
                    case TIMEOUT_ADD:
                        Log.i("handler", "设置滤芯指令");
                        // The command is sent before the flag is checked. If AddSend arrives 3 s
                        // after start, commands go out at 0 s and 2 s, and the consumer removes
                        // the message queued for 4 s.
                        sendControlCommand(currentFilter);
                        if (!addSendStarted) {
                            handler.sendEmptyMessageDelayed(TIMEOUT_ADD, 2000);
                        }
                        break;
                    case TIMEOUT_SET:
                        Log.i("handler", "设置滤芯指令");
                        // Second stage: it only starts after the first AddSend and repeats until
                        // AddSuccess sets addSuccessReceived.
                        sendSnCodeCommand(currentFilter);
                        if (!addSuccessReceived) {
                            handler.sendEmptyMessageDelayed(TIMEOUT_SET, 2000);
                        }
                        break;
                    default:
                        break;
                }
            }
        };
    }

    private void sendControlCommand(Filter mFilter) {
        if (device == null) {
            return;
        }
        Bundle params = new Bundle();
        // Filter positions are 1-based, but the device command is 0-based, so position 1 is sent
        // as 0.
        params.putInt("filterPosition", mFilter.getPosition() - 1);
        byte[] data = DeviceCommandBuilder.controlACFilter(device, params);
        SenderController.sendTcpData(device, data);
    }

    private void sendSnCodeCommand(Filter mFilter) {
        if (device == null) {
            return;
        }
        Bundle params = new Bundle();
        params.putString("filterType", mFilter.getSerialNum());
        params.putInt("totalAge", mFilter.getLifeTimeTotal());
        params.putInt("usedAge", mFilter.getFilterLife());
        params.putInt("filterPosition", mFilter.getPosition() - 1);
        // The alarm value is narrowed through int to byte, so values above 127 wrap around, for
        // example 200 is sent as -56.
        params.putByte("alarmStandard", (byte) mFilter.getAlarmValue());
        byte[] data = DeviceCommandBuilder.sendSnCodeToDevice(device, params);
        SenderController.sendTcpData(device, data);
    }

    /**
     * Prepares the screen: it resolves the device, listens for device acknowledgements and loads
     * categories and bound filters.
     */
    @Override
    public void bindDevice(RxBaseActivity activity, long deviceId) {
        //设备信息
        device = DeviceCollection.getInstance().getDevice(deviceId);
        //数据流处理
        if (busSubscription != null) {
            busSubscription.dispose();
        }
        busSubscription = RxBus.getInstance().toObservable(String.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(activity.<String>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String sign) throws Exception {
                        //指令已接收
                        if (ObjectUtils.equal(sign, "AddSend")) {
                            // The removal comes before the guard, so even a duplicate or late
                            // AddSend stops the first retry loop.
                            handler.removeMessages(TIMEOUT_ADD);
                            // Ignored after the 30 s window or if already handled; the first valid
                            // AddSend starts the serial-code stage immediately.
                            if (commandTimer.isFinished() || addSendStarted) {
                                return;
                            }
                            addSendStarted = true;
                            handler.sendEmptyMessage(TIMEOUT_SET);
                        }
                        //指令执行成功
                        if (ObjectUtils.equal(sign, "AddSuccess")) {
                            // As with AddSend, the retry loop is stopped unconditionally before
                            // the guard.
                            handler.removeMessages(TIMEOUT_SET);
                            if (commandTimer.isFinished() || addSuccessReceived) {
                                return;
                            }
                            // Set before the upload starts, so a repeated AddSuccess cannot upload
                            // the same filter twice.
                            addSuccessReceived = true;
                            //上传滤芯信息
                            addFilterRemote(currentFilter);
                        }
                    }
                });

        view.showLoading();
        //查询滤芯品牌列表
        Map<String, Object> params = new HashMap<>();
        // The signature is computed over the map before "sign" is added, so it never covers
        // itself.
        String sign = RsaSigner.signParamsEncoded(params);
        params.put("sign", sign);
        RetrofitClient.createService(activity, FilterApi.class)
                .listFilterCategory(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.<GetFilterCategoryListResult>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new DisposableObserver<GetFilterCategoryListResult>() {
                    @Override
                    public void onNext(GetFilterCategoryListResult result) {
                        // Categories are cached before the bound filters are requested, so
                        // getCategoryByBrand in the loop below can find them.
                        FilterCategoryManager.getInstance().update(result.getList());
                        //查询已绑定的滤芯列表
                        Map<String, Object> params = new HashMap<>();
                        params.put("token", SpStore.get().getToken());
                        // The numeric device id is converted to MAC bytes and then to hex text for
                        // the request.
                        params.put("macAddress", NetworkUtils.macBytesToHex(NetworkUtils.longToMacBytes(deviceId)));
                        String sign = RsaSigner.signParamsEncoded(params);
                        params.put("sign", sign);
                        RetrofitClient.createService(activity, FilterApi.class)
                                .getFilters(params)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .compose(activity.<GetFiltersResult>bindUntilEvent(ActivityEvent.DESTROY))
                                .subscribe(new DisposableObserver<GetFiltersResult>() {
                                    @Override
                                    public void onNext(GetFiltersResult result) {
                                        view.hideLoading();
                                        List<Filter> filterList = result.getList();
                                        // A null list shows nothing and raises no warnings.
                                        if (filterList != null) {
                                            view.showFilters(filterList);
                                            //剩余不超过5%预警，不超过0%过期
                                            StringBuilder warnList = new StringBuilder();
                                            StringBuilder expireList = new StringBuilder();
                                            int warnCount = 0, expireCount = 0;
                                            for (Filter filter : filterList) {
                                                // Filters whose brand has no cached category are
                                                // skipped entirely.
                                                FilterCategory category = FilterCategoryManager.getInstance().getCategoryByBrand(filter.getBrand());
                                                if (category != null) {
                                                    // The difference is cast to float before dividing.
                                                    // With a total of 1000: used 960 gives 0.04 and is a
                                                    // warning, used 1000 gives 0 and is expired, used
                                                    // 900 gives 0.1 and is ignored.
                                                    float remainingPercent = (float) (category.getLifeTimeTotal() - filter.getFilterLife()) / category.getLifeTimeTotal();
                                                    if (remainingPercent <= 0.05f) {
                                                        if (remainingPercent <= 0) {
                                                            expireCount++;
                                                            // The separator goes only before the second and
                                                            // later names, producing text such as "A，B".
                                                            if (expireCount > 1) {
                                                                expireList.append("，");
                                                            }
                                                            expireList.append(category.getName());
                                                        } else {
                                                            warnCount++;
                                                            if (warnCount > 1) {
                                                                warnList.append("，");
                                                            }
                                                            warnList.append(category.getName());
                                                        }
                                                    }
                                                }
                                            }
                                            // The expiry prompt appears only when at least one
                                            // filter is warned or expired.
                                            if (warnCount > 0 || expireCount > 0) {
                                                view.showFilterExpiry(warnList, expireList);
                                            }
                                        }
                                    }

                                    @Override
                                    public void onError(Throwable error) {
                                        view.hideLoading();
                                        ErrorHandler.handle(activity, error);
                                    }

                                    @Override
                                    public void onComplete() {
                                    }
                                });
                    }

                    @Override
                    public void onError(Throwable error) {
                        view.hideLoading();
                        ErrorHandler.handle(activity, error);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Each call clears both flags, starts the 30 s window on the handler, then fires the first
     * control command right away rather than after a delay.
     */
    @Override
    public void saveFilter(RxBaseActivity activity, Filter filter) {
        currentFilter = filter;
        commandTimer.start(handler, 30);
        addSendStarted = false;
        addSuccessReceived = false;
        handler.sendEmptyMessage(TIMEOUT_ADD);
    }

    /**
     * Reached only from the first valid AddSuccess, and it sends the filter's own MAC address
     * rather than the device's.
     */
    private void addFilterRemote(final Filter filter) {
        AddFilterRequest request = AddFilterRequest.create()
                .token(SpStore.get().getToken())
                .brand(filter.getBrand())
                .macAddress(filter.getMacAddress())
                .position(filter.getPosition())
                .serialNum(filter.getSerialNum());
        // Kept in subscription so it can be cancelled, and also bound to activity destruction.
        subscription = RetrofitClient.createService(activity, FilterApi.class)
                .addFilter(request.build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(result -> {
                    // Success and error both reset the timer and return the view to its empty
                    // state; only success shows the added filter.
                    commandTimer.reset();
                    view.showEmpty();
                    Toast.makeText(activity, "添加成功", Toast.LENGTH_SHORT).show();
                    view.showFilter(filter);
                }, error -> {
                    commandTimer.reset();
                    view.showEmpty();
                    ErrorHandler.handle(activity, error);
                });
    }

    @Override
    public void cancelAdding(RxBaseActivity activity) {
        // The timer is reset and the upload cancelled only while the window is still running;
        // queued retries are always cleared.
        if (!commandTimer.isFinished()) {
            commandTimer.reset();
            if (subscription != null) {
                subscription.dispose();
                subscription = null;
            }
        }
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void stopRetries() {
        // Stops the timer and every queued retry but leaves any upload in flight untouched.
        if (commandTimer != null) {
            commandTimer.reset();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

}

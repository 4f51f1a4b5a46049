/*
 * Drives the repair-record list against the server. loadRecords fetches the signed list, refreshes
 * the shared fault-type registry in FaultTypeManager and converts each raw record into a
 * FaultRepairRecord for showRecords. cancelRecord and markRepaired each post one serviceId; on
 * success they change the state of the same record object in place and hand it back with its list
 * position. All three requests run on an IO thread, deliver on the main thread and are dropped
 * when the activity is destroyed.
 */
package com.pelralia.threefivetwoaircleaner.ui.service.contract.presenter;

import android.widget.Toast;

import com.pelralia.threefivetwoaircleaner.model.FaultRepairRecord;
import com.pelralia.threefivetwoaircleaner.model.FaultRepairState;
import com.pelralia.threefivetwoaircleaner.model.FaultTypeManager;
import com.pelralia.threefivetwoaircleaner.network.http.base.HttpResult;
import com.pelralia.threefivetwoaircleaner.network.http.server.model.GetFaultRepairsRequest;
import com.pelralia.threefivetwoaircleaner.network.http.service.ServiceApi;
import com.pelralia.threefivetwoaircleaner.network.http.converter.ErrorHandler;
import com.pelralia.threefivetwoaircleaner.network.http.converter.RetrofitClient;
import com.pelralia.threefivetwoaircleaner.codec.RsaSigner;
import com.pelralia.threefivetwoaircleaner.store.SpStore;
import com.pelralia.threefivetwoaircleaner.ui.base.RxBaseActivity;
import com.pelralia.threefivetwoaircleaner.ui.service.contract.RepairListContract;
import com.trello.rxlifecycle3.android.ActivityEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RepairListPresenterImpl implements RepairListContract.RepairListPresenter {

    private RepairListContract.RepairListView view;

    public RepairListPresenterImpl(RepairListContract.RepairListView view){
        this.view = view;
    }

    @Override
    public void loadRecords(RxBaseActivity activity) {
        view.showLoading();
        Map<String, Object> params = new HashMap<>();
        params.put("token", SpStore.get().getToken());
        // This request signs with signParams, whereas cancelRecord and markRepaired use
        // signParamsEncoded. The sign entry goes in last, so it covers only the token.
        params.put("sign", RsaSigner.signParams(params));
        RetrofitClient.createService(activity, ServiceApi.class)
                .getFaultRepairList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new DisposableObserver<GetFaultRepairsRequest>() {
                    @Override
                    public void onNext(GetFaultRepairsRequest result) {
                        view.hideLoading();
                        // Both outcomes clear the refresh indicator as well as the loading state,
                        // so the view does not stay refreshing once a reply or error arrives.
                        view.setRefreshing(false);
                        GetFaultRepairsRequest.Data data = result.getData();
                        List<GetFaultRepairsRequest.FaultType> faultTypes = data.getFaultTypeList();
                        // The fault types are pushed into the FaultTypeManager singleton before
                        // the records are converted and shown. Keeping this order lets code that
                        // runs afterwards read the types from this same response.
                        FaultTypeManager.getInstance().update(faultTypes);
                        List<GetFaultRepairsRequest.Record> records = data.getFaultRepairList();
                        // A response without a record list still reaches showRecords, as an empty
                        // list, because convertRecords maps null to empty.
                        view.showRecords(convertRecords(records));
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.hideLoading();
                        view.setRefreshing(false);
                        ErrorHandler.handle(activity, e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Wraps each raw record in a new FaultRepairRecord, keeping server order; always returns a
     * fresh list, never null.
     */
    private List<FaultRepairRecord> convertRecords(List<GetFaultRepairsRequest.Record> records){
        List<FaultRepairRecord> faultRepairRecords = new ArrayList<>();
        if(records == null){
            return faultRepairRecords;
        }
        for(int i=0;i<records.size();i++){
            GetFaultRepairsRequest.Record record = records.get(i);
            faultRepairRecords.add(new FaultRepairRecord(record));
        }
        return faultRepairRecords;
    }

    /**
     * Asks the server to withdraw one repair request, identified by the record's serviceId. On
     * success the passed record is set to CANCELED and returned with the caller's pos, so the view
     * can redraw that row without reloading the list.
     */
    @Override
    public void cancelRecord(RxBaseActivity activity, FaultRepairRecord record, int pos) {
        view.showLoading();
        Map<String, Object> params = new HashMap<>();
        params.put("token", SpStore.get().getToken());
        // Only the serviceId identifies the target; pos is never sent and is only echoed back, so
        // it should still point at this record's row when the reply arrives.
        params.put("serviceId", record.getServiceId());
        params.put("sign", RsaSigner.signParamsEncoded(params));
        RetrofitClient.createService(activity, ServiceApi.class)
                .cancelFaultRepair(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new DisposableObserver<HttpResult>() {
                    @Override
                    public void onNext(HttpResult result) {
                        view.hideLoading();
                        Toast.makeText(activity, "已撤销", Toast.LENGTH_SHORT).show();
                        // The state is changed on the caller's own record object, so any list
                        // holding that object already sees CANCELED before onRecordUpdated runs.
                        record.setState(FaultRepairState.CANCELED.getValue());
                        view.onRecordUpdated(pos, record);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.hideLoading();
                        ErrorHandler.handle(activity,e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Confirms a repair as done for one serviceId through completeFaultRepair. Unlike cancelRecord
     * it shows no toast; on success it sets the record to REPAIRED in place and reports it with
     * pos.
     */
    @Override
    public void markRepaired(RxBaseActivity activity, FaultRepairRecord record, int pos) {
        view.showLoading();
        Map<String, Object> params = new HashMap<>();
        params.put("token", SpStore.get().getToken());
        params.put("serviceId", record.getServiceId());
        params.put("sign", RsaSigner.signParamsEncoded(params));
        RetrofitClient.createService(activity, ServiceApi.class)
                .completeFaultRepair(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new DisposableObserver<HttpResult>() {
                    @Override
                    public void onNext(HttpResult result) {
                        view.hideLoading();
                        record.setState(FaultRepairState.REPAIRED.getValue());
                        view.onRecordUpdated(pos, record);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.hideLoading();
                        // On failure the record keeps its old state, so the row stays unchanged
                        // and only ErrorHandler reports the problem.
                        ErrorHandler.handle(activity, e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}

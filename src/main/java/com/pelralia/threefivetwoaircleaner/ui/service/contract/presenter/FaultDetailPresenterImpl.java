/*
 * Builds the detail view model locally from a FaultRepairRecord the caller already has, with no
 * network request. Fields are copied one by one into a FaultDetail, and the result goes straight
 * to showDetail.
 */
package com.pelralia.threefivetwoaircleaner.ui.service.contract.presenter;

import com.pelralia.threefivetwoaircleaner.model.FaultRepairRecord;
import com.pelralia.threefivetwoaircleaner.ui.base.RxBaseActivity;
import com.pelralia.threefivetwoaircleaner.ui.service.contract.FaultDetailContract;
import com.pelralia.threefivetwoaircleaner.ui.service.data.FaultDetail;
import com.pelralia.threefivetwoaircleaner.widget.PictureWall;
import com.pelralia.threefivetwoaircleaner.util.RunSetting;

import java.util.ArrayList;
import java.util.List;

public class FaultDetailPresenterImpl implements FaultDetailContract.FaultDetailPresenter {

    private FaultDetailContract.FaultDetailView view;

    public FaultDetailPresenterImpl(FaultDetailContract.FaultDetailView view){
        this.view =view;
    }

    @Override
    public void loadDetail(RxBaseActivity activity, FaultRepairRecord faultRepairRecord) {
        FaultDetail mFaultDetail = new FaultDetail();
        mFaultDetail.setFaultType(faultRepairRecord.getFaultTypes());
        mFaultDetail.setPhone(faultRepairRecord.getPhone());
        // The list stays raw and null when the record has no image names, so setAccessory is
        // skipped and FaultDetail keeps whatever accessory value it starts with.
        List photos = null;
        List<String> images = faultRepairRecord.getImageNames();
        if(images != null){
            photos =new ArrayList<>();
            // Each image name is appended to a fixed upload base path, so a name like a.jpg
            // becomes that base path followed by a.jpg.
            for(String image:images){
                // 2 表示网络图片
                photos.add(new PictureWall.Source(2, RunSetting.url("https://files.example/UploadedFile/"+image)));
            }
            mFaultDetail.setAccessory(photos);
        }
        mFaultDetail.setRemark(faultRepairRecord.getRemark());
        mFaultDetail.setContract(faultRepairRecord.getUsername());
        mFaultDetail.setDeviceName(faultRepairRecord.getDeviceName());
        mFaultDetail.setDeviceType(faultRepairRecord.getDeviceType());
        mFaultDetail.setAddress(faultRepairRecord.getAddress());
        view.showDetail(mFaultDetail);
    }
}

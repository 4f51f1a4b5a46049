/*
 * Read-only view of one submitted repair. The FaultRepairRecord passed through start goes to a
 * presenter's loadDetail, and showDetail is then called back with a FaultDetail to render. The
 * details become two multi-line text blocks plus a picture wall whose add action is inert. The
 * presenter is created inline and not kept in a field.
 */
package com.pelralia.threefivetwoaircleaner.ui.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.util.StringUtils;
import com.pelralia.threefivetwoaircleaner.model.FaultRepairRecord;
import com.pelralia.threefivetwoaircleaner.ui.base.BaseActivity;
import com.pelralia.threefivetwoaircleaner.ui.service.contract.FaultDetailContract;
import com.pelralia.threefivetwoaircleaner.ui.service.data.FaultDetail;
import com.pelralia.threefivetwoaircleaner.widget.LookUpPictureActivity;
import com.pelralia.threefivetwoaircleaner.widget.PictureWall;

import java.util.List;

public class FaultRepairDetailActivity extends BaseActivity implements FaultDetailContract.FaultDetailView {

    private TextView deviceTypeView;
    private TextView personInfoView;
    private PictureWall pictureWall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fault_repair_detail);
        initViews();

        FaultRepairRecord data = getIntent().getParcelableExtra("repairRecord");
        // The record comes from the repairRecord extra that start writes.
        FaultDetailContract.createPresenter(this).loadDetail(this, data);
    }

    @Override
    public String getPageName() {
        return null;
    }

    private void initViews() {
        deviceTypeView = findViewById(R.id.tv_device_type);
        personInfoView = findViewById(R.id.tv_person_info);
        pictureWall = findViewById(R.id.picture_wall);
        pictureWall.setOnActionListener(new PictureWall.OnActionListener() {
            @Override
            public void onPictureClick(int position, List<PictureWall.Source> contentList) {
                LookUpPictureActivity.launch(FaultRepairDetailActivity.this, false,
                        position, contentList);
            }

            @Override
            public void onAddClick() {
            }
        });
        LinearLayout accessoryLayout = findViewById(R.id.ll_accessory);

        View backBtn = findViewById(R.id.iv_back);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void showDetail(FaultDetail faultDetail) {
        List<String> faultTypes = faultDetail.getFaultType();
        String faultTypeStr = "";
        // Joins the tags with "、": ["A","B","C"] becomes "A、B、C", and an empty list gives "".
        for (int i = 0; i < faultTypes.size(); i++) {
            if (i != 0) {
                faultTypeStr += "、";
            }
            faultTypeStr += faultTypes.get(i);
        }

        String device = faultDetail.getDeviceName();
        // When the stored name is empty, the device type picks a model string. Types other than 1,
        // 2 or 3 keep the original value, which is printed as is.
        if (StringUtils.isEmpty(device)) {
            switch (faultDetail.getDeviceType()) {
                case 1://"M25"
                    device = getString(R.string.M25);
                    break;
                case 2://X83
                    device = getString(R.string.X83);
                    break;
                case 3://"G30"
                    device = getString(R.string.G30);
                    break;
            }
        }
        deviceTypeView.setText("设备：" + device + "\n"
                + "故障类型：" + faultTypeStr);
        personInfoView.setText("联系人：" + faultDetail.getContract() + "\n"
                + "联系电话：" + faultDetail.getPhone() + "\n"
                + "地址：" + faultDetail.getAddress() + "\n"
                + "备注：" + faultDetail.getRemark());
        // The attachments are shown as received from the detail, with no add step.
        pictureWall.setContent(faultDetail.getAccessory());
    }

    public static void start(Context context, FaultRepairRecord record) {
        Intent intent = new Intent(context, FaultRepairDetailActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("repairRecord", record);
        context.startActivity(intent);
    }

}

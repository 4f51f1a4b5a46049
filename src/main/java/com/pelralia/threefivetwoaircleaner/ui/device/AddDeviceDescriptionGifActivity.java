/*
 * Shows the setup instructions and an animated guide for the chosen device, then forwards the same
 * AddDevice to AddDeviceConnectActivity when Next is pressed. For most device types Next stays
 * disabled until the user ticks the Wi-Fi check image. The checked flag, the check image and the
 * button's enabled state are always switched together.
 */
package com.pelralia.threefivetwoaircleaner.ui.device;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.watermap352.util.StatusBarUtils;
import com.pelralia.watermap352.util.StatusBarUtils2;
import com.pelralia.threefivetwoaircleaner.ui.base.BaseActivity;
import com.pelralia.threefivetwoaircleaner.ui.device.data.AddDevice;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class AddDeviceDescriptionGifActivity extends BaseActivity implements View.OnClickListener {
    private AddDevice device;
    private ImageView ivCheckWifi;
    private Button btnNext;
    private TextView tvTip;
    /**
     * Starts false to match the disabled Next button that onCreate sets for every type except 3.
     */
    private boolean checked = false;

    public static void start(Context context, AddDevice addDevice){
        Intent jump = new Intent(context,AddDeviceDescriptionGifActivity.class);
        jump.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        jump.putExtra("addDevice", addDevice);
        context.startActivity(jump);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_next:
                AddDeviceConnectActivity.start(this, device);
                break;
            case R.id.iv_check_wifi:
                // Swaps the image and the button state first, then flips the flag, so a tick when
                // unchecked shows the selected icon and enables Next.
                if (checked) {
                    ivCheckWifi.setImageDrawable(ContextCompat.getDrawable(this,R.mipmap.custom_time_unselected_icon));
                    btnNext.setEnabled(false);
                } else {
                    ivCheckWifi.setImageDrawable(ContextCompat.getDrawable(this,R.mipmap.custom_time_selected_icon));
                    btnNext.setEnabled(true);
                }
                checked = !checked;
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_device_gif_description);
        StatusBarUtils2.setTranslucentStatus(this, findViewById(R.id.rl_main));
        StatusBarUtils.setLightStatusBar(this);
        device = getIntent().getParcelableExtra("addDevice");
        TextView tvTitle = findViewById(R.id.tv_title);
        TextView tvBoxTip = findViewById(R.id.tv_box_tip);
        LinearLayout llCheck = findViewById(R.id.ll_check_wifi_layout);
        btnNext = findViewById(R.id.btn_next);
        ivCheckWifi = findViewById(R.id.iv_check_wifi);
        tvTitle.setText(device.getTypeName());
        tvTip = findViewById(R.id.tv_tip);
        // A value of -1 means there is no direction text, so the layout's default text stays.
        int tip = device.getTypeDirection1();
        if (tip!=-1){
            tvTip.setText(tip);
        }

        // The box tip is shown only for type value 1 and stays in its layout state for every other
        // type.
        if (device.getDeviceType().getValue() == 1){
            tvBoxTip.setVisibility(View.VISIBLE);
        }
        findViewById(R.id.iv_back).setOnClickListener(this);
        btnNext.setOnClickListener(this);
        findViewById(R.id.iv_check_wifi).setOnClickListener(this);
        // Any exception while loading device.getGif() into iv_gif is printed and ignored, so the
        // buttons below still get their state.
        try {
            Glide.with(this).load(device.getGif()).diskCacheStrategy(DiskCacheStrategy.DATA).into((ImageView)findViewById(R.id.iv_gif));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Type 3 needs no confirmation: the check row is hidden, Next is enabled at once, and the
        // early return skips the disable below.
        if (device.getDeviceType().getValue() == 3){
            llCheck.setVisibility(View.GONE);
            btnNext.setEnabled(true);
            return;
        }
        btnNext.setEnabled(false);
    }

    @Override
    public String getPageName(){
        return "访问配网说明页面";
    }
}

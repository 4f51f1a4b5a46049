/*
 * Shows an image given by file path and lets the user share it to Wechat, Wechat Moments or Sina
 * Weibo through ShareSDK, or close the screen. onCreate binds the views, reads the path from the
 * intent and loads it into the preview with Glide. It then builds one set of share parameters that
 * all three share buttons reuse. Each button hands that set to share, which attaches toast
 * feedback before starting the share.
 */
package com.pelralia.threefivetwoaircleaner.ui.control;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.ui.base.BaseActivity;
import com.pelralia.threefivetwoaircleaner.util.AppInstallUtil;
import com.pelralia.threefivetwoaircleaner.util.ToastUtils;
import com.bumptech.glide.Glide;

import java.util.HashMap;

public class ShareImageActivity extends BaseActivity {

    /**
     * Read once in onCreate from the param_image_path extra. Both the preview and the share
     * parameters use it.
     */
    private String imagePath;
    @BindView(R.id.tv_share_pic)
    ImageView tvSharePic;
    @BindView(R.id.share_wechat)
    TextView shareWechat;
    @BindView(R.id.share_friend)
    TextView shareFriend;
    @BindView(R.id.share_weibo)
    TextView shareWeibo;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;


    @Override
    public String getPageName() {
        return null;
    }


    private void loadImage() {
        Glide.with(this).load(imagePath).into(tvSharePic);
    }

    private void initListener(){
        // Built once and captured by every click handler, so imagePath must already be set when
        // this runs. It sends the file as an image share.
        Platform.ShareParams params = new Platform.ShareParams();
        params.setTitleUrl("www.sample.example");
        params.setTitle("示例企业");
        params.setImagePath(imagePath);
        params.setShareType(Platform.SHARE_IMAGE);

        shareWechat.setOnClickListener(v -> {
            // The Wechat and Moments buttons share only when this check passes and otherwise show
            // a failure toast. The Weibo button has no such check.
            boolean wechatInstalled = AppInstallUtil.isWechatInstalled(this);
            if (wechatInstalled){
                share(ShareSDK.getPlatform(Wechat.NAME),params);
            } else {
                ToastUtils.showToastWithIcon("尚未安装微信客户端",R.mipmap.toast_failed_icon);
            }
        });

        shareFriend.setOnClickListener(v -> {
            boolean wechatInstalled = AppInstallUtil.isWechatInstalled(this);
            if (wechatInstalled){
                share(ShareSDK.getPlatform(WechatMoments.NAME),params);
            }else {
                ToastUtils.showToastWithIcon("尚未安装微信客户端",R.mipmap.toast_failed_icon);
            }
        });

        shareWeibo.setOnClickListener(v -> {
            share(ShareSDK.getPlatform(SinaWeibo.NAME),params);
        });
        tvCancel.setOnClickListener(v -> {
            finish();
            // Passing zero for both animations closes the screen without a transition.
            overridePendingTransition(0, 0);
        });
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_image);
        ButterKnife.bind(this);
        // Callers must put the image path under this key, or the activity is finished.
        if (getIntent().hasExtra("param_image_path")){
            imagePath = getIntent().getStringExtra("param_image_path");
        }else {
            finish();
        }
        loadImage();
        initListener();
    }


    private void share(Platform plat, final Platform.ShareParams params){
        // Attached before share is called so every outcome reaches it. A completed share shows
        // nothing, an error shows the throwable's message, and a cancellation shows a cancel
        // notice.
        plat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> result) {

            }

            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
                Toast.makeText(ShareImageActivity.this, throwable.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel(Platform platform, int action) {
                Toast.makeText(ShareImageActivity.this,"分享取消",Toast.LENGTH_SHORT).show();
            }
        });
        plat.share(params);
    }
}

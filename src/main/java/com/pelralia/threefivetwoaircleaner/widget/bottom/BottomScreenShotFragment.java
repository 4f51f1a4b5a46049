/*
 * Full-screen dialog that shows the screenshot at the "filePath" argument and shares that image
 * through ShareSDK to WeChat friends, WeChat Moments or Sina Weibo. onCreate sets the frameless
 * style and reads the path. onCreateView makes the window background transparent, binds the views
 * and loads the image with Glide. One click handler serves the cancel text and the three share
 * buttons. Share errors and cancellations show toasts; a completed share shows nothing.
 */
package com.pelralia.threefivetwoaircleaner.widget.bottom;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.util.AppInstallUtil;
import com.pelralia.threefivetwoaircleaner.util.ToastUtils;
import com.bumptech.glide.Glide;

import java.util.HashMap;

/**
 * 类说明：分享截屏页
 */
public class BottomScreenShotFragment extends DialogFragment {

    @BindView(R.id.tv_share_pic)
    ImageView tvSharePic;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.share_wechat)
    TextView shareWechat;
    @BindView(R.id.share_friend)
    TextView shareFriend;
    @BindView(R.id.share_weibo)
    TextView shareWeibo;
    Unbinder unbinder;
    /**
     * Null when there are no arguments; it is used both for the preview and as the shared image
     * path.
     */
    private String filePath;

    /**
     * ShareSDK分享截图
     */
    private void sharePlatform(Platform platform, Platform.ShareParams sp) {
        //监听回调
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
            }

            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
                Toast.makeText(getActivity(), throwable.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel(Platform platform, int action) {
                Toast.makeText(getActivity(), "分享取消", Toast.LENGTH_SHORT).show();
            }
        });
        // 执行图文分享
        platform.share(sp);
    }

    /**
     * Glide加载图片
     */
    private void loadImage() {
        // Glide ties the load to this fragment's lifecycle.
        Glide.with(this)
                .load(filePath)
                .into(tvSharePic);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must come before the dialog is created, so it is called here and not in
        // onCreateView.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.DialogFragment_FullScreen);
        if (getArguments() != null) {
            filePath = getArguments().getString("filePath");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_bottom_screen_shot, container, false);
        // A transparent window background lets the layout's own shape show in place of the default
        // dialog frame.
        getDialog().getWindow().setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.color.transparent));
        unbinder = ButterKnife.bind(this, view);
        loadImage();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    @OnClick({R.id.tv_cancel, R.id.share_wechat, R.id.share_friend, R.id.share_weibo})
    public void onViewClicked(View view) {
        // Share parameters are built on every click, including cancel, and mark the content as an
        // image read from filePath.
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitleUrl("www.vendor.example");
        sp.setTitle("示例企业");
        sp.setImagePath(filePath);
        sp.setShareType(Platform.SHARE_IMAGE);
        switch (view.getId()) {
            case R.id.tv_cancel:
                // Lets the dismiss go ahead even after state has been saved, where a plain dismiss
                // would throw.
                dismissAllowingStateLoss();
                break;
            case R.id.share_wechat:
                //微信好友
                if (AppInstallUtil.isWechatInstalled(getActivity())) {
                    sharePlatform(ShareSDK.getPlatform(Wechat.NAME), sp);
                } else {
                    ToastUtils.showToastWithIcon("尚未安装微信客户端", R.mipmap.toast_failed_icon);
                }
                break;
            case R.id.share_friend:
                //微信朋友圈
                if (AppInstallUtil.isWechatInstalled(getActivity())) {
                    sharePlatform(ShareSDK.getPlatform(WechatMoments.NAME), sp);
                } else {
                    ToastUtils.showToastWithIcon("尚未安装微信客户端", R.mipmap.toast_failed_icon);
                }
                break;
            case R.id.share_weibo:
                //新浪微博
                sharePlatform(ShareSDK.getPlatform(SinaWeibo.NAME), sp);
                break;
            default:
                break;
        }
    }
}

/*
 * Shows a share card with indoor and outdoor readings and shares a snapshot of it to WeChat
 * friends, WeChat Moments or Sina Weibo through ShareSDK. onCreate reads the launch extras and
 * styles the card in refreshValueViews. A share tap draws the card layout into a bitmap, writes it
 * as a JPEG and passes that path to shareTo. The click handlers, the share listener and onDestroy
 * all use filePath and shareDone: a completed share sets shareDone, which stops onDestroy from
 * deleting the file at filePath. A completed share also reports to the server with a signed token,
 * then logs analytics.
 */
package com.pelralia.threefivetwoaircleaner.ui.control;

import com.pelralia.watermap352.util.StatusBarUtils2;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.pelralia.threefivetwoaircleaner.network.http.base.HttpResult;
import com.pelralia.threefivetwoaircleaner.network.http.converter.RetrofitClient;
import com.pelralia.threefivetwoaircleaner.network.http.service.ServiceApi;
import com.pelralia.threefivetwoaircleaner.codec.RsaSigner;
import com.pelralia.threefivetwoaircleaner.store.FileStore;
import com.pelralia.threefivetwoaircleaner.store.SpStore;
import com.pelralia.threefivetwoaircleaner.ui.base.BaseActivity;
import com.pelralia.threefivetwoaircleaner.util.AnalyticsTracker;
import com.pelralia.threefivetwoaircleaner.util.AppInstallUtil;
import com.pelralia.watermap352.util.StatusBarUtils;
import com.trello.rxlifecycle3.android.ActivityEvent;

import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class ShareActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_wechat)
    TextView ivWechat;
    @BindView(R.id.iv_moments)
    TextView ivMoments;
    @BindView(R.id.iv_sina)
    TextView ivSina;
    @BindView(R.id.toolbar)
    FrameLayout toolbar;
    /**
     * Looked up separately from llSharePic but by the same view id. This is the view drawn into
     * the shared image.
     */
    private LinearLayout pictureLayout;

    @BindView(R.id.ll_share_pic)
    LinearLayout llSharePic;
    /**
     * Starts as the launch "filename" extra and is replaced by the saved snapshot path on every
     * share tap.
     */
    private String filePath;
    /**
     * Set only by a completed share. While it is false, onDestroy deletes the file at filePath.
     */
    private boolean shareDone;
    private int deviceType;
    private boolean proCapture = false;

    @BindView(R.id.social_share_draw)
    LinearLayout socialShareDraw;
    @BindView(R.id.social_share_draw_tips1)
    TextView socialShareDrawTips1;
    @BindView(R.id.social_share_draw_outside)
    TextView socialShareDrawOutside;
    @BindView(R.id.social_share_draw_outside_show)
    TextView socialShareDrawOutsideShow;
    @BindView(R.id.social_share_draw_outside_txt)
    TextView socialShareDrawOutsideTxt;
    @BindView(R.id.social_share_draw_outside_show_txt)
    TextView socialShareDrawOutsideShowTxt;
    @BindView(R.id.social_share_draw_inside)
    TextView socialShareDrawInside;
    @BindView(R.id.social_share_draw_inside_show)
    TextView socialShareDrawInsideShow;
    @BindView(R.id.social_share_draw_inside_txt)
    TextView socialShareDrawInsideTxt;
    @BindView(R.id.social_share_draw_inside_show_txt)
    TextView socialShareDrawInsideShowTxt;
    @BindView(R.id.social_share_draw_tips2)
    TextView socialShareDrawTips2;
    @BindView(R.id.social_share_draw_show)
    LinearLayout socialShareDrawShow;

    /**
     * A reading of 0 means no value and is shown as "--". Both readings are 0 when the screen is
     * started through start rather than startWithValues.
     */
    private int insideValue;
    private int outsideValue;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        ButterKnife.bind(this);

        StatusBarUtils2.setTranslucentStatus(this, findViewById(R.id.fl_main));
        StatusBarUtils.setLightStatusBar(this);
        shareDone = false;
        pictureLayout = (LinearLayout) findViewById(R.id.ll_share_pic);

        filePath = getIntent().getStringExtra("filename");
        deviceType = getIntent().getIntExtra("deviceType", -1);
        proCapture = getIntent().getBooleanExtra("proCapture", false);
        insideValue = getIntent().getIntExtra("insideValue", 0);
        // The outdoor reading uses the key "outSideValue", matching startWithValues. Any other
        // spelling would quietly give 0.
        outsideValue = getIntent().getIntExtra("outSideValue", 0);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_wechat).setOnClickListener(this);
        findViewById(R.id.iv_moments).setOnClickListener(this);
        findViewById(R.id.iv_sina).setOnClickListener(this);

        // Must run after ButterKnife.bind, because it writes to the bound views.
        refreshValueViews();

    }

    /**
     * Styles both the card and its on-screen copy from the two readings. It sets the value texts,
     * a two-color scheme split at 35, and one of several backgrounds chosen by comparing each
     * reading with 115 and 150.
     */
    private void refreshValueViews() {
        //value
        socialShareDrawOutside.setText(outsideValue == 0 ? "--" : String.valueOf(outsideValue));
        socialShareDrawInside.setText(insideValue == 0 ? "--" : String.valueOf(insideValue));
        socialShareDrawOutsideShow.setText(outsideValue == 0 ? "--" : String.valueOf(outsideValue));
        socialShareDrawInsideShow.setText(insideValue == 0 ? "--" : String.valueOf(insideValue));

        // Above 35, a reading and its labels take the first color. At 35 or below, including the 0
        // placeholder, they take the second.
        if (insideValue > 35) {
            socialShareDrawInsideShowTxt.setTextColor(Color.parseColor("#7D001E"));
            socialShareDrawInsideTxt.setTextColor(Color.parseColor("#7D001E"));
            socialShareDrawInside.setTextColor(Color.parseColor("#7D001E"));
            socialShareDrawInsideShow.setTextColor(Color.parseColor("#7D001E"));
        } else {
            socialShareDrawInsideShowTxt.setTextColor(Color.parseColor("#0B667D"));
            socialShareDrawInsideTxt.setTextColor(Color.parseColor("#0B667D"));
            socialShareDrawInside.setTextColor(Color.parseColor("#0B667D"));
            socialShareDrawInsideShow.setTextColor(Color.parseColor("#0B667D"));
        }

        if (outsideValue > 35) {
            socialShareDrawOutsideShowTxt.setTextColor(Color.parseColor("#7D001E"));
            socialShareDrawOutsideTxt.setTextColor(Color.parseColor("#7D001E"));
            socialShareDrawOutside.setTextColor(Color.parseColor("#7D001E"));
            socialShareDrawOutsideShow.setTextColor(Color.parseColor("#7D001E"));
        } else {
            socialShareDrawOutsideTxt.setTextColor(Color.parseColor("#0B667D"));
            socialShareDrawOutsideShowTxt.setTextColor(Color.parseColor("#0B667D"));
            socialShareDrawOutside.setTextColor(Color.parseColor("#0B667D"));
            socialShareDrawOutsideShow.setTextColor(Color.parseColor("#0B667D"));
        }

        //background
        if (outsideValue > 150) {
            if (insideValue > 150) {
                socialShareDraw.setBackgroundResource(R.mipmap.social_share_draw8);
                socialShareDrawShow.setBackgroundResource(R.mipmap.social_share_draw8);
            } else if (insideValue > 115) {
                socialShareDraw.setBackgroundResource(R.mipmap.social_share_draw7);
                socialShareDrawShow.setBackgroundResource(R.mipmap.social_share_draw7);
            } else {
                socialShareDraw.setBackgroundResource(R.mipmap.social_share_draw6);
                socialShareDrawShow.setBackgroundResource(R.mipmap.social_share_draw6);
            }
        } else if (outsideValue > 115) {
            if (insideValue > 150) {
                socialShareDraw.setBackgroundResource(R.mipmap.social_share_draw5);
                socialShareDrawShow.setBackgroundResource(R.mipmap.social_share_draw5);
            } else if (insideValue > 115) {
                socialShareDraw.setBackgroundResource(R.mipmap.social_share_draw4);
                socialShareDrawShow.setBackgroundResource(R.mipmap.social_share_draw4);
            } else {
                socialShareDraw.setBackgroundResource(R.mipmap.social_share_draw3);
                socialShareDrawShow.setBackgroundResource(R.mipmap.social_share_draw3);
            }
        } else {
            // At 115 or below outdoors, only an indoor reading above 115 changes the pick here, so
            // outdoor 100 with indoor 160 gives draw3.
            if (insideValue > 115) {
                socialShareDraw.setBackgroundResource(R.mipmap.social_share_draw3);
                socialShareDrawShow.setBackgroundResource(R.mipmap.social_share_draw3);
            } else {
                socialShareDraw.setBackgroundResource(R.mipmap.social_share_draw0);
                socialShareDrawShow.setBackgroundResource(R.mipmap.social_share_draw0);
            }
            // This later check overrides the pick above. Outdoor 20 with indoor 160 first gets
            // draw3, then draw1 replaces it.
            if (outsideValue <= 35) {
                if (insideValue > 150) {
                    socialShareDraw.setBackgroundResource(R.mipmap.social_share_draw1);
                    socialShareDrawShow.setBackgroundResource(R.mipmap.social_share_draw1);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Without a completed share, the file at filePath is removed, whether it is the launch
        // file or a snapshot from saveBitmap. A null filePath makes the File constructor throw,
        // and the catch absorbs it.
        if (!shareDone) {
            try {
                new File(filePath).delete();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The gallery is told about the path in both cases, after any deletion.
        new FileStore().notifyAlbum(this, filePath);
        // A launch file replaced by a snapshot is no longer at filePath, so it is removed here.
        String launchPath = getIntent().getStringExtra("filename");
        if (launchPath != null && !launchPath.equals(filePath)) {
            new File(launchPath).delete();
            new FileStore().notifyAlbum(this, launchPath);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_wechat:
                // Both WeChat targets check for the WeChat client first and show a toast instead
                // of capturing when it is absent.
                if (AppInstallUtil.isWechatInstalled(ShareActivity.this)) {
                    // Capture, save and share run in this order so the image path put on the
                    // params is the snapshot just written.
                    Bitmap bitmap = captureView(pictureLayout);
                    filePath = saveBitmap(bitmap);
                    Platform.ShareParams sp = new Platform.ShareParams();
                    sp.setTitleUrl("www.sample-vendor.example");
                    sp.setTitle("示例厂商");
                    sp.setImagePath(filePath);
                    sp.setShareType(Platform.SHARE_IMAGE);
                    shareTo(ShareSDK.getPlatform(Wechat.NAME), sp, v);
                    AnalyticsTracker.trackShareButton(deviceType, "微信好友");
                } else {
                    Toast.makeText(ShareActivity.this,
                            "尚未安装微信客户端",
                            Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.iv_moments:
                if (AppInstallUtil.isWechatInstalled(ShareActivity.this)) {
                    Bitmap bitmapmoments = captureView(pictureLayout);
                    filePath = saveBitmap(bitmapmoments);
                    Platform.ShareParams spm = new Platform.ShareParams();
                    spm.setTitleUrl("www.sample-vendor.example");
                    spm.setTitle("示例厂商");
                    spm.setImagePath(filePath);
                    spm.setShareType(Platform.SHARE_IMAGE);
                    shareTo(ShareSDK.getPlatform(WechatMoments.NAME), spm, v);
                    AnalyticsTracker.trackShareButton(deviceType, "微信朋友圈");
                } else {
                    Toast.makeText(ShareActivity.this,
                            "尚未安装微信客户端",
                            Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.iv_sina:
                // Weibo has no install check and sets no share type; it passes only the title,
                // title URL and image path.
                Bitmap bitmapsina = captureView(pictureLayout);
                filePath = saveBitmap(bitmapsina);
                Platform.ShareParams sps = new Platform.ShareParams();
                sps.setTitleUrl("www.sample-vendor.example");
                sps.setTitle("示例厂商");
                sps.setImagePath(filePath);
                Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
                shareTo(weibo, sps, v);
                AnalyticsTracker.trackShareButton(deviceType, "分享微博");
                break;
            default:
                break;
        }
    }

    @Override
    public String getPageName() {
        // A pro capture reports no page name. Otherwise the name depends on deviceType.
        if (proCapture) {
            return null;
        }
        return AnalyticsTracker.getScreenshotSharePageName(deviceType);
    }

    /**
     * Omits the readings, so the card shows "--" for both and gets the draw0 background.
     */
    public static void start(Context context, String filename, int deviceType, boolean proCapture) {
        Intent intent = new Intent(context, ShareActivity.class);
        intent.putExtra("filename", filename);
        intent.putExtra("deviceType", deviceType);
        intent.putExtra("proCapture", proCapture);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /**
     * Stores the outdoor reading under "outSideValue", the key onCreate reads.
     */
    public static void startWithValues(Context context, String filename, int deviceType, boolean proCapture, int insideValues, int outsideValues) {
        Intent intent = new Intent(context, ShareActivity.class);
        intent.putExtra("filename", filename);
        intent.putExtra("deviceType", deviceType);
        intent.putExtra("proCapture", proCapture);
        intent.putExtra("insideValue", insideValues);
        intent.putExtra("outSideValue", outsideValues);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("filename", filePath);
    }

    /**
     * Draws the view into a new RGB_565 bitmap of its current size, so the view must already be
     * laid out. A zero width or height makes createBitmap throw. RGB_565 has no alpha channel.
     */
    public Bitmap captureView(View v) {
        Bitmap screenshot = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.RGB_565);
        Canvas c = new Canvas(screenshot);
        v.draw(c);
        return screenshot;
    }

    /**
     * The listener is set before share is called so it is in place for every outcome. view is kept
     * only to tell which button started the share.
     */
    private void shareTo(Platform platform, Platform.ShareParams sp, final View view) {
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
                // Marking the share done stops onDestroy from deleting the shared image.
                shareDone = true;
                new FileStore().notifyAlbum(ShareActivity.this, filePath);

                Map<String, Object> params = new HashMap<String, Object>();
                params.put("token", SpStore.get().getToken());
                // The signature is computed over params holding only the token and added
                // afterwards, so it does not cover itself.
                String signCode = RsaSigner.signParamsEncoded(params);
                params.put("sign", signCode);

                ServiceApi api = RetrofitClient.createService(ShareActivity.this, ServiceApi.class);
                // The report is tied to the activity lifecycle and dropped when the activity is
                // destroyed. Its errors are ignored, and only onNext logs analytics.
                api.shareScore(params)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(ShareActivity.this.<HttpResult>bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribe(new DisposableObserver<HttpResult>() {
                            @Override
                            public void onError(Throwable e) {
                            }

                            @Override
                            public void onComplete() {
                            }

                            @Override
                            public void onNext(HttpResult httpResult) {
                                // Maps the button id back to a channel label for the completion
                                // event. An unknown id leaves method null.
                                String method = null;
                                int id = view.getId();
                                switch (id) {
                                    case R.id.iv_wechat:
                                        method = "微信";
                                        break;
                                    case R.id.iv_moments:
                                        method = "朋友圈";
                                        break;
                                    case R.id.iv_sina:
                                        method = "微博";
                                        break;
                                    default:
                                        break;
                                }
                                AnalyticsTracker.trackShareCompletion(deviceType, proCapture, method);
                            }
                        });
            }

            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
                // Share failures and cancellations only show a toast. shareDone stays false, so
                // the file is deleted on destroy.
                Toast.makeText(ShareActivity.this, throwable.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel(Platform platform, int action) {
                Toast.makeText(ShareActivity.this, "分享取消", Toast.LENGTH_SHORT).show();
            }
        });
        platform.share(sp);
    }

    private String saveBitmap(Bitmap bm) {

        // Every snapshot goes to the same fixed path, so a later share overwrites the earlier
        // image.
        File folder = new File("/sdcard/myFolder");
        if (!folder.exists()) {
            folder.mkdir();
        }
        String fileName = "/sdcard/temp.jpg";
        fileName = fileName.trim();
        File fileTemp = new File(fileName);
        String oldName = fileTemp.getName();

        // The name comes from the template path: "/sdcard/temp.jpg" gives "temp" and ".jpg", hence
        // "/sdcard/myFolder/temp_cropped.jpg".
        String subName = oldName.substring(0, oldName.lastIndexOf("."));
        String extName = oldName.substring(oldName.lastIndexOf("."));
        String newName = "/sdcard/myFolder/" + subName + "_cropped" + extName;

        File f = new File(newName);
        FileOutputStream out = null;
        try {
            // When the file already exists, createNewFile does nothing and FileOutputStream
            // truncates it before writing.
            f.createNewFile();
            out = new FileOutputStream(f);
            // Writes JPEG at quality 50. An IOException is only logged (the stream is closed), and
            // the path is still returned even if nothing, or only part of the image, was written.
            bm.compress(Bitmap.CompressFormat.JPEG, 50, out);
            out.flush();
            out.close();

        } catch (IOException e) {
            e.printStackTrace();
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
        return newName;
    }

}

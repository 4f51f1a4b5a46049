/*
 * Stand-in for ShareSDK's Platform (cn.sharesdk.framework), which no registry here serves. A
 * sharing service, so a plain stand-in: no platform client or network is reachable from here, so
 * share reports onError (ACTION_SHARE) to its listener on the main thread and nothing is sent;
 * sign-in (showUser) likewise reports onError (ACTION_USER_INFOR) and no account is ever held.
 */
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

public class Platform {

    public static final int SHARE_IMAGE = 2;
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    /** What to share: title, link, text and image. */
    public static class ShareParams {

        private String title;
        private String titleUrl;
        private String text;
        private String imagePath;
        private String site;
        private String siteUrl;
        private int shareType;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setSite(String site) {
            this.site = site;
        }

        public void setSiteUrl(String siteUrl) {
            this.siteUrl = siteUrl;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }
    }

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public PlatformDb getDb() {
        return db;
    }

    /** No account is ever signed in here. */
    public boolean isValid() {
        return false;
    }

    public void removeAccount() {
    }

    public void SSOSetting(boolean disabled) {
    }

    public void showUser(String account) {
        fail(ACTION_USER_INFOR, name + " 登录服务不可用");
    }

    public void share(ShareParams params) {
        fail(ACTION_SHARE, name + " 分享服务不可用");
    }

    private void fail(final int action, final String message) {
        final PlatformActionListener l = listener;
        if (l == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                l.onError(Platform.this, action, new Exception(message));
            }
        });
    }
}

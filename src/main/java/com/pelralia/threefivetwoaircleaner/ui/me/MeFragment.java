/*
 * Shows the user's profile tab: avatar, nickname, check-in state, score and a badge for unread
 * messages. onCreateView creates two presenters with this fragment as their view, finds the
 * widgets and registers a local broadcast receiver, which onDestroyView unregisters. onResume
 * first shows the cached check-in and score values from SpStore, then asks the presenters for
 * fresh user info, score and messages. The presenters call back through the view interface
 * methods. A notification broadcast makes the fragment ask for the message count again. Visibility
 * changes and pause or resume are reported to AnalyticsTracker as entering or leaving the tab.
 */
package com.pelralia.threefivetwoaircleaner.ui.me;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.store.SpStore;
import com.pelralia.threefivetwoaircleaner.ui.base.RxBaseActivity;
import com.pelralia.threefivetwoaircleaner.ui.me.contract.MeContract;
import com.pelralia.threefivetwoaircleaner.ui.me.contract.MessageContract;
import com.pelralia.threefivetwoaircleaner.ui.me.data.Message;
import com.pelralia.threefivetwoaircleaner.util.AnalyticsTracker;
import com.pelralia.threefivetwoaircleaner.util.StringUtils;
import com.pelralia.threefivetwoaircleaner.widget.ScoreBoardView;
import com.pelralia.threefivetwoaircleaner.util.RunSetting;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

/**
 * 我　界面.　
 */
public class MeFragment extends Fragment implements View.OnClickListener, MeContract.MeView, MessageContract.MessageView {

    private MeContract.MePresenter homePresenter;
    private AppCompatImageView avatarView;
    private TextView nicknameView;
    private TextView attendanceView;
    private ScoreBoardView scoreBoardView;
    private View noticeView;
    private ProgressDialog progressDialog;

    private MessageContract.MessagePresenter infoPresenter;
    /**
     * Set through setRefreshing. While it is true, loadUserInfo skips requesting messages.
     */
    private boolean dataLoaded;

    /**
     * Suppresses the analytics call on the first onHiddenChanged, so the initial show is reported
     * only by onResume.
     */
    private boolean firstShow = true;

    private void loadUserInfo() {
        if (!dataLoaded) {
            // The activity is cast to RxBaseActivity, so this fragment works only inside such an
            // activity.
            infoPresenter.loadMessages((RxBaseActivity) getActivity());
        }
    }

    @Override
    public void showMessageCount(int count) {
        // INVISIBLE rather than GONE keeps the badge's space in the layout when the count is zero.
        noticeView.setVisibility(count > 0 ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void showShareCount(int count) {
    }

    @Override
    public void showPortrait(String portrait) {
        // An empty portrait leaves the current avatar image untouched instead of clearing it.
        if(!StringUtils.isEmpty(portrait)){
            // The portrait value is appended to a fixed upload path to form the image URL.
            Glide.with(this).load(RunSetting.url("https://img.example/UploadedFile/" + portrait))
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .placeholder(R.drawable.ico_portrait_big)
                .error(R.drawable.ico_portrait_big)
                .into(avatarView);
        }
    }

    @Override
    public void setAttendance(boolean isAttendance) {
        // Once the user has checked in, the view is disabled so it cannot be tapped again until
        // the state resets.
        if (isAttendance) {
            attendanceView.setEnabled(false);
            attendanceView.setText(R.string.me_attendance_success);
        } else {
            attendanceView.setEnabled(true);
            attendanceView.setText(R.string.me_attendance_click);
        }
    }

    @Override
    public void setRefreshing(boolean isRefreshing) {
        this.dataLoaded = isRefreshing;
    }

    @Override
    public void showNickName(String name) {
        if(!StringUtils.isEmpty(name)){
            nicknameView.setVisibility(View.VISIBLE);
            nicknameView.setText(name);
        } else {
            nicknameView.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideLoading() {
        // Dismisses the progress dialog if it is showing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void showScore(int score, int rank) {
        scoreBoardView.setScores(score, rank);
    }

    @Override
    public void showLoading() {
        // The dialog is created lazily on first use and reused afterwards.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getContext());
            progressDialog.setIndeterminate(true);
        }
        progressDialog.setCancelable(true);
        progressDialog.setMessage(getString(R.string.load_ing));
        progressDialog.show();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.i("MeFragment", "onCreateView");
        // New presenters are created on every onCreateView, so a recreated view gets fresh
        // presenters bound to this fragment.
        homePresenter = MeContract.createPresenter(this);

        infoPresenter = MessageContract.createPresenter(this);
        View root = inflater.inflate(R.layout.fragment_me, container, false);
        avatarView = (AppCompatImageView) root.findViewById(R.id.iv_portrait);
        nicknameView = (TextView) root.findViewById(R.id.tv_nickname);
        attendanceView = (TextView) root.findViewById(R.id.tv_attendance);
        scoreBoardView = (ScoreBoardView) root.findViewById(R.id.sbv_score);
        noticeView = root.findViewById(R.id.v_notice);

        attendanceView.setOnClickListener(this);
        scoreBoardView.setOnClickListener(this);

        root.findViewById(R.id.rl_message).setOnClickListener(this);
        root.findViewById(R.id.rl_info).setOnClickListener(this);
        root.findViewById(R.id.rl_store).setOnClickListener(this);
        root.findViewById(R.id.rl_setting).setOnClickListener(this);

        // Registering here and unregistering in onDestroyView ties the receiver to the view's
        // lifetime rather than the fragment's.
        registerMessageReceiver();

        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unregisterMessageReceiver();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_message:
                Intent messageIntent = new Intent(getActivity(), TotalMessageActivity.class);
                messageIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(messageIntent);
                break;
            case R.id.tv_attendance:
                AnalyticsTracker.trackCheckIn();
                // Check-in is tracked before the request is sent, so the event is recorded even if
                // the sign-in fails.
                homePresenter.signIn((RxBaseActivity) getActivity());
                break;
            case R.id.rl_info:
                Intent userInfoIntent = new Intent(getActivity(), UserInfoActivity.class);
                userInfoIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(userInfoIntent);
                break;
            case R.id.rl_store:
                homePresenter.openStore((RxBaseActivity) getActivity());
                break;
            case R.id.rl_setting:
                Intent settingIntent = new Intent(getActivity(), SettingActivity.class);
                settingIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(settingIntent);
                break;
            case R.id.ll_score:
                Intent scoreRulesIntent = new Intent(getActivity(), ScoreRulesActivity.class);
                scoreRulesIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(scoreRulesIntent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.i("MeFragment", "onHiddenChanged" + hidden);
        // Becoming visible reloads messages, subject to the dataLoaded gate.
        if (!hidden) {
            loadUserInfo();
        }
        if (!firstShow) {
            // Reports entering the tab when it becomes visible and leaving it when it becomes
            // hidden.
            AnalyticsTracker.trackMyTabPage(!hidden);
        }
        firstShow = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // A hidden tab was already reported as left, so pausing reports leaving only when the tab
        // is visible.
        if (!isHidden()) {
            AnalyticsTracker.trackMyTabPage(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i("MeFragment", "onResume");
        // Cached values appear immediately, and the presenter calls below overwrite them when
        // fresh data arrives.
        setAttendance(SpStore.get().isAttendance());
        showScore(SpStore.get().getScoreTotal(), SpStore.get().getScoreRank());
        homePresenter.loadUserInfo((RxBaseActivity) getActivity());
        homePresenter.loadScore((RxBaseActivity) getActivity());
        loadUserInfo();
        if (!isHidden()) {
            AnalyticsTracker.trackMyTabPage(true);
        }
    }
    
    @Override
    public void showMessages(List<Message> messages) {
        // Counts of non-null messages are summed. For example counts 2, null and 3 give 5 and show
        // the badge, while a null or empty list gives 0 and hides it.
        int count = 0;
        if (messages != null && !messages.isEmpty()) {
            for (int i = 0; i < messages.size(); i++) {
                Message message = messages.get(i);
                if (message != null) {
                    count += message.getCount();
                }
            }
        }
        showMessageCount(count);
    }
    
    private void registerMessageReceiver() {
        // Before the fragment is attached there is no context, so registration is skipped.
        if (getContext() == null) {
            return;
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.pelralia.air352.notification.received");
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(messageReceiver, intentFilter);
    }
    
    private void unregisterMessageReceiver() {
        if (getContext() == null) {
            return;
        }
        // Unregistering a receiver that was never registered, for example when there was no
        // context at creation, is caught and logged here.
        try {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(messageReceiver);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 新消息广播
     */
    BroadcastReceiver messageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts that arrive before onCreateView has created the presenter are ignored.
            if (homePresenter != null) {
                homePresenter.loadMessageCount((RxBaseActivity) getActivity());
            }
        }
    };
}

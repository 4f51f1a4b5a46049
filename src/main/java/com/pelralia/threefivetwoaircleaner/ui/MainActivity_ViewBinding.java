/*
 * Connects a MainActivity to its inflated views on behalf of ButterKnife, which creates this object
 * when the activity calls ButterKnife.bind. The constructor finds each view by id, casts it and
 * assigns it to the matching activity field, and gives the drawer items, the top bar buttons, the
 * weather header, the score views and the add-equipment layout debounced listeners that all
 * forward to onViewClicked. unbind may be called at most once, and afterwards the activity's bound
 * fields are null.
 */
package com.pelralia.threefivetwoaircleaner.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.widget.RoundTextView;

/**
 * Holds the activity and the clickable views between binding and unbind, so the listeners can be
 * removed and the activity's view fields released.
 */
public class MainActivity_ViewBinding implements Unbinder {
    /**
     * Cleared first in unbind; null means the bindings were already released.
     */
    private MainActivity target;

    /**
     * Each one is held only so unbind can remove the listener installed on that view.
     */
    private View viewLlWeather;
    /**
     * These fields follow the same rule as viewLlWeather: each keeps a clickable view only so
     * unbind can clear its listener.
     */
    private View viewLlWeatherDetail;
    private View viewDrawerFlMessage;
    private View viewDrawerFlDevice;
    private View viewMineSign;
    private View viewMainRank;
    private View viewMainScore;
    private View viewDrawerFlFeedback;
    private View viewDrawerFlSetting;
    private View viewMineHead;
    private View viewHomeAddEquipmentLayout;
    private View viewIvTopAdd;
    private View viewIvTopMenu;

    /**
     * Searches the window's decor view, so any id anywhere in the activity's window hierarchy can
     * be found.
     */
    @UiThread
    public MainActivity_ViewBinding(MainActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * target is final because every anonymous listener below captures it to call onViewClicked.
     */
    @UiThread
    public MainActivity_ViewBinding(final MainActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView and castView are separate steps here because the uncast View is also
        // kept for unbind. The description string is only used in the error raised when the id is
        // absent from the layout.
        view = Utils.findRequiredView(source, R.id.ll_weather, "field 'llWeather' and method 'onViewClicked'");
        target.llWeather = Utils.castView(view, R.id.ll_weather, "field 'llWeather'", FrameLayout.class);
        viewLlWeather = view;
        // The debouncing listener suppresses further debounced clicks until the main thread
        // re-enables them, so a double tap calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // p0 is the tapped view, and it is the only thing that tells the one shared
                // handler which of the thirteen clickable views fired.
                target.onViewClicked(p0);
            }
        });
        // findRequiredViewAsType finds and casts in one call. It is used for views that get a
        // field but no listener, so no View reference needs to be kept for them.
        target.rtvAqiQualityLayout = Utils.findRequiredViewAsType(source, R.id.rtv_aqi_quality_layout, "field 'rtvAqiQualityLayout'", LinearLayout.class);
        target.rtvAqiQuality = Utils.findRequiredViewAsType(source, R.id.rtv_aqi_quality, "field 'rtvAqiQuality'", RoundTextView.class);
        target.llAddress = Utils.findRequiredViewAsType(source, R.id.ll_address, "field 'llAddress'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.ll_weather_detail, "field 'llWeatherDetail' and method 'onViewClicked'");
        target.llWeatherDetail = Utils.castView(view, R.id.ll_weather_detail, "field 'llWeatherDetail'", LinearLayout.class);
        viewLlWeatherDetail = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.drawer_fl_message, "field 'drawerFlMessage' and method 'onViewClicked'");
        target.drawerFlMessage = Utils.castView(view, R.id.drawer_fl_message, "field 'drawerFlMessage'", FrameLayout.class);
        viewDrawerFlMessage = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.drawer_fl_device, "field 'drawerFlDevice' and method 'onViewClicked'");
        target.drawerFlDevice = Utils.castView(view, R.id.drawer_fl_device, "field 'drawerFlDevice'", FrameLayout.class);
        viewDrawerFlDevice = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mineDevice = Utils.findRequiredViewAsType(source, R.id.mine_device, "field 'mineDevice'", TextView.class);
        view = Utils.findRequiredView(source, R.id.mine_sign, "field 'mineSign' and method 'onViewClicked'");
        // mineSign is cast to the app's own RoundTextView, so the layout must declare that exact
        // widget type or the cast fails at bind time.
        target.mineSign = Utils.castView(view, R.id.mine_sign, "field 'mineSign'", RoundTextView.class);
        viewMineSign = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.main_rank, "field 'mainRank' and method 'onViewClicked'");
        target.mainRank = Utils.castView(view, R.id.main_rank, "field 'mainRank'", TextView.class);
        viewMainRank = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.main_score, "field 'mainScore' and method 'onViewClicked'");
        target.mainScore = Utils.castView(view, R.id.main_score, "field 'mainScore'", TextView.class);
        viewMainScore = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // A missing or wrongly typed view makes the constructor throw, so every id bound here must
        // exist in the activity's layout.
        target.navView = Utils.findRequiredViewAsType(source, R.id.nav_view, "field 'navView'", LinearLayout.class);
        target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
        view = Utils.findRequiredView(source, R.id.drawer_fl_feedback, "field 'drawerFlFeedback' and method 'onViewClicked'");
        target.drawerFlFeedback = Utils.castView(view, R.id.drawer_fl_feedback, "field 'drawerFlFeedback'", FrameLayout.class);
        viewDrawerFlFeedback = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.drawer_fl_setting, "field 'drawerFlSetting' and method 'onViewClicked'");
        target.drawerFlSetting = Utils.castView(view, R.id.drawer_fl_setting, "field 'drawerFlSetting'", FrameLayout.class);
        viewDrawerFlSetting = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvWeatherSymbol = Utils.findRequiredViewAsType(source, R.id.tv_weather_symbol, "field 'tvWeatherSymbol'", TextView.class);
        target.tvWind = Utils.findRequiredViewAsType(source, R.id.tv_wind, "field 'tvWind'", TextView.class);
        target.tvWeather = Utils.findRequiredViewAsType(source, R.id.tv_weather, "field 'tvWeather'", TextView.class);
        target.tvTemperatureSymbol = Utils.findRequiredViewAsType(source, R.id.tv_temperature_symbol, "field 'tvTemperatureSymbol'", TextView.class);
        target.tvTemperature = Utils.findRequiredViewAsType(source, R.id.tv_temperature, "field 'tvTemperature'", TextView.class);
        target.tvAqi = Utils.findRequiredViewAsType(source, R.id.tv_aqi, "field 'tvAqi'", TextView.class);
        target.homeView = Utils.findRequiredViewAsType(source, R.id.home_view, "field 'homeView'", RelativeLayout.class);
        target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
        target.mineNick = Utils.findRequiredViewAsType(source, R.id.mine_nick, "field 'mineNick'", TextView.class);
        view = Utils.findRequiredView(source, R.id.mine_head, "field 'mineHead' and method 'onViewClicked'");
        target.mineHead = Utils.castView(view, R.id.mine_head, "field 'mineHead'", ImageView.class);
        viewMineHead = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.swipe = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'swipe'", SwipeRefreshLayout.class);
        target.mineMessageNew = Utils.findRequiredViewAsType(source, R.id.mine_message_new, "field 'mineMessageNew'", ImageView.class);
        target.mineShareNew = Utils.findRequiredViewAsType(source, R.id.mine_share_new, "field 'mineShareNew'", ImageView.class);
        target.topView = Utils.findRequiredViewAsType(source, R.id.top_view, "field 'topView'", FrameLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.home_add_equipment_layout, "field 'homeAddEquipmentLayout' and method 'onViewClicked'");
        target.homeAddEquipmentLayout = Utils.castView(view, R.id.home_add_equipment_layout, "field 'homeAddEquipmentLayout'", RelativeLayout.class);
        viewHomeAddEquipmentLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.flTopLayer = Utils.findRequiredViewAsType(source, R.id.fl_top_layer, "field 'flTopLayer'", FrameLayout.class);
        // iv_top_add is bound only for its click; no activity field receives it, so unbind has
        // only its listener to clear.
        view = Utils.findRequiredView(source, R.id.iv_top_add, "method 'onViewClicked'");
        viewIvTopAdd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // iv_top_menu is handled the same way: listener only, kept in viewIvTopMenu for unbind.
        view = Utils.findRequiredView(source, R.id.iv_top_menu, "method 'onViewClicked'");
        viewIvTopMenu = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MainActivity target = this.target;
        // A second call finds target already null and throws, which enforces the at-most-once
        // rule.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the other work means a repeat call is detected even if the rest
        // of this method has already run.
        this.target = null;

        // Nulls every view field of the activity, so the activity no longer holds its view tree
        // after unbinding.
        target.llWeather = null;
        target.rtvAqiQualityLayout = null;
        target.rtvAqiQuality = null;
        target.llAddress = null;
        target.llWeatherDetail = null;
        target.drawerFlMessage = null;
        target.drawerFlDevice = null;
        target.mineDevice = null;
        target.mineSign = null;
        target.mainRank = null;
        target.mainScore = null;
        target.navView = null;
        target.drawerLayout = null;
        target.drawerFlFeedback = null;
        target.drawerFlSetting = null;
        target.tvWeatherSymbol = null;
        target.tvWind = null;
        target.tvWeather = null;
        target.tvTemperatureSymbol = null;
        target.tvTemperature = null;
        target.tvAqi = null;
        target.homeView = null;
        target.tvAddress = null;
        target.mineNick = null;
        target.mineHead = null;
        target.swipe = null;
        target.mineMessageNew = null;
        target.mineShareNew = null;
        target.topView = null;
        target.recyclerView = null;
        target.homeAddEquipmentLayout = null;
        target.flTopLayer = null;

        // Each anonymous listener captures the activity, so detaching it breaks the reference from
        // the view back to the activity. The saved View is then dropped too.
        viewLlWeather.setOnClickListener(null);
        viewLlWeather = null;
        viewLlWeatherDetail.setOnClickListener(null);
        viewLlWeatherDetail = null;
        viewDrawerFlMessage.setOnClickListener(null);
        viewDrawerFlMessage = null;
        viewDrawerFlDevice.setOnClickListener(null);
        viewDrawerFlDevice = null;
        viewMineSign.setOnClickListener(null);
        viewMineSign = null;
        viewMainRank.setOnClickListener(null);
        viewMainRank = null;
        viewMainScore.setOnClickListener(null);
        viewMainScore = null;
        viewDrawerFlFeedback.setOnClickListener(null);
        viewDrawerFlFeedback = null;
        viewDrawerFlSetting.setOnClickListener(null);
        viewDrawerFlSetting = null;
        viewMineHead.setOnClickListener(null);
        viewMineHead = null;
        viewHomeAddEquipmentLayout.setOnClickListener(null);
        viewHomeAddEquipmentLayout = null;
        // The top-bar icons have no activity field, so this listener removal is the only cleanup
        // they need.
        viewIvTopAdd.setOnClickListener(null);
        viewIvTopAdd = null;
        viewIvTopMenu.setOnClickListener(null);
        viewIvTopMenu = null;
    }
}

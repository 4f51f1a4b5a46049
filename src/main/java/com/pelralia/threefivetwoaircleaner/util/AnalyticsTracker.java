/*
 * Turns app actions into TCAgent events. Most methods first map an integer device type to a model
 * name through getModelName and return silently when that name is empty. They then build a
 * category from the name plus an action label, often by bucketing a number into a range string,
 * and send both with the context from Air352App. The page-visit helpers issue onPageStart and
 * onPageEnd for one page name, so callers must make the start and end calls with the same name.
 * getCurrentTimeSlot and isTimeBetween compare the current clock time against fixed HH:mm bounds
 * to label the part of the day.
 */
package com.pelralia.threefivetwoaircleaner.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.pelralia.threefivetwoaircleaner.Air352App;
import com.pelralia.threefivetwoaircleaner.network.wifi.command.CommandCodes;
import com.tendcloud.tenddata.TCAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 通过TCAgent统计事件和页面访问
 */
public class AnalyticsTracker {

    /**
     * 点击风量
     */
    public static void trackClickWindLevel(int type) {
        String deviceName = getModelName(type);
        // Any type other than 1 to 4 gives an empty name, so nothing is reported; the same guard
        // recurs in most methods below.
        if (TextUtils.isEmpty(deviceName)) return;
        // Category and label are the same string, so each model gets its own event with a single
        // label.
        TCAgent.onEvent(Air352App.getContext(),deviceName+"点击风量",deviceName+"点击风量");
    }

    /**
     * 开关灯
     */
    public static void trackLightSwitch(int type,boolean on) {
        String deviceName = getModelName(type);
        if (TextUtils.isEmpty(deviceName)) return;
        String category = deviceName+"开关灯";
        // The category stays per model while only the label changes with the on state.
        String action = on ? "打开灯光" : "关闭灯光";
        TCAgent.onEvent(Air352App.getContext(),category,action);
    }

    /**
     * 灯光打开/关闭
     */
    public static void trackLightState(int type, boolean on) {
        String deviceName = getModelName(type);
        if (TextUtils.isEmpty(deviceName)) return;
        TCAgent.onEvent(Air352App.getContext(), deviceName + "灯光", on ? "灯光打开" : "灯光关闭");
    }

    /**
     * 灯光打开时记录当前所在的时间段
     */
    public static void trackLightOnTimeSlot(int type, boolean on) {
        String deviceName = getModelName(type);
        if (TextUtils.isEmpty(deviceName)) return;
        // Only switching on is reported, and the label is the current day slot, so a call at 09:30
        // sends "06:01~12:00".
        if (on) {
            TCAgent.onEvent(Air352App.getContext(), deviceName + (on ? "灯光打开" : "灯光关闭"), getCurrentTimeSlot());
        }
    }

    /**
     * 童锁
     */
    public static void trackChildLock(int type, boolean on) {
        String deviceName = getModelName(type);
        if (TextUtils.isEmpty(deviceName)) return;
        TCAgent.onEvent(Air352App.getContext(), deviceName + "童锁", on ? "打开童锁" : "关闭童锁");
    }

    /**
     * 定时，单位为小时（h）
     */
    public static void trackTimerSetting(int timeVal) {
        // Zero or negative hours send nothing; 3 becomes the label "3h".
        if (timeVal > 0) {
            String action = timeVal + "h";
            TCAgent.onEvent(Air352App.getContext(),"设置定时",action);
        }
    }

    /**
     * 设备OTA升级耗时，按耗时区间统计
     */
    public static void trackOtaUpgradeTime(int type,int costTime) {
        String deviceName = getModelName(type);//设备型号
        if (TextUtils.isEmpty(deviceName)) return;

        String category = "OTA升级_"+deviceName;
        //耗时
        String action = null;
        // Bounds are inclusive and tried from the smallest up, so 35 falls into "<=40s" and 61
        // into ">60s"; costTime is used as given with no unit conversion.
        if (costTime <= 30) {
            action = "<=30s";
        } else if (costTime <= 40) {
            action = "<=40s";
        } else if (costTime <= 50) {
            action = "<=50s";
        } else if (costTime <= 60) {
            action = "<=60s";
        } else {
            action = ">60s";
        }

        TCAgent.onEvent(Air352App.getContext(),category,action);
    }
    /**
     * 进行设备共享
     */
    public static void trackDeviceShareEvent(String deviceName) {
        // The label is the caller's string as given, with no model lookup or empty check, unlike
        // trackDeviceShare, which sends under the same category.
        TCAgent.onEvent(Air352App.getContext(),"进行设备共享",deviceName);
    }

    /**
     * 进行联动设置
     */
    public static void trackLinkageSetting() {
        TCAgent.onEvent(Air352App.getContext(),"进行联动设置","进行联动设置");
    }

    /**
     * 上报事件名与值相同的事件
     */
    public static void trackEvent(String eventName) {
        // A null or empty name sends nothing.
        if (!TextUtils.isEmpty(eventName)) {
            TCAgent.onEvent(Air352App.getContext(), eventName, eventName);
        }
    }

    /**
     * 根据设备型号id获得设备型号名称
     * @param type
     * @return
     */
    public static String getModelName(int type) {
        // Only ids 1 to 4 have names; every other value, including 0 and negatives, yields the
        // empty string that callers treat as "do not report".
        switch (type){
            case 1:
                return "M25";
            case 2:
                return "X83(X83C)";
            case 3:
                return "X50";
            case 4:
                return "G30";
        }
        return "";
    }

    /**
     * 模式设置
     */
    public static void trackModeSetting(int type, int mode) {
        String deviceName = getModelName(type);
        if (TextUtils.isEmpty(deviceName)) return;

        // Logs the raw mode and type to logcat before any mapping.
        Log.i("设置模式",mode+",type = "+type);
        String modeName = null;
        // mode is an index into CommandCodes.modeCodes rather than a mode code; the
        // bounds check keeps an out-of-range index from throwing, and the code stored at that
        // index picks the label.
        if (mode >= 0 && mode < CommandCodes.modeCodes.length) {
            // Codes other than 1, 2, 3 and 5 leave modeName null, and the check below turns that
            // into no event.
            switch (CommandCodes.modeCodes[mode]) {
                case 1:
                    modeName = "自动模式";
                    break;
                case 2:
                    modeName = "睡眠模式";
                    break;
                case 3:
                    modeName = "极速模式";
                    break;
                case 5:
                    modeName = "极净模式";
                    break;
            }
        }

        if (TextUtils.isEmpty(modeName)) return;

        TCAgent.onEvent(Air352App.getContext(),deviceName+"模式设置",modeName);
    }

    /**
     * 获得当前的小时间段
     * 规则0~24点进行6个小时的切线分为4个间段
     */
    public static String getCurrentTimeSlot() {
        // Formatting now as HH:mm and parsing it back drops the date and seconds, so current sits
        // on the same base day as the bound strings parsed by this format and only hour and minute
        // are compared.
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        Date current,start,end;
        try {
            current = format.parse(format.format(new Date()));
            //06:01~12:00
            start = format.parse("06:01");
            end = format.parse("12:00");
            // Slots are tried in order and the first match returns; isTimeBetween includes both
            // bounds, so 09:30 and 06:01 itself both match here.
            if (isTimeBetween(current,start,end)) return "06:01~12:00";

            //12:01~18:00
            start = format.parse("12:01");
            end = format.parse("18:00");
            if (isTimeBetween(current,start,end)) return "12:01~18:00";

            //18:01~24:00
            start = format.parse("18:01");
            end = format.parse("24:00");
            if (isTimeBetween(current,start,end)) return "18:01~24:00";

            //24:01~06:00
            start = format.parse("00:00");
            end = format.parse("06:00");
            if (isTimeBetween(current,start,end)) return "24:01~06:00";

        } catch (ParseException e) {
            // A parse failure prints the stack trace and falls through to the empty string, the
            // same result as no slot matching.
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 判断指定时间是否在start和end区间
     * @param current 当前时间
     * @param start  区间开始时间
     * @param end 区间结束时间
     * @return true 表示在区间内
     */
    public static boolean isTimeBetween(Date current,Date start,Date end) {
        Calendar now = Calendar.getInstance();
        now.setTime(current);

        Calendar begin = Calendar.getInstance();
        begin.setTime(start);

        Calendar finish = Calendar.getInstance();
        finish.setTime(end);
        // Both comparisons are inclusive, so a time equal to start or end counts as inside.
        if (!now.before(begin) && !now.after(finish)) {
            return true;
        }
        return false;
    }

    /**
     * 手动风量（档位）
     */
    public static void trackManualAirVolume(int type,int level) {
        String deviceName = getModelName(type);
        if (TextUtils.isEmpty(deviceName)) return;
        String categoryValue = deviceName+"手动风量";
        // The label comes from getLevelLabel; an unmapped level gives an empty label, which is
        // still sent.
        String value = getLevelLabel(level);
        TCAgent.onEvent(Air352App.getContext(),categoryValue,value);
    }

    /**
     * 手动风量（风量值）
     */
    public static void trackManualAirVolumeRange(int type,int airVolume) {
        String deviceName = getModelName(type);
        if (TextUtils.isEmpty(deviceName)) return;
        String categoryValue = deviceName+"手动风量";
        // The label comes from getAirVolumeLabel; a value it does not map gives an empty label,
        // which is still sent.
        String value = getAirVolumeLabel(airVolume);
        TCAgent.onEvent(Air352App.getContext(),categoryValue,value);
    }


    /**
     * 设置风量
     * G30按风量区间统计，其他设备按档位统计
     */
    public static void trackSetFanLevel(int type,int da) {
        String deviceName = getModelName(type);
        // A negative da sends nothing.
        if (TextUtils.isEmpty(deviceName) || da < 0) return;
        String category = "设置风量";
        String action = "";
        // Type 4 (G30 in getModelName) treats da as a raw volume in three buckets, so 200 gives
        // "≤220(大于160)" and 250 the top bucket; other models treat da as a zero-based gear, so 2
        // becomes "3档".
        if (type == 4) {
            if (da <= 160) {
                action = "≤160";
            } else if (da <= 220) {
                action = "≤220(大于160)";
            } else {
                action = "≤300(大于220)";
            }
            category = deviceName+"新风机手动设置风量";
         } else{
            action = "" + (da + 1) + "档" ;
            category = deviceName+"设置风量";
        }
        TCAgent.onEvent(Air352App.getContext(),category,action);
    }



    /**
     * 暂不上报事件
     */
    public static void trackSetWindLevel(int type) {
        if (TextUtils.isEmpty(getModelName(type))) {
        }
    }

    /**
     *  开关机
     *  所有设备通用
     */

    public static void trackPowerSwitch(int type,boolean on) {
        String deviceName = getModelName(type);
        if (TextUtils.isEmpty(deviceName)) return;
        String category = deviceName+"开关机";
        String action = on ? "开机" : "关机";
        TCAgent.onEvent(Air352App.getContext(),category,action);
    }

    /**
     * 进行设备共享
     */
    public static void trackDeviceShare(int type) {
        String deviceName = getModelName(type);
        if (TextUtils.isEmpty(deviceName)) return;
        // Shares its category with trackDeviceShareEvent, but the label comes from the type lookup
        // and an unknown type sends nothing.
        TCAgent.onEvent(Air352App.getContext(),"进行设备共享",deviceName);
    }

    /**
     * OTA升级结果：成功或失败
     */
    public static void trackOtaUpgradeResult(int type,boolean success) {
        String deviceName = getModelName(type);
        if (TextUtils.isEmpty(deviceName)) return;
        String category = deviceName+"_OTA升级情况";
        String action = success ? "成功" : "失败";
        TCAgent.onEvent(Air352App.getContext(),category,action);
    }

    /**
     * 重命名
     * @see #trackRenameDeviceModel(int)
     */
    public static void trackRenameDeviceValue(String nickname) {
        // Shares its category with trackRenameDeviceModel, so nickname labels and model-name
        // labels land under one event; the nickname is sent unchecked.
        TCAgent.onEvent(Air352App.getContext(),"修改设备名称",nickname);

    }

    /**
     * 重命名，值为设备型号
     */
    public static void trackRenameDeviceModel(int type) {
        String deviceName = getModelName(type);
        if (TextUtils.isEmpty(deviceName)) return;
        TCAgent.onEvent(Air352App.getContext(),"修改设备名称",deviceName);
    }

    /**
     * 添加滤芯
     */
    public static void trackAddFilter() {
        TCAgent.onEvent(Air352App.getContext(),"添加滤芯","添加滤芯");
    }

    /**
     * 页面访问统计，进入页面时调用开始，离开页面时调用结束
     * @param pageName
     */
    public static void trackPageVisit(boolean isStart, String pageName) {
        // An empty page name is ignored for both the start and the end call, so a skipped start
        // never gets an unmatched end.
        if (TextUtils.isEmpty(pageName)) return;
        if (isStart) {
            // Start and end are told apart only by isStart, so callers pass the same name on
            // entering and leaving.
            TCAgent.onPageStart(Air352App.getContext(),pageName);
        } else {
            TCAgent.onPageEnd(Air352App.getContext(),pageName);
        }
    }

    /**
     * 设备tab页面
     * @param isStart 进入，还是退出页面
     */
    public static void trackDeviceTabPage(boolean isStart) {
        String pageName = "访问设备tab";
        // The three tab helpers differ only in the fixed page name they pass to trackPageVisit.
        trackPageVisit(isStart,pageName);
    }

    /**
     * 我的tab页面
     * @param isStart 进入，还是退出页面
     */
    public static void trackMyTabPage(boolean isStart) {
        String pageName = "访问我的tab";
        trackPageVisit(isStart,pageName);
    }

    /**
     * 服务tab页面
     * @param isStart 进入，还是退出页面
     */
    public static void trackServiceTabPage(boolean isStart) {
        String pageName = "访问服务tab";
        trackPageVisit(isStart,pageName);
    }

    /**
     * 登录方式--验证码登录
     */
    public static void trackCodeLogin() {
        TCAgent.onEvent(Air352App.getContext(),"登录方式","验证码登录");
    }



    /**
     * 登录方式--密码登录
     *
     */
    public static void logPasswordLogin(Context context) {
        // Unlike the other methods, this one takes the caller's Context instead of
        // Air352App.getContext().
        TCAgent.onEvent(context,"登录方式","密码登录");
    }

    /**
     * 修改密码
     *
     */
    public static void trackChangePassword() {
        TCAgent.onEvent(Air352App.getContext(),"修改密码","修改密码");
    }

    /**
     * 忘记密码
     *
     */
    public static void trackForgotPassword() {
        TCAgent.onEvent(Air352App.getContext(),"忘记密码","忘记密码");
    }

    /**
     * 消息通知开关
     */
    public static void trackNotificationSwitch(boolean on) {
        TCAgent.onEvent(Air352App.getContext(), "消息通知开关", on ? "开启消息通知" : "关闭消息通知");
    }

    /**
     * 签到打点
     *
     */
    public static void trackCheckIn() {
        TCAgent.onEvent(Air352App.getContext(),"点击签到","点击签到");
    }

    /**
     * 修改我的资料
     */
    public static void trackEditProfile() {
        TCAgent.onEvent(Air352App.getContext(),"修改我的资料","修改我的资料");
    }

    /**
     * 提交意见反馈
     *
     */
    public static void trackFeedbackSubmit() {
        TCAgent.onEvent(Air352App.getContext(),"提交意见反馈","提交意见反馈");
    }

    /**
     * 提交故障报修
     *
     */
    public static void trackRepairSubmit() {
        TCAgent.onEvent(Air352App.getContext(),"提交故障报修","提交故障报修");
    }

    /**
     * 配网成功及配网时长
     * @param type
     * @param duration
     */
    public static void trackNetworkConfig(int type, int duration) {
        String deviceName = getModelName(type);
        if (TextUtils.isEmpty(deviceName)) return;

        // Each success sends two events: a per-model count, then a per-model duration bucket.
        TCAgent.onEvent(Air352App.getContext(),deviceName+"配网成功",deviceName+"配网成功");

        String configTime = null;
        // Steps are inclusive and ten wide, so 25 gives "≤30s" and 51 gives ">50s".
        if (duration <= 10) {
            configTime = "≤10s";
        } else if (duration <= 20) {
            configTime = "≤20s";
        } else if (duration <= 30) {
            configTime = "≤30s";
        } else if (duration <= 40) {
            configTime = "≤40s";
        } else if (duration <= 50) {
            configTime = "≤50s";
        } else {
            configTime = ">50s";
        }
        TCAgent.onEvent(Air352App.getContext(),deviceName+"配网时间",configTime);
    }

    /**
     * 配网失败
     * @param type
     */
    public static void trackNetworkConfigFailure(int type) {
        // Uses its own id-to-name table, which differs from getModelName: here 3 is G30, 4 is
        // X83C, and 5 to 9 are also known, so callers pass ids from this numbering.
        if (type == 0) return;
        String deviceName = null;
        switch (type) {
            case 1:
                deviceName = "M25";
                break;
            case 2:
                deviceName = "X83";
                break;
            case 3:
                deviceName = "G30";
                break;
            case 4:
                deviceName = "X83C";
                break;
            case 5:
                deviceName = "X50";
                break;
            case 7:
                deviceName = "X83CPlus";
                break;
            case 8:
                deviceName = "X60";
                break;
            case 9:
                deviceName = "X70";
                break;
            default:
                break;
        }
        String action = "失败";
        TCAgent.onEvent(Air352App.getContext(),deviceName+"设备配\u2f79网失败",action);
    }


    /**
     * 查看曲线，G30单独统计PM2.5曲线
     */
    public static void trackCurveView(int type, String label) {
        String deviceName = getModelName(type);
        if (!TextUtils.isEmpty(deviceName) && !TextUtils.isEmpty(label)) {
            // Type 4 gets a PM2.5-specific category and other models a generic curve category; the
            // label is the caller's string.
            String category = 4 == type ? "点击查看" + deviceName + "PM2.5曲线" : "点击查看" + deviceName + "曲线";
            TCAgent.onEvent(Air352App.getContext(), category, label);
        }
    }

    /**
     * G30温度查看曲线
     *
     */
    public static void trackG30TemperatureCurve(String deviceName) {
        // The G30 curve helpers send the caller's string as the label with no empty check.
        TCAgent.onEvent(Air352App.getContext(),"点击查看G30温度曲线",deviceName);
    }

    /**
     * G30CO₂查看曲线
     *
     */
    public static void trackG30Co2Curve(String deviceName) {
        TCAgent.onEvent(Air352App.getContext(),"点击查看G30CO₂曲线",deviceName);
    }

    /**
     * 湿度查看曲线
     *
     */
    public static void trackG30HumidityCurve(String lastStr) {
        TCAgent.onEvent(Air352App.getContext(),"点击查看G30湿度曲线",lastStr);
    }

    /**
     * G30模式设置
     */
    public static void trackG30ModeSetting(int deviceModel, int action) {
        // Unlike trackModeSetting, action is the mode code itself rather than an index into
        // modeCodes; only type 4 reports, and codes other than 1, 2, 3 and 5 send nothing.
        if (4 == deviceModel) {
            String label = null;
            if (action == 1) {
                label = "自动模式";
            } else if (action == 2) {
                label = "睡眠模式";
            } else if (action == 3) {
                label = "极速模式";
            } else if (action == 5) {
                label = "极净模式";
            }
            if (!TextUtils.isEmpty(label)) {
                TCAgent.onEvent(Air352App.getContext(),"G30模式设置",label);
            }
        }
    }

    /**
     * PTC设置
     *
     */
    public static void trackPtcSetting(int PTC) {
        String action = null;
        // Zero or negative means off; 2 becomes "开启PTC2档".
        if (PTC <= 0) {
            action = "关闭PTC";
        } else {
           action = "开启PTC"+PTC+"档";
        }
        TCAgent.onEvent(Air352App.getContext(),"PTC设置",action);
    }

    /**
     * 设置极净阈值
     *
     */
    public static void trackCleanThresholdSetting() {
        TCAgent.onEvent(Air352App.getContext(), "设置极净阈值", "设置极净阈值");
    }

    /**
     * 设置极净设备
     */
    public static void trackCleanDeviceSetting() {
        TCAgent.onEvent(Air352App.getContext(), "设置极净设备", "设置极净设备");
    }

    /**
     * 检测仪设备背光设置
     */
    public static void trackBacklightSetting(boolean isAlways) {
        TCAgent.onEvent(Air352App.getContext(), "检测仪背光设置", isAlways ? "常亮" : "5分钟关背光");
    }

    /**
     * 完成截屏或拍照分享
     */
    public static void trackShareCompletion(int type,
                                            boolean isScreenshot, String modelName) {
            String deviceName = getModelName(type);
            // Both the looked-up model and the caller's modelName must be non-empty; isScreenshot
            // only picks the category prefix.
            if (TextUtils.isEmpty(deviceName) || TextUtils.isEmpty(modelName)) return;
            String category = (isScreenshot ? "完成截屏" : "完成拍照") +
                    "分享_" + deviceName;
            TCAgent.onEvent(Air352App.getContext(), category, modelName);
    }

    /**
     * 按钮分享
     */
    public static void trackShareButton(int type, String label) {
        String deviceName = getModelName(type);
        if (!TextUtils.isEmpty(deviceName) && !TextUtils.isEmpty(label)) {
            TCAgent.onEvent(Air352App.getContext(), deviceName + "按钮分享", label);
        }
    }

    /**
     * 访问截图分享页面
     *
     * @return
     */
    public static String getScreenshotSharePageName(int type) {
        // No empty check here, so an unknown type still yields a name, one ending in the
        // underscore.
        return "访问截图分享页面" + "_" + getModelName(type);
    }

    /**
     * Values of 90 or below share one bucket, and from 100 to 300 only exact multiples of ten keep
     * their number; anything else, such as 95 or 305, returns the empty string.
     */
    public static String getAirVolumeLabel(int airVolume) {
        String label = "";
        if (airVolume <= 90) {
            label = "<=90";
        } else if (airVolume == 100) {
            label = "100";
        } else if (airVolume == 110) {
            label = "110";
        } else if (airVolume == 120) {
            label = "120";
        } else if (airVolume == 130) {
            label = "130";
        } else if (airVolume == 140) {
            label = "140";
        } else if (airVolume == 150) {
            label = "150";
        } else if (airVolume == 160) {
            label = "160";
        } else if (airVolume == 170) {
            label = "170";
        } else if (airVolume == 180) {
            label = "180";
        } else if (airVolume == 190) {
            label = "190";
        } else if (airVolume == 200) {
            label = "200";
        } else if (airVolume == 210) {
            label = "210";
        } else if (airVolume == 220) {
            label = "220";
        } else if (airVolume == 230) {
            label = "230";
        } else if (airVolume == 240) {
            label = "240";
        } else if (airVolume == 250) {
            label = "250";
        } else if (airVolume == 260) {
            label = "260";
        } else if (airVolume == 270) {
            label = "270";
        } else if (airVolume == 280) {
            label = "280";
        } else if (airVolume == 290) {
            label = "290";
        } else if (airVolume == 300) {
            label = "300";
        }
        return label;
    }

    /**
     * level is a zero-based gear index: 0 gives "一档", 5 gives "六挡", and any other value gives the
     * empty string.
     */
    public static String getLevelLabel(int level) {
        String label = "";

        switch (level) {
            case 0:
                label = "一档";
                break;
            case 1:
                label = "二挡";
                break;
            case 2:
                label = "三挡";
                break;
            case 3:
                label = "四挡";
                break;
            case 4:
                label = "五挡";
                break;
            case 5:
                label = "六挡";
                break;
        }

        return label;
    }

}

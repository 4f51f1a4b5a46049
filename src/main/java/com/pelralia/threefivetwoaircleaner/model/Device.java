/*
 * Holds the client-side state of one device as an observable data-binding model, from account and
 * location data down to live readings and settings. Server-side fields arrive through the long
 * constructor or through updateFromServerDevice, which copies only part of them and only for a
 * matching MAC address. Readings and settings arrive through setters. Most of these setters skip
 * unchanged values and call notifyPropertyChanged with a fixed binding field id, which is how
 * bound views learn to refresh. A small bit mask records whether network and other state have been
 * synchronised. Two wrapping counters hand out packet numbers, and both restart at zero once the
 * remote and local links are gone.
 */
package com.pelralia.threefivetwoaircleaner.model;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.pelralia.threefivetwoaircleaner.network.NetworkUtils;
import com.pelralia.threefivetwoaircleaner.codec.ByteUtils;
import com.pelralia.threefivetwoaircleaner.codec.ObjectUtils;

import java.util.ArrayList;
import java.util.List;

public class Device extends BaseObservable implements Cloneable {

  /**
   * Sole identity key. equals, hashCode and updateFromServerDevice compare only this value, and
   * toString prints it through NetworkUtils.longToMacString rather than as a raw number.
   */
  private long macAddress;
  private byte companyCode;
  private byte deviceType;
  private int authCode;
  private String token;
  private String deviceName;
  private String firmwareName;
  private String softVersion;
  private String mcuVersion;
  private long activeTime;
  private long lastOnlineTime;
  private String lastOnlineIp;
  private long totalOnlineTime;
  private String province;
  private String district;
  private String city;
  private String street;
  private String streetNumber;
  /**
   * Starts at -1 only for devices built with the no-arg constructor. The full constructor and
   * setLinkage overwrite it with whatever value the caller passes.
   */
  private int linkage = -1;
  private int deviceLinkage;
  private String linkageMac;
  private String location;
  private String lastOperation;
  private String createTime;
  private String label;
  private String pmLimitValue;
  private boolean pmLimitActivated;

  private boolean share;
  private boolean shared;
  private String shareSource;
  private String parent;
  private boolean link;

  private double lng;
  private double lat;

  private boolean synchroned; //是否已经找服务器同步过

  /**
   * The initial value 3 is binary 11, so both the network bit (0) and the other-state bit (1) read
   * as set. clearState drops both to 0, and resetState brings back 3.
   */
  private byte deviceStateSynchronized = 3;  //设备相关状态是否与服务器同步,第0位：网络是否同步，第1为：其他状态
  // 是否同步

  private int protocolIndex = 0;
  /**
   * Both counters are read-and-advance values, not plain properties. Every call to their getters
   * consumes one number, and setOnline/setLocalConnect put them back to 0.
   */
  private int commandSequenceNumber = 0;

  private boolean detectorModeOpen;

  /**
   * May stay null. getOnOffMachineGroups hides that from callers by returning an empty list
   * instead.
   */
  private List<OnOffMachineGroup> mOnOffMachineGroups;

  /**
   * Written by two setters. setOnOffMachineGroupUpdate fires a change notification, while
   * setMOnOffMachineGroupUpdate stores the value silently.
   */
  private boolean mOnOffMachineGroupUpdate;

  public Device() {

  }

  /**
   * ORs in bit 0 and leaves bit 1 alone. For example, after clearState the mask goes from 0 to 1,
   * so getNetStateSynchronized becomes true while getDeviceStateSynchronized stays false.
   */
  private void setNetStateSynchronized() {
    deviceStateSynchronized = ByteUtils.setBit(deviceStateSynchronized, 0, true);
  }

  /**
   * After this, both synchronisation getters return false. Each stays false until
   * setOnline/setLocalConnect or setDeviceStateSynchronized sets its bit again.
   */
  public void clearState() {
    deviceStateSynchronized = 0;
  }

  //背光
  private int backLight;
  // 触控锁定状态
  private int lockStatus;
  // 滤芯归零
  private int filterType;
  // 设备关于页面滤芯剩余值
  private int showFilterWarning = -1;
  // HEPA滤网剩余值（滤网变化时为初始值，开机值）；1-100
  private int acSieveOneTime;
  // 碳纤维过滤网剩余值（滤网变化时为初始值）；1-100
  private int acSieveTwoTime;
  // 静电过滤网剩余值（滤网变化时为初始值）；1-100
  private int acSieveThreeTime;
  // 空气质量值（当前   ）范围0-3；0-优质，1-良好，2-轻度污染，3-重度污染
  private int acAirQuality;
  // 当前工作模式；0x01  USERMODE=1 自定义模式，0x02  AUTOMODE =2 自动模式，0x03  SLEEPMODE =3
  // 睡眠模式，0x04  CLEANMODE =4 除菌模式
  private int acMode;


  @Bindable
  public int getAcLastTimer() {
    return acLastTimer;
  }

  // AC灯光状态 0=关闭，1=开机（）
  private int acLightState;
  // AC上次设置定时时间：0=取消定时，1=1小时，2=2小时，3=3小时，4=4小时，5=5小时，6=6小时，7=7小时，8=8小时，9=9小时
  private int acLastTimer;
  // 儿童锁
  private int acChildLock;

  // 睡眠模式定时
  private int acTimer;
  // 风速
  // 0：自动;1：低速;2：中速;3：高速
  private int acWindSpeed;
  // AC开关机时间修改状态设置
  private int acSwitchState;


  private int pm;
  private int co2;
  private int temperature;
  private int humidity;

  private int autoMinWind;


  private int ptc;

  @Bindable
  public int getAcAirQuality() {
    return acAirQuality;
  }

  /**
   * Stores without a notification. A bound view picks the new quality value up only when it next
   * reads this property for some other reason.
   */
  public void setAcAirQuality(int acAirQuality) {
    this.acAirQuality = acAirQuality;
  }

  @Bindable
  public int getAcLightState() {
    return acLightState;
  }

  /**
   * The equality guard means repeated status reports with the same value raise no change event.
   * Only a real change reaches notifyPropertyChanged.
   */
  public void setAcLightState(int acLightState) {
    if (this.acLightState == acLightState) {
      return;
    }
    this.acLightState = acLightState;
    // The argument is the binding field id for this property. It must match the id generated for
    // the bound getter, or views bound to it will not refresh.
    notifyPropertyChanged(17);
  }

  @Bindable
  public int getAcChildLock() {
    return acChildLock;
  }

  /**
   * Same guard-then-notify pattern as setAcLightState. An identical value returns before the field
   * or any observer is touched.
   */
  public void setAcChildLock(int acChildLock) {
    if (this.acChildLock == acChildLock) {
      return;
    }
    this.acChildLock = acChildLock;
    notifyPropertyChanged(23);
  }

  @Bindable
  public int getAcSieveOneType() {
    return acSieveOneType;
  }

  public void setAcSieveOneType(int acSieveOneType) {
    this.acSieveOneType = acSieveOneType;
  }

  @Bindable
  public int getAcSieveOneTime() {
    return acSieveOneTime;
  }

  /**
   * Filter remaining values are stored without notifying. This holds for all three filters and
   * their type setters below, so views must be refreshed some other way to show new filter data.
   */
  public void setAcSieveOneTime(int acSieveOneTime) {
    this.acSieveOneTime = acSieveOneTime;
  }

  @Bindable
  public int getAcSieveTwoType() {
    return acSieveTwoType;
  }

  public void setAcSieveTwoType(int acSieveTwoType) {
    this.acSieveTwoType = acSieveTwoType;
  }

  @Bindable
  public int getAcSieveTwoTime() {
    return acSieveTwoTime;
  }

  public void setAcSieveTwoTime(int acSieveTwoTime) {
    this.acSieveTwoTime = acSieveTwoTime;
  }

  @Bindable
  public int getAcSieveThreeType() {
    return acSieveThreeType;
  }

  public void setAcSieveThreeType(int acSieveThreeType) {
    this.acSieveThreeType = acSieveThreeType;
  }

  @Bindable
  public int getAcSieveThreeTime() {
    return acSieveThreeTime;
  }

  public void setAcSieveThreeTime(int acSieveThreeTime) {
    this.acSieveThreeTime = acSieveThreeTime;
  }

  @Bindable
  public int getFilterType() {
    return filterType;
  }

  /**
   * Notifies only on a real change. Setting the same filter type twice in a row raises a single
   * event.
   */
  public void setFilterType(int filterType) {
    if (this.filterType == filterType) {
      return;
    }
    this.filterType = filterType;
    notifyPropertyChanged(26);
  }

  /**
   * Unlike most mode-related setters here, this one neither checks for an unchanged value nor
   * notifies observers.
   */
  public void setAcLastTimer(int acLastTimer) {
    this.acLastTimer = acLastTimer;
  }

  @Bindable
  public int getAcWindSpeed() {
    return acWindSpeed;
  }

  /**
   * Guarded like the other mode setters. The comment on the field gives 0 to 3 as the speed
   * values, but no range check is made here, so any int is stored.
   */
  public void setAcWindSpeed(int acWindSpeed) {
    if (this.acWindSpeed == acWindSpeed) {
      return;
    }
    this.acWindSpeed = acWindSpeed;
    notifyPropertyChanged(12);
  }

  @Bindable
  public int getAcTimer() {
    return acTimer;
  }

  /**
   * An unchanged timer value returns early. Any new value, whatever its size, is stored and
   * announced.
   */
  public void setAcTimer(int acTimer) {
    if (this.acTimer == acTimer) {
      return;
    }
    this.acTimer = acTimer;
    notifyPropertyChanged(27);
  }

  @Bindable
  public int getAcSwitchState() {
    return acSwitchState;
  }

  public void setAcSwitchState(int acSwitchState) {
    if (this.acSwitchState == acSwitchState) {
      return;
    }
    this.acSwitchState = acSwitchState;
    notifyPropertyChanged(28);
  }

  @Bindable
  public int getAirTotalValue() {
    return airTotalValue;
  }

  /**
   * Stored silently, as are the version lengths and totalAirPurificationValue below. None of them
   * call notifyPropertyChanged.
   */
  public void setAirTotalValue(int airTotalValue) {
    this.airTotalValue = airTotalValue;
  }

  // 空气净化综合值（搅拌一次后设置关机后恢复为0）；0-100
  private int airTotalValue;

  private int acSieveOneType;
  private int acSieveTwoType;
  private int acSieveThreeType;

  private int totalAirPurificationValue;

  private String currentMcuVersion;
  private int currentMcuVersionLength;
  private String hardwareVersion;
  private int hardwareVersionLength;
  private String newMcuVersion;
  private int newMcuVersionLength;

  @Bindable
  public int getCurrentMcuVersionLength() {
    return currentMcuVersionLength;
  }

  public void setCurrentMcuVersionLength(int currentMcuVersionLength) {
    this.currentMcuVersionLength = currentMcuVersionLength;
  }

  @Bindable
  public int getHardwareVersionLength() {
    return hardwareVersionLength;
  }

  public void setHardwareVersionLength(int hardwareVersionLength) {
    this.hardwareVersionLength = hardwareVersionLength;
  }

  @Bindable
  public int getNewMcuVersionLength() {
    return newMcuVersionLength;
  }

  public void setNewMcuVersionLength(int newMcuVersionLength) {
    this.newMcuVersionLength = newMcuVersionLength;
  }

  @Bindable
  public int getTotalAirPurificationValue() {
    return totalAirPurificationValue;
  }

  public void setTotalAirPurificationValue(int totalAirPurificationValue) {
    this.totalAirPurificationValue = totalAirPurificationValue;
  }

  private boolean isOpen;


  /**
   * Returns this so several readings can be chained in one expression. Unlike the guarded setters,
   * it notifies even when the value has not changed; the humidity, temperature and ptc setters
   * below behave the same way.
   */
  public Device setCo2(int co2) {
    this.co2 = co2;
    notifyPropertyChanged(33);
    return this;
  }

  public Device setHumidity(int humidity) {
    this.humidity = humidity;
    notifyPropertyChanged(10);
    return this;
  }

  public Device setTemperature(int temperature) {
    this.temperature = temperature;
    notifyPropertyChanged(41);
    return this;
  }

  public Device setPtc(int ptc) {
    this.ptc = ptc;
    notifyPropertyChanged(46);
    return this;
  }

  @Bindable
  public int getAutoMinWind() {
    return autoMinWind;
  }

  /**
   * No equality guard, so every call raises a change event even for the same value.
   */
  public void setAutoMinWind(int autoMinWind) {
    this.autoMinWind = autoMinWind;
    notifyPropertyChanged(35);
  }

  /**
   * Always notifies, even when the flag is unchanged. updateFromServerDevice writes the same field
   * directly and so raises no event.
   */
  public void setLink(boolean link) {
    this.link = link;
    notifyPropertyChanged(34);
  }

  @Bindable
  public int getLinkage() {
    return linkage;
  }

  /**
   * Replaces the -1 default and always notifies, whether or not the value differs.
   */
  public void setLinkage(int linkage) {
    this.linkage = linkage;
    notifyPropertyChanged(36);
  }

  @Bindable
  public int getLockStatus() {
    return lockStatus;
  }

  public void setLockStatus(int lockStatus) {
    // The guard goes through ObjectUtils.equal, as the other setters in this group do. An equal
    // lock status returns before anything is written.
    if (ObjectUtils.equal(this.lockStatus, lockStatus)) {
      return;
    }
    this.lockStatus = lockStatus;
    notifyPropertyChanged(39);
  }

  @Bindable
  public int getPtc() {
    return ptc;
  }

  @Bindable
  public int getCo2() {
    return co2;
  }

  @Bindable
  public int getTemperature() {
    return temperature;
  }

  @Bindable
  public int getHumidity() {
    return humidity;
  }

  @Bindable
  public int getPm() {
    return pm;
  }

  /**
   * A plain int comparison guards the write. Repeated identical readings therefore produce no
   * change events.
   */
  public void setPm(int pm) {
    if (this.pm == pm) {
      return;
    }
    this.pm = pm;
    notifyPropertyChanged(63);
  }

  @Bindable
  public boolean isOpen() {
    return isOpen;
  }

  public void setOpen(boolean open) {
    isOpen = open;
  }

  private boolean isNewDevice;

  public boolean isNewDevice() {
    return true;
  }

  public void setNewDevice(boolean isNewDevice) {
    this.isNewDevice = isNewDevice;
  }

  /**
   * Reads bit 1, the other-state flag. It is true after construction, false after clearState, and
   * true again after setDeviceStateSynchronized.
   */
  public boolean getDeviceStateSynchronized() {
    return ByteUtils.isBitSet(this.deviceStateSynchronized, 1);
  }

  /**
   * Sets only bit 1. The network bit keeps whatever value setOnline/setLocalConnect last gave it.
   */
  public void setDeviceStateSynchronized() {
    this.deviceStateSynchronized = ByteUtils.setBit(this.deviceStateSynchronized, 1, true);
  }

  private boolean responsed;

  public boolean isResponsed() {
    return responsed;
  }

  public void setResponsed(boolean responsed) {
    this.responsed = responsed;
  }

  /**
   * Reads bit 0. setNetStateSynchronized sets it and clearState clears it.
   */
  public boolean getNetStateSynchronized() {
    return ByteUtils.isBitSet(this.deviceStateSynchronized, 0);
  }

  /**
   * Puts both flags back to their construction value. This differs from clearState, which clears
   * both.
   */
  public void resetState() {
    this.deviceStateSynchronized = 3;
  }

  @Bindable
  public int getBackLight() {
    return backLight;
  }

  /**
   * Guarded through ObjectUtils.equal, so only a changed backlight value notifies observers.
   */
  public void setBackLight(int backLight) {
    if (ObjectUtils.equal(this.backLight, backLight)) {
      return;
    }
    this.backLight = backLight;
    notifyPropertyChanged(51);
  }

  private int ip;

  public void setIp(int ip) {
    this.ip = ip;
  }

  public int getIp() {
    return ip;
  }

  @Bindable
  public boolean isShare() {
    return share;
  }

  public void setShare(boolean share) {
    this.share = share;
  }

  private String currentVersion;
  private String newVersion;

  @Bindable
  public String getCurrentVersion() {
    return currentVersion;
  }

  public void setCurrentVersion(String currentVersion) {
    this.currentVersion = currentVersion;
  }

  @Bindable
  public String getNewVersion() {
    return newVersion;
  }

  public void setNewVersion(String newVersion) {
    // Skips equal values, null included per ObjectUtils.equal. When a different value is stored,
    // no notification follows, so the guard only saves the write.
    if (ObjectUtils.equal(this.newVersion, newVersion)) {
      return;
    }
    this.newVersion = newVersion;
  }

  public int getInterval() {
    return interval;
  }

  public void setInterval(int interval) {
    this.interval = interval;
  }

  private int interval;

  public boolean getSynchroned() {
    return synchroned;
  }

  public void setSynchroned(boolean synchroned) {
    this.synchroned = synchroned;
  }

  /**
   * A boolean compared through ObjectUtils.equal. A change fires one event and a repeat fires
   * none.
   */
  public void setDetectorModeOpen(boolean detectorModeOpen) {
    if (ObjectUtils.equal(this.detectorModeOpen, detectorModeOpen)) {
      return;
    }
    this.detectorModeOpen = detectorModeOpen;
    notifyPropertyChanged(25);
  }

  @Bindable
  public boolean isDetectorModeOpen() {
    return detectorModeOpen;
  }

  public void setOnOffMachineGroups(
      List<OnOffMachineGroup> onOffMachineGroups) {
    // Keeps the caller's list reference as is. Later changes the caller makes to that list are
    // visible through getOnOffMachineGroups.
    mOnOffMachineGroups = onOffMachineGroups;
  }

  @Bindable
  public boolean isOnOffMachineGroupUpdate() {
    return mOnOffMachineGroupUpdate;
  }

  private String url;

  @Bindable
  public String getUrl() {
    return url;
  }

  /**
   * Guarded so that setting the same url again fires no event. Setting a different url, null
   * included, notifies observers.
   */
  public void setUrl(String url) {
    if (ObjectUtils.equal(this.url, url)) {
      return;
    }
    this.url = url;
    notifyPropertyChanged(54);
  }

  /**
   * When no list has been set, this returns a fresh empty list on every call and never stores it.
   * Anything added to that list is lost, so callers must pass a list to setOnOffMachineGroups to
   * keep groups.
   */
  public List<OnOffMachineGroup> getOnOffMachineGroups() {
    if (mOnOffMachineGroups == null) {
      return new ArrayList<>();
    }
    return mOnOffMachineGroups;
  }

  @Bindable
  public boolean isLink() {
    return link;
  }

  @Bindable
  public String getDeviceName() {
    return deviceName;
  }

  /**
   * The notifying variant. Use setMOnOffMachineGroupUpdate below to change the flag without waking
   * bound views.
   */
  public void setOnOffMachineGroupUpdate(boolean onOffMachineGroupUpdate) {
    mOnOffMachineGroupUpdate = onOffMachineGroupUpdate;
    notifyPropertyChanged(6);
  }

  public void setMOnOffMachineGroupUpdate(boolean onOffMachineGroupUpdate) {
    mOnOffMachineGroupUpdate = onOffMachineGroupUpdate;
  }

  public boolean getMOnOffMachineGroupUpdate() {
    return mOnOffMachineGroupUpdate;
  }

  @Bindable
  public boolean isOnline() {
    return online;
  }

  /**
   * Marks the network bit as synchronised before the equality check. An unchanged online report
   * still counts as a sync, even though it fires no event. The counter reset depends on
   * localConnect, so an offline report while a local link remains keeps packet numbering running.
   */
  public void setOnline(boolean o) {
    setNetStateSynchronized();
    if (this.online == o) {
      return;
    }
    this.online = o;
    // neither remote nor local connection left: restart packet numbering
    if (!online && !localConnect) {
      setProtocolIndex(0);
      setCommandSequenceNumber(0);
    }
    notifyPropertyChanged(60);

  }

  @Bindable
  public boolean isLocalConnect() {
    return localConnect;
  }

  /**
   * Mirror of setOnline for the local link. Dropping the local link resets both counters only if
   * the device is also not online, and any actual change notifies observers.
   */
  public void setLocalConnect(boolean localConnect) {
    setNetStateSynchronized();
    if (this.localConnect == localConnect) {
      return;
    }
    this.localConnect = localConnect;
    if (!online && !localConnect) {
      setProtocolIndex(0);
      setCommandSequenceNumber(0);
    }
    notifyPropertyChanged(15);
  }

  private boolean online;
  private boolean localConnect;

  /**
   * Fills only the server-side fields. All live readings stay at their defaults, the sync mask
   * stays at 3 and both counters start at 0. linkage takes the passed value instead of -1.
   */
  public Device(long macAddress, byte companyCode, byte deviceType, int authCode, String token,
      String deviceName, String firmwareName, String softVersion, String mcuVersion, long activeTime,
      long lastOnlineTime, String lastOnlineIp, long totalOnlineTime, String province,
      String district, String city, String street, String streetNumber, int linkage,
      int deviceLinkage, String linkageMac, String location, String lastOperation,
      String createTime, String label, String pmLimitValue, boolean pmLimitActivated, boolean share,
      boolean shared, String shareSource, String parent, boolean link, double lng, double lat,
      boolean synchroned, String currentVersion) {
    this.macAddress = macAddress;
    this.companyCode = companyCode;
    this.deviceType = deviceType;
    this.authCode = authCode;
    this.token = token;
    this.deviceName = deviceName;
    this.firmwareName = firmwareName;
    this.softVersion = softVersion;
    this.mcuVersion = mcuVersion;
    this.activeTime = activeTime;
    this.lastOnlineTime = lastOnlineTime;
    this.lastOnlineIp = lastOnlineIp;
    this.totalOnlineTime = totalOnlineTime;
    this.province = province;
    this.district = district;
    this.city = city;
    this.street = street;
    this.streetNumber = streetNumber;
    this.linkage = linkage;
    this.deviceLinkage = deviceLinkage;
    this.linkageMac = linkageMac;
    this.location = location;
    this.lastOperation = lastOperation;
    this.createTime = createTime;
    this.label = label;
    this.pmLimitValue = pmLimitValue;
    this.pmLimitActivated = pmLimitActivated;
    this.share = share;
    this.shared = shared;
    this.shareSource = shareSource;
    this.parent = parent;
    this.link = link;
    this.lng = lng;
    this.lat = lat;
    this.synchroned = synchroned;
    this.currentVersion = currentVersion;

  }

  /**
   * Returns false and copies nothing when serverDevice is null or has a different MAC address.
   * Otherwise it copies the identity, sharing and coarse location fields. It leaves street,
   * streetNumber, linkage, versions, parent and pm-limit fields as they were, and marks the device
   * as synchronised. Fields are written directly, so bound views get no change events from this
   * merge.
   */
  public boolean updateFromServerDevice(Device serverDevice) {
    if (serverDevice == null) {
      return false;
    }
    if (this.macAddress != serverDevice.macAddress) {
      return false;
    }

    this.token = serverDevice.token;
    this.authCode = serverDevice.authCode;
    this.deviceName = serverDevice.deviceName;
    this.label = serverDevice.label;
    this.share = serverDevice.share;
    this.shared = serverDevice.shared;
    this.link = serverDevice.link;
    this.shareSource = serverDevice.shareSource;

    this.province = serverDevice.province;
    this.city = serverDevice.city;
    this.district = serverDevice.district;

    this.lng = serverDevice.lng;
    this.lat = serverDevice.lat;

    // Set only after a successful merge. A null or mismatched server device leaves the flag as it
    // was.
    this.synchroned = true;

    return true;
  }

  /**
   * Changing the MAC also changes equals and hashCode. A device already stored in a hash-based
   * collection must be removed before this call and re-added after it.
   */
  public void setMacAddress(long macAddress) {
    this.macAddress = macAddress;
  }

  public void setCompanyCode(byte companyCode) {
    this.companyCode = companyCode;
  }

  public void setDeviceType(byte deviceType) {
    this.deviceType = deviceType;
  }

  public void setAuthCode(int authCode) {
    this.authCode = authCode;
  }

  public void setToken(String token) {
    this.token = token;
  }

  public void setDeviceName(String deviceName) {
    this.deviceName = deviceName;
  }

  public void setFirmwareName(String firmwareName) {
    this.firmwareName = firmwareName;
  }

  public void setSoftVersion(String softVersion) {
    this.softVersion = softVersion;
  }

  public void setMcuVersion(String mcuVersion) {
    this.mcuVersion = mcuVersion;
  }

  @Bindable
  public String getCurrentMcuVersion() {
    return currentMcuVersion;
  }

  /**
   * Always notifies, unlike the silent setters for the new MCU version and the hardware version
   * just below.
   */
  public void setCurrentMcuVersion(String currentMcuVersion) {
    this.currentMcuVersion = currentMcuVersion;
    notifyPropertyChanged(22);
  }

  @Bindable
  public String getNewMcuVersion() {
    return newMcuVersion;
  }

  public void setNewMcuVersion(String newMcuVersion) {
    this.newMcuVersion = newMcuVersion;
  }

  @Bindable
  public String getHardwareVersion() {
    return hardwareVersion;
  }

  public void setHardwareVersion(String hardwareVersion) {
    this.hardwareVersion = hardwareVersion;
  }

  public void setActiveTime(long activeTime) {
    this.activeTime = activeTime;
  }

  public void setLastOnlineTime(long lastOnlineTime) {
    this.lastOnlineTime = lastOnlineTime;
  }

  public void setLastOnlineIp(String lastOnlineIp) {
    this.lastOnlineIp = lastOnlineIp;
  }

  public void setTotalOnlineTime(long totalOnlineTime) {
    this.totalOnlineTime = totalOnlineTime;
  }

  public void setProvince(String province) {
    this.province = province;
  }

  public void setDistrict(String district) {
    this.district = district;
  }

  public void setCity(String city) {
    this.city = city;
  }

  public void setStreet(String street) {
    this.street = street;
  }

  public void setStreetNumber(String streetNumber) {
    this.streetNumber = streetNumber;
  }

  public void setDeviceLinkage(int deviceLinkage) {
    this.deviceLinkage = deviceLinkage;
  }

  public void setLinkageMac(String linkageMac) {
    this.linkageMac = linkageMac;
  }

  public void setLocation(String location) {
    this.location = location;
  }

  public void setLastOperation(String lastOperation) {
    this.lastOperation = lastOperation;
  }

  public void setCreateTime(String createTime) {
    this.createTime = createTime;
  }

  public void setLabel(String label) {
    this.label = label;
  }

  public void setPmLimitValue(String pmLimitValue) {
    this.pmLimitValue = pmLimitValue;
  }

  @Bindable
  public boolean isShared() {
    return shared;
  }

  public void setShared(boolean shared) {
    this.shared = shared;
  }

  public String getShareSource() {
    return shareSource;
  }

  @Bindable
  public void setShareSource(String shareSource) {
    this.shareSource = shareSource;
  }

  @Bindable
  public String getParent() {
    return parent;
  }

  public void setParent(String parent) {
    this.parent = parent;
  }

  @Bindable
  public int getAcMode() {
    return acMode;
  }

  /**
   * Guarded like the other mode setters. The comment on the field lists 1 to 4 as modes, but any
   * int is stored.
   */
  public void setAcMode(int acMode) {
    if (this.acMode == acMode) {
      return;
    }
    this.acMode = acMode;
    notifyPropertyChanged(59);
  }

  public void setLng(double lng) {
    this.lng = lng;
  }

  public void setLat(double lat) {
    this.lat = lat;
  }

  /**
   * Both this getter and isPmLimitActivated return the same field. The bindable one is
   * isPmLimitActivated.
   */
  public boolean getPmLimitActivated() {
    return pmLimitActivated;
  }

  public void setPmLimitActivated(boolean pmLimitActivated) {
    this.pmLimitActivated = pmLimitActivated;
  }

  @Bindable
  public boolean isPmLimitActivated() {
    return pmLimitActivated;
  }

  @Bindable
  public byte getCompanyCode() {
    return companyCode;
  }

  @Bindable
  public byte getDeviceType() {
    return deviceType;
  }

  @Bindable
  public int getAuthCode() {
    return authCode;
  }

  public String getToken() {
    return token;
  }

  @Bindable
  public String getFirmwareName() {
    return firmwareName;
  }

  @Bindable
  public String getSoftVersion() {
    return softVersion;
  }

  @Bindable
  public String getMcuVersion() {
    return mcuVersion;
  }

  public long getActiveTime() {
    return activeTime;
  }

  public long getLastOnlineTime() {
    return lastOnlineTime;
  }

  public String getLastOnlineIp() {
    return lastOnlineIp;
  }


  public long getTotalOnlineTime() {
    return totalOnlineTime;
  }

  @Bindable
  public String getProvince() {
    return province;
  }

  @Bindable
  public String getDistrict() {
    return district;
  }

  @Bindable
  public String getCity() {
    return city;
  }

  @Bindable
  public String getStreet() {
    return street;
  }

  public String getStreetNumber() {
    return streetNumber;
  }

  @Bindable
  public int getDeviceLinkage() {
    return deviceLinkage;
  }

  @Bindable
  public String getLinkageMac() {
    return linkageMac;
  }

  @Bindable
  public String getLocation() {
    return location;
  }

  @Bindable
  public String getLabel() {
    return label;
  }

  @Bindable
  public String getPmLimitValue() {
    return pmLimitValue;
  }

  public double getLng() {
    return lng;
  }

  public double getLat() {
    return lat;
  }

  public String getLastOperation() {
    return lastOperation;
  }

  @Bindable
  public long getMacAddress() {
    return macAddress;
  }

  /**
   * Synchronized so that a reset cannot interleave with getProtocolIndex's read-and-advance.
   */
  public synchronized void setProtocolIndex(int index) {
    protocolIndex = index;
  }

  /**
   * Returns the current index, then advances it modulo 65536. From 65534 the calls return 65534,
   * then 65535, then 0. Each call consumes a number, so calling it only to inspect the value skips
   * one.
   */
  public synchronized int getProtocolIndex() {
    int result = protocolIndex;
    protocolIndex = (protocolIndex + 1) % 65536;
    return result;
  }

  @Bindable
  public synchronized int getCommandSequenceNumber() {
    int result = commandSequenceNumber;
    commandSequenceNumber = (commandSequenceNumber + 1) % 32768;
    return result;
  }

  /**
   * Writes the next number getCommandSequenceNumber will return. setOnline and setLocalConnect
   * pass 0 here once both links are down.
   */
  public synchronized void setCommandSequenceNumber(int index) {
    commandSequenceNumber = index;
  }

  @Bindable
  public int getShowFilterWarning() {
    return showFilterWarning;
  }

  /**
   * Always notifies, even when the value is unchanged. The field starts at -1 until the first
   * call.
   */
  public void setShowFilterWarning(int showFilterWarning) {
    this.showFilterWarning = showFilterWarning;
    notifyPropertyChanged(31);
  }

  public String getCreateTime() {
    return createTime;
  }

  @Bindable
  public boolean getLink() {
    return link;
  }

  @Bindable
  public boolean getShare() {
    return share;
  }

  @Bindable
  public boolean getShared() {
    return shared;
  }

  /**
   * Two devices are equal exactly when their MAC addresses match, whatever their names, tokens or
   * states. This lets a freshly parsed device find its stored counterpart through contains or
   * indexOf.
   */
  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null) {
      return false;
    }
    // Exact class comparison, so an instance of a subclass is never equal to a plain Device, even
    // with the same MAC.
    if (Device.class != obj.getClass()) {
      return false;
    }

    Device device = (Device) obj;

    return this.macAddress == device.getMacAddress();
  }

  /**
   * Folds the 64-bit MAC into 32 bits by XOR of its high and low halves, so the hash stays
   * consistent with equals. For example, a MAC of 0x0000000100000002 hashes to 1 ^ 2 = 3.
   */
  @Override
  public int hashCode() {
    return (int) (this.macAddress ^ (this.macAddress >>> 32));
  }

  /**
   * Reads protocolIndex and commandSequenceNumber directly rather than through their getters.
   * Logging a device therefore never advances its packet counters.
   */
  @Override
  public String toString() {
    return "Device{" +
        "macAddress=" + NetworkUtils.longToMacString(macAddress) +
        ", companyCode=" + companyCode +
        ", deviceType=" + deviceType +
        ", authCode=" + authCode +
        ", token='" + token + '\'' +
        ", deviceName='" + deviceName + '\'' +
        ", firmwareName='" + firmwareName + '\'' +
        ", softVersion='" + softVersion + '\'' +
        ", mcuVersion='" + mcuVersion + '\'' +
        ", activeTime=" + activeTime +
        ", lastOnlineTime=" + lastOnlineTime +
        ", lastOnlineIp='" + lastOnlineIp + '\'' +
        ", totalOnlineTime=" + totalOnlineTime +
        ", province='" + province + '\'' +
        ", district='" + district + '\'' +
        ", city='" + city + '\'' +
        ", street='" + street + '\'' +
        ", streetNumber='" + streetNumber + '\'' +
        ", linkage=" + linkage +
        ", deviceLinkage=" + deviceLinkage +
        ", linkageMac='" + linkageMac + '\'' +
        ", location='" + location + '\'' +
        ", lastOperation='" + lastOperation + '\'' +
        ", createTime='" + createTime + '\'' +
        ", label='" + label + '\'' +
        ", pmLimitValue='" + pmLimitValue + '\'' +
        ", pmLimitActivated=" + pmLimitActivated +
        ", share=" + share +
        ", shared=" + shared +
        ", shareSource='" + shareSource + '\'' +
        ", parent='" + parent + '\'' +
        ", link=" + link +
        ", lng=" + lng +
        ", lat=" + lat +
        ", synchroned=" + synchroned +
        ", deviceStateSynchronized=" + deviceStateSynchronized +
        ", protocolIndex=" + protocolIndex +
        ", commandSequenceNumber=" + commandSequenceNumber +
        ", detectorModeOpen=" + detectorModeOpen +
        ", mOnOffMachineGroups=" + mOnOffMachineGroups +
        ", mOnOffMachineGroupUpdate=" + mOnOffMachineGroupUpdate +
        ", backLight=" + backLight +
        ", online=" + online +
        ", localConnect=" + localConnect +
        ", url='" + url + '\'' +
        ", lockStatus=" + lockStatus +
        ", ip=" + ip +
        ", responsed=" + responsed +
        ", interval=" + interval +
        ", currentVersion='" + currentVersion + '\'' +
        ", newVersion='" + newVersion + '\'' +
        ", currentMcuVersion='" + currentMcuVersion + '\'' +
        ", currentMcuVersionLength=" + currentMcuVersionLength +
        ", hardwareVersion='" + hardwareVersion + '\'' +
        ", hardwareVersionLength=" + hardwareVersionLength +
        ", newMcuVersion='" + newMcuVersion + '\'' +
        ", newMcuVersionLength=" + newMcuVersionLength +
        ", isOpen=" + isOpen +
        ", isNewDevice=" + isNewDevice +
        ", pm=" + pm +
        ", acMode=" + acMode +
        ", acWindSpeed=" + acWindSpeed +
        ", acTimer=" + acTimer +
        ", acLastTimer=" + acLastTimer +
        ", acAirQuality=" + acAirQuality +
        ", acChildLock=" + acChildLock +
        ", acLightState=" + acLightState +
        ", acSieveOneType=" + acSieveOneType +
        ", acSieveOneTime=" + acSieveOneTime +
        ", acSieveTwoType=" + acSieveTwoType +
        ", acSieveTwoTime=" + acSieveTwoTime +
        ", acSieveThreeType=" + acSieveThreeType +
        ", acSieveThreeTime=" + acSieveThreeTime +
        ", acSwitchState=" + acSwitchState +
        ", airTotalValue=" + airTotalValue +
        ", filterType=" + filterType +
        ", totalAirPurificationValue=" + totalAirPurificationValue +
        ", temperature=" + temperature +
        ", co2=" + co2 +
        ", ptc=" + ptc +
        ", humidity=" + humidity +
        '}';
  }
}

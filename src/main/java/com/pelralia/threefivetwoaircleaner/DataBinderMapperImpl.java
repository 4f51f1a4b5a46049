/*
 * Data binding mapper that resolves layout ids and BR ids for this module and names the library
 * mappers it depends on. Both layout lookups are empty, so neither getDataBinder overload ever
 * creates a binding: they return null, and getLayoutId returns 0 for every tag. BR ids are turned
 * back into property names through a fixed table. collectDependencies returns the base adapters
 * mapper and the com.chad.library mapper, so the framework can ask them for bindings this one does
 * not provide.
 */
package com.pelralia.threefivetwoaircleaner;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Created with no entries and never filled, so get returns the default 0 for every layout id and
   * the tag check below is never reached.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(0);

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before views[0] is read.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag maps to 0, the same value returned for unknown tags, so 0 means no layout.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Returns null for ids not in the table, such as 66 or any negative id.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Initial capacity 2 matches the two mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.chad.library.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    /**
     * Maps BR ids 0 to 65 to bindable property names, where 0 is _all, the id data binding uses
     * when every property changes; 67 is only the initial capacity.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(67);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "parent");
      sKeys.put(2, "acSieveOneType");
      sKeys.put(3, "acSieveTwoTime");
      sKeys.put(4, "deviceName");
      sKeys.put(5, "hardwareVersionLength");
      sKeys.put(6, "onOffMachineGroupUpdate");
      sKeys.put(7, "province");
      sKeys.put(8, "pmLimitActivated");
      sKeys.put(9, "acSieveOneTime");
      sKeys.put(10, "humidity");
      sKeys.put(11, "acSieveTwoType");
      sKeys.put(12, "acWindSpeed");
      sKeys.put(13, "companyCode");
      sKeys.put(14, "deviceType");
      sKeys.put(15, "localConnect");
      sKeys.put(16, "linkageMac");
      sKeys.put(17, "acLightState");
      sKeys.put(18, "acLastTimer");
      sKeys.put(19, "newMcuVersion");
      sKeys.put(20, "currentVersion");
      sKeys.put(21, "macAddress");
      sKeys.put(22, "currentMcuVersion");
      sKeys.put(23, "acChildLock");
      sKeys.put(24, "district");
      sKeys.put(25, "detectorModeOpen");
      sKeys.put(26, "filterType");
      sKeys.put(27, "acTimer");
      sKeys.put(28, "acSwitchState");
      sKeys.put(29, "softVersion");
      sKeys.put(30, "shared");
      sKeys.put(31, "showFilterWarning");
      sKeys.put(32, "city");
      sKeys.put(33, "co2");
      sKeys.put(34, "link");
      sKeys.put(35, "autoMinWind");
      sKeys.put(36, "linkage");
      sKeys.put(37, "shareSource");
      sKeys.put(38, "acAirQuality");
      sKeys.put(39, "lockStatus");
      sKeys.put(40, "street");
      sKeys.put(41, "temperature");
      sKeys.put(42, "acSieveThreeType");
      sKeys.put(43, "share");
      sKeys.put(44, "hardwareVersion");
      sKeys.put(45, "commandSequenceNumber");
      sKeys.put(46, "ptc");
      sKeys.put(47, "authCode");
      sKeys.put(48, "newMcuVersionLength");
      sKeys.put(49, "acSieveThreeTime");
      sKeys.put(50, "mcuVersion");
      sKeys.put(51, "backLight");
      sKeys.put(52, "label");
      sKeys.put(53, "deviceLinkage");
      sKeys.put(54, "url");
      sKeys.put(55, "currentMcuVersionLength");
      sKeys.put(56, "airTotalValue");
      sKeys.put(57, "pmLimitValue");
      sKeys.put(58, "firmwareName");
      sKeys.put(59, "acMode");
      sKeys.put(60, "online");
      sKeys.put(61, "totalAirPurificationValue");
      sKeys.put(62, "location");
      sKeys.put(63, "pm");
      sKeys.put(64, "open");
      sKeys.put(65, "newVersion");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * Empty map, so every tag lookup returns null and getLayoutId answers 0.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(0);
  }
}

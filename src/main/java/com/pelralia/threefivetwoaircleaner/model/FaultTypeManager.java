/*
 * Keeps one shared list of fault descriptions taken from the server reply, created on the first
 * getInstance call. update replaces the whole list, addFaultType appends and allows duplicates,
 * and readers get a copy.
 */
package com.pelralia.threefivetwoaircleaner.model;

import com.pelralia.threefivetwoaircleaner.network.http.server.model.GetFaultRepairsRequest;

import java.util.ArrayList;
import java.util.List;

//用户报修的故障类型管理，即：服务器返回的故障现象类型。

public class FaultTypeManager {

    private static FaultTypeManager sInstance;
    private List<String> faultTypeList;

    private FaultTypeManager() {
        faultTypeList = new ArrayList<>();
    }

    public static FaultTypeManager getInstance() {
        if (sInstance == null) {
            sInstance = new FaultTypeManager();
        }
        return sInstance;
    }

    public void addFaultType(String type) {
        faultTypeList.add(type);
    }

    public void clear() {
        faultTypeList.clear();
    }

    /**
     * Returns a new list each time, so callers can change it without touching the shared one.
     */
    public List<String> getFaultTypes() {
        List<String> result = new ArrayList<>();
        result.addAll(faultTypeList);
        return result;
    }

    public int size() {
        return faultTypeList.size();
    }

    public void update(List<GetFaultRepairsRequest.FaultType> typeList) {
        // A null reply leaves the current list untouched, while an empty one clears it.
        if (typeList == null)
            return;
        faultTypeList.clear();
        GetFaultRepairsRequest.FaultType ft;
        for (int i = 0; i < typeList.size(); i++) {
            ft = typeList.get(i);
            faultTypeList.add(ft.getFaultDescribe());
        }
    }
}

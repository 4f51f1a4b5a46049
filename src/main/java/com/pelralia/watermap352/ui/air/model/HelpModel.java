/*
 * The help topics of helpDoc.json, one list per device type; the field names are the JSON keys.
 */
package com.pelralia.watermap352.ui.air.model;

import com.pelralia.watermap352.ui.air.data.HelpData;

import java.util.List;

public class HelpModel {
    public List<HelpData> X83;
    public List<HelpData> X83CPLUS;
    public List<HelpData> X50;
    public List<HelpData> X60;
    public List<HelpData> X50S;
    public List<HelpData> M25;
    public List<HelpData> G30;
    public List<HelpData> G45;
}

/*
 * Shows the help topics for one device type, read from a JSON asset, and opens the chosen topic as
 * a local HTML page. start puts the type into the intent, and onCreate then binds views and fits
 * the status bar. loadHelpList reads helpDoc.json, parses it with Gson, picks the title and topic
 * list for that type, and fills the ListView. initListener then maps a tapped row back to helpList
 * to build the asset URL for WebViewActivity. The type string drives both titleForType and
 * helpsForType, so a type must appear in both to get a title and topics.
 */
package com.pelralia.threefivetwoaircleaner.ui.equipment.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.watermap352.util.StatusBarUtils;
import com.pelralia.watermap352.util.StatusBarUtils2;
import com.pelralia.threefivetwoaircleaner.ui.WebViewActivity;
import com.pelralia.threefivetwoaircleaner.ui.base.BaseActivity;
import com.pelralia.threefivetwoaircleaner.ui.equipment.common.adapter.HelpArrayAdapter;
import com.pelralia.watermap352.ui.air.data.HelpData;
import com.pelralia.watermap352.ui.air.model.HelpModel;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class HelpListActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_toolbar_title)
    TextView tvToolbarTitle;
    @BindView(R.id.toolbar)
    FrameLayout toolbar;
    @BindView(R.id.list_view)
    ListView listView;
    /**
     * The same list object is handed to the adapter, so a row position from the click listener
     * indexes directly into it. It is only filled once, in loadHelpList.
     */
    private List<HelpData> helpList = new ArrayList<>();

    /**
     * Reads the whole asset as UTF-8 and joins its lines without separators. That is harmless for
     * JSON, where line breaks are only whitespace. On a read error it prints the stack trace and
     * returns whatever text was read so far.
     */
    private String readHelpJson() {
        InputStreamReader inputReader = null;
        try {
            inputReader = new InputStreamReader( getAssets().open("helpDoc.json"), "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
        }
        BufferedReader bufReader = new BufferedReader(inputReader);
        String line = "";
        StringBuilder Resut = new StringBuilder();
        try {
            while ((line = bufReader.readLine()) != null)
                Resut.append(line);
            bufReader.close();
            inputReader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return Resut.toString();
    }

    protected void loadHelpList(){
        String helpJson = readHelpJson();
        Gson gson=new Gson();
        // Gson fills HelpModel's per-device list fields by matching JSON keys. A device key absent
        // from the JSON leaves its field null.
        HelpModel model = gson.fromJson(helpJson, HelpModel.class);
        // The type set by start. A launch without this extra leaves type null.
        String type = getIntent().getStringExtra("type");
        String title = titleForType(type);
        tvToolbarTitle.setText(title);
        List<HelpData> lastList = helpsForType(type, model);
        // Copies into helpList rather than replacing it, because the adapter and click listener
        // both rely on that one list instance.
        helpList.addAll(lastList);
        HelpArrayAdapter helpArrayAdapter = new HelpArrayAdapter(HelpListActivity.this, R.layout.item_help_list, helpList);
        listView.setAdapter(helpArrayAdapter);
    }

    protected void initListener(){
        //监听点击事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String url =  "file:///android_asset/help/"+helpList.get(position).filename;
                //跳转到WebViewActivity
                WebViewActivity.start(HelpListActivity.this,"帮助详情",url);
            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public String getPageName() {
        return "帮助页面";
    }

    /**
     * Maps a device type code to the display title for the toolbar. Any code not listed returns an
     * empty string, which leaves the title blank.
     */
    public String titleForType(String type){
        switch(type){
            case "X83":
                return "X83空气净化器";
            case "X83C":
                return "X83C空气净化器";
            case "X83CPLUS":
                return "X83Cplus空气净化器";
            case "X50":
                return "X50空气净化器";
            case "X50S":
                return "X50S空气净化器";
            case "X60":
                return "X60空气净化器";
            case "M25":
                return "M25检测仪";
            case "G30":
                return "G30新风机";
            case "G45":
                return "G45新风机";
            case "FR360":
                return "FR360吊顶式 中央新风机";
        }
        return "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_list);
        // Binding must come before loadHelpList and initListener, since both use tvToolbarTitle,
        // listView and ivBack.
        ButterKnife.bind(this);
        StatusBarUtils2.setTranslucentStatus(this, findViewById(R.id.ll_main));
        StatusBarUtils.setLightStatusBar(this);
        loadHelpList();
        initListener();
    }

    /**
     * Entry point for callers. The type passed here is the key read back in loadHelpList.
     */
    public static void start(Activity act, String type) {
        Intent intent = new Intent(act, HelpListActivity.class);
        intent.putExtra("type", type);
        act.startActivity(intent);
    }

    /**
     * Picks the parsed topic list for a type code. X83C returns the same list as X83. Codes
     * without a case, such as FR360, get a new empty list, so the page shows no rows. A listed
     * code whose JSON key was absent returns null.
     */
    public List<HelpData> helpsForType(String type, HelpModel model){
        switch(type){
            case "X83":
                return model.X83;
            case "X83C":
                return model.X83;
            case "X83CPLUS":
                return model.X83CPLUS;
            case "X50":
                return model.X50;
            case "X60":
                return model.X60;
            case "X50S":
                return model.X50S;
            case "M25":
                return model.M25;
            case "G30":
                return model.G30;
            case "G45":
                return model.G45;
        }
        return new ArrayList<>();
    }
}

/*
 * Screen where the user picks a city to add. On start it asks the presenter for hot cities and
 * folds them into a header row plus rows of three. The first row begins with a location slot.
 * Typing in the search box sends searches whose results replace those rows, and losing focus
 * brings the hot rows back. Picking a city calls addCity. Its showCityAdded callback
 * stores the city in UserOwnerCityModel and finishes with the name and AQI as the result. Back is
 * refused while the user has no city.
 */
package com.pelralia.watermap352.ui.air;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelralia.watermap352.R;
import com.pelralia.watermap352.base.BaseActivity;
import com.pelralia.watermap352.bean.HotCityEntity;
import com.pelralia.watermap352.util.AirDataUtils;
import com.pelralia.watermap352.util.DeviceUtils;
import com.pelralia.watermap352.util.ToastHelper;
import com.pelralia.watermap352.util.StatusBarUtils;
import com.pelralia.watermap352.util.StatusBarUtils2;
import com.pelralia.watermap352.model.UserOwnerCityModel;
import com.pelralia.watermap352.ui.air.adapter.HotCityAdapter;
import com.pelralia.watermap352.ui.air.model.HotCityMixModel;
import com.pelralia.watermap352.ui.air.contract.HotCityContract;

import java.util.ArrayList;
import java.util.List;

public class AddCityActivity extends BaseActivity implements HotCityContract.HotCityView {

    RecyclerView recyclerView;
    ImageView clearButton;
    EditText queryEdit;
    FrameLayout searchLayout;
    ImageView backButton;
    LinearLayout emptyView;
    LinearLayout loadingView;
    TextView cancelButton;

    /**
     * Hot-city rows from the last load, kept so they can be shown again after a search.
     */
    List<HotCityMixModel> hotCityMixModels = new ArrayList<>();
    /**
     * The list the adapter was built with. It is always cleared and refilled in place, never
     * reassigned, so the adapter keeps showing the same object.
     */
    List<HotCityMixModel> shownRows = new ArrayList<>();
    List<String> hotCity = new ArrayList<>();
    private HotCityContract.HotCityPresenter hotCityPresenter;
    private String user_id;
    private HotCityAdapter hotAdapter;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_add_city;
    }

    @Override
    public void finish() {
        super.finish();
        setResult(RESULT_OK);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // initView fills the view fields that the rest of this method uses, so it must run first.
        initView();
        // ll_main keeps padding for the status bar, which is now transparent.
        StatusBarUtils2.setTranslucentStatus(this, findViewById(R.id.ll_main));
        StatusBarUtils.setLightStatusBar(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        hotAdapter = new HotCityAdapter(this, shownRows, hotCity);
        recyclerView.setAdapter(hotAdapter);
        hotAdapter.setOnHotAdapterListener(new HotCityAdapter.OnCitySelectListener() {
            @Override
            public void onCitySelected(String cityName) {
                AirDataUtils.identity(cityName);
                // 搜索城市
                Log.e("AddCityActivity", "onItemClick: " + cityName);
                // A picked row, from either the hot list or the search results, is added straight
                // away through addCity.
                AddCityActivity.this.addCity(cityName);
            }
        });
        // This extra is put by start(); it is null if the screen is opened some other way.
        user_id = getIntent().getStringExtra("param_user_id");
        // The presenter is created after user_id is read; loadHotCities answers later through
        // showHotCities.
        hotCityPresenter = HotCityContract.create(this);

        // 加载热门城市
        hotCityPresenter.loadHotCities();
    }

    private void addCity(String cityName) {
        hotCityPresenter.loadOperateCity(user_id, cityName, 1);
    }

    private void initView() {
        backButton = findViewById(R.id.iv_back);
        FrameLayout toolbar = findViewById(R.id.toolbar);
        queryEdit = findViewById(R.id.edit_query);
        clearButton = findViewById(R.id.iv_clear);
        searchLayout = findViewById(R.id.search_layout);
        cancelButton = findViewById(R.id.tv_cancel_search);
        emptyView = findViewById(R.id.ll_empty_view);
        loadingView = findViewById(R.id.ll_loading_view);
        recyclerView = findViewById(R.id.recycler_view);
    }

    @Override
    public void showHotCities(List<HotCityEntity> hotCities) {
        // Replaces the saved hot rows, then copies them into the adapter's list.
        hotCityMixModels = buildHotCityListRows(hotCities);
        showHotCityList();
    }

    @Override
    protected void initListener() {
        clearButton.setOnClickListener(v -> {
            // Clearing the text fires afterTextChanged with an empty text, which sends no search.
            queryEdit.setText("");
        });
        cancelButton.setOnClickListener(v -> {
            // Dropping focus runs the focus listener's unfocused branch, which restores the hot
            // list.
            queryEdit.clearFocus();
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        queryEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Log.e("AddCityActivity", "onFocusChange: " + hasFocus);
                // While focused, the list is hidden and the empty view shows until
                // showSearchResult makes the list visible again.
                if (hasFocus) {
                    clearButton.setVisibility(View.VISIBLE);
                    searchLayout.setVisibility(View.GONE);
                    cancelButton.setVisibility(View.VISIBLE);

                    recyclerView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    // On losing focus it restores the search bar and list, hides the keyboard and
                    // refills the hot rows over any search rows.
                    clearButton.setVisibility(View.GONE);
                    searchLayout.setVisibility(View.VISIBLE);
                    cancelButton.setVisibility(View.GONE);

                    recyclerView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                    DeviceUtils.hideSoftInput(v);

                    // 重新显示热门列表
                    showHotCityList();
                }
            }
        });

        queryEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every change that leaves non-empty text sends a new search. The text is trimmed,
                // so input of only spaces is searched as an empty string.
                if (s.length() > 0) {
                    hotCityPresenter.searchCity(AddCityActivity.this, queryEdit.getText().toString().trim());
                }
            }
        });

        queryEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The search key is always consumed, even with empty input. Other actions return
                // false so their default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (queryEdit.length() > 0) {
                        hotCityPresenter.searchCity(AddCityActivity.this, queryEdit.getText().toString().trim());
                    }
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The back icon also comes here. Leaving is blocked until the shared city list holds at
        // least one city; showCityAdded adds one before finishing.
        if(UserOwnerCityModel.getInstance().getUserCityEntityList().isEmpty()) {
            ToastHelper.showToast(this, "请选择一个城市");
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public static void start(Activity activity, String user_id, int requestCode) {
        Intent intent = new Intent(activity, AddCityActivity.class);
        intent.putExtra("param_user_id", user_id);
        // The caller gets the outcome in onActivityResult under requestCode.
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void showCityAdded(String cityName, int aqi) {
        // The city is stored in the shared model before finishing, so the back check and other
        // readers see it. The result intent carries it under city_name and city_aqi.
        UserOwnerCityModel.getInstance().addUserCityEntity(cityName, aqi);
        Intent intent = new Intent();
        intent.putExtra("city_name", cityName);
        intent.putExtra("city_aqi", aqi);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void showSearchResult(List<HotCityEntity> cityList, String keyword) {
        recyclerView.setVisibility(View.VISIBLE);
        // Results end any loading state and make the list visible again after focusing hid it.
        loadingView.setVisibility(View.GONE);
        buildSearchListRows(cityList, keyword);
    }

    /**
     * 构建热门城市行对象
     */
    private List<HotCityMixModel> buildHotCityListRows(List<HotCityEntity> cities) {
        // Output row order: one header row of type 4, then rows of type 3 holding up to three city
        // names each.
        List<HotCityMixModel> turnRows = new ArrayList<>();
        HotCityMixModel rowModel = new HotCityMixModel();
        rowModel.rowType = 4;
        turnRows.add(rowModel);

        List<HotCityEntity> entities = new ArrayList<>();
        entities.addAll(cities);
        // The location slot takes the first cell. For example, 5 hot cities give 6 entries and two
        // full rows: indices 0 to 2, then 3 to 5. An empty city list still gives one row holding
        // only the location slot.
        entities.add(0, new HotCityEntity("定位", ""));
        int length = entities.size();
        int modCount = 3;
        //每3个为一行，加上定位,需要多少行
        int turnLineCount = length / modCount;
        HotCityMixModel.LineHotCity line = new HotCityMixModel.LineHotCity();
        for (int i = 0; i < entities.size(); i++) {
            // i % 3 picks the cell: with 4 cities (5 entries), index 3 goes to city1 and index 4
            // to city2.
            switch (i % modCount) {
                case 0:
                    line.city1 = entities.get(i).getCity_name();
                    break;
                case 1:
                    line.city2 = entities.get(i).getCity_name();
                    break;
                case 2:
                    line.city3 = entities.get(i).getCity_name();
                    break;
            }
            //最后一个是数据分配不均匀
            if (i == length - 1) {
                // The last entry always closes the row, even if it is partly filled; with 5
                // entries the second row has city3 null. Checking this first keeps a full last row
                // from being added twice.
                HotCityMixModel model = new HotCityMixModel();
                model.rowType = 3;
                model.lineHotCity = line;
                turnRows.add(model);
            } else if (!TextUtils.isEmpty(line.city1) &&
                    !TextUtils.isEmpty(line.city2) &&
                    !TextUtils.isEmpty(line.city3)) {
                // A row is flushed as soon as all three names are non-empty. It gets its own
                // LineHotCity, and a fresh one is started for the next three.
                HotCityMixModel model = new HotCityMixModel();
                model.rowType = 3;
                model.lineHotCity = new HotCityMixModel.LineHotCity();
                model.lineHotCity.city1 = line.city1;
                model.lineHotCity.city2 = line.city2;
                model.lineHotCity.city3 = line.city3;
                turnRows.add(model);
                line = new HotCityMixModel.LineHotCity();
            }
        }
        return turnRows;
    }

    /**
     * 显示热门城市列表
     */
    private void showHotCityList() {
        // Refills the adapter's list in place rather than handing the adapter a new list.
        shownRows.clear();
        shownRows.addAll(hotCityMixModels);
        hotAdapter.notifyDataSetChanged();
    }

    /**
     * 构造搜索行项目
     */
    private void buildSearchListRows(List<HotCityEntity> cities, String keyword) {
        // Cleared first, so a null or empty result leaves no rows at all.
        shownRows.clear();
        if (cities != null && cities != null && !cities.isEmpty()) {
            for (int i = 0; i < cities.size(); i++) {
                HotCityMixModel rowModel = new HotCityMixModel();
                // Search rows are type 6 and hold the city and province names instead of a
                // LineHotCity.
                rowModel.rowType = 6;
                HotCityMixModel.SearchCity searchCity = new HotCityMixModel.SearchCity();
                searchCity.city = cities.get(i).getCity_name();
                searchCity.province = cities.get(i).getProvince_name();
                rowModel.searchCity = searchCity;
                shownRows.add(rowModel);
            }
        }
        // The keyword is handed over before the refresh, so the rows are bound with the current
        // keyword.
        hotAdapter.setKeyword(keyword);
        hotAdapter.notifyDataSetChanged();
    }
}

/*
 * Holds the shared list of filter categories, created on the first getInstance call. It finds a
 * category by brand or by the brand prefix of a filter serial number, and the first match in list
 * order wins. update swaps in a new list.
 */
package com.pelralia.threefivetwoaircleaner.model;

import java.util.ArrayList;
import java.util.List;

public class FilterCategoryManager {

    private static FilterCategoryManager sInstance;
    private List<FilterCategory> filterCategories;

    private FilterCategoryManager() {
        filterCategories = new ArrayList<>();
    }

    public static FilterCategoryManager getInstance() {
        if (sInstance == null) {
            sInstance = new FilterCategoryManager();
        }
        return sInstance;
    }

    public FilterCategory getCategoryByBrand(String brand) {
        if (brand == null) {
            return null;
        }
        FilterCategory fc;
        for (int i = 0; i < filterCategories.size(); i++) {
            fc = filterCategories.get(i);
            String itemBrand = fc.getBrand();
            if (brand.equals(itemBrand)) {
                return fc;
            }
        }
        return null;
    }

    /**
     * For a serial such as "ABCDE123456789012", the brand looked up is "ABCDE". A serial shorter
     * than five characters makes substring throw.
     */
    public FilterCategory getCategoryBySn(String sn) {
        if (sn == null) {
            return null;
        }
        //序列号前5位为品牌
        String snBrand = sn.substring(0, 5);
        FilterCategory fc;
        for (int i = 0; i < filterCategories.size(); i++) {
            fc = filterCategories.get(i);
            String brand = fc.getBrand();
            if (snBrand.equals(brand)) {
                return fc;
            }
        }
        return null;
    }

    /**
     * Returns the live list, so callers' changes go straight into the shared state.
     */
    public List<FilterCategory> getFilterCategories() {
        return filterCategories;
    }

    /**
     * Only the length is checked, which must be exactly 17 characters; a null sn throws
     * NullPointerException.
     */
    public boolean isSnValidate(String sn) {
        return sn.length() == 17;
    }

    public int size() {
        return filterCategories.size();
    }

    /**
     * Clears the list and then adds every item, keeping duplicates. A null data throws after the
     * clear, leaving the list empty.
     */
    public void update(List<FilterCategory> data) {
        filterCategories.clear();
        filterCategories.addAll(data);
    }
}

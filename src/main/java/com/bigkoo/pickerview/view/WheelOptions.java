/*
 * Binds one to three levels of option lists to three wheel views and keeps them linked. The first
 * wheel shows a flat list, the second shows the sublist for the first wheel's position, and the
 * third shows the list for both upper positions. The setup method stores the lists, fills the
 * wheels from index 0, hides any wheel whose level is null and installs selection callbacks. The
 * first-wheel callback rebuilds the second wheel and chains into the second-wheel callback, which
 * rebuilds the third. Each change ends in one report of all three indices to the change listener,
 * while the remaining setters apply the same styling to all three wheels.
 */
package com.bigkoo.pickerview.view;

import android.graphics.Typeface;
import android.view.View;

import com.bigkoo.pickerview.R;
import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;

import java.util.List;

/**
 * Drives the three option wheels; when linked, the lower wheels follow the selection of the upper ones.
 */
public class WheelOptions<T> {

    /**
     * Set to true in the constructor and never changed in this class, so the linked branches in
     * setPicker and setCurrentItems are always the ones taken.
     */
    private boolean linkage;
    /**
     * First-level items for the first wheel; options2Items holds one sublist per first-level index,
     * and options3Items one list per first- and second-level index pair.
     */
    private List<T> options1Items;
    private List<List<T>> options2Items;
    private List<List<List<T>>> options3Items;
    /**
     * The three wheels looked up in the constructor by the ids options1, options2 and options3.
     */
    private WheelView wvOption1;
    private WheelView wvOption2;
    private WheelView wvOption3;
    /**
     * Callback on the first wheel; it calls wheelListenerOption2 directly, so wheelListenerOption2
     * is built in the same setup call before any selection event can arrive.
     */
    private OnItemSelectedListener wheelListenerOption1;
    private OnItemSelectedListener wheelListenerOption2;
    /**
     * When true, a lower wheel jumps to index 0 whenever its parent changes; when false, it keeps
     * its current index, clamped to the new list's last index.
     */
    private boolean restorePosition;
    /**
     * Receives the three indices after a change; wheelListenerOption1 and wheelListenerOption2
     * check it for null on every call, but the third-wheel callback is only installed if this was
     * set before the setup call.
     */
    private OnOptionsSelectChangeListener optionsSelectChangeListener;

    public WheelOptions(View view, boolean restorePosition) {
        this.linkage = true;
        this.restorePosition = restorePosition;
        this.wvOption1 = (WheelView) view.findViewById(R.id.options1);
        this.wvOption2 = (WheelView) view.findViewById(R.id.options2);
        this.wvOption3 = (WheelView) view.findViewById(R.id.options3);
    }

    public void setOptionsSelectChangeListener(OnOptionsSelectChangeListener optionsSelectChangeListener) {
        this.optionsSelectChangeListener = optionsSelectChangeListener;
    }

    /**
     * Replaces each lower adapter with the sublist picked by the upper indices before setting its
     * position, so option2 indexes options2Items.get(option1) and option3 indexes options3Items.get(option1).get(option2);
     * indices outside those lists make the get calls throw.
     */
    private void itemSelected(int option1, int option2, int option3) {
        if (this.options1Items != null) {
            this.wvOption1.setCurrentItem(option1);
        }

        if (this.options2Items != null) {
            this.wvOption2.setAdapter(new ArrayWheelAdapter<>(this.options2Items.get(option1)));
            this.wvOption2.setCurrentItem(option2);
        }

        if (this.options3Items != null) {
            this.wvOption3.setAdapter(new ArrayWheelAdapter<>(this.options3Items.get(option1).get(option2)));
            this.wvOption3.setCurrentItem(option3);
        }
    }

    /**
     * Needs a non-null first level and, for each non-null lower level, an entry at index 0 (and at
     * 0,0 for the third), since the wheels start there.
     */
    public void setPicker(List<T> optionsItems1, List<List<T>> optionsItems2, List<List<List<T>>> optionsItems3) {
        this.options1Items = optionsItems1;
        this.options2Items = optionsItems2;
        this.options3Items = optionsItems3;
        this.wvOption1.setAdapter(new ArrayWheelAdapter<>(this.options1Items));
        this.wvOption1.setCurrentItem(0);
        if (this.options2Items != null) {
            this.wvOption2.setAdapter(new ArrayWheelAdapter<>(this.options2Items.get(0)));
        }

        // Re-applies the wheel's existing position to the new adapter; the third wheel is handled
        // the same way below.
        this.wvOption2.setCurrentItem(this.wvOption2.getCurrentItem());
        if (this.options3Items != null) {
            this.wvOption3.setAdapter(new ArrayWheelAdapter<>(this.options3Items.get(0).get(0)));
        }

        this.wvOption3.setCurrentItem(this.wvOption3.getCurrentItem());
        this.wvOption1.setIsOptions(true);
        this.wvOption2.setIsOptions(true);
        this.wvOption3.setIsOptions(true);
        // A null level hides its wheel with GONE so it takes no layout space.
        if (this.options2Items == null) {
            this.wvOption2.setVisibility(View.GONE);
        } else {
            this.wvOption2.setVisibility(View.VISIBLE);
        }

        if (this.options3Items == null) {
            this.wvOption3.setVisibility(View.GONE);
        } else {
            this.wvOption3.setVisibility(View.VISIBLE);
        }

        this.wheelListenerOption1 = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                int option2Index;
                if (WheelOptions.this.options2Items == null) {
                    if (WheelOptions.this.optionsSelectChangeListener != null) {
                        WheelOptions.this.optionsSelectChangeListener.onOptionsSelectChanged(WheelOptions.this.wvOption1.getCurrentItem(), 0, 0);
                    }
                } else {
                    option2Index = 0;
                    // Example with restorePosition false: the second wheel is at 5 and the new sublist has 3
                    // items, so 5 >= 2 and it moves to 2; at 1 it would stay at 1.
                    if (!WheelOptions.this.restorePosition) {
                        option2Index = WheelOptions.this.wvOption2.getCurrentItem();
                        if (option2Index >= WheelOptions.this.options2Items.get(index).size() - 1) {
                            option2Index = WheelOptions.this.options2Items.get(index).size() - 1;
                        }
                    }

                    WheelOptions.this.wvOption2.setAdapter(new ArrayWheelAdapter<>(WheelOptions.this.options2Items.get(index)));
                    WheelOptions.this.wvOption2.setCurrentItem(option2Index);
                    // With a third level the second-wheel callback runs, so the third wheel is
                    // rebuilt and the listener is told once from there; otherwise the listener is
                    // told here.
                    if (WheelOptions.this.options3Items != null) {
                        WheelOptions.this.wheelListenerOption2.onItemSelected(option2Index);
                    } else if (WheelOptions.this.optionsSelectChangeListener != null) {
                        WheelOptions.this.optionsSelectChangeListener.onOptionsSelectChanged(index, option2Index, 0);
                    }
                }

            }
        };
        this.wheelListenerOption2 = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                if (WheelOptions.this.options3Items != null) {
                    int option1Index = WheelOptions.this.wvOption1.getCurrentItem();
                    // Both indices are clamped to the last valid entry before the third-level list
                    // is looked up, e.g. index 7 on a 4-item sublist becomes 3.
                    option1Index = option1Index >= WheelOptions.this.options3Items.size() - 1 ? WheelOptions.this.options3Items.size() - 1 : option1Index;
                    index = index >= WheelOptions.this.options2Items.get(option1Index).size() - 1 ? WheelOptions.this.options2Items.get(option1Index).size() - 1 : index;
                    int option3Index = 0;
                    if (!WheelOptions.this.restorePosition) {
                        option3Index = WheelOptions.this.wvOption3.getCurrentItem() >= WheelOptions.this.options3Items.get(option1Index).get(index).size() - 1 ? WheelOptions.this.options3Items.get(option1Index).get(index).size() - 1 : WheelOptions.this.wvOption3.getCurrentItem();
                    }

                    WheelOptions.this.wvOption3.setAdapter(new ArrayWheelAdapter<>(WheelOptions.this.options3Items.get(WheelOptions.this.wvOption1.getCurrentItem()).get(index)));
                    WheelOptions.this.wvOption3.setCurrentItem(option3Index);
                    if (WheelOptions.this.optionsSelectChangeListener != null) {
                        WheelOptions.this.optionsSelectChangeListener.onOptionsSelectChanged(WheelOptions.this.wvOption1.getCurrentItem(), index, option3Index);
                    }
                } else if (WheelOptions.this.optionsSelectChangeListener != null) {
                    WheelOptions.this.optionsSelectChangeListener.onOptionsSelectChanged(WheelOptions.this.wvOption1.getCurrentItem(), index, 0);
                }

            }
        };
        if (optionsItems1 != null && this.linkage) {
            this.wvOption1.setOnItemSelectedListener(this.wheelListenerOption1);
        }

        if (optionsItems2 != null && this.linkage) {
            this.wvOption2.setOnItemSelectedListener(this.wheelListenerOption2);
        }

        // The third wheel only reports to the listener, so it gets a callback only if the listener
        // was registered before this call.
        if (optionsItems3 != null && this.linkage && this.optionsSelectChangeListener != null) {
            this.wvOption3.setOnItemSelectedListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                    WheelOptions.this.optionsSelectChangeListener.onOptionsSelectChanged(WheelOptions.this.wvOption1.getCurrentItem(), WheelOptions.this.wvOption2.getCurrentItem(), index);
                }
            });
        }

    }

    public void setTextXOffset(int xOffset1, int xOffset2, int xOffset3) {
        this.wvOption1.setTextXOffset(xOffset1);
        this.wvOption2.setTextXOffset(xOffset2);
        this.wvOption3.setTextXOffset(xOffset3);
    }

    public void setTextColorOut(int textColorOut) {
        this.wvOption1.setTextColorOut(textColorOut);
        this.wvOption2.setTextColorOut(textColorOut);
        this.wvOption3.setTextColorOut(textColorOut);
    }

    public void setTextContentSize(int textSize) {
        this.wvOption1.setTextSize(textSize);
        this.wvOption2.setTextSize(textSize);
        this.wvOption3.setTextSize(textSize);
    }

    /**
     * Sets how many rows each wheel shows; unlike setTextXOffset, which sets per-wheel text
     * offsets, this takes a single value.
     */
    public void setItemsVisible(int itemsVisible) {
        this.wvOption1.setItemsVisibleCount(itemsVisible);
        this.wvOption2.setItemsVisibleCount(itemsVisible);
        this.wvOption3.setItemsVisibleCount(itemsVisible);
    }

    public void setAlphaGradient(boolean alphaGradient) {
        this.wvOption1.setAlphaGradient(alphaGradient);
        this.wvOption2.setAlphaGradient(alphaGradient);
        this.wvOption3.setAlphaGradient(alphaGradient);
    }

    public void setTextColorCenter(int textColorCenter) {
        this.wvOption1.setTextColorCenter(textColorCenter);
        this.wvOption2.setTextColorCenter(textColorCenter);
        this.wvOption3.setTextColorCenter(textColorCenter);
    }

    /**
     * A null label leaves that wheel's current label unchanged.
     */
    public void setLabels(String label1, String label2, String label3) {
        if (label1 != null) {
            this.wvOption1.setLabel(label1);
        }

        if (label2 != null) {
            this.wvOption2.setLabel(label2);
        }

        if (label3 != null) {
            this.wvOption3.setLabel(label3);
        }

    }

    public void setTypeface(Typeface font) {
        this.wvOption1.setTypeface(font);
        this.wvOption2.setTypeface(font);
        this.wvOption3.setTypeface(font);
    }

    public void setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
        this.wvOption1.setCyclic(cyclic1);
        this.wvOption2.setCyclic(cyclic2);
        this.wvOption3.setCyclic(cyclic3);
    }

    /**
     * If a stored lower position lies past the end of the sublist for the upper positions, 0 is
     * reported instead; e.g. the second wheel at 4 with a 3-item sublist gives 4 > 2, so 0.
     */
    public int[] getCurrentItems() {
        int[] currentItems = new int[3];
        currentItems[0] = this.wvOption1.getCurrentItem();
        if (this.options2Items != null && this.options2Items.size() > 0) {
            currentItems[1] = this.wvOption2.getCurrentItem() > this.options2Items.get(currentItems[0]).size() - 1 ? 0 : this.wvOption2.getCurrentItem();
        } else {
            currentItems[1] = this.wvOption2.getCurrentItem();
        }

        if (this.options3Items != null && this.options3Items.size() > 0) {
            currentItems[2] = this.wvOption3.getCurrentItem() > this.options3Items.get(currentItems[0]).get(currentItems[1]).size() - 1 ? 0 : this.wvOption3.getCurrentItem();
        } else {
            currentItems[2] = this.wvOption3.getCurrentItem();
        }

        return currentItems;
    }

    /**
     * The linked path goes through itemSelected, so the lower adapters match the requested upper indices;
     * otherwise the positions are set directly.
     */
    public void setCurrentItems(int option1, int option2, int option3) {
        if (this.linkage) {
            this.itemSelected(option1, option2, option3);
        } else {
            this.wvOption1.setCurrentItem(option1);
            this.wvOption2.setCurrentItem(option2);
            this.wvOption3.setCurrentItem(option3);
        }

    }

    public void setLineSpacingMultiplier(float lineSpacingMultiplier) {
        this.wvOption1.setLineSpacingMultiplier(lineSpacingMultiplier);
        this.wvOption2.setLineSpacingMultiplier(lineSpacingMultiplier);
        this.wvOption3.setLineSpacingMultiplier(lineSpacingMultiplier);
    }

    public void setDividerColor(int dividerColor) {
        this.wvOption1.setDividerColor(dividerColor);
        this.wvOption2.setDividerColor(dividerColor);
        this.wvOption3.setDividerColor(dividerColor);
    }

    public void setDividerType(WheelView.DividerType dividerType) {
        this.wvOption1.setDividerType(dividerType);
        this.wvOption2.setDividerType(dividerType);
        this.wvOption3.setDividerType(dividerType);
    }

    public void isCenterLabel(boolean optionsMode) {
        this.wvOption1.isCenterLabel(optionsMode);
        this.wvOption2.isCenterLabel(optionsMode);
        this.wvOption3.isCenterLabel(optionsMode);
    }

}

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
    private boolean g;
    /**
     * First-level items for the first wheel; e holds one sublist per first-level index, and f one
     * list per first- and second-level index pair.
     */
    private List<T> d;
    private List<List<T>> e;
    private List<List<List<T>>> f;
    /**
     * The three wheels looked up in the constructor by the ids options1, options2 and options3.
     */
    private WheelView a;
    private WheelView b;
    private WheelView c;
    /**
     * Callback on the first wheel; it calls j directly, so j is built in the same setup call
     * before any selection event can arrive.
     */
    private OnItemSelectedListener i;
    private OnItemSelectedListener j;
    /**
     * When true, a lower wheel jumps to index 0 whenever its parent changes; when false, it keeps
     * its current index, clamped to the new list's last index.
     */
    private boolean h;
    /**
     * Receives the three indices after a change; i and j check it for null on every call, but the
     * third-wheel callback is only installed if this was set before the setup call.
     */
    private OnOptionsSelectChangeListener k;

    public WheelOptions(View view, boolean restorePosition) {
        this.g = true;
        this.h = restorePosition;
        this.a = (WheelView) view.findViewById(R.id.options1);
        this.b = (WheelView) view.findViewById(R.id.options2);
        this.c = (WheelView) view.findViewById(R.id.options3);
    }

    public void setOptionsSelectChangeListener(OnOptionsSelectChangeListener optionsSelectChangeListener) {
        this.k = optionsSelectChangeListener;
    }

    /**
     * Replaces each lower adapter with the sublist picked by the upper indices before setting its
     * position, so option2 indexes e.get(option1) and option3 indexes f.get(option1).get(option2);
     * indices outside those lists make the get calls throw.
     */
    private void c(int option1, int option2, int option3) {
        if (this.d != null) {
            this.a.setCurrentItem(option1);
        }

        if (this.e != null) {
            this.b.setAdapter(new ArrayWheelAdapter<>(this.e.get(option1)));
            this.b.setCurrentItem(option2);
        }

        if (this.f != null) {
            this.c.setAdapter(new ArrayWheelAdapter<>(this.f.get(option1).get(option2)));
            this.c.setCurrentItem(option3);
        }
    }

    /**
     * Needs a non-null first level and, for each non-null lower level, an entry at index 0 (and at
     * 0,0 for the third), since the wheels start there.
     */
    public void setPicker(List<T> optionsItems1, List<List<T>> optionsItems2, List<List<List<T>>> optionsItems3) {
        this.d = optionsItems1;
        this.e = optionsItems2;
        this.f = optionsItems3;
        this.a.setAdapter(new ArrayWheelAdapter<>(this.d));
        this.a.setCurrentItem(0);
        if (this.e != null) {
            this.b.setAdapter(new ArrayWheelAdapter<>(this.e.get(0)));
        }

        // Re-applies the wheel's existing position to the new adapter; the third wheel is handled
        // the same way below.
        this.b.setCurrentItem(this.b.getCurrentItem());
        if (this.f != null) {
            this.c.setAdapter(new ArrayWheelAdapter<>(this.f.get(0).get(0)));
        }

        this.c.setCurrentItem(this.c.getCurrentItem());
        this.a.setIsOptions(true);
        this.b.setIsOptions(true);
        this.c.setIsOptions(true);
        // A null level hides its wheel with GONE so it takes no layout space.
        if (this.e == null) {
            this.b.setVisibility(View.GONE);
        } else {
            this.b.setVisibility(View.VISIBLE);
        }

        if (this.f == null) {
            this.c.setVisibility(View.GONE);
        } else {
            this.c.setVisibility(View.VISIBLE);
        }

        this.i = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                int option2Index;
                if (WheelOptions.this.e == null) {
                    if (WheelOptions.this.k != null) {
                        WheelOptions.this.k.onOptionsSelectChanged(WheelOptions.this.a.getCurrentItem(), 0, 0);
                    }
                } else {
                    option2Index = 0;
                    // Example with h false: the second wheel is at 5 and the new sublist has 3
                    // items, so 5 >= 2 and it moves to 2; at 1 it would stay at 1.
                    if (!WheelOptions.this.h) {
                        option2Index = WheelOptions.this.b.getCurrentItem();
                        if (option2Index >= WheelOptions.this.e.get(index).size() - 1) {
                            option2Index = WheelOptions.this.e.get(index).size() - 1;
                        }
                    }

                    WheelOptions.this.b.setAdapter(new ArrayWheelAdapter<>(WheelOptions.this.e.get(index)));
                    WheelOptions.this.b.setCurrentItem(option2Index);
                    // With a third level the second-wheel callback runs, so the third wheel is
                    // rebuilt and the listener is told once from there; otherwise the listener is
                    // told here.
                    if (WheelOptions.this.f != null) {
                        WheelOptions.this.j.onItemSelected(option2Index);
                    } else if (WheelOptions.this.k != null) {
                        WheelOptions.this.k.onOptionsSelectChanged(index, option2Index, 0);
                    }
                }

            }
        };
        this.j = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                if (WheelOptions.this.f != null) {
                    int option1Index = WheelOptions.this.a.getCurrentItem();
                    // Both indices are clamped to the last valid entry before the third-level list
                    // is looked up, e.g. index 7 on a 4-item sublist becomes 3.
                    option1Index = option1Index >= WheelOptions.this.f.size() - 1 ? WheelOptions.this.f.size() - 1 : option1Index;
                    index = index >= WheelOptions.this.e.get(option1Index).size() - 1 ? WheelOptions.this.e.get(option1Index).size() - 1 : index;
                    int option3Index = 0;
                    if (!WheelOptions.this.h) {
                        option3Index = WheelOptions.this.c.getCurrentItem() >= WheelOptions.this.f.get(option1Index).get(index).size() - 1 ? WheelOptions.this.f.get(option1Index).get(index).size() - 1 : WheelOptions.this.c.getCurrentItem();
                    }

                    WheelOptions.this.c.setAdapter(new ArrayWheelAdapter<>(WheelOptions.this.f.get(WheelOptions.this.a.getCurrentItem()).get(index)));
                    WheelOptions.this.c.setCurrentItem(option3Index);
                    if (WheelOptions.this.k != null) {
                        WheelOptions.this.k.onOptionsSelectChanged(WheelOptions.this.a.getCurrentItem(), index, option3Index);
                    }
                } else if (WheelOptions.this.k != null) {
                    WheelOptions.this.k.onOptionsSelectChanged(WheelOptions.this.a.getCurrentItem(), index, 0);
                }

            }
        };
        if (optionsItems1 != null && this.g) {
            this.a.setOnItemSelectedListener(this.i);
        }

        if (optionsItems2 != null && this.g) {
            this.b.setOnItemSelectedListener(this.j);
        }

        // The third wheel only reports to the listener, so it gets a callback only if the listener
        // was registered before this call.
        if (optionsItems3 != null && this.g && this.k != null) {
            this.c.setOnItemSelectedListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                    WheelOptions.this.k.onOptionsSelectChanged(WheelOptions.this.a.getCurrentItem(), WheelOptions.this.b.getCurrentItem(), index);
                }
            });
        }

    }

    public void setTextXOffset(int xOffset1, int xOffset2, int xOffset3) {
        this.a.setTextXOffset(xOffset1);
        this.b.setTextXOffset(xOffset2);
        this.c.setTextXOffset(xOffset3);
    }

    public void setTextColorOut(int textColorOut) {
        this.a.setTextColorOut(textColorOut);
        this.b.setTextColorOut(textColorOut);
        this.c.setTextColorOut(textColorOut);
    }

    public void setTextContentSize(int textSize) {
        this.a.setTextSize((float) textSize);
        this.b.setTextSize((float) textSize);
        this.c.setTextSize((float) textSize);
    }

    /**
     * Sets how many rows each wheel shows; unlike setTextXOffset, which sets per-wheel text
     * offsets, this takes a single value.
     */
    public void setItemsVisible(int itemsVisible) {
        this.a.setItemsVisibleCount(itemsVisible);
        this.b.setItemsVisibleCount(itemsVisible);
        this.c.setItemsVisibleCount(itemsVisible);
    }

    public void setAlphaGradient(boolean alphaGradient) {
        this.a.setAlphaGradient(alphaGradient);
        this.b.setAlphaGradient(alphaGradient);
        this.c.setAlphaGradient(alphaGradient);
    }

    public void setTextColorCenter(int textColorCenter) {
        this.a.setTextColorCenter(textColorCenter);
        this.b.setTextColorCenter(textColorCenter);
        this.c.setTextColorCenter(textColorCenter);
    }

    /**
     * A null label leaves that wheel's current label unchanged.
     */
    public void setLabels(String label1, String label2, String label3) {
        if (label1 != null) {
            this.a.setLabel(label1);
        }

        if (label2 != null) {
            this.b.setLabel(label2);
        }

        if (label3 != null) {
            this.c.setLabel(label3);
        }

    }

    public void setTypeface(Typeface font) {
        this.a.setTypeface(font);
        this.b.setTypeface(font);
        this.c.setTypeface(font);
    }

    public void setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
        this.a.setCyclic(cyclic1);
        this.b.setCyclic(cyclic2);
        this.c.setCyclic(cyclic3);
    }

    /**
     * If a stored lower position lies past the end of the sublist for the upper positions, 0 is
     * reported instead; e.g. the second wheel at 4 with a 3-item sublist gives 4 > 2, so 0.
     */
    public int[] getCurrentItems() {
        int[] currentItems = new int[3];
        currentItems[0] = this.a.getCurrentItem();
        if (this.e != null && this.e.size() > 0) {
            currentItems[1] = this.b.getCurrentItem() > this.e.get(currentItems[0]).size() - 1 ? 0 : this.b.getCurrentItem();
        } else {
            currentItems[1] = this.b.getCurrentItem();
        }

        if (this.f != null && this.f.size() > 0) {
            currentItems[2] = this.c.getCurrentItem() > this.f.get(currentItems[0]).get(currentItems[1]).size() - 1 ? 0 : this.c.getCurrentItem();
        } else {
            currentItems[2] = this.c.getCurrentItem();
        }

        return currentItems;
    }

    /**
     * The linked path goes through c, so the lower adapters match the requested upper indices;
     * otherwise the positions are set directly.
     */
    public void setCurrentItems(int option1, int option2, int option3) {
        if (this.g) {
            this.c(option1, option2, option3);
        } else {
            this.a.setCurrentItem(option1);
            this.b.setCurrentItem(option2);
            this.c.setCurrentItem(option3);
        }

    }

    public void setLineSpacingMultiplier(float lineSpacingMultiplier) {
        this.a.setLineSpacingMultiplier(lineSpacingMultiplier);
        this.b.setLineSpacingMultiplier(lineSpacingMultiplier);
        this.c.setLineSpacingMultiplier(lineSpacingMultiplier);
    }

    public void setDividerColor(int dividerColor) {
        this.a.setDividerColor(dividerColor);
        this.b.setDividerColor(dividerColor);
        this.c.setDividerColor(dividerColor);
    }

    public void setDividerType(WheelView.DividerType dividerType) {
        this.a.setDividerType(dividerType);
        this.b.setDividerType(dividerType);
        this.c.setDividerType(dividerType);
    }

    public void isCenterLabel(boolean optionsMode) {
        this.a.isCenterLabel(optionsMode);
        this.b.isCenterLabel(optionsMode);
        this.c.isCenterLabel(optionsMode);
    }

}

/*
 * Stand-in for MagicIndicator's FragmentContainerHelper, which selects pages on its indicators
 * when they drive a fragment container instead of a ViewPager. Only its constructor is used here:
 * it keeps the indicators it is given.
 */
package net.lucode.hackware.magicindicator;

import java.util.Arrays;
import java.util.List;

public class FragmentContainerHelper {

    private final List<MagicIndicator> mMagicIndicators;

    public FragmentContainerHelper(MagicIndicator... magicIndicators) {
        mMagicIndicators = Arrays.asList(magicIndicators);
    }
}

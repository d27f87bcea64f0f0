/*
 * Maps page positions to fresh tab fragments and reports the page count it was given.
 */
package app.brabelio.editor.tab;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

/**
 * FirstMainActivity's pages, in the order of its tabs: Create Poster, Categories, My Designs.
 */
public class TabPagerAdapter extends FragmentStatePagerAdapter {
    private int tabCount;

    public TabPagerAdapter(FragmentManager fragmentManager, int tabCount) {
        super(fragmentManager);
        this.tabCount = tabCount;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new BackgroundTabFragment();
            case 1:
                return new TemplateTabFragment();
            // Every position above 1 lands here, so a tabCount of 4 would show My Designs on two
            // pages.
            default:
                return new MyDesignsTabFragment();
        }
    }

    @Override
    public int getCount() {
        // The count comes only from the constructor, not from the three cases above.
        return tabCount;
    }
}

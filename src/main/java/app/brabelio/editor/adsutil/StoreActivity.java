/*
 * Hosts the app store screen: a toolbar with an up arrow and three swipeable pages for trending,
 * new releases and top free apps, each a fragment that loads its own category. onCreate sets the
 * pager's adapter first, then ties the tab strip to the pager, and only then gives each tab its
 * custom label view. That order matters because the tabs exist only once the strip is linked to a
 * pager that has an adapter.
 */
package app.brabelio.editor.adsutil;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.brabelio.editor.R;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class StoreActivity extends AppCompatActivity {
    private Toolbar toolbar;
    private TabLayout tabLayout;
    private ViewPager viewPager;

        /**
         * Keeps fragments and titles in two parallel lists filled by addFragment, so position i
         * maps to the i-th fragment and the i-th title; the count is the size of the fragment
         * list.
         */
        class FragmentTabAdapter  extends FragmentPagerAdapter {
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public FragmentTabAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public int getCount() {
            return this.fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return this.titles.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            return this.fragments.get(position);
        }

        public void addFragment(Fragment fragment, String title) {
            this.fragments.add(fragment);
            this.titles.add(title);
        }
    }

    private void setupTabs() {
        // The custom_tab layout's root must be a TextView for this cast; getTabAt returns null for
        // a missing index, so all three tabs must already exist.
        TextView tabOne =(TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        tabOne.setText("TRENDING");
        tabOne.setTextColor(getResources().getColor(R.color.textcolorr));
        tabLayout.getTabAt(0).setCustomView(tabOne);
        TextView tabTwo =(TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        tabTwo.setText("NEW RELEASE");
        tabTwo.setTextColor(getResources().getColor(R.color.textcolorr));
        tabLayout.getTabAt(1).setCustomView(tabTwo);
        TextView tabThree =(TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        tabThree.setText("TOP FREE");
        tabThree.setTextColor(getResources().getColor(R.color.textcolorr));
        tabLayout.getTabAt(2).setCustomView(tabThree);
    }

    /**
     * Page order: Trending at 0, NewRelease at 1, TopFree at 2, as setupTabs labels them.
     */
    private void setupViewPager(ViewPager viewPager) {
        FragmentTabAdapter adapter = new FragmentTabAdapter(getSupportFragmentManager());
        adapter.addFragment(new TrendingFragment(), "TWO");
        adapter.addFragment(new NewReleaseFragment(), "THREE");
        adapter.addFragment(new TopFreeFragment(), "ONE");
        viewPager.setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_tabs);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle("App Store");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        setupViewPager(viewPager);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        // setupWithViewPager creates one tab per adapter page, so it needs the adapter set above.
        tabLayout.setupWithViewPager(viewPager);
        // Must follow setupWithViewPager; before it, getTabAt finds no tabs.
        setupTabs();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the up arrow, reported as android.R.id.home, closes the screen; other items go to
        // the default handling.
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        finish();
        return true;
    }

}

/*
 * Hosts two tabs in a bottom navigation bar and swaps a home fragment and a "mine" fragment in the
 * layFrame container. onCreate registers this activity as the tab listener, adds both items and
 * shows the home fragment. After that, onTabSelected replaces the container with the fragment for
 * the chosen position, creating each fragment on first use and reusing it afterward.
 */
package lm.shuyang.com.loanmarket.activity;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ashokvarma.bottomnavigation.BottomNavigationItem;

import lm.shuyang.com.loanmarket.R;
import lm.shuyang.com.loanmarket.b.HomeFragment;
import lm.shuyang.com.loanmarket.b.MineFragment;

public class MainActivity extends AppCompatActivity
        implements BottomNavigationBar.OnTabSelectedListener {

    /**
     * Cached so that returning to tab 0 reuses one instance; showHomeFragment overwrites it with a
     * new one.
     */
    private HomeFragment homeFragment;
    private MineFragment mineFragment;


    private void showHomeFragment() {
        // Always creates a new HomeFragment; it is called only at startup.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        homeFragment = HomeFragment.newInstance("首页");
        transaction.replace(R.id.layFrame, homeFragment);
        transaction.commit();
    }

    @Override
    public void onTabSelected(int position) {
        Log.i("", "选择:" + position);
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();

        Fragment selectedFragment = null;
        // Positions follow the addItem order in onCreate: 0 is 首页 and 1 is 我的.
        switch (position) {

            case 0:

                if (homeFragment == null) {
                    homeFragment = HomeFragment.newInstance("首页");
                }
                selectedFragment = homeFragment;
                fragmentTransaction.replace(R.id.layFrame, selectedFragment);

                break;
            case 1:
                if (mineFragment == null) {
                    mineFragment = MineFragment.newInstance("我的");
                }
                selectedFragment = mineFragment;
                fragmentTransaction.replace(R.id.layFrame, selectedFragment);
                break;
            // Any other position commits an empty transaction, which leaves the current fragment
            // in place.
            default:
        }

        fragmentTransaction.commit();
    }


    @Override
    public void onTabUnselected(int position) {
    }

    /**
     * Reselecting the current tab does nothing, so its fragment is not reloaded.
     */
    @Override
    public void onTabReselected(int position) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        BottomNavigationBar bottomNavigationBar = findViewById(R.id.bottom_navigation_bar);

        // The listener is set before the items are added and initialise is called.
        bottomNavigationBar.setTabSelectedListener(this);
        bottomNavigationBar.addItem(new BottomNavigationItem(R.drawable.tab_home_sel, "首页"))
                .addItem(new BottomNavigationItem(R.drawable.tab_mine_sel, "我的"))
                .initialise();


        // Shows home directly rather than going through onTabSelected.
        showHomeFragment();
    }
}

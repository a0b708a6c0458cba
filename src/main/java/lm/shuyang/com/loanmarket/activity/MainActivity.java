package lm.shuyang.com.loanmarket.activity;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.v7.a.d;
import android.util.Log;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;

import lm.shuyang.com.loanmarket.R;
import lm.shuyang.com.loanmarket.b.HomeFragment;
import lm.shuyang.com.loanmarket.b.MineFragment;

public class MainActivity extends d
        implements BottomNavigationBar.a_2 {

    private HomeFragment homeFragment;
    private MineFragment mineFragment;


    private void showHomeFragment() {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        homeFragment = HomeFragment.newInstance("首页");
        transaction.replace(R.id.layFrame, homeFragment);
        transaction.commit();
    }

    @Override
    public void a_(int paramInt) {
        Log.i("", "选择:" + paramInt);
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();

        Fragment selectedFragment = null;
        switch (paramInt) {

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
            default:
        }

        fragmentTransaction.commit();
    }


    @Override
    public void b(int paramInt) {
    }

    @Override
    public void c(int paramInt) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        BottomNavigationBar bottomNavigationBar =
                (BottomNavigationBar) findViewById(R.id.bottom_navigation_bar);

        bottomNavigationBar.a(this);
        bottomNavigationBar.a(new com.ashokvarma.bottomnavigation.a_2(R.drawable.tab_home_sel, "首页"))
                .a(new com.ashokvarma.bottomnavigation.a_2(R.drawable.tab_mine_sel, "我的"))
                .a();


        showHomeFragment();
    }
}

/*
 * Builds the main screen's four-tab bottom bar and the four fragments it switches between, kept in
 * one list whose order matches tab positions. Selecting a tab shows the fragment at that index and
 * hides the others. Integer messages on EventBus select a tab by index, which is how
 * MainActivity's notification routing changes page. Registration happens in initView and
 * unregistration in onDestroy, so the two must stay paired. After the bar is built, reflection on
 * its private tab container resizes every tab.
 */
package com.leo.friendshipalarm.module.main;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ashokvarma.bottomnavigation.BottomNavigationItem;
import com.blankj.utilcode.util.FragmentUtils;
import com.leo.friendshipalarm.R;
import com.leo.friendshipalarm.base.viewbox.BaseActivityViewBox;
import com.leo.friendshipalarm.module.main.fragment.friends.FriendsFragment;
import com.leo.friendshipalarm.module.main.fragment.index.IndexFragment;
import com.leo.friendshipalarm.module.main.fragment.my.MyFragment;
import com.leo.friendshipalarm.module.main.fragment.setting.SettingFragment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainView extends BaseActivityViewBox<MainContract.View> implements MainContract.View {

    /**
     * The list index equals the tab position: 0 index, 1 friends, 2 setting, 3 my. Reordering it
     * requires reordering the addItem calls to match.
     */
    final List<Fragment> list = new ArrayList<>();

    @BindView(R.id.bottom_navigation_bar)
    BottomNavigationBar bottomNavigationBar;

    public MainView(Activity activity) {
        super(activity);
    }

    @Override
    protected void initView() {
        initFragment();
        EventBus.getDefault().register(this);
    }

    private void initFragment() {
        FragmentManager fragmentManager = getContext().getSupportFragmentManager();

        IndexFragment mainFragment = new IndexFragment();
        FriendsFragment friendsFragment = new FriendsFragment();
        SettingFragment settingFragment = new SettingFragment();
        MyFragment myFragment = new MyFragment();

        list.add(mainFragment);
        list.add(friendsFragment);
        list.add(settingFragment);
        list.add(myFragment);
        // The last argument makes the fragment at index 0 the one shown at start, matching the
        // bar's default first tab.
        FragmentUtils.add(fragmentManager, list, R.id.flContent, 0);
        // initialise builds the tab views from the added items, so setBottomNavigationItem must
        // run after this chain.
        bottomNavigationBar.addItem(new BottomNavigationItem(R.drawable.ic_home_normal, "首页"))
                .addItem(new BottomNavigationItem(R.drawable.ic_friends_normal, "好友"))
                .addItem(new BottomNavigationItem(R.drawable.ic_setting_normal, "起床设置"))
                .addItem(new BottomNavigationItem(R.drawable.ic_my_normal, "我的"))
                .initialise();
        bottomNavigationBar.setTabSelectedListener(new BottomNavigationBar.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int position) {
                // Shows the fragment at position and hides every other fragment in the list.
                FragmentUtils.showHide(position, list);
            }

            @Override
            public void onTabUnselected(int position) {

            }

            @Override
            public void onTabReselected(int position) {

            }
        });

        // With these arguments each tab becomes 56 dp high, with 26 dp square icons and 12 dp
        // title text.
        setBottomNavigationItem(bottomNavigationBar,6, 26, 12);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Integer page) {
        // Only 0 to 3 are accepted, matching the four tabs; any other integer posted on the bus is
        // ignored here.
        if (page >=0 && page < 4) {
            bottomNavigationBar.selectTab(page);
        }

    }

    @Override
    public void onDestroy() {
        // Unregistering before super keeps page events from reaching a destroyed view.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public MainContract.View getView() {
        return this;
    }

    @Override
    public int getViewId() {
        return R.layout.activity_main;
    }

    // Resizes the tabs of the bottom bar through its private "mTabContainer" field
    private void setBottomNavigationItem(BottomNavigationBar bottomBar, int margins, int iconWidth, int titleSize){
        // Only fields declared on the bar's runtime class are scanned. If no field is named
        // mTabContainer, nothing is resized and the tabs keep their default sizes.
        Field[] fields = bottomBar.getClass().getDeclaredFields();
        for(int i=0;i<fields.length;i++){
            Field field = fields[i];
            field.setAccessible(true);
            if(field.getName().equals("mTabContainer")){
                try {
                    LinearLayout mTabContainer = (LinearLayout) field.get(bottomBar);
                    for(int j=0;j<mTabContainer.getChildCount();j++){
                        View child = mTabContainer.getChildAt(j);
                        // Each child of the container is one tab; its frame is set to full width
                        // and 56 dp high, with 12 dp of side padding.
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, dip2px(56));
                        FrameLayout bottomNavigationContainer = child.findViewById(R.id.fixed_bottom_navigation_container);
                        bottomNavigationContainer.setLayoutParams(params);
                        bottomNavigationContainer.setPadding(dip2px(12), dip2px(0), dip2px(12), dip2px(0));

                        TextView bottomNavigationTitle = child.findViewById(R.id.fixed_bottom_navigation_title);
                        bottomNavigationTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, titleSize);
                        bottomNavigationTitle.setIncludeFontPadding(false);
                        // The bottom padding is 20 - titleSize - margins/2 dp; with 12 and 6 that
                        // gives 20 - 12 - 3 = 5 dp. margins/2 is integer division, so 7 also gives
                        // 3.
                        bottomNavigationTitle.setPadding(0, 0, 0, dip2px(20 - titleSize - margins/2));


                        ImageView bottomNavigationIcon = child.findViewById(R.id.fixed_bottom_navigation_icon);
                        // The icon is a square iconWidth dp on each side, 26 dp with the values
                        // passed above.
                        FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(dip2px(iconWidth), dip2px(iconWidth));
                        // The bottom margin is margins/2 dp, so 6 gives 3 dp.
                        iconParams.setMargins(0, 0, 0, dip2px(margins/2));
                        iconParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                        bottomNavigationIcon.setLayoutParams(iconParams);
                    }
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Multiplies by display density and adds 0.5 before the int cast, which rounds positive values
     * to the nearest pixel. For example, 56 dp at density 2.75 gives 154.5, which becomes 154. A
     * negative result, such as -1 dp at density 2 giving -1.5, truncates toward zero to -1.
     */
    public int dip2px(float dpValue) {
        float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}

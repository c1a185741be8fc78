/*
 * Hosts the task hall: TaskNimbleFragment, TaskUnionFragment and TaskShareFragment as pages of a
 * ViewPager kept in step with a three-button RadioGroup. Swiping to a page checks the matching
 * radio button, and checking a button moves the pager to its page. The layout is inflated once,
 * but each onCreateView builds new child pages and sets both listeners again.
 */
package com.xh.earn.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;
import com.xh.earn.R;
import com.xh.earn.widget.SimpleFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class MainTaskHallFragment extends Fragment {
    private View layout;
    private String pageName = MainTaskHallFragment.class.getSimpleName();
    @ViewInject(R.id.radiogroup_task_hall_tab)
    private RadioGroup radiogroup_task_hall_tab;
    @ViewInject(R.id.task_hall_viewpager)
    private ViewPager task_hall_viewpager;

    public MainTaskHallFragment() {

    }

    /**
     * Only delegates to the base class.
     */
    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
    }

    public final static MainTaskHallFragment newInstance() {
        MainTaskHallFragment fragment = new MainTaskHallFragment();
        // Attaches an empty argument bundle.
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The kept layout is reused; the pager setup below still runs on each call.
        if (layout == null) {
            layout = inflater.inflate(R.layout.main_task_hall_fragment, null);
            ViewUtils.inject(this, layout);
        }
        initView();
        initListener();
        return layout;
    }

    private void initView() {
        // Index order here must match the radio mapping in initListener: 0 download tab, 1 union
        // tab, 2 share tab.
        List<Fragment> mFragmentList = new ArrayList<>();
        mFragmentList.add(TaskNimbleFragment.newInstance());
        mFragmentList.add(TaskUnionFragment.newInstance());
        mFragmentList.add(TaskShareFragment.newInstance());
        // With three pages, a limit of 2 or more keeps every page alive while the others are
        // shown.
        task_hall_viewpager.setOffscreenPageLimit(3);
        // The child fragment manager makes the pages belong to this fragment rather than the
        // activity.
        task_hall_viewpager.setAdapter(new SimpleFragmentPagerAdapter(
                getChildFragmentManager(),
                mFragmentList));
    }

    private void initListener() {
        task_hall_viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Positions outside 0 to 2 leave the radio group unchanged.
                switch (position) {
                    case 0:
                        radiogroup_task_hall_tab.check(R.id.radiogroup_task_download_tab);
                        break;
                    case 1:
                        radiogroup_task_hall_tab.check(R.id.radiogroup_task_union_tab);
                        break;
                    case 2:
                        radiogroup_task_hall_tab.check(R.id.radiogroup_task_share_tab);
                        break;
                }

            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // The two listeners do not loop: a tap moves the pager, onPageSelected then checks the id
        // that is already checked, and RadioGroup.check returns early for it without notifying
        // again.
        radiogroup_task_hall_tab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radiogroup_task_download_tab:
                        task_hall_viewpager.setCurrentItem(0);
                        break;
                    case R.id.radiogroup_task_union_tab:
                        task_hall_viewpager.setCurrentItem(1);
                        break;
                    case R.id.radiogroup_task_share_tab:
                        task_hall_viewpager.setCurrentItem(2);
                        break;
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(pageName);
        // Event 1003 is logged on every resume of the hall.
        MobclickAgent.onEvent(getContext(), "1003");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(pageName);
    }

}

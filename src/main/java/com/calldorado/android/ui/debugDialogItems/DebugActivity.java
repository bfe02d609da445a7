/*
 * Debug screen built entirely in code: a ViewPager fed by DebugPagerAdapter fills a white
 * RelativeLayout, and six action-bar tabs are kept in step with it in both directions. Selecting a
 * tab moves the pager, and swiping a page selects its tab and asks that page's fragment to refresh
 * its content. Intent extras can open a given tab directly and, when both a provider name and a
 * time are present, show a toast about a network error.
 */
package com.calldorado.android.ui.debugDialogItems;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.calldorado.android.ui.debugDialogItems.debugFragments.AdFragment;

import java.text.SimpleDateFormat;

public class DebugActivity extends AppCompatActivity
{
  private static final String TAG = AdFragment.class.getSimpleName();
  public static boolean debugMode;
  ActionBar actionBar;
  DebugPagerAdapter  pagerAdapter;
  private ViewPager  viewPager;
// ---------------------- setupTabs ------------------- //

  private void setupTabs()
  {

    actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
    actionBar.setDisplayShowHomeEnabled(false);

    // Only selection matters: the tab position is used directly as the pager page index.
    final ActionBar.TabListener tabListener = new ActionBar.TabListener() {

      @Override
      public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft)
      {
        viewPager.setCurrentItem(tab.getPosition());
      }

      @Override
      public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft)
      {

      }

      @Override
      public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft)
      {

      }
    };

    // Six tabs, matching DebugPagerAdapter.getCount; each title comes from the fragment the
    // adapter creates or reuses for that position.
    for(int i = 0; i < 6; i++)
    {
      actionBar.addTab(actionBar.newTab()
              .setText(pagerAdapter.getPageTitle(i))
              .setTabListener(tabListener));
    }

  }

// ---------------------- onCreate ------------------- //

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {

    super.onCreate(savedInstanceState);

    actionBar = getSupportActionBar();

    viewPager = new ViewPager(this);

    // The pager needs a view id for its fragments to attach. View.generateViewId only exists from
    // API 17, so older devices use DebugConfigClient's equivalent counter.
    if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1)
    {
      viewPager.setId(DebugConfigClient.generateViewId());
    }
    else
    {
      viewPager.setId(View.generateViewId());
    }

    pagerAdapter = new DebugPagerAdapter(getSupportFragmentManager());
    viewPager.setAdapter(pagerAdapter);

    // Keeps the tab bar in step with swipes and refreshes the fragment now shown, using the same
    // cached instance the adapter returned.
    viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
      @Override
      public void onPageSelected(int position)
      {
        actionBar.setSelectedNavigationItem(position);
        pagerAdapter.getOrCreateFragment(position).refreshContent();
      }
    });

    // Runs after the adapter and pager exist, because tab titles come from the adapter and the tab
    // listener moves the pager.
    setupTabs();

    RelativeLayout layout = new RelativeLayout(this);
    layout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
    layout.setBackgroundColor(Color.WHITE);

    layout.addView(viewPager);

    setContentView(layout);
    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

    if(getIntent() != null && viewPager != null)
    {

      // The extra's int value is used as the page index, for example 2 opens the third tab.
      if(getIntent().hasExtra("DEEPLINK_TAB_KEY"))
      {
        viewPager.setCurrentItem(getIntent().getIntExtra("DEEPLINK_TAB_KEY", 0));
      }

      if(getIntent().hasExtra("DEEPLINK_PROVIDER_FAIL_KEY")
              && getIntent().hasExtra("DEEPLINK_TIMESTAMP_KEY"))
      {
        // Formats only hour and minute of the millisecond time; a missing value falls back to 0.
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
        String time = timeFormat.format(getIntent().getLongExtra("DEEPLINK_TIMESTAMP_KEY", 0));
        Toast.makeText(this,
                "Network error from "
                        + getIntent().getStringExtra("DEEPLINK_PROVIDER_FAIL_KEY")
                        + " at "
                        + time,
                Toast.LENGTH_LONG)
                .show();

      }
    }
  }
}

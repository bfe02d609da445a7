/*
 * Feeds the debug pager six fixed pages, creating each page's fragment once and then reusing it.
 * getItem, getPageTitle and DebugActivity's page-change refresh all go through
 * getOrCreateFragment, so they share the same instance for a given position.
 */
package com.calldorado.android.ui.debugDialogItems;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.core.IndexedList;

import com.calldorado.android.CalldoradoLog;
import com.calldorado.android.ui.debugDialogItems.debugFragments.AdFragment;
import com.calldorado.android.ui.debugDialogItems.debugFragments.BaseDebugFragment;
import com.calldorado.android.ui.debugDialogItems.debugFragments.NetworkFragment;
import com.calldorado.android.ui.debugDialogItems.debugFragments.OverviewCalldoradoFragment;
import com.calldorado.android.ui.debugDialogItems.debugFragments.ServerFragment;
import com.calldorado.android.ui.debugDialogItems.debugFragments.SettingsDebugFragment;
import com.calldorado.android.ui.debugDialogItems.debugFragments.StatsFragment;

public class DebugPagerAdapter extends FragmentPagerAdapter
{

  private static final String TAG = "rUt";
  /**
   * Holds the fragments already created, looked up by position on later requests.
   */
  private IndexedList<BaseDebugFragment> fragmentCache = new IndexedList<>();

  public DebugPagerAdapter(FragmentManager fm)
  {
    super(fm);
  }

// ---------------------- getCount ------------------- //

  @Override
  public int getCount()
  {
    // Must agree with the cases in getOrCreateFragment and the six tabs DebugActivity adds.
    return 6;
  }

// ---------------------- getItem ------------------- //

  @Override
  public Fragment getItem(int position)
  {
    // Returns the cached fragment when there is one instead of always making a new one.
    return getOrCreateFragment(position);
  }

// ---------------------- getPageTitle ------------------- //

  @Override
  public CharSequence getPageTitle(int position)
  {
    return getOrCreateFragment(position).getPageName();
  }

// ---------------------- getOrCreateFragment ------------------- //

  public final BaseDebugFragment getOrCreateFragment(int position)
  {
    if(fragmentCache.hasIndex(position))
    {
      CalldoradoLog.debug(TAG, "Fragment exists, returning it");
      return fragmentCache.get(position);
    }
    else
    {
      CalldoradoLog.debug(TAG, "Fragment does not exists, making new");
      BaseDebugFragment fragment = null;
      // Positions 0 to 5 map, in order, to the overview, ad, server, stats, settings and network
      // fragments.
      switch(position)
      {
        case 0:
          fragment = OverviewCalldoradoFragment.newInstance();
          break;
        case 1:
          fragment = AdFragment.newInstance();
          break;
        case 2:
          fragment = ServerFragment.newInstance();
          break;
        case 3:
          fragment = StatsFragment.newInstance();
          break;
        case 4:
          fragment = SettingsDebugFragment.newInstance();
          break;
        case 5:
          fragment = NetworkFragment.newInstance();
          break;
      }
      fragmentCache.add(fragment);
      return fragment;
    }
  }

}

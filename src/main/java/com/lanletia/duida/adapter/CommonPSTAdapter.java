/*
 * Supplies a ViewPager with a fixed list of fragments and their tab titles, pairing page i with
 * list.get(i) and typeArray[i].
 */
package com.lanletia.duida.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 导航的适配器
 */

public class CommonPSTAdapter extends FragmentPagerAdapter {
   private List<Fragment> list;
   private String[] typeArray;
   /**
    * getItem and getCount need list, which only the other two constructors set. getPageTitle needs
    * typeArray, which only the four-argument constructor sets.
    */
   public CommonPSTAdapter(FragmentManager fm) {
      super(fm);
   }

   public CommonPSTAdapter(FragmentManager fm, Context context,List<Fragment> list) {
      super(fm);
      this.list=list;
   }
   public CommonPSTAdapter(FragmentManager fm, Context context,List<Fragment> list,String[] typeArray) {
      super(fm);
      this.list=list;
      this.typeArray=typeArray;
   }
   @Override
   public Fragment getItem(int position) {
      return list.get(position);
   }

   @Override
   public CharSequence getPageTitle(int position) {
      return typeArray[position];
   }

   @Override
   public int getCount() {
      return list.size();
   }
}

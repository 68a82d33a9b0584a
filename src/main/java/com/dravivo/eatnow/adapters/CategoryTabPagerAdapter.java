/*
 * Supplies one FragmentProductListing page per CatAndSubCatData item. Each page gets the whole
 * item as its serializable "parsedData" argument and takes the item's category name as its title.
 * Created fragments are recorded in fragList under their position as a string and can be fetched
 * through getFragment. saveState nulls the base class "states" entry in the same way as
 * CategoryPagerAdapter.
 */
package com.dravivo.eatnow.adapters;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.dravivo.base.AppController;
import com.dravivo.eatnow.fragments.FragmentProductListing;
import com.dravivo.eatnow.models.CatAndSubCatData;

import java.util.List;

public class CategoryTabPagerAdapter extends FragmentStatePagerAdapter {


    public List<CatAndSubCatData> catAndSubCatList;
    public ArrayMap<String,Fragment> fragList = new ArrayMap<String,Fragment>();
    private Context mContext;

    public CategoryTabPagerAdapter(Context context, FragmentManager fm, List<CatAndSubCatData> catAndSubCat ) {
        super(fm);
        this.catAndSubCatList = catAndSubCat;
        mContext = context;
    }

    @Override
    public Parcelable saveState() {
        Bundle bundle = (Bundle)super.saveState();
        if( bundle != null )
        {
            bundle.putParcelableArray("states", null); // Never maintain any states from the base class, just null it out
        }
        return bundle;
    }


    @Override
    public Fragment getItem(int position) {

        Fragment fragment = new FragmentProductListing();

        try{

            Bundle bundle = new Bundle();
            // The whole item is passed, so the product page gets both category and subcategory
            // data.
            bundle.putSerializable("parsedData", catAndSubCatList.get(position));
            fragment.setArguments(bundle);

            // Keyed by the position string, so recreating page 2 replaces the entry under "2".
            fragList.put(""+position,fragment);

            AppController.getInstance().log("adding","frag at"+position+"frag list len"+fragList.size());


        }catch (Exception e){
            e.printStackTrace();
        }

        return fragment;

    }


    /**
     * Returns null for positions getItem has not yet created.
     */
    public Fragment getFragment(int position){
        if(fragList.indexOfKey("" + position) > -1) {
            return fragList.get("" + position);
        }else{
            return null;
        }
    }

    @Override
    public int getCount() {
        // catAndSubCatList must be non-null, or this throws.
        return catAndSubCatList.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {

        String title = "";

        try {
            // Falls back to an empty title when the lookup throws, for example on an out-of-range
            // position.
            title = catAndSubCatList.get(position).getCatName();
        }catch (Exception e){
            e.printStackTrace();
        }

        AppController.getInstance().log("returning"," title"+title);

        return title;
    }
}

/*
 * Builds the fixed list of four selectable countries, each pairing a localized display name from
 * string resources with a three-letter code, in the order TWN, HKG, SGP, THA. A new list is
 * created on every call, so callers may change it without affecting others.
 */
package jp.co.caltarex.minimaru_drive.library.utils;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import jp.co.caltarex.minimaru_drive.R;
import jp.co.caltarex.minimaru_drive.common.lib.ui.entity.Country;

public class DataUtils {
    public static List<Country> getCountryList(Context context){
        List<Country> list = new ArrayList<>();
        Country twn =  new Country(context.getString(R.string.WORD_TWN),"TWN");
        Country hkg =  new Country(context.getString(R.string.WORD_HKG),"HKG");
        Country sgp =  new Country(context.getString(R.string.WORD_SGP),"SGP");
        Country tha =  new Country(context.getString(R.string.WORD_THA),"THA");
        list.add(twn);
        list.add(hkg);
        list.add(sgp);
        list.add(tha);
        return list;
    }

}

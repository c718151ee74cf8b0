/*
 * Builds the five category cards for the main screen. Each card pairs a localized category name
 * with a row of three drawable ids and a keyword list. All three sources are matched by position 0
 * to 4, so categoryNames, imagesArrayList and the getKeyWords keys must stay in the same order and
 * have the same length.
 */
package com.belmevik.healingsounds.utils;

import android.content.Context;

import com.belmevik.healingsounds.R;
import com.belmevik.healingsounds.model.MainCardModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class MainScreenPopulator {

    /**
     * Row i is fetched by buildMainScreenList for the category at index i, so adding a name
     * without a row here makes get(i) throw IndexOutOfBoundsException.
     */
    public static ArrayList<Integer[]> imagesArrayList = new ArrayList<>(Arrays.asList(new Integer[][]{
            {R.drawable.card_brain,R.drawable.ic_card_brain,R.drawable.ic_card_brain_big },
            {R.drawable.card_chakry,R.drawable.ic_card_chakry,R.drawable.ic_card_chakry_big},
            {R.drawable.card_instrumental,R.drawable.ic_card_instrumental,R.drawable.ic_card_instrumental_big},
            {R.drawable.card_noise,R.drawable.ic_card_noise,R.drawable.ic_noise_therapy_big},
            {R.drawable.card_meditation,R.drawable.ic_card_meditation,R.drawable.ic_card_meditation_big}
            }));

    /**
     * Names are resolved from string resources on each call, so they follow the locale currently
     * applied to the context.
     */
    public static String[] categoryNames(Context context) {

        return new String[] {
                context.getString(R.string.binaural) , context.getString(R.string.solfeggio),
                context.getString(R.string.instrumental), context.getString(R.string.noise),
                context.getString(R.string.meditation)};
    }


    public static ArrayList<MainCardModel> buildMainScreenList(String lang, Context context){
        ArrayList<MainCardModel> cardModels = new ArrayList<>();
        // The loop bound is the number of names, and both the names and the keyword map are
        // rebuilt on every pass. The index becomes the map key as a string, for example i = 2
        // gives "2" and the instrumental keywords.
        for(int i = 0; i < categoryNames(context).length; i++){
            // The keyword array is copied into a new ArrayList, giving the card a resizable list.
            // A missing key yields null, and wrapping that fails with NullPointerException.
            MainCardModel mainCardModel = new MainCardModel(categoryNames(context)[i], imagesArrayList.get(i),
                    new ArrayList<>(Arrays.asList(getKeyWords(context).get("" + i))));
            cardModels.add(mainCardModel);
        }
        return cardModels;
    }

    /**
     * Every array has seven slots and the empty strings are kept, so each card receives a
     * seven-element list that includes blank entries.
     */
    private static Map<String, String[]> getKeyWords(Context context){
        Map<String, String[]> keywordsMap = new HashMap<>();

        // binaural
        keywordsMap.put("0" ,new String[]{
                context.getString(R.string.focus), context.getString(R.string.relax),
                context.getString(R.string.meditation), "",
                context.getString(R.string.sleep), context.getString(R.string.memory), ""});

        // solfeggio
        keywordsMap.put("1" ,new String[]{
                context.getString(R.string.chakra), context.getString(R.string.healing),
                context.getString(R.string.pain_relief), "",
                context.getString(R.string.anxiety_relief), context.getString(R.string.meditation), ""});

        // instrumental
        keywordsMap.put("2" ,new String[]{
                context.getString(R.string.sleep), context.getString(R.string.less_stress),
                context.getString(R.string.meditation), "",
                context.getString(R.string.reduce_fatique), context.getString(R.string.focus), ""});

        // noise
        keywordsMap.put("3" ,new String[]{
                context.getString(R.string.sleep), context.getString(R.string.focus),
                context.getString(R.string.meditation), "",
                "", "", ""});

        // meditation
        keywordsMap.put("4" ,new String[]{
                context.getString(R.string.creativity), context.getString(R.string.memory),
                context.getString(R.string.compassion), "",
                "", "", ""});
        // A new map is built on each call; nothing is cached between calls.
        return keywordsMap;
    }

}

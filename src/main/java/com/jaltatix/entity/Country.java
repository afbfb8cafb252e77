package com.jaltatix.entity;

/**
 * The area list's indices: the default area of the build, which indices are China's, the three
 * custom (IP) slots and the areas that code picks by name.
 */
public interface Country {
    int getDefaultCountry();

    boolean isChina(int index);

    boolean isUserDefined(int index);

    int getCustom1();

    int getCustom2();

    int getCustom3();

    int getSalvador();

    int getPanama();

    int getThailand();

    int getVietnam();

    int getMyanmar();

    int getMexico();

    int getCzechRepublic();

    int getAmerica();

    int getItaly();
}

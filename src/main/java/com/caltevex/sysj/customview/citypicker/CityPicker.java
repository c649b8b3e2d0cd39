/*
 * Builds three number wheels side by side and chains them. A new province reloads the city wheel
 * from city_map, a new city reloads the district wheel from couny_map, and each reload or district
 * change ends in remember, which writes the current pick to the static fields. Each reload sets
 * the next wheel back to its first entry, so a province change resets the city and district too.
 * The constructor fills the province wheel from StartDbService.province_list and starts the chain
 * for the first province.
 */
package com.caltevex.sysj.customview.citypicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.caltevex.sysj.entity.Area;
import com.caltevex.sysj.entity.City;
import com.caltevex.sysj.entity.Province;
import com.caltevex.sysj.service.StartDbService;

import java.util.ArrayList;
import java.util.List;

/**
 * Three wheels to pick a province, one of its cities and one of the city's districts, from the
 * tables that StartDbService loads (cities by province code, districts by city code). The pick
 * is kept in the static fields, where the address screens read it when they submit: the three
 * codes and the text "province city district".
 */
public class CityPicker extends LinearLayout {
    /**
     * These fields are static, so every CityPicker shares them and whichever picker changed last
     * sets what the screens read. An empty string means nothing is picked at that level.
     */
    public static String selectProvinceCode = "";
    public static String selectCityCode = "";
    public static String selectAreaCode = "";
    private static String city_string = "";

    private final NumberPicker provincePicker;
    private final NumberPicker cityPicker;
    private final NumberPicker areaPicker;
    private List<Province> provinces = new ArrayList<Province>();
    private List<City> cities = new ArrayList<City>();
    private List<Area> areas = new ArrayList<Area>();

    public CityPicker(Context context) {
        this(context, null);
    }

    public CityPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // Added in this order, so the wheels read province, city, district from left to right.
        provincePicker = addPicker(context);
        cityPicker = addPicker(context);
        areaPicker = addPicker(context);
        provincePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                showCities(newVal);
            }
        });
        cityPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                showAreas(newVal);
            }
        });
        areaPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                remember();
            }
        });
        // When the provinces are not loaded yet, the wheels stay empty and every code is empty.
        provinces = StartDbService.province_list != null ? StartDbService.province_list : provinces;
        String[] names = new String[provinces.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = provinces.get(i).getName();
        }
        setValues(provincePicker, names);
        showCities(0);
    }

    private NumberPicker addPicker(Context context) {
        NumberPicker picker = new NumberPicker(context);
        // Blocks focus for the wheel's inner views, so its text field cannot be focused for
        // typing.
        picker.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        addView(picker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    private static void setValues(NumberPicker picker, String[] values) {
        // The range is cut before the values change, so that it never exceeds them.
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        // An empty list still gives a range of 0 to 0, shown as one blank entry.
        picker.setMaxValue(Math.max(values.length - 1, 0));
        picker.setDisplayedValues(values.length == 0 ? new String[]{""} : values);
        picker.setValue(0);
    }

    private void showCities(int provinceIndex) {
        cities = new ArrayList<City>();
        if (provinceIndex < provinces.size()) {
            // Cities are looked up by the province's code; a missing entry leaves the city wheel
            // blank.
            List<City> list = StartDbService.city_map.get(provinces.get(provinceIndex).getCode());
            if (list != null) {
                cities = list;
            }
        }
        String[] names = new String[cities.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = cities.get(i).getName();
        }
        setValues(cityPicker, names);
        showAreas(0);
    }

    private void showAreas(int cityIndex) {
        areas = new ArrayList<Area>();
        if (cityIndex < cities.size()) {
            // Districts are looked up by the city's code, in the same way.
            List<Area> list = StartDbService.couny_map.get(cities.get(cityIndex).getCode());
            if (list != null) {
                areas = list;
            }
        }
        String[] names = new String[areas.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = areas.get(i).getName();
        }
        setValues(areaPicker, names);
        remember();
    }

    /** Stores the wheels' current pick in the static fields. */
    private void remember() {
        // pick gives null where a list is empty, since the wheel value 0 is then not below the
        // list's size, and that level's code becomes empty.
        Province province = pick(provinces, provincePicker);
        City city = pick(cities, cityPicker);
        Area area = pick(areas, areaPicker);
        selectProvinceCode = province == null ? "" : province.getCode();
        selectCityCode = city == null ? "" : city.getCode();
        selectAreaCode = area == null ? "" : area.getCode();
        StringBuilder text = new StringBuilder();
        if (province != null) {
            text.append(province.getName());
        }
        // The names are joined with single spaces and missing levels are skipped: province A with
        // city B and no districts gives "A B".
        if (city != null) {
            text.append(" ").append(city.getName());
        }
        if (area != null) {
            text.append(" ").append(area.getName());
        }
        city_string = text.toString();
    }

    private static <T> T pick(List<T> list, NumberPicker picker) {
        int index = picker.getValue();
        return index < list.size() ? list.get(index) : null;
    }

    /**
     * The text of the last pick made by any CityPicker; it is empty before any pick.
     */
    public static String getCity_string() {
        return city_string;
    }
}

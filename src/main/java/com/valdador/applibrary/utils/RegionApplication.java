/*
 * Loads the province, city and area lists from RegionDAO and keeps them in parallel nested lists.
 * city.get(i) holds the cities of province i, and area.get(i).get(j) holds the areas of city j in
 * province i. getInstance lazily creates one instance, which opens the region database and fills
 * the lists. Each getter calls initCityData, which loads only while province is null.
 */
package com.valdador.applibrary.utils;

import com.valdador.applibrary.dao.RegionDAO;
import com.valdador.applibrary.entity.RegionInfo;
import com.valdador.applibrary.ui.LibraryApplication;

import java.util.ArrayList;

/**
 * 省市区信息的单例
 */
public class RegionApplication {
    private ArrayList<RegionInfo> province;
    private ArrayList<ArrayList<RegionInfo>> city = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<RegionInfo>>> area = new ArrayList<>();

    private static volatile RegionApplication instance;
    private RegionsDBManager regionsDBManager;

    /**
     * The database is opened before the lists load; calling this constructor directly also loads a
     * separate copy of the data.
     */
    public RegionApplication() {
        regionsDBManager = new RegionsDBManager(LibraryApplication.getInstance());
        regionsDBManager.openDatabase();
        initCityData();
    }

    public static RegionApplication getInstance() {
        if (instance == null) {
            synchronized (RegionApplication.class) {
                if (instance == null) {
                    instance = new RegionApplication();
                }
            }
        }
        return instance;
    }

    /**
     * 将省市区信息写入类中(执行代码，去拼出来)
     *
     */
    public void initCityData() {
        // city and area are set at declaration and never reassigned here, so only a null province
        // triggers a load, and after the constructor's load later calls do nothing.
        if (this.province == null || this.city == null || this.area == null) {
            this.province = (ArrayList<RegionInfo>) RegionDAO.getProvencesOrCity(1);
            for (RegionInfo provinceInfo : this.province) {
                // Cities are added in province order, which keeps the city index aligned with the
                // province index.
                this.city.add((ArrayList<RegionInfo>) RegionDAO.getProvencesOrCityOnParent(provinceInfo.getId()));
            }

            for (ArrayList<RegionInfo> provinceCities : this.city) {
                ArrayList<ArrayList<RegionInfo>> provinceAreas = new ArrayList<>();
                for (RegionInfo cityInfo : provinceCities) {
                    provinceAreas.add((ArrayList<RegionInfo>) RegionDAO.getProvencesOrCityOnParent(cityInfo.getId()));
                }
                // One list per province, holding one area list per city, so area mirrors city's
                // shape.
                this.area.add(provinceAreas);
            }
        }
    }

    public ArrayList<RegionInfo> getProvince() {
        initCityData();
        return this.province;
    }

    public ArrayList<ArrayList<RegionInfo>> getCity() {
        initCityData();
        return this.city;
    }

    public ArrayList<ArrayList<ArrayList<RegionInfo>>> getArea() {
        initCityData();
        return this.area;
    }
}

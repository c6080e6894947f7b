package com.valdador.applibrary.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.valdador.applibrary.entity.RegionInfo;
import com.valdador.applibrary.utils.RegionsDBManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads regions from the database that RegionsDBManager opened. Lists come back as ArrayList,
 * ordered by id.
 */
public class RegionDAO {

    private RegionDAO() {
    }

    /**
     * All regions of one level (1 province, 2 city, 3 district).
     */
    public static List<RegionInfo> getProvencesOrCity(int level) {
        return query("level = ?", String.valueOf(level));
    }

    /**
     * The direct children of a region.
     */
    public static List<RegionInfo> getProvencesOrCityOnParent(int parentId) {
        return query("parent_id = ?", String.valueOf(parentId));
    }

    private static ArrayList<RegionInfo> query(String selection, String arg) {
        ArrayList<RegionInfo> regions = new ArrayList<>();
        SQLiteDatabase db = RegionsDBManager.getDatabase();
        if (db == null) {
            return regions;
        }
        Cursor cursor = db.query(RegionsDBManager.TABLE_REGION, new String[]{"id", "name"}, selection,
                new String[]{arg}, null, null, "id");
        try {
            while (cursor.moveToNext()) {
                regions.add(new RegionInfo(cursor.getInt(0), cursor.getString(1)));
            }
        } finally {
            cursor.close();
        }
        return regions;
    }
}

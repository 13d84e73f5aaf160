package com.cyrotec.app.mass.database;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Stand-in for the host app's local database (outside this plug-in): the data that the DAOs
 * (ImplFactory) and the backend stand-in serve, read once from data.json beside this class on the
 * class path. Top-level keys of data.json, each an array of objects with these fields:
 * <ul>
 * <li>categories: id, upid (0 at the first level), level (1 or 2), name; id 116 is 农资</li>
 * <li>products: id, upid (its second-level category; for a breed, its product), level (3 product,
 * 4 breed), name, hot (true for a hot product, absent otherwise)</li>
 * <li>locations: id, upid (0 for a province), level (1 province, 2 city, 3 county), name; the
 * provinces with ids 1-4 are municipalities and have no county level</li>
 * <li>markets: id, province_id, name, short_name (wholesale markets)</li>
 * <li>addresses: province_id, city_id, county_id (0 when none), name (common addresses)</li>
 * </ul>
 * Other stand-ins keep their own sections in the same file (tags, users, universal_config,
 * lazy_plugins: see their readers).
 */
public class LocalData {

    private static JSONObject data;

    public static synchronized JSONObject json() {
        if (data == null) {
            try (InputStream in = LocalData.class.getResourceAsStream("data.json")) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                data = new JSONObject(out.toString("UTF-8"));
            } catch (Exception e) {
                throw new IllegalStateException("data.json not readable from the class path", e);
            }
        }
        return data;
    }
}

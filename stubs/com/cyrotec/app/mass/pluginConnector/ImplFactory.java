package com.cyrotec.app.mass.pluginConnector;

import com.cyrotec.app.mass.database.dao.LocalDao;

/**
 * Stand-in for the host app's implementation factory (outside this plug-in): gives the host's
 * implementation of an interface; here the DAOs, all served by one LocalDao.
 */
public class ImplFactory {

    private static final LocalDao DAO = new LocalDao();

    public static <T> T getImpl(Class<T> type) {
        if (type.isInstance(DAO)) {
            return type.cast(DAO);
        }
        throw new IllegalArgumentException("no implementation of " + type.getName());
    }
}

package com.elrorio.cwthree.db.dao;

import com.elrorio.cwthree.db.elements.GlobalOptionsTab;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

/**
 * Gives ORMLite access to the GlobalOptionsTab table; besides the inherited BaseDaoImpl methods it
 * adds only getAllGlobalOptions, which returns every row through queryForAll with no filter or
 * ordering.
 */
public class GlobalOptionsDAO extends BaseDaoImpl<GlobalOptionsTab, Integer> {

    public GlobalOptionsDAO(ConnectionSource connectionSource, Class<GlobalOptionsTab> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    public List<GlobalOptionsTab> getAllGlobalOptions() throws SQLException {
        return queryForAll();
    }
}

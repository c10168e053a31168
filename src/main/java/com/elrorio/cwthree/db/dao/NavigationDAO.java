package com.elrorio.cwthree.db.dao;

import com.elrorio.cwthree.db.elements.NavigationTab;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

/**
 * Gives ORMLite access to the NavigationTab table; besides the inherited BaseDaoImpl methods it
 * adds only getAllNavigations, which returns every row through queryForAll with no filter or
 * ordering.
 */
public class NavigationDAO extends BaseDaoImpl<NavigationTab, Integer> {

    public NavigationDAO(ConnectionSource connectionSource, Class<NavigationTab> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    public List<NavigationTab> getAllNavigations() throws SQLException {
        return queryForAll();
    }

}

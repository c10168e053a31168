/*
 * Reads ScreenTab rows with ORMLite: either the whole table, or the rows whose id_screen column
 * equals a given string.
 */
package com.elrorio.cwthree.db.dao;

import com.elrorio.cwthree.db.elements.ScreenTab;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

public class ScreenDAO extends BaseDaoImpl<ScreenTab, Integer> {

    public ScreenDAO(ConnectionSource connectionSource, Class<ScreenTab> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    public List<ScreenTab> getAllScreens() throws SQLException {
        return queryForAll();
    }
    /**
     * Unlike the screen filters in the other DAOs, the value here is a String and is compared with
     * id_screen as given. A value that matches no row gives an empty list.
     */
    public List<ScreenTab> getScreensType(String idScreen) throws SQLException {

        QueryBuilder<ScreenTab, Integer> queryBuilderScreens = queryBuilder();
        Where<ScreenTab, Integer> whereScreen = queryBuilderScreens.where();
        whereScreen.eq("id_screen", idScreen);

        return query(queryBuilderScreens.prepare());
    }
}

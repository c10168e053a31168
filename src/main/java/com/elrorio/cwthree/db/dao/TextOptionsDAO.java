/*
 * Reads TextOptionsTab rows with ORMLite, either all of them or those whose id column equals a
 * given integer. AdNetworksTab and DialogTab point at these rows through their foreign title and
 * description columns.
 */
package com.elrorio.cwthree.db.dao;

import com.elrorio.cwthree.db.elements.TextOptionsTab;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

public class TextOptionsDAO extends BaseDaoImpl<TextOptionsTab, Integer> {

    public TextOptionsDAO(ConnectionSource connectionSource, Class<TextOptionsTab> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    public List<TextOptionsTab> getAllTextOptions() throws SQLException {
        return queryForAll();
    }

    /**
     * Filters with a query on the id column, so the result is a list. A caller wanting one row
     * reads the first element and must check for an empty list first.
     */
    public List<TextOptionsTab> getTextOptionsID( int id ) throws SQLException {

        QueryBuilder<TextOptionsTab, Integer> queryBuilderTextOptions = queryBuilder();
        Where<TextOptionsTab, Integer> whereTextOptions = queryBuilderTextOptions.where();
        whereTextOptions.eq("id", id);

        return query(queryBuilderTextOptions.prepare());
    }
}

/*
 * Reads TextsTab rows with ORMLite, returning either every row or the rows linked to one timer
 * through the id_timer column.
 */
package com.elrorio.cwthree.db.dao;

import com.elrorio.cwthree.db.elements.TextsTab;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

public class TextsDAO extends BaseDaoImpl<TextsTab, Integer> {

    public TextsDAO(ConnectionSource connectionSource, Class<TextsTab> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    public List<TextsTab> getAllTexts() throws SQLException {
        return queryForAll();
    }

    /**
     * Matches id_timer = ? with the given integer. Several texts can share one timer id, and all
     * of them are returned in whatever order the database yields, since no ordering is set.
     */
    public List<TextsTab> getTextTimer( int idTimer ) throws SQLException {
        QueryBuilder<TextsTab, Integer> queryBuilderTexts = queryBuilder();
        Where<TextsTab, Integer> whereText = queryBuilderTexts.where();
        whereText.eq("id_timer", idTimer);

        return query(queryBuilderTexts.prepare());
    }
}

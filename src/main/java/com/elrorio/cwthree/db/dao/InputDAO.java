/*
 * Reads InputTab rows with ORMLite, returning either the whole table or the rows whose id_screen
 * column equals a given screen id.
 */
package com.elrorio.cwthree.db.dao;

import com.elrorio.cwthree.db.elements.InputTab;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

public class InputDAO extends BaseDaoImpl<InputTab, Integer> {

    public InputDAO(ConnectionSource connectionSource, Class<InputTab> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    public List<InputTab> getAllInputs() throws SQLException {
        return queryForAll();
    }

    /**
     * The string "id_screen" is a database column name, not a field name. It has to stay in step
     * with the column name that InputTab declares for its screen link.
     */
    public List<InputTab> getInputsScreen( int idScreen) throws SQLException {
        QueryBuilder<InputTab, Integer> queryBuilderInputs = queryBuilder();
        Where<InputTab,Integer> whereInput = queryBuilderInputs.where();
        whereInput.eq("id_screen", idScreen);

        return query(queryBuilderInputs.prepare());
    }
}

/*
 * Reads FaultTab rows with ORMLite, either all of them or only those whose id_screen foreign key
 * matches a given screen id.
 */
package com.elrorio.cwthree.db.dao;

import com.elrorio.cwthree.db.elements.FaultTab;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

public class FaultDAO extends BaseDaoImpl<FaultTab, Integer> {

    public FaultDAO(ConnectionSource connectionSource, Class<FaultTab> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    public List<FaultTab> getAllFaults() throws SQLException {
        return queryForAll();
    }

    /**
     * Returns a list rather than one fault. A screen with several fault rows yields all of them,
     * and a screen with none yields an empty list.
     */
    public List<FaultTab> getFailScreen(int idScreen) throws SQLException {
        QueryBuilder<FaultTab, Integer> queryBuilderDialogs = queryBuilder();
        Where<FaultTab,Integer> whereDialog = queryBuilderDialogs.where();
        whereDialog.eq("id_screen", idScreen);

        return query(queryBuilderDialogs.prepare());
    }

}

/*
 * Reads AdNetworksTab rows through ORMLite. The constructor binds the DAO to a connection source
 * and the mapped class. The two queries return either every row or only the rows tied to one
 * screen.
 */
package com.elrorio.cwthree.db.dao;

import com.elrorio.cwthree.db.elements.AdNetworksTab;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

public class AdNetworksDAO extends BaseDaoImpl<AdNetworksTab, Integer> {

    public AdNetworksDAO(ConnectionSource connectionSource, Class<AdNetworksTab> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    /**
     * Builds WHERE id_screen = ? with the screen's integer id, which is compared with the foreign
     * key column holding a ScreenTab id. A screen with no ad network rows gives an empty list.
     */
    public List<AdNetworksTab> getAdNetworksScreen( int idScreen ) throws SQLException {

        QueryBuilder<AdNetworksTab, Integer> queryBuilderDialogs = queryBuilder();
        Where<AdNetworksTab, Integer> whereDialog = queryBuilderDialogs.where();
        whereDialog.eq("id_screen", idScreen);

        return query(queryBuilderDialogs.prepare());
    }

    public List<AdNetworksTab> getAllAdNetworks() throws SQLException {
        return queryForAll();
    }
}

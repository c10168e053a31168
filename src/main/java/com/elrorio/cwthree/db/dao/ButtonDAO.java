/*
 * Reads ButtonTab rows with ORMLite: all of them, or those linked to one dialog or one screen
 * through the id_dialog and id_screen foreign key columns. Each filtered method builds its own
 * query from queryBuilder(), so the calls share no state.
 */
package com.elrorio.cwthree.db.dao;

import com.elrorio.cwthree.db.elements.ButtonTab;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

public class ButtonDAO extends BaseDaoImpl<ButtonTab, Integer> {

    public ButtonDAO(ConnectionSource connectionSource, Class<ButtonTab> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    public List<ButtonTab> getAllButtons() throws SQLException {
        return queryForAll();
    }

    /**
     * Matches on the dialog's id, not on a DialogTab object. Buttons whose id_dialog is null never
     * satisfy the SQL equality, so they never appear here.
     */
    public List<ButtonTab> getButtonsDialog( int idDialog ) throws SQLException {
        QueryBuilder<ButtonTab, Integer> queryBuilderButtons = queryBuilder();
        Where<ButtonTab,Integer> whereButton = queryBuilderButtons.where();
        whereButton.eq("id_dialog", idDialog);

        return query( queryBuilderButtons.prepare() );
    }

    /**
     * Works like getButtonsDialog but on id_screen. A button row can carry both keys, so the same
     * button may show up in both results.
     */
    public List<ButtonTab> getButtonsScreen( int idScreen ) throws SQLException {

        QueryBuilder<ButtonTab, Integer> queryBuilderButtons = queryBuilder();
        Where<ButtonTab,Integer> whereButton = queryBuilderButtons.where();
        whereButton.eq("id_screen", idScreen);

        return query(queryBuilderButtons.prepare());
    }
}

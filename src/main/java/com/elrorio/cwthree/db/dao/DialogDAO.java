/*
 * Reads DialogTab rows with ORMLite: all rows, or rows filtered by the linked button, by screen,
 * or by screen and moment together. Each method builds and prepares its own query from
 * queryBuilder(), so no per-call state is kept between them.
 */
package com.elrorio.cwthree.db.dao;

import com.elrorio.cwthree.db.elements.DialogTab;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

public class DialogDAO extends BaseDaoImpl<DialogTab, Integer> {

    public DialogDAO(ConnectionSource connectionSource, Class<DialogTab> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    public List<DialogTab> getAllDialogs() throws SQLException {
        return queryForAll();
    }

    /**
     * The int is compared with the button column, which stores the id of the linked ButtonTab
     * rather than the object.
     */
    public List<DialogTab> getDialogsButton( int button ) throws SQLException {
        QueryBuilder<DialogTab, Integer> queryBuilderDialogs = queryBuilder();
        Where<DialogTab, Integer> whereDialog = queryBuilderDialogs.where();
        whereDialog.eq("button", button);

        return query( queryBuilderDialogs.prepare() );
    }

    /**
     * The and() call placed between the two eq() calls joins them into one condition. For idScreen
     * 3 the query becomes id_screen = 3 AND moment = the given string, compared as an exact match.
     */
    public List<DialogTab> getDialogsMoment( int idScreen, String moment ) throws SQLException {
        QueryBuilder<DialogTab, Integer> queryBuilderDialogs = queryBuilder();
        Where<DialogTab, Integer> whereDialog = queryBuilderDialogs.where();
        whereDialog.eq("id_screen", idScreen);
        whereDialog.and();
        whereDialog.eq("moment", moment);

        return query( queryBuilderDialogs.prepare() );
    }

    /**
     * Returns dialogs of the screen for every moment, unlike getDialogsMoment.
     */
    public List<DialogTab> getDialogsScreen( int idScreen ) throws SQLException {
        QueryBuilder<DialogTab, Integer> queryBuilderDialogs = queryBuilder();
        Where<DialogTab, Integer> whereDialog = queryBuilderDialogs.where();
        whereDialog.eq("id_screen", idScreen);

        return query(queryBuilderDialogs.prepare());
    }
}

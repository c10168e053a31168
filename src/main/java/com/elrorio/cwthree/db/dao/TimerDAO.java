/*
 * Reads TimerTab rows with ORMLite, either the whole table or the rows whose id column equals a
 * given value.
 */
package com.elrorio.cwthree.db.dao;

import com.elrorio.cwthree.db.elements.TimerTab;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

public class TimerDAO extends BaseDaoImpl<TimerTab, Integer> {

    public TimerDAO(ConnectionSource connectionSource, Class<TimerTab> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    public List<TimerTab> getAllTimers() throws SQLException {
        return queryForAll();
    }

    /**
     * Uses a query on the id column instead of queryForId, so the result is a list. It is empty
     * when no timer has that id, and the caller has to unwrap it.
     */
    public List<TimerTab> getTimerID( int id ) throws SQLException {
        QueryBuilder<TimerTab, Integer> queryBuilderTimers = queryBuilder();
        Where<TimerTab, Integer> whereTimer = queryBuilderTimers.where();
        whereTimer.eq("id", id);

        return query(queryBuilderTimers.prepare());
    }
}

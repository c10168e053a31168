/*
 * Opens the app's SQLite database through OrmLite and manages its eleven tables. It creates them
 * when the database is first made, drops and recreates them on a version upgrade, and can empty
 * them while keeping the schema. It also hands out one DAO per table, each built on first request
 * and cached in a field until close() clears the cache. Callers that use the getters share one DAO
 * instance per table while the helper stays open.
 */
package com.elrorio.cwthree.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.elrorio.cwthree.db.dao.AdNetworksDAO;
import com.elrorio.cwthree.db.dao.ButtonDAO;
import com.elrorio.cwthree.db.dao.DialogDAO;
import com.elrorio.cwthree.db.dao.FaultDAO;
import com.elrorio.cwthree.db.dao.GlobalOptionsDAO;
import com.elrorio.cwthree.db.dao.InputDAO;
import com.elrorio.cwthree.db.dao.NavigationDAO;
import com.elrorio.cwthree.db.dao.ScreenDAO;
import com.elrorio.cwthree.db.dao.TextOptionsDAO;
import com.elrorio.cwthree.db.dao.TextsDAO;
import com.elrorio.cwthree.db.dao.TimerDAO;
import com.elrorio.cwthree.db.elements.AdNetworksTab;
import com.elrorio.cwthree.db.elements.ButtonTab;
import com.elrorio.cwthree.db.elements.DialogTab;
import com.elrorio.cwthree.db.elements.FaultTab;
import com.elrorio.cwthree.db.elements.GlobalOptionsTab;
import com.elrorio.cwthree.db.elements.InputTab;
import com.elrorio.cwthree.db.elements.NavigationTab;
import com.elrorio.cwthree.db.elements.ScreenTab;
import com.elrorio.cwthree.db.elements.TextOptionsTab;
import com.elrorio.cwthree.db.elements.TextsTab;
import com.elrorio.cwthree.db.elements.TimerTab;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

public class DataBaseHelper extends OrmLiteSqliteOpenHelper{

    private static final String TAG=DataBaseHelper.class.getSimpleName();

    /**
     * File name of the database, which the open helper opens or creates in the app's database
     * directory.
     */
    private static final String DATABASE_NAME ="database.db";
    /**
     * Schema version passed to the open helper; raising it makes the platform call onUpgrade on an
     * existing database, and that discards all rows.
     */
    private static final int DATABASE_VERSION = 1;


    /**
     * Cached DAO instances, each null until its getter first runs and null again after close().
     */
    private ButtonDAO buttonDao = null;
    private DialogDAO dialogDao = null;
    private FaultDAO faultDao = null;
    private GlobalOptionsDAO globalOptionsDAO = null;
    private InputDAO inputDAO = null;
    private NavigationDAO navigationDAO = null;
    private ScreenDAO screenDAO = null;
    private TextOptionsDAO textOptionsDAO = null;
    private TimerDAO timerDAO = null;
    private TextsDAO textsDao = null;
    private AdNetworksDAO adNetworksDAO = null;

    public DataBaseHelper(Context context){
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Closes the connection source first, then drops every cached DAO, so a later getter call
     * builds a new DAO instead of returning one made against the closed source.
     */
    @Override public void close(){
        super.close();
        buttonDao = null;
        dialogDao = null;
        faultDao = null;
        globalOptionsDAO = null;
        inputDAO = null;
        navigationDAO = null;
        screenDAO = null;
        textOptionsDAO = null;
        timerDAO = null;
        textsDao = null;
        adNetworksDAO = null;
    }

    /**
     * The first call builds the DAO from the current connection source and caches it, and later
     * calls return that same instance; every getter below works the same way. The SQLException
     * comes from constructing the DAO.
     */
    public AdNetworksDAO getAdNetworksDao() throws SQLException{
        if(adNetworksDAO == null){
            adNetworksDAO = new AdNetworksDAO(getConnectionSource(), AdNetworksTab.class);
        }
        return adNetworksDAO;
    }

    public ButtonDAO getButtonDao() throws SQLException{
        if(buttonDao == null){
            buttonDao = new ButtonDAO(getConnectionSource(), ButtonTab.class);
        }
        return buttonDao;
    }

    public DialogDAO getDialogDao() throws SQLException{
        if(dialogDao == null){
            dialogDao = new DialogDAO(getConnectionSource(), DialogTab.class);
        }
        return dialogDao;
    }

    public FaultDAO getFaultDao() throws SQLException{
        if(faultDao == null){
            faultDao = new FaultDAO(getConnectionSource(), FaultTab.class);
        }
        return faultDao;
    }

    public GlobalOptionsDAO getGlobalOptionsDao() throws SQLException{
        if(globalOptionsDAO == null){
            globalOptionsDAO = new GlobalOptionsDAO(getConnectionSource(), GlobalOptionsTab.class);
        }
        return globalOptionsDAO;
    }

    public InputDAO getInputDao() throws SQLException{
        if(inputDAO == null){
            inputDAO = new InputDAO(getConnectionSource(), InputTab.class);
        }
        return inputDAO;
    }

    public NavigationDAO getNavigationDao() throws SQLException{
        if(navigationDAO == null){
            navigationDAO = new NavigationDAO(getConnectionSource(), NavigationTab.class);
        }
        return navigationDAO;
    }

    public ScreenDAO getScreenDao() throws SQLException{
        if(screenDAO == null){
            screenDAO = new ScreenDAO(getConnectionSource(), ScreenTab.class);
        }
        return screenDAO;
    }

    public TextOptionsDAO getTextOptionsDao() throws SQLException{
        if(textOptionsDAO == null){
            textOptionsDAO = new TextOptionsDAO(getConnectionSource(), TextOptionsTab.class);
        }
        return textOptionsDAO;
    }

    public TextsDAO getTextsDao() throws SQLException{
        if(textsDao == null){
            textsDao = new TextsDAO(getConnectionSource(), TextsTab.class);
        }
        return textsDao;
    }

    public TimerDAO getTimerDAO() throws SQLException{
        if(timerDAO == null){
            timerDAO = new TimerDAO(getConnectionSource(), TimerTab.class);
        }
        return timerDAO;
    }

    /**
     * Deletes every row from all eleven tables but keeps the tables themselves, unlike onUpgrade,
     * which drops them. The tables are cleared one at a time with no enclosing transaction, so if
     * clearing FaultTab fails, ButtonTab and DialogTab are already empty when the exception
     * propagates.
     */
    public void onClear(){
        try{
            TableUtils.clearTable(connectionSource, ButtonTab.class);
            TableUtils.clearTable(connectionSource, DialogTab.class);
            TableUtils.clearTable(connectionSource, FaultTab.class);
            TableUtils.clearTable(connectionSource, GlobalOptionsTab.class);
            TableUtils.clearTable(connectionSource, InputTab.class);
            TableUtils.clearTable(connectionSource, NavigationTab.class);
            TableUtils.clearTable(connectionSource, ScreenTab.class);
            TableUtils.clearTable(connectionSource, TextOptionsTab.class);
            TableUtils.clearTable(connectionSource, TimerTab.class);
            TableUtils.clearTable(connectionSource, TextsTab.class);
            TableUtils.clearTable(connectionSource, AdNetworksTab.class);

        } catch(SQLException e){
            // The SQLException is rethrown unchecked after logging, so callers of onClear get a
            // RuntimeException and need no throws clause.
            Log.e(TAG, "error creating DB " + DATABASE_NAME);
            throw new RuntimeException(e);
        }
    }

    /**
     * The open helper calls this when the database file is first created; each createTable builds
     * one table's schema from its annotated class.
     */
    @Override
    public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource){
        try{
            TableUtils.createTable(connectionSource, ButtonTab.class);
            TableUtils.createTable(connectionSource, DialogTab.class);
            TableUtils.createTable(connectionSource, FaultTab.class);
            TableUtils.createTable(connectionSource, GlobalOptionsTab.class);
            TableUtils.createTable(connectionSource, InputTab.class);
            TableUtils.createTable(connectionSource, NavigationTab.class);
            TableUtils.createTable(connectionSource, ScreenTab.class);
            TableUtils.createTable(connectionSource, TextOptionsTab.class);
            TableUtils.createTable(connectionSource, TimerTab.class);
            TableUtils.createTable(connectionSource, TextsTab.class);
            TableUtils.createTable(connectionSource, AdNetworksTab.class);

        } catch(SQLException e){
            Log.e(TAG, "error creating DB " + DATABASE_NAME);
            // onCreate cannot declare SQLException, so failures are wrapped. Tables created before
            // the failing one remain: if DialogTab fails, ButtonTab already exists.
            throw new RuntimeException(e);
        }
    }

    /**
     * Runs when the stored version is lower than DATABASE_VERSION. Instead of migrating, it drops
     * all eleven tables and rebuilds them through onCreate, so all stored data is lost.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int
            newVersion){
        try{
            // The true flag tells OrmLite to ignore errors while dropping, so a table missing from
            // the old schema does not abort the upgrade.
            TableUtils.dropTable(connectionSource, ButtonTab.class, true);
            TableUtils.dropTable(connectionSource, DialogTab.class, true);
            TableUtils.dropTable(connectionSource, FaultTab.class, true);
            TableUtils.dropTable(connectionSource, GlobalOptionsTab.class, true);
            TableUtils.dropTable(connectionSource, InputTab.class, true);
            TableUtils.dropTable(connectionSource, NavigationTab.class, true);
            TableUtils.dropTable(connectionSource, ScreenTab.class, true);
            TableUtils.dropTable(connectionSource, TextOptionsTab.class, true);
            TableUtils.dropTable(connectionSource, TimerTab.class, true);
            TableUtils.dropTable(connectionSource, TextsTab.class, true);
            TableUtils.dropTable(connectionSource, AdNetworksTab.class, true);


            // Recreating has to follow the drops, because createTable fails on a table that still
            // exists.
            onCreate(db, connectionSource);
        } catch(SQLException e){
            // The message includes oldVersion, and the exception is then rethrown unchecked, as in
            // onCreate.
            Log.e(TAG, "error upgrading db " + DATABASE_NAME + "from ver " + oldVersion);
            throw new RuntimeException(e);
        }
    }
}

/*
 * Keeps one project's undo and redo history in a SQLite file inside the project directory. Each
 * state is a row of pl_proj_hist, in rowid order, and a single 'cur_state_row' entry in
 * pl_proj_meta points at the current row. push discards the rows after the pointer and then
 * appends. undo and redo move the pointer to the nearest lower or higher rowid and return that
 * row's state. Public methods return false, or empty strings, once the database is closed or
 * failed to open.
 */
package com.renvilix.projectlife.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

public class ProjHistMgr {
    private String mProjDir;
    /**
     * Null after closeDb or a failed open, which makes every operation a no-op.
     */
    private SQLiteDatabase mDb;

    public ProjHistMgr(String curProjDir) {
        mProjDir = curProjDir;
        newDb();
    }

    @Override
    protected void finalize() {
        closeDb();
    }

    public String getCurProjDirDbPath() {
        return mProjDir + File.separator + "cur_proj_a.sqlite";
    }

    public void closeDb() {
        if (mDb != null) {
            mDb.close();
            mDb = null;
        }
    }

    /**
     * An SQLException while opening is printed and leaves mDb null instead of failing the
     * constructor.
     */
    private void newDb() {
        String dbPath = getCurProjDirDbPath();

        try {
            mDb = SQLiteDatabase.openOrCreateDatabase(dbPath, null);
            if (mDb != null) {
                initDb();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Tables are created only when absent, so opening the same directory again keeps the earlier
     * history.
     */
    private void initDb() {
        if (!getTableExists("pl_proj_hist")) {
            try {
                mDb.execSQL("create table pl_proj_hist (state_dictionary text, description text)");
            } catch (SQLException e1) {
                e1.printStackTrace();
            }
        }

        if (!getTableExists("pl_proj_meta")) {
            try {
                mDb.execSQL("create table pl_proj_meta (pl_key text primary key, pl_int_val int, pl_text_val text)");
            } catch (SQLException e1) {
                e1.printStackTrace();
            }
        }
    }
    public boolean getTableExists(String tableName) {
        if (mDb == null) return false;

        // The table name is bound as a parameter, and any matching row in sqlite_master counts as
        // existing.
        Cursor cur = mDb.rawQuery("select DISTINCT tbl_name from sqlite_master where tbl_name = ?", new String[]{tableName});
        if (cur != null) {
            if (cur.getCount() > 0) {
                cur.close();
                return true;
            }
            cur.close();
        }
        return false;
    }

    /*
     * Returns true if there is an earlier history row to go back to
     */
    public boolean canUndo() {
        // When the pointer is unset or on the lowest row, getPreviousRow yields 0 and this returns
        // false.
        if (mDb == null) return false;

        int count = 0;
        try {
            count = getPreviousRow();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return (count != 0);
    }

    public boolean canRedo() {
        if (mDb == null) return false;

        int count = 0;
        try {
            count = getNextRow();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return (count != 0);
    }

    public void push(String state, String description) {
        if (mDb == null) return;
        // A null state is dropped without touching the history.
        if (state == null) return;

        try {
            //wipe out all history stored after the current row by deleting out rows where row_id > current
            int curRow = getCurRowId();
            // A pointer of 0 means no state is recorded yet, so nothing needs discarding. With
            // rows 1 to 3 and the pointer at 2 after an undo, row 3 is deleted here and can no
            // longer be redone.
            if (curRow != 0) {
                mDb.execSQL("delete from pl_proj_hist where rowid>" + curRow);
            }

            //Write new item
            ContentValues cvs = new ContentValues();
            cvs.put("state_dictionary", state);
            cvs.put("description", description);
            // SQLiteDatabase.insert returns -1 on failure, and then the pointer stays where it
            // was.
            int insertedRowId = (int) mDb.insert("pl_proj_hist", null, cvs);
            if (insertedRowId > 0) {
                // pl_key is the primary key, so insert or replace keeps exactly one pointer row.
                mDb.execSQL("insert or replace into pl_proj_meta (pl_key,pl_int_val) values ('cur_state_row',"+insertedRowId+")");
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns {state, description}. The state comes from the row moved back to, and the
     * description from the row being left, so the caller can report what was undone. With the
     * pointer at 3, the pointer becomes 2 and this returns row 2's state with row 3's description.
     * With nothing to undo, both strings are empty.
     */
    public String[] undo() {
        if (mDb == null) return new String[]{"", ""};

        String stateJSON = "";
        String undoDesc = "";

        try {
            Cursor curs = null;

            int curRowId = getCurRowId();
            int undoRow = getPreviousRow();
            if (undoRow != 0) {
                mDb.execSQL("insert or replace into pl_proj_meta (pl_key, pl_int_val) values ('cur_state_row'," + undoRow + ")");

                curs = mDb.rawQuery("select description from pl_proj_hist where rowid=" + curRowId, null);
                if (curs != null) {
                    if (curs.getColumnCount() > 0 && curs.moveToFirst()) {
                        undoDesc = curs.getString(curs.getColumnIndex("description"));
                    } else {
                        undoDesc = "";
                    }
                    curs.close();
                }

                curs = mDb.rawQuery("select state_dictionary from pl_proj_hist where rowid=" + undoRow, null);
                if (curs != null) {
                    if (curs.getColumnCount() > 0 && curs.moveToFirst()) {
                        stateJSON = curs.getString(curs.getColumnIndex("state_dictionary"));
                    }
                    curs.close();
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return new String[]{stateJSON, undoDesc};
    }

    /**
     * Unlike undo, the state and the description both come from the row moved forward to.
     */
    public String[] redo() {
        if (mDb == null) return new String[]{"", ""};

        String stateJSON = "";
        String redoDesc = "";

        try {
            Cursor curs = null;

            int redoRow = getNextRow();
            if (redoRow != 0) {
                mDb.execSQL("insert or replace into pl_proj_meta (pl_key, pl_int_val) values ('cur_state_row'," + redoRow + ")");
                curs = mDb.rawQuery("select state_dictionary, description from pl_proj_hist where rowid="+redoRow, null);

                if (curs != null) {
                    if (curs.getColumnCount() > 0 && curs.moveToFirst()) {
                        redoDesc = curs.getString(curs.getColumnIndex("description"));
                        stateJSON = curs.getString(curs.getColumnIndex("state_dictionary"));
                    } else {
                        redoDesc = "";
                    }
                    curs.close();
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return new String[]{stateJSON, redoDesc};
    }

    private int getCurRowId() {
        if (mDb == null) return 0;

        int curRow = 0;
        Cursor curs = mDb.rawQuery("select pl_int_val from pl_proj_meta where pl_key='cur_state_row'", null);
        if (curs != null) {
            if (curs.getColumnCount() > 0 && curs.moveToFirst()) {
                curRow = curs.getInt(curs.getColumnIndex("pl_int_val"));
            }
            curs.close();
        }
        return curRow;
    }

    private int getNextRow() {
        if (mDb == null) return 0;

        int nextRow = 0;
        int curRow = getCurRowId();
        // With no pointer (0), every rowid is above it, so the first row is returned.
        if (curRow != -1) {
            // Callers treat a result of 0 as meaning there is no neighbouring row.
            Cursor curs = mDb.rawQuery("select min(rowid) from pl_proj_hist where rowid>"+curRow, null);
            if (curs != null) {
                if (curs.getColumnCount() > 0 && curs.moveToFirst()) {
                    nextRow = (int)curs.getInt(0);
                }
                curs.close();
            }
        }

        return nextRow;
    }

    private int getPreviousRow() {
        if (mDb == null) return 0;

        int prevRow = 0;
        int curRow = getCurRowId();
        // No pointer means there is no earlier row either.
        if (curRow != 0) {
            Cursor curs = mDb.rawQuery("select max(rowid) from pl_proj_hist where rowid<"+curRow, null);
            if (curs != null) {
                if (curs.getColumnCount() > 0 && curs.moveToFirst()) {
                    prevRow = (int)curs.getInt(0);
                }
                curs.close();
            }
        }

        return prevRow;
    }

}

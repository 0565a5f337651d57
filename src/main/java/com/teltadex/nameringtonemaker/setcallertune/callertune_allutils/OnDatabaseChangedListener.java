/*
 * Callbacks for a database entry being renamed or a new entry being added.
 */
package com.teltadex.nameringtonemaker.setcallertune.callertune_allutils;

public interface OnDatabaseChangedListener {

    void onDatabaseEntryRenamed();
    void onNewDatabaseEntryAdded();
}

/*
 * Keeps rows as ContentValues in insertion order, with add giving each an _id of its position plus
 * one, and serves them through the ContentProvider calls. query and update both pick rows with
 * matches, so a uri ending in a number or a selection selects the same rows for reading and
 * writing. query returns a MatrixCursor built from the projection, or from every column seen in
 * any row when the projection is null. insert hands back the given uri with the new _id appended,
 * which a later query or update can use to reach that row.
 */
package com.teltadex.nameringtonemaker.setcallertune;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Host state for the tests: one in-memory table standing in for a system provider (contacts,
 * media). Rows are picked by a numeric last path segment or a selection of "column = ?",
 * "column >= ?" and "column like ?" joined by AND.
 */
public class TableProvider extends ContentProvider {
    /**
     * One clause: a column name, then =, >= or like, then a ? placeholder, with spaces allowed
     * around each; case-insensitive, so title LIKE ? gives groups title and LIKE.
     */
    private static final Pattern CLAUSE = Pattern.compile("\\s*(\\w+)\\s*(=|>=|like)\\s*\\?\\s*", Pattern.CASE_INSENSITIVE);

    /**
     * Public so tests can seed and inspect rows directly; a row added straight to the list skips
     * the _id that add assigns.
     */
    public final List<ContentValues> rows = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    /**
     * Copies the values so the caller's object is left alone, and overwrites any given _id with
     * the new position: on an empty table the row gets _id 1 and 1 is returned.
     */
    public long add(ContentValues values) {
        ContentValues row = new ContentValues(values);
        row.put("_id", (long) rows.size() + 1);
        rows.add(row);
        return rows.size();
    }

    private boolean matches(ContentValues row, Uri uri, String selection, String[] args) {
        String last = uri.getLastPathSegment();
        // A numeric last segment, as in .../media/3, selects only the row whose _id is 3 and
        // ignores the selection; _id is stored as a Long, so its string form is compared.
        if (last != null && last.matches("\\d+")) {
            return last.equals(row.getAsString("_id"));
        }
        // No selection matches every row.
        if (selection == null) {
            return true;
        }
        // Clause i binds args[i], so each clause needs exactly one ? and the arguments must come
        // in clause order.
        String[] clauses = selection.split("(?i)\\s+AND\\s+");
        for (int i = 0; i < clauses.length; i++) {
            Matcher clause = CLAUSE.matcher(clauses[i]);
            // Any clause the pattern does not cover, such as one joined by OR, rejects the whole
            // selection.
            if (!clause.matches()) {
                throw new IllegalArgumentException(selection);
            }
            // A row without the column has null here and so fails the clause.
            String value = row.getAsString(clause.group(1));
            String operator = clause.group(2).toLowerCase(Locale.ROOT);
            // = compares strings exactly; >= parses both sides as longs; like quotes the argument
            // literally and turns each % into .*, so %son% matches Person, case-sensitively, with
            // _ taken literally.
            boolean holds = value != null && (operator.equals("=") ? value.equals(args[i])
                    : operator.equals(">=") ? Long.parseLong(value) >= Long.parseLong(args[i])
                    : value.matches("\\Q" + args[i].replace("%", "\\E.*\\Q") + "\\E"));
            if (!holds) {
                return false;
            }
        }
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        Set<String> columns = new LinkedHashSet<>();
        for (ContentValues row : rows) {
            columns.addAll(row.keySet());
        }
        // With no projection the columns are the union over all rows in first-seen order; a row
        // lacking one gets null in that cell.
        String[] names = projection != null ? projection : columns.toArray(new String[0]);
        MatrixCursor cursor = new MatrixCursor(names);
        for (ContentValues row : rows) {
            if (matches(row, uri, selection, args)) {
                Object[] values = new Object[names.length];
                for (int i = 0; i < names.length; i++) {
                    values[i] = row.get(names[i]);
                }
                cursor.addRow(values);
            }
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Inserting at .../media as the third row returns .../media/3, which matches then picks by
        // its numeric last segment.
        return ContentUris.withAppendedId(uri, add(values));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        int count = 0;
        for (ContentValues row : rows) {
            if (matches(row, uri, selection, args)) {
                // putAll merges, leaving columns not in values unchanged; the count is the number
                // of rows matched.
                row.putAll(values);
                count++;
            }
        }
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        // Every uri reports the same type, whatever row it names.
        return "audio/mpeg";
    }
}

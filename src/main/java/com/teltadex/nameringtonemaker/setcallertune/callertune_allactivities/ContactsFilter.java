package com.teltadex.nameringtonemaker.setcallertune.callertune_allactivities;

import android.widget.Filter;

import java.util.ArrayList;

// Filters the cached contacts by display name.
public final class ContactsFilter extends Filter {

    public final CallerTune_Act_List_Contacts.ContactAdapter adapter;

    public ContactsFilter(CallerTune_Act_List_Contacts.ContactAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Runs on the Filter's worker thread. A new list is built for each query, so the cached list
     * itself is never changed, and the list shown is replaced only in publishResults.
     */
    @Override
    public final FilterResults performFiltering(CharSequence constraint) {
        String query = constraint.toString();
        FilterResults results = new FilterResults();
        // An empty query shows the whole cached list.
        if (query.isEmpty()) {
            results.values = CallerTune_Act_List_Contacts.cachedContacts;
        } else {
            ArrayList<CallerTune_Act_List_Contacts.ContactEntry> filtered =
                    new ArrayList<>();
            for (
                    CallerTune_Act_List_Contacts.ContactEntry c :
                            CallerTune_Act_List_Contacts.cachedContacts
            ) {
                // Case-insensitive substring match. For example, "an" matches both "Dana" and
                // "ANNA".
                if (c.displayName.toLowerCase().contains(query.toLowerCase())) {
                    filtered.add(c);
                }
            }
            results.values = filtered;
        }
        return results;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void publishResults(
        CharSequence constraint,
        FilterResults results
    ) {
        // publishResults runs on the UI thread. The list is taken from the results before the
        // adapter redraws.
        adapter.outerActivity().visibleContacts =
                (ArrayList<CallerTune_Act_List_Contacts.ContactEntry>) results.values;
        adapter.notifyDataSetChanged();
    }
}

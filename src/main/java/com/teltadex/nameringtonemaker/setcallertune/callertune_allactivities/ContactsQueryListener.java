package com.teltadex.nameringtonemaker.setcallertune.callertune_allactivities;

import androidx.appcompat.widget.SearchView;

// Filters the contact list as the search text changes.
public final class ContactsQueryListener implements SearchView.OnQueryTextListener {

    public final CallerTune_Act_List_Contacts contacts;
    /**
     * One filter per adapter: a Filter runs its queries in order and drops those not yet started,
     * so the last text typed is the one shown.
     */
    public ContactsFilter filter;

    @Override
    public final boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit to the SearchView's default handling, since filtering
        // already runs on every change.
        return false;
    }

    @Override
    public final boolean onQueryTextChange(String newText) {
        // Skipped until the adapter exists, so typing before the contacts load does nothing.
        if (contacts.contactAdapter != null) {
            if (filter == null || filter.adapter != contacts.contactAdapter) {
                filter = new ContactsFilter(contacts.contactAdapter);
            }
            filter.filter(newText);
        }
        return true;
    }

    public ContactsQueryListener(CallerTune_Act_List_Contacts contacts) {
        this.contacts = contacts;
    }
}

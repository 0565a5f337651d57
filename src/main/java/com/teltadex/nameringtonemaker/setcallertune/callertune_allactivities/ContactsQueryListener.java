package com.teltadex.nameringtonemaker.setcallertune.callertune_allactivities;

import androidx.appcompat.widget.SearchView;

// Filters the contact list as the search text changes.
public final class ContactsQueryListener implements SearchView.OnQueryTextListener {

    public final CallerTune_Act_List_Contacts contacts;

    @Override
    public final boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit to the SearchView's default handling, since filtering
        // already runs on every change.
        return false;
    }

    @Override
    public final boolean onQueryTextChange(String newText) {
        // Skipped until the adapter exists, so typing before the contacts load does nothing.
        if (contacts.contactAdapter != null)
            new ContactsFilter(contacts.contactAdapter).filter(newText);
        return true;
    }

    public ContactsQueryListener(CallerTune_Act_List_Contacts contacts) {
        this.contacts = contacts;
    }
}

/*
 * Multi-select picker over a list of groups supplied by the caller, with a name search over the
 * contact table. Callers set groups, title, tip and a SelectionCallback before the view is
 * created, because onCreateView reads them. Checkbox changes arrive in onCheckedChanged, which
 * keeps selectedContacts and the confirm button count in step. In search mode,
 * GroupItemClickListener2 adds to the same Vector. GroupConfirmListener hands the selection to the
 * callback, and search text flows through GroupSearchWatcher to searchContacts and the adapter.
 */
package com.obnolio.microschool.forum;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obnolio.microschool.DrawableIds;
import com.obnolio.microschool.LayoutIds;
import com.obnolio.microschool.StringResources;
import com.obnolio.microschool.ViewIds;
import com.obnolio.microschool.database.DatabaseHelper;
import com.obnolio.microschool.adapter.BaseFragment;
import com.obnolio.microschool.model.Contact;
import com.obnolio.microschool.model.ContactCache;
import com.obnolio.microschool.model.UserManager;
import com.obnolio.microschool.util.StringUtils;
import com.obnolio.microschool.widget.TopBar;

import java.util.Vector;

import net.sqlcipher.database.SQLiteDatabase;

public class RecipientGroupFragment extends BaseFragment implements
        CompoundButton.OnCheckedChangeListener {
    private Button confirmButton;

    private ListView groupList;
    private TextView tipText;
    /**
     * Title and tip default to empty strings and are read once in onCreateView, so changes made
     * later do not reach the screen.
     */
    private String title = "";
    private String tip = "";

    ContactCache contactManager;
    private Context context;

    BaseFragment host;

    /**
     * Receives the selection on confirm; its boolean result decides whether the selection
     * reference is dropped.
     */
    SelectionCallback selectionCallback;

    /**
     * Caller-supplied list shown in mode 0 and used to build GroupAdapter.
     */
    Vector<Contact> groups;
    /**
     * Current selection. It is recreated empty in onCreateView, so selections do not survive a
     * recreated view.
     */
    Vector<Contact> selectedContacts;

    Button clearButton;

    EditText searchBar;

    private SQLiteDatabase database;

    public Vector<Contact> searchResults = null;

    GroupAdapter adapter;

    public void setSelectionCallback(SelectionCallback callback) {
        selectionCallback = callback;
    }

    public void setTitle2(String title) {
        this.title = title;
    }

    public void setGroups(Vector<Contact> groups) {
        this.groups = groups;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public static final String CLASS_NAME = RecipientGroupFragment.class.getCanonicalName();

    @Override
    public void initData(Bundle args) {

    }

    @Override
    public void onConnectionChanged(boolean connected) {

    }

    public void searchContacts(String name) {
        // Same query as RecipientContactFragment.searchContacts: the results are cleared first,
        // quotes are removed, and matches are limited to the current user's rows.
        searchResults.clear();
        if (name == null || name.equals("")) {
            return;
        }
        name = name.replace("'", "");
        long self = UserManager.getInstance().getCurrentUser().getUserId();
        String[] columns = {"contact_id", "contact_name", "contact_aliass",
                "contact_pinyin_name"};
        String criteria = "(contact_name like '%" + name + "%' or contact_aliass like '%" + name
                + "%' or contact_pinyin_name like '%"
                + StringUtils.escapeLike(name, "%") + "%') and userId=" + self;
        Cursor cursor = database.query("contact_table", columns, criteria, null, null,
                null, null, null);

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            long contactId = cursor.getLong(cursor.getColumnIndex("contact_id"));
            Contact contact = contactManager.getContactById(contactId);

            searchResults.add(contact);
            cursor.moveToNext();
        }
        cursor.close();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Rebuilds the selection if GroupConfirmListener dropped it after an accepted callback.
        if (selectedContacts == null) {
            selectedContacts = new Vector<Contact>();
        }
        // The checkbox tag is cast to Contact. The contains checks keep each contact in the
        // selection at most once, and unchecking a row that is not selected changes nothing.
        Object selected = buttonView.getTag();
        if (isChecked) {
            if (!selectedContacts.contains(selected))
                selectedContacts.add((Contact) selected);
        } else {
            if (selectedContacts.contains(selected))
                selectedContacts.remove((Contact) selected);
        }
        // Example: after two rows are checked, the button reads the confirm string followed by
        // (2).
        String at = context.getString(StringResources.confirm) + "(" + selectedContacts.size() + ")";
        confirmButton.setText(at);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        host = this;

        database = DatabaseHelper.getDatabase();
        contactManager = ContactCache.getInstance();

        View view = inflater.inflate(LayoutIds.reciver_list, container, false);
        context = view.getContext();
        TopBar topBar = (TopBar) view.findViewById(ViewIds.top_bar);
        topBar.setMode(1);
        topBar.getTilte().setText(title);
        topBar.getRightBtn().setVisibility(View.GONE);
        topBar.getLeftBtn().setOnClickListener(new GroupBackListener2(this));

        // Created before the confirm label so that its count starts at (0).
        selectedContacts = new Vector<Contact>();

        confirmButton = (Button) view.findViewById(ViewIds.recive_sel_ok);
        confirmButton.setBackgroundResource(DrawableIds.default_btn);
        String at = view.getContext().getString(StringResources.confirm) + "(" + selectedContacts.size() + ")";
        confirmButton.setText(at);

        tipText = (TextView) view.findViewById(ViewIds.recive_sel_tip);
        tipText.setText(tip);

        confirmButton.setOnClickListener(new GroupConfirmListener(this));

        // The fragment is passed both as owner and as the OnCheckedChangeListener the adapter
        // receives, so row checkbox changes reach onCheckedChanged.
        adapter = new GroupAdapter(this, container.getContext(), this,
                groups);
        groupList = (ListView) view.findViewById(ViewIds.reciver_group_list);

        groupList.setAdapter(adapter);

        searchBar = (EditText) view.findViewById(ViewIds.reciver_search_bar);
        clearButton = (Button) view.findViewById(ViewIds.search_clear_btn);
        clearButton.setVisibility(View.GONE);

        searchResults = new Vector<Contact>();

        searchBar.addTextChangedListener(new GroupSearchWatcher(this));
        clearButton.setOnClickListener(new GroupSearchClearListener(this));
        // setText("") runs GroupSearchWatcher's empty branch, which puts the adapter on groups in
        // mode 0 with headers.
        searchBar.setText("");
        return view;
    }

}

// Stand-in for the RongCloud IM kit's conversation list (not on any registry): a plain fragment with a list that stays empty, as no IM server is reachable.
package io.rong.imkit.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

import io.rong.imkit.model.UIConversation;

public class ConversationListFragment extends Fragment {

    private Uri uri;
    private ArrayAdapter<UIConversation> adapter;

    /** rong://&lt;package&gt;/conversationlist?&lt;type&gt;=&lt;merge&gt;... : which types to show, merged or not */
    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(inflater.getContext());
        listView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        adapter = new ArrayAdapter<UIConversation>(inflater.getContext(), android.R.layout.simple_list_item_1,
                new ArrayList<UIConversation>());
        listView.setAdapter(adapter);
        return listView;
    }

    /** the rows shown; always 0 here */
    public int getConversationCount() {
        return adapter == null ? 0 : adapter.getCount();
    }
}

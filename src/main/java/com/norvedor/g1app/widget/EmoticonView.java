/*
 * A grid panel of emoticons. init wires it to EmoticonParser's name list and an EmoticonAdapter,
 * and each tap becomes an EmoticonListener call chosen by position.
 */
package com.norvedor.g1app.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import java.util.List;

/**
 * 表情面板: 一格一个表情, 最后一格是删除键
 */
public class EmoticonView extends GridView implements AdapterView.OnItemClickListener {
    private EmoticonListener listener;
    private List<String> names;

    public EmoticonView(Context context) {
        super(context);
    }

    public EmoticonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmoticonView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Must run before taps are handled. Seven columns fit the 20 names plus the delete cell in
     * exactly 3 rows.
     */
    public void init(Context context, EmoticonListener listener, Resources resources) {
        this.listener = listener;
        this.names = EmoticonParser.getInstance(context).getNames();
        setNumColumns(7);
        setAdapter(new EmoticonAdapter(context, names, resources));
        setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Before init the listener is null, so this return keeps names from being read while it is
        // still unset.
        if (listener == null) {
            return;
        }
        // The cell after the last name is the delete key, matching EmoticonAdapter.getCount.
        if (position == names.size()) {
            listener.onEmoticonDelete();
        } else {
            listener.onEmoticonSelected(names.get(position));
        }
    }
}

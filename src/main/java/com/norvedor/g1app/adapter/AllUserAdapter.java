/*
 * Supplies list rows for user entries: setUsers swaps in a list and asks the view to redraw, and
 * getView inflates or reuses a row, then fills in an avatar and a nickname from the entry at that
 * position. The avatar is loaded through BitmapCache when the entry has a logo URL, and is
 * otherwise a bundled default image.
 */
package com.norvedor.g1app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.norvedor.g1app.R;
import com.norvedor.g1app.basefunc.BitmapCache;
import com.norvedor.g1app.data.DataFriend.Data;

import java.util.List;

public class AllUserAdapter extends BaseAdapter
{
    private final String   logTag = getClass().getName();
    /**
     * Null until setUsers is called; getCount reports 0 in that case, so the list shows no rows.
     */
    private List<Data> users;
    private Context        context;
    public AllUserAdapter(Context context)
    {
        this.context = context;
    }

    public Data getUser(int position)
    {
        return users.get(position);
    }

    public void setUsers(List<Data> users)
    {
        this.users = users;
        notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        if (users == null)
        {
            return 0;
        }
        else
            return users.size();
    }

    @Override
    public Object getItem(int position)
    {
        return getUser(position);
    }

    @Override
    public long getItemId(int position)
    {
        // Every row reports id 0, so item ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        UserViewHolder holder;
        if (convertView == null)
        {
            convertView = LayoutInflater.from(context).inflate(R.layout.listitem_alluser, null);
            holder = new UserViewHolder(this, convertView);
        }
        else
        {
            // The cast assumes that a recycled row carries a UserViewHolder as its tag.
            holder = (UserViewHolder) convertView.getTag();
        }
        String url = getUser(position).getLogo();
        // This branch covers both null and empty logo strings.
        if (TextUtils.isEmpty(url))
        {
            holder.avatarView.setImageResource(R.drawable.default_avatar);
        }
        else
        {
            BitmapCache.getInstance().loadImage(0 , url, holder.avatarView, null);
        }
        holder.nameView.setText(getUser(position).getNickName());
        return convertView;
    }
}

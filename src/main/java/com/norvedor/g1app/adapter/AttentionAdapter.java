/*
 * Shows a list of followed users with letter section headers, swipe-to-reveal delete and
 * tap-to-open. getView binds each row and shows a header only on the first row of its letter,
 * found by scanning from the top. Tapping delete stores the entry in pendingRemoval and posts a
 * cancel request; on success, AttentionCancelCallback sends that entry to the owner's handler.
 * Rows that are swiped open are tracked in openLayouts, so opening one row closes the others, and
 * opening a user's blog closes them too.
 */
package com.norvedor.g1app.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.norvedor.g1app.R;
import com.norvedor.g1app.basefunc.BitmapCache;
import com.norvedor.g1app.basefunc.cacheimg.view.CustomView;
import com.norvedor.g1app.data.DataAttention;
import com.norvedor.g1app.func.NetworkRequest;
import com.norvedor.g1app.func.ResultCallback;
import com.norvedor.g1app.view.swipelistview.SwipeItemLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AttentionAdapter extends BaseAdapter implements SectionIndexer {
	Context context;

    // 自定义一个集合,存放所有的关注信息
    private List<DataAttention> attentions = null;
    private List<String> sectionLetters;
    private int selectedPosition = -1;
    private boolean swipeEnabled=true;
    /**
     * Package-private so AttentionCancelCallback can send the removed entry through it.
     */
    Handler handler=null;
    private ListView listView;

    /**
     * The entry whose cancel request is in flight. The delete click sets it before sending the
     * request, and the callback reads it when the reply comes, so a second delete tap before that
     * reply replaces it.
     */
    DataAttention pendingRemoval;
    List<SwipeItemLayout> openLayouts =new ArrayList<SwipeItemLayout>();

    private Map<String, Integer> letterIndex;

    public AttentionAdapter(Context context,
                            List<DataAttention> attentions, List<String> sectionLetters,Handler handler,ListView listView,boolean swipeEnabled) {
        this.context = context;
        this.attentions = attentions;
        this.sectionLetters = sectionLetters;
        this.handler=handler;
        letterIndex = new HashMap<String, Integer>();
        this.listView=listView;
        this.swipeEnabled=swipeEnabled;
    }
    /**
     * One callback is shared by every cancel request.
     */
    private ResultCallback requestCallback=new AttentionCancelCallback(this);
    /**
     * Posts attentionId with status "0" to the "cancleAttentionPubUser" action; context must be an
     * Activity for the cast to work.
     */
    final void cancelAttention(DataAttention data){
        Map<String,Object> map=new HashMap<String, Object>();
        map.put("attentionId",data.getmAttentionID());
        map.put("status","0");

        NetworkRequest httpPost = new NetworkRequest((Activity)context,
                requestCallback);
        httpPost.postBuffer("cancleAttentionPubUser",map);
    }

    @Override
    public int getCount() {
        return attentions.size();
    }

    @Override
    public Object getItem(int position) {
        return attentions.get(position);
    }

    @Override
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            String sortStr = attentions.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        return attentions.get(position).getSortLetters().charAt(0);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        AttentionItemHolder holder = null;

        // Any exception during binding is caught and the row is still returned; an
        // OutOfMemoryError only triggers a request for garbage collection.
        try {
            DataAttention attention=attentions.get(position);
            if (convertView != null) {
                // 缓存
                holder = (AttentionItemHolder) convertView.getTag();
            } else {
                holder = new AttentionItemHolder(this);
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.listitem_attention2, null);
                holder.logo = (CustomView) convertView
                        .findViewById(R.id.iv_accention_logo);
                holder.nameText = (TextView) convertView
                        .findViewById(R.id.iv_accention_name);
                holder.indexText = (TextView) convertView
                        .findViewById(R.id.tv_index);
                holder.deleteButton = (ImageButton) convertView.findViewById(R.id.devicelist_del);
                holder.swipeRoot = (SwipeItemLayout) convertView.findViewById(R.id.item_contact_swipe_root);
                holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.rl_accention_item);
                convertView.setTag(holder);
            }

            // Swipe is set again on each bind because rows are recycled; a swipe listener is
            // attached only when swiping is enabled.
            holder.swipeRoot.setSwipeAble(swipeEnabled);
            if(swipeEnabled) {
                holder.swipeRoot.setDelegate(new AttentionSwipeListener(this));
            }

            int section = getSectionForPosition(position);
            int aplha = getPositionForSection(section);
            // The header shows only when this row is the first one for its letter.
            if (position == aplha) {
                holder.indexText.setVisibility(View.VISIBLE);
                holder.indexText.setText(attention.getSortLetters());
            } else {
                holder.indexText.setVisibility(View.GONE);
            }
            holder.nameText.setText(attentions.get(position).getName());

                // An empty logo or the literal string "null" gets the default avatar; any other
                // value is loaded through BitmapCache.
                if (attentions.get(position).getUserLogo().equals("")
                        || attentions.get(position).getUserLogo().equals("null")) {
                    holder.logo.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.default_avatar));
                } else {
                    BitmapCache.getInstance().loadImageView(attentions.get(position).getUserLogo(), holder.logo);
                }
            // New listeners are made on each bind so they hold this row's entry, not the entry of
            // the row this view was reused from.
            holder.deleteButton.setOnClickListener(new AttentionCancelClickListener(this, attention));
            holder.itemLayout.setOnClickListener(new AttentionBlogClickListener(this, attention));

        } catch (OutOfMemoryError e) {
            Runtime.getRuntime().gc();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    public void closeOpenLayouts()
    {
        for (SwipeItemLayout layout: openLayouts) {
            layout.close();
        }
        openLayouts.clear();

    }

    @Override
    public Object[] getSections() {
        return null;
    }
}

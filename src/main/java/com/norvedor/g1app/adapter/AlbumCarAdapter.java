/*
 * Shows a list of VideoBean entries as a grid inside a list: each list row is a horizontal
 * LinearLayout holding up to columnCount item views, so row p covers entries from p*columnCount
 * onward. getView reuses the row container, and fillRow then rebinds, adds or trims the item views
 * in it; bindItem fills each item and shows its selection and lock state. Selection, download and
 * lock choices live in the shared ShareState maps, keyed by entry index, so they survive row
 * recycling. Taps go through AlbumCarClickListener: in select mode it calls toggleSelection and
 * then notifyHandler, which posts an empty message to the handler given to the constructor;
 * otherwise it opens the image or plays the video.
 */
package com.norvedor.g1app.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.norvedor.g1app.R;
import com.norvedor.g1app.activity.ActAlbumCar;
import com.norvedor.g1app.activity.ActPhotosDetails;
import com.norvedor.g1app.basefunc.FileUtil;
import com.norvedor.g1app.basefunc.IntentUtil;
import com.norvedor.g1app.basefunc.LogUtil;
import com.norvedor.g1app.basefunc.cacheimg.view.CustomView;
import com.norvedor.g1app.data.DataAlbumInfos;
import com.norvedor.g1app.data.VideoBean;
import com.norvedor.g1app.func.CachedImageLoader;
import com.norvedor.g1app.func.share.ShareState;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AlbumCarAdapter extends BaseAdapter {
	private final String TAG="AdpAlbumCar";
	private Context context;

    // 图片信息列表
    private ArrayList<VideoBean> videos=null;

    // 每行覆写了的列数
    private int columnCount;

    private final int defaultColumns=2;

    private int lastPosition=0;

    /**
     * Package-private so AlbumCarClickListener can read it to choose between toggling a selection
     * and opening the entry.
     */
    boolean selectMode=false;
    /**
     * Switches the select icons to the delete drawables and keeps locked entries from being
     * chosen.
     */
    private boolean deleteMode=false;
    /**
     * When set, toggles add or remove entries in ShareState.bucketNames instead of the selection
     * maps; setSelectMode turns it off.
     */
    private boolean lockMode = false;

    /**
     * Gets an empty message from notifyHandler after each toggle in select mode, so it must be
     * non-null before items can be tapped in that mode.
     */
    private Handler callbackHandler=null;

    /**
     * videos stays null until setVideos is called, so getCount returns 0 and no rows are drawn
     * until then.
     */
    public AlbumCarAdapter(Context context, Handler handler, int columnCount ){
        this.context=context;
        this.callbackHandler=handler;
        this.columnCount=columnCount;
    }
    /**
     * 新建项View
     */
    private View createItemView(int position){
        // The item is inflated with no parent, so layout attributes on its root are not applied;
        // the row's LinearLayout gives it default params when it is added.
        View convertView = LayoutInflater.from(context).inflate(R.layout.item_image,
                null);
        return convertView;
    }

	/**
	 * 给指定行的每一个item填充显示参数
	 */
	private void fillRow(LinearLayout row, int position) {
        // Index of this row's first entry; for example, with 2 columns, row 3 starts at entry 6.
        final int bias=position*columnCount;
        if(row!=null)       //检查指定行
        {
            // A recycled row already has item views: existing ones are rebound, missing ones are
            // added, and the leftover tail is removed once the entries run out.
            if(row.getChildCount()>0)    //检查行是否有子项
            {
                for (int i = 0; i < columnCount; i++) {
                    if(bias+i < videos.size()){     //如果子项有效
                        // A row recycled from a shorter last row can have fewer children than this
                        // row needs, for example 1 child where 2 columns are needed.
                        if(i<=row.getChildCount()-1){       //检查行对应子图项存在
                            View child=row.getChildAt(i);
                            PhotoItemHolder holder=(PhotoItemHolder)child.getTag();
                            holder.setPosition(bias+i);
                            bindItem(holder,bias+i);
                        }else{        //行对应的子图项不存在则新建
                            addItemView(row,bias+i);
                        }
                    }else{
                        try{
                            // Drops this child and all after it. For example, with 5 entries and 2
                            // columns, a full row reused as row 2 reaches i=1, where entry 6 does
                            // not exist, so its second item view is removed.
                            row.removeViews(i,row.getChildCount()-i);
                        }catch (Exception e){
                            LogUtil.info2(TAG," i:"+e.toString());
                        }
                        break;       //之后的子项无效 直接退出循环
                    }
                }
            }
            else
            {
                // A fresh row gets one item view for each remaining entry, up to columnCount.
                for (int i = bias; i < bias+columnCount; i++) {
                    if (i < videos.size()) {
                        addItemView(row,i);
                    }
                }
            }
        }
    }
    //将特定item设置为已选中
    private void markSelected(PhotoItemHolder holder){
        // The icon drawable depends on deleteMode. The first child of picLayout is cast to
        // CustomView and dimmed to 30% opacity.
        if (holder != null) {
            if(deleteMode)
            {
                holder.selectIcon.setImageResource(R.drawable.delete_selected);
            }
            else
            {
                holder.selectIcon.setImageResource(R.drawable.pictures_selected);
            }
            if(holder.picLayout.getChildAt(0)!=null)
            {
                CustomView photoView = (CustomView) holder.picLayout.getChildAt(0);
                photoView.setAlpha(0.3f);
            }
        }
    }
    //将特定item设置为未选中
    private void markUnselected(PhotoItemHolder holder) {
        // Undoes markSelected: it sets the unselected drawable and restores full opacity.
        if(holder!=null)
        {
            if(deleteMode)
            {
                holder.selectIcon.setImageResource(R.drawable.delete_unselected);
            }
            else
            {
                holder.selectIcon.setImageResource(R.drawable.picture_unselected);
            }
            if(holder.picLayout.getChildAt(0)!=null)
            {
                CustomView photoView = (CustomView) holder.picLayout.getChildAt(0);
                photoView.setAlpha(1f);
            }
        }
    }
    //使特定item的选择标志改变
    void toggleSelection(PhotoItemHolder holder) {
        // An entry whose real file name is empty cannot be selected or locked.
        int pos=holder.getPosition();
        String hdfilename = videos.get(pos).getRealfilename();
        if(TextUtils.isEmpty(hdfilename))
            return;
        //获取文件名
        String pattern = ".mp4";
        String thdfilename = videos.get(pos).getFilename();
        if(FileUtil.isImageUrl(thdfilename)){
            //如果是图片
            pattern = ".jpg";
        }

        hdfilename +=pattern;
        // In lock mode this asks whether the key is already locked; otherwise it asks whether the
        // file name is among the selected thumbnail paths.
        if (lockMode ? !isLocked(hdfilename) : !isSelected(thdfilename)) {
            //选中该视频
            if(lockMode)
            {
                // At most two entries can be locked; a third is refused with a toast.
                if(ShareState.bucketNames.size()>=2) {
                    showMessage("只能锁定两个视频");
                    return;
                }
                ShareState.bucketNames.put(pos,hdfilename);
                holder.lockIcon.setVisibility(View.VISIBLE);
            }
            else
            {
                // Outside delete mode, only one entry can be selected for download at a time.
                if(!deleteMode && ShareState.thumbnailPaths.size()>0)
                {
                    showMessage("一次只能下载一个任务");
                    return;
                }
                else if(deleteMode)
                {
                    // A locked entry cannot be chosen for deletion.
                    for (int i = 0; i < ShareState.bucketNames.size(); i++) {
                        if(ShareState.bucketNames.valueAt(i).equals(hdfilename))
                        {
                            showMessage("请解锁后再删除");
                            return;
                        }
                    }
                }
                // Both maps are keyed by entry index. thumbnailPaths holds the file name that
                // isSelected checks, and imageNames holds the key that removeDownloaded matches.
                ShareState.thumbnailPaths.put(pos, thdfilename);
                ShareState.imageNames.put(pos,hdfilename);
            }
            markSelected(holder);
        } else {
            //取消该视频
            if(lockMode)
            {
                // bucketNames is keyed by index, so the lock is found by scanning its values; only
                // the first match is removed.
                for (int i = 0; i < ShareState.bucketNames.size(); i++) {
                    if(ShareState.bucketNames.valueAt(i).equals(hdfilename))
                    {
                        ShareState.bucketNames.removeAt(i);
                        holder.lockIcon.setVisibility(View.GONE);
                        break;
                    }
                }
            }
            else
            {
                // Removes by entry index, the same key used by the puts above.
                ShareState.thumbnailPaths.remove(pos);
                ShareState.imageNames.remove(pos);
            }

            markUnselected(holder);
        }
    }

    /*
     * 预览图片或播放视频
     */
    void playVideo(int pos) {
        LogUtil.info2(TAG,"showVideo:"+pos);
        if (isValidPosition(pos)) {
            if (videos != null && pos >= 0 && pos < videos.size()) {
                String temstr = videos.get(pos).getFilename();
                // Images open in the detail viewer; any other file name is handed to
                // IntentUtil.playVideoList.
                if (FileUtil.isImageUrl(temstr)) {
                    openDetails(pos);//打开大图预览
                } else{
                    IntentUtil.playVideoList((Activity)context, temstr, null, 0, false);
                }
            }
        }
    }
    /**
     * Sends a one-entry list as Gson JSON under "data", with position 0 so the viewer starts on
     * that image; the "AlbumInfosStringList" list is sent empty.
     */
    private void openDetails(int pos) {
        Intent intent = new Intent(context,
                ActPhotosDetails.class);
        Bundle mDatas = new Bundle();
        ArrayList<String> ten = new ArrayList<String>();
        List<DataAlbumInfos> data = new ArrayList<DataAlbumInfos>();
        DataAlbumInfos dai = new DataAlbumInfos();
        String content = videos.get(pos).getFilename();
        dai.setmImageUrl(content);
        dai.setmThumbnailUrl(videos.get(pos).getMinimage());
        data.add(dai);
        Gson gson=new Gson();
        mDatas.putInt("position",0);
        mDatas.putStringArrayList("AlbumInfosStringList", ten);

        mDatas.putString("blogid", "0");
        mDatas.putString("PhotosOrVideo", "0");
        mDatas.putString("data", gson.toJson(data));

        intent.putExtras(mDatas);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        ((Activity)context).overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);

    }
    /*
     * 配置相关图项属性
     */
	private void bindItem(PhotoItemHolder holder, int pos) {

			if (holder != null) {

                String thdfilename = videos.get(pos).getMinimage();
                String hdfilename = videos.get(pos).getRealfilename();
                if (!TextUtils.isEmpty(hdfilename)) {
					holder.nameText.setText(hdfilename);
                }
                // Loads the getMinimage thumbnail into picLayout, with the position string as its
                // key and load_err shown on failure.
                new CachedImageLoader(context).loadImage(holder.picLayout, "" +pos, thdfilename, R.drawable.load_err);
                // The lock lookup key here appends .mp4 whenever the real name is non-empty.
                String fixhdfilename = hdfilename;
                if (!TextUtils.isEmpty(hdfilename)) {
                    fixhdfilename += ".mp4";
                }
                String video = videos.get(pos).getFilename();
                // For images the download button is INVISIBLE rather than GONE, so it keeps its
                // space in the layout.
                if(FileUtil.isImageUrl(video)){
                    //如果是图片
                    holder.downloadButton.setVisibility(View.INVISIBLE);
                } else {
                    holder.downloadButton.setVisibility(View.VISIBLE);
                }
				// A single shared listener finds the holder through the tag_photo tag and reads
				// the position from the holder.
				holder.picLayout.setOnClickListener(itemClickListener);
				holder.picLayout.setTag(R.id.tag_position, pos);
				holder.picLayout.setTag(R.id.tag_photo, holder);
                // Resets the item to unselected first, so a recycled view does not keep the
                // previous entry's look; it is marked selected again below if needed.
                markUnselected(holder);
                boolean locked = isLocked(fixhdfilename);
				if(selectMode)
				{
					holder.selectIcon.setVisibility(View.VISIBLE);
                    if(lockMode)
                    {
                        if(locked)
                        {
                            markSelected(holder);
                        }
                    }
                    else
                    {
                        if (isSelected(video))
                        {
                            markSelected(holder);
                        }
                        // In delete mode, locked entries hide their select icon, matching
                        // toggleSelection's refusal to delete them.
                        if(deleteMode && locked)
                        {
                            holder.selectIcon.setVisibility(View.GONE);
                        }
                    }
				}
				else
				{
					holder.selectIcon.setVisibility(View.GONE);
				}
                // The lock icon follows bucketNames whether or not select mode is on.
                holder.lockIcon.setVisibility(locked?View.VISIBLE:View.GONE);
			}
    }

    /**
     * 判断文件全路径是否已经被选择
     */
    private boolean isSelected(String filename) {
        // Scans the values of thumbnailPaths one by one; an empty name never counts as selected.
        if (!TextUtils.isEmpty(filename)) {
            for (int i = 0; i < ShareState.thumbnailPaths.size(); i++) {
                if(ShareState.thumbnailPaths.valueAt(i).equals(filename))
                    return true;
            }

        }
        return false;
    }
    /**
     * 判断文件是否已被锁定
     */
    private boolean isLocked(String filename)
    {
        if (!TextUtils.isEmpty(filename)) {
            for (int i = 0; i < ShareState.bucketNames.size(); i++) {
                if(ShareState.bucketNames.valueAt(i).equals(filename))
                    return true;
            }
        }
        return false;
    }
    /**
     * 子项点击事件监听器
     */
    View.OnClickListener itemClickListener = new AlbumCarClickListener(this);

    /**
     * Only shows a toast when context is an ActAlbumCar; any exception, including a failed cast,
     * is caught and the toast is skipped.
     */
    private void showMessage(String str)
    {
        try {
            ((ActAlbumCar)context).getToaster().show(str);
        }catch (Exception e){

        }
    }

    /**
     * The holder sets itself as the view's tag, which fillRow reads when the row is rebound later.
     */
    private void addItemView(LinearLayout row,int pos){
        View childView = createItemView(pos);
        PhotoItemHolder holder = new PhotoItemHolder(this, childView);
        holder.setPosition(pos);
        bindItem(holder, pos);
        row.addView(childView);
    }
    /**
     * 用于外部通知数据改变
     */
	final void notifyHandler() {
        // Sends an empty message; the receiver only learns that the selection changed.
        Message msg = callbackHandler.obtainMessage();
        callbackHandler.sendMessage(msg);
    }
    final boolean isValidPosition(int selectedPosition) {
        if (videos != null && selectedPosition >= 0
                && selectedPosition < videos.size())
            return true;
        return false;
    }
    /**
     * Clears the selections but leaves lockMode, deleteMode and the locks in bucketNames as they
     * are.
     */
    public void exitSelectMode() {
        if (ShareState.thumbnailPaths != null) {
            ShareState.thumbnailPaths.clear();
        }
        if (ShareState.imageNames != null) {
            ShareState.imageNames.clear();
        }
        selectMode = false;
        notifyDataSetChanged();
    }
    //设置图片信息
    public void setVideos(ArrayList<VideoBean> _pictures) {
        // A null list is ignored. The list is kept by reference, so clearData and removeDownloaded
        // change the caller's list too.
        if (_pictures != null) {
            videos = _pictures;
            notifyDataSetChanged();
        }
    }
    //清空图片信息
    public void clearData() {
        if (videos != null) {
            videos.clear();
        }
        notifyDataSetChanged();
    }
    //设置选择模式
    public void setSelectMode(boolean selectMode,boolean deleteMode) {
        if (ShareState.thumbnailPaths != null) {
            ShareState.thumbnailPaths.clear();
        }
        if (ShareState.imageNames != null) {
            ShareState.imageNames.clear();
        }
        this.lockMode = false;
        this.selectMode=selectMode;
        this.deleteMode = deleteMode;
        notifyDataSetChanged();
    }

    //清除图片选择信息
    public void resetSelectionStore() {
        if (ShareState.thumbnailPaths != null) {
            ShareState.thumbnailPaths.clear();
        }
        if (ShareState.imageNames != null) {
            ShareState.imageNames.clear();
        }
        notifyDataSetChanged();

    }
    //移除已经下载的视频
    public void removeDownloaded()
    {
        // Removes each entry whose non-empty real name is contained in any value of imageNames, so
        // real name A001 matches A001.mp4. It then calls setSelectMode(false,false), which clears
        // the selection maps and refreshes.
        if(videos !=null)
        {
            Iterator<VideoBean> it = videos.iterator();
            if(it!=null)
            {
                while(it.hasNext())
                {
                    VideoBean x = it.next();
                    for (int i = 0; i < ShareState.imageNames.size(); i++) {
                        String val = ShareState.imageNames.valueAt(i);
                        if(!TextUtils.isEmpty(x.getRealfilename())&&val.contains(x.getRealfilename()))
                        {
                            // Iterator.remove lets the list shrink during the loop; break stops
                            // checking this entry once it is removed.
                            it.remove();
                            break;
                        }
                    }
                }
                setSelectMode(false,false);
            }
        }
    }

    @Override
	public int getCount() {
        if(videos == null){
            return 0;
        }
        if(videos.size()%columnCount == 0)
            return videos.size() / columnCount;
        else
            return videos.size() / columnCount + 1;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Reuses the row container through its tag holder, then fillRow fits the item views inside it
	 * to this row's entries.
	 */
	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View row;
        AlbumCarContainerHolder holder;
        if(convertView == null){
            row = LayoutInflater.from(context).inflate(R.layout.listitem_container,
                    null);
            holder=new AlbumCarContainerHolder(this, row);
        }else{
            row=convertView;
            holder=(AlbumCarContainerHolder)row.getTag();
        }
        fillRow(holder.container, position);
        return row;
	}

}

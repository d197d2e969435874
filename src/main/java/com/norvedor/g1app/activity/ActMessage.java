/*
 * Shows the user's messages in a list fetched from the server and ordered with
 * MessageTimeComparator, and lets one be deleted through a popup at the bottom of the screen.
 * onCreate first creates the loading dialog, the toaster and one shared CountedRequest and posts
 * the list request, then binds the views and the adapter. Each post first sets a type tag on the
 * shared request (1 for the list, 2 for a delete), which is how handleRequestError tells the two
 * apart. selectedPosition and selectedMessageId hold the row chosen for deletion: deleteMessage
 * sends the id, and onDeleteSuccess removes the row and resets both fields.
 */
package com.norvedor.g1app.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norvedor.g1app.R;
import com.norvedor.g1app.adapter.AdpMessageListView;
import com.norvedor.g1app.basefunc.AppUtils;
import com.norvedor.g1app.basefunc.LoadingDialog;
import com.norvedor.g1app.basefunc.LogUtil;
import com.norvedor.g1app.basefunc.ToastUtil;
import com.norvedor.g1app.data.Message;
import com.norvedor.g1app.data.MessageData;
import com.norvedor.g1app.func.CountedRequest;
import com.norvedor.g1app.func.ResultCallback;
import com.norvedor.g1app.func.UserUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息页面
 */
public class ActMessage extends BaseActivity{
    final String tag=getClass().getSimpleName();
    private Context context;
    private TextView titleText;// 标题栏文字
    private ImageView backButton;// 返回键
    private ListView messageList;// 消息列表
    /**
     * onMessageListResult makes this visible when the fetched list is null or empty.
     */
    private View emptyView; // 当消息列表为空的时候
    /** 对话框 */
    LoadingDialog loadingDialog;
    /**Toast工具*/
    private ToastUtil toaster;
    /**请求消息列表*/
    private final int typeGetList=1;
    /**删除*/
    private final int typeDelete=2;
    /**适配器*/
    AdpMessageListView       adapter;
    /**
     * 网络请求
     */
    CountedRequest netRequest;
    /**
     * 当前所选的Position
     */
    protected int selectedPosition=-1;
    /**
     * 当前所选的消息ID
     */
    protected String selectedMessageId="";
    /**
     * Created on the first showDeletePopup and reused after that; it stays null until then, which
     * dismissDeletePopup checks.
     */
    private PopupWindow deletePopup;
    /**
     * 初始化视图
     */
    private void initViews() {
        // 初始化消息列表
        messageList = (ListView) findViewById(R.id.lv_message);
        // 设置标题栏文字
        titleText = (TextView) findViewById(R.id.r_tv_title_text);
        // 设置左键
        backButton = (ImageView) findViewById(R.id.r_ib_title_left);
        // The back button and both popup buttons share this same clickListener instance.
        backButton.setOnClickListener(clickListener);
        titleText.setText("消息");
        adapter=new AdpMessageListView(context);
        messageList.setAdapter(adapter); 
        // Long presses go to MessageLongClickListener, which is built with this activity.
        messageList.setOnItemLongClickListener(longClickListener);
        emptyView=findViewById(R.id.tv_message_nomessage);
    }

    /**
     * 点击事件
     */
    private View.OnClickListener clickListener=new MessageClickListener(this);
    /**
     * 长按删除
     */
    private AdapterView.OnItemLongClickListener longClickListener=new MessageLongClickListener(this);
    /**
     * 消息列表返回结果的处理
     * 
     * @param response
     */
    void onMessageListResult(MessageData response)
    {

        // The server marks success with the string "1"; any other value only logs and shows the
        // failure toast.
        if (response.getResult().equals("1"))
        {
            LogUtil.information(tag, " 获取消息列表 成功...");
            
            List<Message>data= response.getData();
            if(data!=null){
                // Collections.sort reorders the response's own list in place before it reaches the
                // adapter.
                Collections.sort(data, new MessageTimeComparator(
                        ActMessage.this));
            }
            // Null and empty lists take the same path: the adapter is not touched and the
            // placeholder is shown. For example, result "1" with data [] shows emptyView and keeps
            // whatever rows the adapter already had.
            if(data==null ||data.size()==0){
                emptyView.setVisibility(View.VISIBLE);
            }else{
                adapter.setData(data);
            }
        }
        else
        {
            LogUtil.information(tag, " 消息列表失败...");
            toaster.show("获取失败");

        }
    }
    /**
     * 显示删除信息的弹出框
     */
    final void showDeletePopup(){
        // Inflating, wiring both buttons and setting the style, focus, background and dismiss
        // listener happen only on the first call.
        if (deletePopup == null)
        {
            View contentView = getLayoutInflater().inflate(R.layout.popup_delete,
                    null);
            ((Button) contentView.findViewById(R.id.btn_pop_delete))
                    .setOnClickListener(clickListener);
            ((Button) contentView.findViewById(R.id.btn_pop_delete_cancle))
                    .setOnClickListener(clickListener);

            deletePopup = new PopupWindow(contentView,
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            deletePopup.setAnimationStyle(R.style.popup_anim);
            // Focusable lets the popup take key input, such as the back key, while it is open.
            deletePopup.setFocusable(true);
            // The background is a plain ColorDrawable built from this ARGB value.
            ColorDrawable dw = new ColorDrawable(0xB02C2C2C);
            deletePopup.setBackgroundDrawable(dw);
            deletePopup.setOnDismissListener(new MessagePopupDismissListener(ActMessage.this));

        }
        // Dims the activity window to 0.8 opacity each time the popup is shown, before it appears.
        setWindowAlpha(0.8f);
        // messageList serves only as the anchor whose window showAtLocation uses; with BOTTOM
        // gravity and zero offsets the popup sits at the bottom edge.
        deletePopup.showAtLocation(messageList, Gravity.BOTTOM, 0, 0);

    }
    /**
     * 隐藏删除信息的弹出框
     */
    final void dismissDeletePopup()
    {
        if(deletePopup != null){
            deletePopup.dismiss();
        }
    }
    /**
     * 删除信息请求
     */
    final void deleteMessage()
    {
        // Does nothing when no message is selected. onDeleteSuccess resets the id to empty, so a
        // second delete without a new selection is skipped.
        if (!TextUtils.isEmpty(selectedMessageId))
        {
            try
            {
                // The popup closes before the request is sent.
                dismissDeletePopup();
                LogUtil.information(tag, "删除消息ID:" + selectedMessageId);
                // Tag 2 marks the shared request as a delete, so that a failure shows the delete
                // error toast.
                netRequest.setRequestCount(typeDelete);
                netRequest.setRequestTag("正在删除");
                netRequest.postBuffer("deleteMsg",
                        buildDeleteParams());
                

            }
            catch (Exception e)
            {
                // Any exception while building or posting the request is only logged; no toast is
                // shown.
                LogUtil.error2(tag, "删除消息:"+e.toString());
            }

        }

    }
    /**
     * 初始化请求，最先执行
     */
    private void initRequest()
    {
        // context must be set here because initViews, which runs after this in onCreate, passes it
        // to AdpMessageListView.
        context=this;
        loadingDialog=new LoadingDialog(this);
        toaster = new ToastUtil(ActMessage.this);
        // One CountedRequest serves both the list call and the delete call, and both report to
        // requestCallback.
        netRequest = new CountedRequest(this,requestCallback,true);
        // The list request is posted before initViews runs, while onMessageListResult uses adapter
        // and emptyView, which initViews assigns right after.
        requestMessageList();
    }
    /**
     * 请求失败后对话框和提示的显示
     */
    final void handleRequestError()
    {
        // Closes any loading dialog, then picks the toast from the type tag of the most recent
        // request.
        if(loadingDialog!=null){
            loadingDialog.dismiss();
        }
        // The tag holds whatever the last setRequestCount call set, so if a delete was started
        // after the list request, an error is reported as a delete failure. A tag with any other
        // value shows no toast.
        if(netRequest.getRequestCount()==typeGetList){
            toaster.show("获取消息失败");
        }else if(netRequest.getRequestCount()==typeDelete){
            toaster.show("删除失败"); 
        }

    }
    /**
     * 请求消息列表
     */
    private void requestMessageList()
    {
        // Without a network the request is skipped; checkNetwork is also given the toaster.
        if(AppUtils.checkNetwork(ActMessage.this, toaster)){
            LogUtil.information(tag , "正在获取消息列表...");
            netRequest.setRequestCount(typeGetList);
            netRequest.setRequestTag("获取消息列表");
            // Posts to getMessageInfo with the user id that UserUtils reads from the application
            // context.
            netRequest.postBuffer("getMessageInfo",
                    buildListParams());
        }
    }
    /**
     * 请求消息列表参数 包括：user_id
     */
    private  Map<String, Object> buildListParams() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("user_id", UserUtils.getUid(getApplicationContext()));
        return params;
    }
    /**
     * 删除消息请求参数 包括：user_id、id
     */
    private  Map<String, Object> buildDeleteParams() {        
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("user_id", UserUtils.getUid(getApplicationContext()));
        // id is whatever selectedMessageId holds at the moment the request is built.
        params.put("id", selectedMessageId);
        return params;
    }
    final void onDeleteSuccess()
    {
        LogUtil.information(tag, "删除信息成功");
        // Works on the list the adapter returns and passes it back through setData to refresh the
        // view.
        List<Message> data=adapter.getData();
        // A selectedPosition of -1 means no row, and the list is set back unchanged. For example,
        // with three rows and selectedPosition 1, the middle row is removed and two remain.
        if(selectedPosition!=-1){
            data.remove(selectedPosition);
        }        
        adapter.setData(data);
        // Both selection fields are cleared, so deleteMessage needs a fresh selection.
        selectedPosition =-1;
        selectedMessageId="";
        
    }
    public void setWindowAlpha(float alpha){
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Window alpha runs from 0 (transparent) to 1 (opaque); the change takes effect only once
        // setAttributes is called.
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
    }
    /**
     * 消息列表回调
     */
    private ResultCallback requestCallback=new MessageListCallback(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout is set before initViews, which looks up all its views in it.
        setContentView(R.layout.act_message);
        initRequest();
        initViews();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // When a new Intent reaches this running instance, the list is fetched again.
        requestMessageList();
    }
}

/*
 * Turns pushed device-share notifications into local share-message rows owned by the signed-in
 * phone number. Each push item's custom JSON is parsed into an XgShareMsg and stamped with type,
 * owner, content and receive time. The row is then matched against stored rows with the same
 * source phone, device MAC, owner and agree state 2. A match is refreshed in place; otherwise the
 * message is inserted as unread. Screens that receive share pushes extend this class and call
 * handlePush with the push payload.
 */
package com.pelralia.threefivetwoaircleaner.ui.me.presenter;

import com.pelralia.threefivetwoaircleaner.model.XgShareMsg;
import com.pelralia.threefivetwoaircleaner.network.http.msg.model.PushMsg;
import com.pelralia.threefivetwoaircleaner.store.SpStore;
import com.pelralia.threefivetwoaircleaner.store.db.GreenDaoManager;
import com.pelralia.threefivetwoaircleaner.store.db.XgShareMsgDao;

import java.util.List;

import com.google.gson.Gson;

/**
 * 收到推送的设备共享，与其相关的页面可以继承此类
 */
public class PushShareHandler {

    /**
     * A null message or a null data list is ignored. Items whose custom payload parses to null are
     * skipped, and the remaining items are still processed.
     */
    protected void handlePush(PushMsg pushMsg) {
        if(pushMsg != null && pushMsg.getData() != null){
            List<PushMsg.PushData> dataList = pushMsg.getData();
            XgShareMsgDao shareMsgDao = GreenDaoManager.getInstance().getXgShareMsgDao();
            for(PushMsg.PushData data : dataList){
                Gson gson = new Gson();
                XgShareMsg shareMsg = gson.fromJson(data.getCustom(), XgShareMsg.class);
                if(shareMsg != null){
                    shareMsg.setType("设备共享");
                    shareMsg.setUsername(SpStore.get().getPhone());
                    shareMsg.setContent(data.getContent());
                    try {
                        // The share's time string must hold a number of milliseconds. A string
                        // like "12345" is stored as is, while a non-numeric or missing time makes
                        // parseLong throw, and the current time is used instead.
                        shareMsg.setAcceptTime(Long.parseLong(shareMsg.getTime()));
                    } catch (Exception e) {
                        e.printStackTrace();
                        shareMsg.setAcceptTime(System.currentTimeMillis());
                    }
                    // Agree state is set to 2 before the lookup, so the query only matches rows
                    // still in state 2. A row with the same source, device and owner in any other
                    // state does not match, and a new row is inserted.
                    shareMsg.setAgreeState(2);

                    //根据源手机号码、设备mac、用户手机号码、同意状态，去保存分享消息
                    List<XgShareMsg> list = shareMsgDao.queryBuilder()
                            .where(XgShareMsgDao.Properties.SourcePhone.eq(shareMsg.getSourcePhone()))
                            .where(XgShareMsgDao.Properties.MacAddress.eq(shareMsg.getMacAddress()))
                            .where(XgShareMsgDao.Properties.Username.eq(SpStore.get().getPhone()))
                            .where(XgShareMsgDao.Properties.AgreeState.eq(shareMsg.getAgreeState()))
                            .list();
                    // Only the first match is refreshed. It keeps its own id and read state, and
                    // only the name, label, nickname, time, receive time and content are copied
                    // onto it.
                    if(list != null && list.size() > 0){
                        XgShareMsg old = list.get(0);
                        old.setDeviceName(shareMsg.getDeviceName());
                        old.setLabel(shareMsg.getLabel());
                        old.setSourceNickName(shareMsg.getSourceNickName());
                        old.setTime(shareMsg.getTime());
                        old.setAcceptTime(shareMsg.getAcceptTime());
                        old.setContent(shareMsg.getContent());
                        shareMsg.setReadState(1);
                        old.setAgreeState(2);
                        shareMsgDao.update(old);
                    }
                    else{
                        // New shares are stored with read state 2, which is the value the
                        // unread-count queries in MePresenterImpl count.
                        shareMsg.setReadState(2);//未读
                        shareMsg.setAgreeState(2);
                        shareMsgDao.insert(shareMsg);
                    }
                }
            }
        }
    }
}

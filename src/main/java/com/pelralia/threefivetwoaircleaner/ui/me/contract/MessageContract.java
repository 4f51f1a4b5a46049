/*
 * Pairs a message list screen with a presenter that only loads messages. Results come back through
 * showMessages, and refresh state is cleared through setRefreshing.
 */
package com.pelralia.threefivetwoaircleaner.ui.me.contract;

import com.pelralia.threefivetwoaircleaner.ui.base.RxBaseActivity;
import com.pelralia.threefivetwoaircleaner.ui.me.data.Message;
import com.pelralia.threefivetwoaircleaner.ui.me.presenter.MessageListPresenter;

import java.util.List;

public class MessageContract {

    public interface MessagePresenter {
        void loadMessages(RxBaseActivity activity);
    }

    public interface MessageView {
        void showMessages(List<Message> messages);
        void setRefreshing(boolean refreshing);
    }

    /**
     * Every call builds a new MessageListPresenter bound to the given view.
     */
    public static MessageListPresenter createPresenter(MessageView view){
        return new MessageListPresenter(view);
    };
}
